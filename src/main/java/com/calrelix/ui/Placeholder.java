/*
 * Declares an empty final class with no fields or methods.
 */
package com.calrelix.ui;

public final class Placeholder {
}
