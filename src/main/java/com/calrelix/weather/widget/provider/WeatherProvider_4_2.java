/*
 * Widget provider for type 2; the base class does all the work.
 */
package com.calrelix.weather.widget.provider;

public class WeatherProvider_4_2 extends WeatherProviderBase {
    @Override
    public int getWidgetType() {
        return 2;
    }
}
