/*
 * Widget provider for type 3; the base class does all the work.
 */
package com.calrelix.weather.widget.provider;

public class WeatherProvider_4_3 extends WeatherProviderBase {
    @Override
    public int getWidgetType() {
        return 3;
    }
}
