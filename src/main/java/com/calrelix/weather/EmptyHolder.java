/*
 * Declares an empty final class with no fields or methods.
 */
package com.calrelix.weather;

public final class EmptyHolder {

}
