/*
 * Callback that receives the new debug flag each time DebugSwitch toggles it.
 */
package com.calrelix.weather.util;

public interface DebugListener {

    void onDebugChanged(boolean debug);

}
