/*
 * Reads the device's display metrics once into static fields and sorts the screen into a size
 * class from 1 to 4 by pixel height. It then builds string-keyed parameter maps ("widthNum",
 * "speed", "scalex" and so on) for the different kinds of animation. Callers get the single
 * instance from getInstance, whose first call reads the metrics, and then call a get*Config method
 * whose oid argument picks a variant. Map values are boxed Integer or Float; getIntParam and
 * getFloatParam read them back and use a default when a key is missing. Because the fields are
 * filled only while zero, later changes to the display metrics are never picked up.
 */
package com.calrelix.weather.animation.bitmap;

import android.content.Context;
import android.util.Log;

import java.util.HashMap;

public class ScreenConfig {

    private static final String TAG = ScreenConfig.class.getSimpleName();
    /**
     * Zero means "not read yet"; the constructor fills each of these fields only while it is still
     * zero, so the first reading stays for the rest of the process.
     */
    private static int screenHeight = 0;
    private static int screenWidth = 0;
    /**
     * After construction this holds 1 to 4; most config methods switch on it to scale counts,
     * speeds and "scalex".
     */
    private static int screenSize = 0;
    private static float density = 0;
    /**
     * Created lazily by getInstance; it stays null until the first call.
     */
    private static ScreenConfig instance;
    /**
     * The application context, saved at the end of the constructor; the offset, sprite and drop
     * configs pass it to WeatherUtils to size their values by the screen.
     */
    private static Context context;

    private ScreenConfig(Context context) {
        if (screenHeight == 0) {
            screenHeight = context.getResources().getDisplayMetrics().heightPixels;
        }

        if (screenWidth == 0) {
            screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        }

        if (density == 0) {
            density = context.getResources().getDisplayMetrics().density;
        }

        if (screenSize == 0) {
            // screen size class 1..4, chosen by pixel height
            int heightPixels = context.getResources().getDisplayMetrics().heightPixels;
            // The class comes from the pixel height at the time of construction: for example 320
            // px gives 1, 480 gives 2, 800 gives 3 and 1920 gives 4 (anything above 860).
            if (heightPixels <= 330) {
                screenSize = 1;
            } else if (heightPixels <= 490) {
                screenSize = 2;
            } else if (heightPixels <= 860) {
                screenSize = 3;
            } else {
                screenSize = 4;
            }
        }
        switch (screenSize) {
            case 1:
                break;

            case 2:
                break;

            case 3:
                break;

            default:
                break;
        }

        Log.e(TAG, "Height:" + screenHeight + " Width:" + screenWidth + "  Density:"
                + density + " screenSize:" + screenSize);

        // Saved only after the metrics are read; the instance methods that call
        // WeatherUtils.getScreenWidth or getScreenHeight depend on it, so getInstance must run
        // before they do.
        ScreenConfig.context = context;
    }

    /**
     * Parses the toString() of the stored value, so it accepts both Float and Integer entries (an
     * Integer 10 becomes "10", then 10.0f). A missing key or a null value returns defValue, and
     * text that does not parse throws NumberFormatException.
     */
    public static float getFloatParam(HashMap<String, Object> config, String key,
                                      float defValue) {
        return config.get(key) != null ? Float.parseFloat(config.get(key).toString()) : defValue;
    }

    /**
     * Uses Integer.parseInt on toString(), so a Float entry such as 0.6f becomes "0.6" and throws
     * NumberFormatException; keys such as "scalex" must be read with getFloatParam.
     */
    public static int getIntParam(HashMap<String, Object> config, String key, int defValue) {
        return config.get(key) != null ? Integer.parseInt(config.get(key).toString()) : defValue;
    }

