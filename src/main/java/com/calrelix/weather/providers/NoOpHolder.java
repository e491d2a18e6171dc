/*
 * Declares an empty public class with no fields or methods.
 */
package com.calrelix.weather.providers;

public class NoOpHolder {
}
