/*
 * Bridges the app to a WeatherView class loaded from a theme package. getThemePackage picks the
 * package, and loadWeatherViewClass and createWeatherView load and build the view through that
 * package's class loader. The remaining methods call the view's methods by name through
 * ReflectUtils. Because the view is held as an Object, each reflective wrapper skips a null view
 * and swallows failures, returning a fixed value or doing nothing.
 */
package com.calrelix.weather.util;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.calrelix.theme.ThemeType;
import com.calrelix.theme.market.ThemeUtils;
import com.calrelix.ui.reflect.ReflectUtils;
import com.calrelix.weather.R;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

public class ThemeViewHelper {

    public static int getTextColor(Object themeView, int scene) {
        int textColor = Color.WHITE;
        try {
            if (themeView != null) {
                // The cast and unboxing sit inside the try, so a missing method and a null return
                // both land in the catch, where themeView is known to be non-null.
                textColor = (Integer) ReflectUtils.invokeMethod(themeView, "getTextColor", new Class[] { int.class },
                        new Object[] { scene });
            } else {
                textColor = Color.BLACK;
            }
        } catch (Exception e) {
            // On failure, views from the two named theme packages get white text and every other
            // view gets black; with no view at all the text is black.
            if (themeView.getClass().getName().startsWith("com.calrelix.weather.theme.city.beijing")
                    || themeView.getClass().getName().startsWith("com.calrelix.weather.theme.diaoyudao")) {
                textColor = Color.WHITE;
            } else {
                textColor = Color.BLACK;
            }
        }

        return textColor;
    }

    public static Bitmap getSceneScreenshot(Object themeView, Activity context) {
        Bitmap bitmap = null;
        if (themeView != null) {
            try {
                // Passes the activity to the view's getSceneShot; no view or any failure gives
                // null, with the failure logged.
                bitmap = (Bitmap) ReflectUtils.invokeMethod(themeView, "getSceneShot", new Class[] { Activity.class },
                        new Object[] { context });
            } catch (Exception e) {
                bitmap = null;
                Log.e("", "WeatherView_getSceneShot exception : " + e);
            }
        }

        return bitmap;
    }

    /**
     * Every scene value, 0 or not, yields a WidgetThemeProvider.
     */
    public static ThemeApplier createThemeApplier(Context context, int scene) {
        switch (scene) {
            case 0:
                return new WidgetThemeProvider(context);
        }
        return new WidgetThemeProvider(context);
    }

    public static Class loadWeatherViewClass(Context context) {
        Class clazz = null;
        try {
            String pkgName = getThemePackage(context);
            // Including the package's code lets its class loader load the view.
            Context pkgContext = context.createPackageContext(pkgName,
                    Context.CONTEXT_INCLUDE_CODE | Context.CONTEXT_IGNORE_SECURITY);
            SharedPreferences pres = PreferenceManager.getDefaultSharedPreferences(context);
            // The switch defaults to on. With it on, the class is looked up in the package's
            // animation subpackage, so package p gives p.animation.WeatherView; with it off,
            // p.WeatherView. A missing package or class is logged and null returned.
            if (pres.getBoolean(context.getString(R.string.prefs_key_switch_animation), true)) {
                clazz = pkgContext.getClassLoader().loadClass(pkgName + ".animation.WeatherView");
            } else {
                clazz = pkgContext.getClassLoader().loadClass(pkgName + ".WeatherView");
            }

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }

        return clazz;
    }

    private static Object instantiate(Class clazz, Class[] types, Object[] params) throws IllegalAccessException,
            InstantiationException, NoSuchMethodException, InvocationTargetException {
        // getDeclaredConstructor needs the exact parameter types; for createWeatherView that is a
        // single Context.
        Constructor constructor = clazz
                .getDeclaredConstructor(types);
        // setAccessible lets non-public constructors be used too.
        constructor.setAccessible(true);
        return constructor.newInstance(params);
    }

    public static void onPause(Object themeView) {
        if (themeView != null) {
            try {
                // Lifecycle calls are forwarded by name with no arguments; failures are only
                // logged.
                ReflectUtils.invokeMethod(themeView, "onPause", null, null);
            } catch (Exception e) {
                Log.e("", "WeatherView_onPause exception : " + e);
            }
        }
    }
    
    /**
     * A null themeView leaves the TextView untouched. Otherwise five reflective reads set its
     * color and shadow, each with its own fallback, so a view lacking all the getters gets shadow
     * radius 0.2, dx 0 and dy 1.
     */
    public static void applyTextShadow(Object themeView, TextView textView, int scene) {
        if (themeView != null) {
            int color = ThemeViewHelper.getTextColor(themeView, scene);
            int shadowColor = ThemeViewHelper.getShadowColor(themeView, scene);
            float dy = ThemeViewHelper.getShadowDy(themeView, scene);
            float dx = ThemeViewHelper.getShadowDx(themeView, scene);
            float radius = ThemeViewHelper.getShadowRadius(themeView, scene);
            textView.setTextColor(color);
            textView.setShadowLayer(radius, dx, dy, shadowColor);
        }
    }

