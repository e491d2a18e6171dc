/*
 * Declares integer IDs of custom view attributes as compile-time constants. Because javac copies
 * each value into any class that reads it, a changed value needs those classes rebuilt.
 * StyleableIds repeats the same numbers in its arrays, so both files must change together.
 */
package com.calrelix.ui;

public final class AttrIds {
    /**
     * These twelve run from 0x7f010000 to 0x7f01000b in the same order as
     * StyleableIds.PagerHeader, so index PagerHeader_tabColor (2) picks tabColor.
     */
    public static final int activeTextColor = 0x7f010000;
    public static final int inactiveTextColor = 0x7f010001;
    public static final int tabColor = 0x7f010002;
    public static final int tabHeight = 0x7f010003;
    public static final int tabPadding = 0x7f010004;
    public static final int paddingPush = 0x7f010005;
    public static final int fadingEdgeLength = 0x7f010006;
    public static final int fadingEdgeColorHint = 0x7f010007;
    public static final int backgroundColor = 0x7f010008;
    public static final int showTopShadow = 0x7f010009;
    public static final int showBottomBar = 0x7f01000a;
    public static final int showTab = 0x7f01000b;
    public static final int QuickActionBarStyle = 0x7f01000c;
    public static final int QuickActionBarItemStyle = 0x7f01000d;
    public static final int QuickActionGridStyle = 0x7f01000e;
    public static final int QuickActionGridItemStyle = 0x7f01000f;
    public static final int summaryOn = 0x7f010012;
    public static final int summaryOff = 0x7f010013;
    public static final int disableDependentsState = 0x7f010014;
    public static final int switchTextOn = 0x7f010015;
    public static final int switchTextOff = 0x7f010016;
    public static final int switchOrientation = 0x7f010017;
    public static final int minPercent = 0x7f010018;
    public static final int maxPercent = 0x7f010019;
    public static final int imageOn = 0x7f01001a;
    public static final int imageOff = 0x7f01001b;
    public static final int llw_textColor = 0x7f01001c;
    public static final int llw_textSize = 0x7f01001d;
    public static final int llw_type = 0x7f01001e;
    /**
     * These two take 0x7f010010 and 0x7f010011, the gap before summaryOn; StyleableIds.Theme lists
     * switchPreferenceStyle first.
     */
    public static final int switchButtonStyle = 0x7f010011;
    public static final int switchPreferenceStyle = 0x7f010010;
}
