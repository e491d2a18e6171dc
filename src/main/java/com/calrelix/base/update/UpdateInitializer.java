/*
 * Stores the Application once and reads its UpdateInit annotation, logging an error when the
 * annotation is missing. Both values are kept in static fields.
 */
package com.calrelix.base.update;

import android.app.Application;
import android.util.Log;

public class UpdateInitializer{
    public static final String TAG = UpdateInitializer.class.getSimpleName();

    private static Application application;
    private static UpdateInit initAnnotation;

    public static void init( Application application ) {
        // A second call throws IllegalStateException, even with the same Application.
        if( UpdateInitializer.application != null ) {
            throw new IllegalStateException( "#init called more than once" );
        }
        UpdateInitializer.application = application;
        initAnnotation =
                UpdateInitializer.application.getClass().getAnnotation( UpdateInit.class );
        // A missing annotation is only logged; application stays set, so init still cannot be
        // called again.
        if( initAnnotation == null ) {
            Log.e( TAG, "#init called but no UpdateInit annotation on Application "
                    + UpdateInitializer.application.getPackageName() );
        }
    }
}