    public static int getShadowColor(Object themeView, int scene) {
        int value = Color.WHITE;
        try {
            if (themeView != null) {
                value = (Integer) ReflectUtils.invokeMethod(themeView, "getShadowColor", new Class[] { int.class },
                        new Object[] { scene });
            } else {
                value = Color.WHITE;
            }
        } catch (Exception e) {
            // Fallbacks are the reverse of getTextColor: the two named theme packages get a black
            // shadow, while other views and a null view get white, so failed text and shadow
            // colors always contrast.
            if (themeView.getClass().getName().startsWith("com.calrelix.weather.theme.city.beijing")
                    || themeView.getClass().getName().startsWith("com.calrelix.weather.theme.diaoyudao")) {
                value = Color.BLACK;
            } else {
                value = Color.WHITE;
            }
        }

        return value;
    }

    public static String getThemePackage(Context context) {
        // The chosen dynamic theme is kept only if the animation switch is on and the package is
        // installed; otherwise the app's own package is used. An exception while checking is
        // logged and the theme's name kept.
        String themePackage = ThemeUtils.getThemePackageName(context,
                ThemeType.DYNAMIC_THEME);
        try {
            SharedPreferences pres = PreferenceManager.getDefaultSharedPreferences(context);
            if (pres.getBoolean(context.getString(R.string.prefs_key_switch_animation), true)) {
                if (!ThemeUtils.isPackageInstalled(context, themePackage)) {
                    themePackage = context.getPackageName();
                }
            } else {
                themePackage = context.getPackageName();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return themePackage;
    }

    public static void onResume(Object themeView) {
        if (themeView != null) {
            try {
                ReflectUtils.invokeMethod(themeView, "onResume", null, null);
            } catch (Exception e) {
                Log.e("", "WeatherView_onResume exception : " + e);
            }
        }
    }

    public static float getShadowDy(Object themeView, int scene) {
        // The Float result is unboxed inside the try, so a missing method or a null return keeps
        // the default of 1.
        float value = 1f;
        try {
            if (themeView != null) {
                value = (Float) ReflectUtils.invokeMethod(themeView, "getShadowDy", new Class[] { int.class },
                        new Object[] { scene });
            } else {
                value = 1f;
            }
        } catch (Exception e) {
            // do nothing
        }
        return value;
    }

    public static View createWeatherView(Context context) {
        try {
            String pkgName = getThemePackage(context);
            // The package is resolved again inside loadWeatherViewClass, which reads the same
            // preferences.
            Class clazz = loadWeatherViewClass(context);
            if (clazz != null) {

                Context pkgContext = context.createPackageContext(pkgName,
                        Context.CONTEXT_INCLUDE_CODE | Context.CONTEXT_IGNORE_SECURITY);
                // The view is constructed with the theme package's context, so its own resource
                // lookups go to that package; any failure returns null.
                return (View) instantiate(clazz, new Class[] { Context.class }, new Object[] { pkgContext });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    public static void onDestroy(Object themeView) {
        if (themeView != null) {
            try {
                ReflectUtils.invokeMethod(themeView, "onDestroy", null, null);
            } catch (Exception e) {
                Log.e("", "WeatherView_onDestory exception : " + e);
            }
        }
    }

    public static float getShadowDx(Object themeView, int scene) {
        float value = 0f;
        try {
            if (themeView != null) {
                value = (Float) ReflectUtils.invokeMethod(themeView, "getShadowDx", new Class[] { int.class },
                        new Object[] { scene });
            } else {
                value = 0f;
            }
        } catch (Exception e) {
            // do nothing
        }
        return value;
    }

    public static float getShadowRadius(Object themeView, int scene) {
        float value = 0.2f;
        try {
            if (themeView != null) {
                value = (Float) ReflectUtils.invokeMethod(themeView, "getShadowRadius", new Class[] { int.class },
                        new Object[] { scene });
            } else {
                value = 0.2f;
            }
        } catch (Exception e) {
            // do nothing
        }
        return value;
    }

    public static void switchScene(Object themeView, int scene) {
        if (themeView != null) {
            try {
                // Failures are ignored silently, unlike the logged lifecycle calls.
                ReflectUtils.invokeMethod(themeView, "switchScene", new Class[] { int.class }, new Object[] { scene });
            } catch (Exception e) {
                // do nothing
            }
        }
    }
}
