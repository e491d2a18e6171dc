/*
 * Checked exception carrying a message; WidgetRenderer catches it around lunar date conversion and
 * shows N/A.
 */
package com.calrelix.weather.widget;

 public class LunarRangeException extends Exception {

    LunarRangeException(String desc){
        super(desc);
    }

}
