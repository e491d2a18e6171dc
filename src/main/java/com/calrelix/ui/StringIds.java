/*
 * Holds integer IDs for three string resources as inlined compile-time constants.
 */
package com.calrelix.ui;

public final class StringIds {
    public static final int app_name            	=  0x7f070000;
    public static final int capital_on              = 0x7f070006;
    public static final int capital_off             = 0x7f070007;
}
