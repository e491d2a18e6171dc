package com.calrelix.weather.service;

/**
 * Checked exception type for weather service failures; it carries no extra state.
 */
public class WeatherServiceException extends Exception {

}
