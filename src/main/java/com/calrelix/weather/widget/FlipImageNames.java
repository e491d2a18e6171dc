package com.calrelix.weather.widget;

public class FlipImageNames {
    public static final String[] flipNames = {
            "flip_0",
            "flip_1",
            "flip_2",
            "flip_3",
            "flip_4",
            "flip_5",
            "flip_6",
            "flip_7",
            "flip_8",
            "flip_9"
    };

    /**
     * get flip resource name from value.
     *
     * @param value 0~9
     * @return Returns 'flip_0'~'flip_9'
     */
    public static String getFlipName(int value) {
        return flipNames[value];
    }
}
