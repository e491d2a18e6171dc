package com.calrelix.base.update;

import android.app.Application;
import android.util.Log;

import com.calrelix.ui.reflect.ReflectUtils;

public class UpdateUriHelper {
    private static final String TAG = UpdateUriHelper.class.getSimpleName();

    /**
     * Returns the result of the application's getUpdateUri method, or the given default on failure.
     */
    public static String getUpdateUri(Application application, String UpdateUri ) {
        try {
            UpdateUri = ReflectUtils.invokeMethod(application, "getUpdateUri", new Object[0]).toString();
        } catch (Exception e) {
            Log.e(TAG, "QuotedPrintableCodec_decode exception : " + e.toString());
        }
        return UpdateUri;
    }
}