    /**
     * Only the first call builds the instance; it stores the application context rather than the
     * one passed in, and later calls ignore their argument.
     */
    public static ScreenConfig getInstance(Context context) {
        if (instance == null) {
            instance = new ScreenConfig(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * 获取Scale配置参数
     *
     * @param type           编号，自定义
     */
    public HashMap<String, Object> getScaleConfig(int type) {
        // The type argument is not used; only the size class chooses "scalex", for example 0.3 for
        // class 1 and 1.2 for class 4.
        HashMap<String, Object> config = new HashMap<String, Object> ();

        switch (screenSize) {
            case 1:
                config.put("scalex", 0.3f);
                break;

            case 2:
                config.put("scalex", 1.0f);
                break;

            case 3:
                config.put("scalex", 1.0f);
                break;

            case 4:
                config.put("scalex", 1.2f);
                break;

            default:
                break;
        }

        return config;
    }

    /**
     * oid picks one of four particle variants and the size class scales count and speed within it.
     * For example, oid 1 on class 3 gives widthNum 15, heightNumber 5, scalex 1.0, speed 15 and
     * bmpAngle 10. Any other oid returns an empty map, so callers fall back to their defaults;
     * type matters only for oid 2.
     */
    public HashMap<String, Object> getParticleConfig(int type, int oid) {
        HashMap<String, Object> config = new HashMap<String, Object> ();
        switch (oid) {
            case 0:{
                switch (screenSize) {
                    case 1:
                        config.put("widthNum", 3);
                        config.put("heightNumber", 3);
                        config.put("scalex", 0.6f);
                        config.put("speed", 10);
                        break;

                    case 2:
                        config.put("widthNum", 4);
                        config.put("heightNumber", 3);
                        config.put("scalex", 0.8f);
                        config.put("speed", 15);
                        break;

                    case 3:
                        config.put("widthNum", 6);
                        config.put("heightNumber", 4);
                        config.put("scalex", 1.0f);
                        config.put("speed", 20);
                        break;

                    case 4:
                        config.put("widthNum", 7);
                        config.put("heightNumber", 5);
                        config.put("scalex", 1.2f);
                        config.put("speed", 25);
                        break;

                    default:
                        break;
                }
                config.put("bmpAngle", 10);
                break;
            }

            case 1:{
                switch (screenSize) {
                    case 1:
                        config.put("widthNum", 6);
                        config.put("heightNumber", 5);
                        config.put("scalex", 0.6f);
                        config.put("speed", 9);
                        break;

                    case 2:
                        config.put("widthNum", 8);
                        config.put("heightNumber",5);
                        config.put("scalex", 0.8f);
                        config.put("speed", 12);
                        break;

                    case 3:
                        config.put("widthNum", 15);
                        config.put("heightNumber", 5);
                        config.put("scalex", 1.0f);
                        config.put("speed", 15);
                        break;

                    case 4:
                        config.put("widthNum", 20);
                        config.put("heightNumber", 10);
                        config.put("scalex", 1.2f);
                        config.put("speed", 20);
                        break;

                    default:
                        break;
                }
                config.put("bmpAngle", 10);
                break;
            }

            case 2:{
                switch (screenSize) {
                    case 1:
                        config.put("widthNum", 10);
                        config.put("heightNumber", 6);
                        config.put("scalex", 0.6f);
                        config.put("speed", 6);
                        break;

                    case 2:
                        config.put("widthNum", 15);
                        config.put("heightNumber",10);
                        config.put("scalex", 0.8f);
                        config.put("speed", 8);
                        break;

                    case 3:
                        config.put("widthNum", 20);
                        config.put("heightNumber", 6);
                        config.put("scalex", 1.0f);
                        config.put("speed", 10);
                        break;

                    case 4:
                        config.put("widthNum", 25);
                        config.put("heightNumber", 10);
                        config.put("scalex", 1.2f);
                        config.put("speed", 15);
                        break;

                    default:
                        break;
                }
                // Only type 3 with oid 2 adds "duration" 5000 and "interval" 2000; other types
                // leave both keys out, so readers use their defaults.
                if (type == 3) {
                    config.put("duration", 5000);
                    config.put("interval", 2000);
                }
                config.put("bmpAngle", 10);
                break;
            }

            case 3:{
                switch (screenSize) {
                    case 1:
                        config.put("widthNum", 2);
                        config.put("heightNumber", 3);
                        config.put("scalex", 0.6f);
                        config.put("speed", 10);
                        break;

                    case 2:
                        config.put("widthNum", 2);
                        config.put("heightNumber",3);
                        config.put("scalex", 0.8f);
                        config.put("speed", 15);
                        break;

                    case 3:
                        config.put("widthNum", 4);
                        config.put("heightNumber", 5);
                        config.put("scalex", 1.0f);
                        config.put("speed", 20);
                        break;

                    case 4:
                        config.put("widthNum", 5);
                        config.put("heightNumber", 6);
                        config.put("scalex", 1.2f);
                        config.put("speed", 25);
                        break;

                    default:
                        break;
                }
                config.put("bmpAngle", 10);
                break;
            }
        }
        return config;
    }

    /**
     * 获取Track配置参数
     *
     * @param type           编号，自定义
     */
    public HashMap<String, Object> getTrackConfig(int type, int oid) {
        // The type argument is not used. Speed and trackAngle come from WeatherUtils.randomRange
        // on every call, so two calls with the same oid can return different maps; oids 2 and 3
        // fix the angle at 70. An oid outside 0 to 3 gives no entries apart from "scalex".
        HashMap<String, Object> config = new HashMap<String, Object> ();

        switch (oid){
            case 0:
                config.put("widthNum", 6);
                config.put("heightNumber", 6);
                config.put("speed", WeatherUtils.randomRange(4, 6));
                config.put("trackAngle", WeatherUtils.randomRange(80, 85));
                break;

            case 1:
                config.put("widthNum", 6);
                config.put("heightNumber", 8);
                config.put("speed", WeatherUtils.randomRange(3, 5));
                config.put("trackAngle", WeatherUtils.randomRange(60, 70));
                break;

            case 2:
                config.put("widthNum", 10);
                config.put("heightNumber", 14);
                config.put("speed", WeatherUtils.randomRange(2, 3));
                config.put("trackAngle", 70);
                break;
            case 3:
                config.put("widthNum", 10);
                config.put("heightNumber", 14);
                config.put("speed", WeatherUtils.randomRange(1, 3));
                config.put("trackAngle", 70);
                break;
        }
        // Screens taller than 400 px, or with an unread height of 0, always get scalex 1.0.
        // Heights from 1 to 400 get it only when density is at most 0 or above 1.0, so a 320 px
        // screen at density 1.0 gets no "scalex" key, and the caller's default applies.
        if (screenHeight > 0 && screenHeight <= 400) {
            if (density <= 0 || density > 1.0) {
                config.put("scalex", 1.0f);
            }
        } else {
            config.put("scalex", 1.0f);
        }

        return config;
    }

    /**
     * 获取Timed配置参数
     *
     * @param type           编号，自定义
     */
    public HashMap<String, Object> getTimedConfig(int type, int oid) {
        // Every variant is a single 1 by 1 element with minHeight 200; higher oids lengthen both
        // values: oid 0 gives duration 1000 and interval 2000, oid 1 gives 1500 and 3500, oid 2
        // gives 2000 and 6000. Neither type nor screen size plays a part, and an unknown oid
        // yields an empty map.
        HashMap<String, Object> config = new HashMap<String, Object> ();
        switch (oid){
            case 0:
                config.put("widthNum", 1);
                config.put("heightNumber", 1);
                config.put("minHeight", 200);
                config.put("duration", 1000);
                config.put("interval", 2000);
                break;

            case 1:
                config.put("widthNum", 1);
                config.put("heightNumber", 1);
                config.put("minHeight", 200);
                config.put("duration", 1500);
                config.put("interval", 3500);
                break;

            case 2:
                config.put("widthNum", 1);
                config.put("heightNumber", 1);
                config.put("minHeight", 200);
                config.put("duration", 2000);
                config.put("interval", 6000);
                break;
        }
        return config;
    }

    /**
     * 获取Offset配置参数
     *
     * @param type     编号，自定义
     */
    public HashMap<String, Object> getOffsetConfig(int type, int oid) {
        // Only oid 1 produces entries; every other oid returns an empty map.
        HashMap<String, Object> config = new HashMap<String, Object>();
        switch (oid) {
            case 1:
                switch (screenSize) {
                    case 1:
                        config.put("speed", 8);
                        // x_pos is minus one fifth of the screen width, with integer division
                        // truncating toward zero: a width of 1080 gives -216 and 1079 gives -215.
                        // The value is the same in all four classes; only speed changes (8, 10,
                        // 15, 15).
                        config.put("x_pos", -(WeatherUtils.getScreenWidth(context) / 5));
                        break;
                    case 2:
                        config.put("speed", 10);
                        config.put("x_pos", -(WeatherUtils.getScreenWidth(context) / 5));
                        break;
                    case 3:
                        config.put("speed", 15);
                        config.put("x_pos", -(WeatherUtils.getScreenWidth(context) / 5));
                        break;
                    case 4:
                        config.put("speed", 15);
                        config.put("x_pos", -(WeatherUtils.getScreenWidth(context) / 5));
                        break;
                    default:
                        break;
                }
                // These three keys are set for oid 1 whatever the size class, with a small
                // negative trackAngle of -5.
                config.put("widthNum", 2);
                config.put("heightNumber", 1);
                config.put("trackAngle", -5);
                break;

            default:
                break;
        }
        return config;
    }

    /**
     * 获取Sprite配置参数
     *
     * @param type      编号，自定义
     */
    public HashMap<String, Object> getSpriteConfig(int type, int oid) {
        // maxHeight is 80% of the screen height cast to int, so 1920 gives 1536. The two oids
        // differ only in the element count (20 by 20 against 15 by 15), and any other oid returns
        // an empty map.
        HashMap<String, Object> config = new HashMap<String, Object>();
        switch (oid){
            case 0:
                config.put("widthNum", 20);
                config.put("heightNumber", 20);
                config.put("speed", 15);
                config.put("maxHeight", (int) (WeatherUtils.getScreenHeight(context) * 0.8));
                break;

            case 1:
                config.put("widthNum", 15);
                config.put("heightNumber", 15);
                config.put("speed", 15);
                config.put("maxHeight", (int) (WeatherUtils.getScreenHeight(context) * 0.8));
                break;
        }
        return config;
    }

    /**
     * 获取Drop配置参数
     *
     * @param type         编号，自定义
     */
    public HashMap<String, Object> getDropConfig(int type, int oid) {
        HashMap<String, Object> config = new HashMap<String, Object>();

        switch (oid){
            case 0:
                config.put("widthNum", 2);
                config.put("heightNumber", 1);
                config.put("speed", 15);
                // The height band is 10% to 30% of the screen height, truncated: a 2000 px screen
                // gives 200 and 600.
                config.put("minHeight", (int) (WeatherUtils.getScreenHeight(context) * 0.1));
                config.put("maxHeight", (int) (WeatherUtils.getScreenHeight(context) * 0.3));
                break;

            case 1:
                config.put("widthNum", 2);
                config.put("heightNumber", 3);
                config.put("speed", 35);
                config.put("minHeight", 0);
                // This variant keeps drops within the top 1% of the screen: 2000 px gives a
                // maxHeight of 20, and any height under 100 px truncates it to 0, the same as
                // minHeight.
                config.put("maxHeight", (int) (WeatherUtils.getScreenHeight(context) * 0.01));
                break;

            case 2:
                config.put("widthNum", 2);
                config.put("heightNumber", 1);
                config.put("speed", 15);
                config.put("minHeight", (int) (WeatherUtils.getScreenHeight(context) * 0.1));
                config.put("maxHeight", (int) (WeatherUtils.getScreenHeight(context) * 0.3));
                break;
            case 3:
                config.put("widthNum", 2);
                config.put("heightNumber", 1);
                config.put("speed", 35);
                config.put("minHeight", 0);
                config.put("maxHeight", (int) (WeatherUtils.getScreenHeight(context) * 0.01));
                break;
        }
        // Uses the same scalex table as getScaleConfig for every oid and is added after the oid
        // entries, so even an unknown oid returns a map holding only "scalex".
        switch (screenSize) {
            case 1:
                config.put("scalex", 0.3f);
                break;

            case 2:
                config.put("scalex", 1.0f);
                break;

            case 3:
                config.put("scalex", 1.0f);
                break;

            case 4:
                config.put("scalex", 1.2f);
                break;

            default:
                break;
        }
        return config;
    }

    /**
     * 获取Drift配置参数
     *
     * @param type           编号，自定义
     */
    public HashMap<String, Object> getDriftConfig(int type, int oid) {
        // oids 0, 1 and 3 are fixed; only oid 2 scales with the size class, from 3 by 2 at speed 3
        // on class 1 up to 10 by 8 at speed 5 on class 4, always with trackAngle 70.
        HashMap<String, Object> config = new HashMap<String, Object> ();
        switch (oid){
            case 0:
                config.put("widthNum", 5);
                config.put("heightNumber", 4);
                config.put("speed", 8);
                config.put("trackAngle", 85);
                break;

            case 1:
                config.put("widthNum", 4);
                config.put("heightNumber", 3);
                config.put("speed", 5);
                config.put("trackAngle", 75);
                break;

            case 2:
                switch (screenSize) {
                    case 1:
                        config.put("widthNum", 3);
                        config.put("heightNumber", 2);
                        config.put("speed", 3);
                        config.put("trackAngle", 70);
                        break;

                    case 2:
                        config.put("widthNum", 4);
                        config.put("heightNumber",3);
                        config.put("speed", 3);
                        config.put("trackAngle", 70);
                        break;

                    case 3:
                        config.put("widthNum", 8);
                        config.put("heightNumber", 6);
                        config.put("speed", 3);
                        config.put("trackAngle", 70);
                        break;

                    case 4:
                        config.put("widthNum", 10);
                        config.put("heightNumber", 8);
                        config.put("speed", 5);
                        config.put("trackAngle", 70);
                        break;

                    default:
                        break;
                }
                break;
            case 3:
                config.put("widthNum", 3);
                config.put("heightNumber", 2);
                config.put("speed", 2);
                config.put("trackAngle", 70);
                break;
        }
        // Same scalex rule as getTrackConfig: always 1.0 except for low-density screens from 1 to
        // 400 px tall, which get no "scalex" entry.
        if (screenHeight > 0 && screenHeight <= 400) {
            if (density <= 0 || density > 1.0) {
                config.put("scalex", 1.0f);
            }
        } else {
            config.put("scalex", 1.0f);
        }
        return config;
    }

}
