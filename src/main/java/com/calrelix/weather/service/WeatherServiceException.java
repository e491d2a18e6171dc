package com.calrelix.weather.service;

/**
 * Unchecked exception type for weather service failures; it carries no extra state.
 */
public class WeatherServiceException extends RuntimeException {

}
