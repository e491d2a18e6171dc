/*
 * Widget provider for type 1; the base class does all the work.
 */
package com.calrelix.weather.widget.provider;

public class WeatherProvider_4_1 extends WeatherProviderBase {
    @Override
    public int getWidgetType() {
        return 1;
    }
}
