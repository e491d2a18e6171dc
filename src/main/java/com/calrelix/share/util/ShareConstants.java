/*
 * Holds NULL_STRING, the four-letter text "null", not a null reference.
 */
package com.calrelix.share.util;

public class ShareConstants {

    public static String NULL_STRING = "null";
}
