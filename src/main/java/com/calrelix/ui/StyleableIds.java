/*
 * Groups attribute IDs into int arrays, one per styled widget, each followed by int constants
 * giving the position of every attribute in that array. The array entries use the same values as
 * AttrIds, so each index constant must stay aligned with its array.
 */
package com.calrelix.ui;

public final class StyleableIds {
    /**
     * The entries equal AttrIds.activeTextColor through AttrIds.showTab in order, so
     * PagerHeader_tabHeight is 3 and PagerHeader[3] is 0x7f010003, the tabHeight ID.
     */
    public static final int[] PagerHeader = {
            0x7f010000, 0x7f010001,
            0x7f010002, 0x7f010003,
            0x7f010004, 0x7f010005,
            0x7f010006, 0x7f010007,
            0x7f010008, 0x7f010009,
            0x7f01000a, 0x7f01000b,
    };
    public static final int PagerHeader_activeTextColor = 0;
    public static final int PagerHeader_inactiveTextColor = 1;
    public static final int PagerHeader_tabColor = 2;
    public static final int PagerHeader_tabHeight = 3;
    public static final int PagerHeader_tabPadding = 4;
    public static final int PagerHeader_paddingPush = 5;
    public static final int PagerHeader_fadingEdgeLength = 6;
    public static final int PagerHeader_fadingEdgeColorHint = 7;
    public static final int PagerHeader_backgroundColor = 8;
    public static final int PagerHeader_showTopShadow = 9;
    public static final int PagerHeader_showBottomBar = 10;
    public static final int PagerHeader_showTab = 11;
    public static final int[] QuickAction = {
            0x7f01000c, 0x7f01000d,
            0x7f01000e, 0x7f01000f,
    };
    public static final int QuickAction_QuickActionBarStyle = 0;
    public static final int QuickAction_QuickActionBarItemStyle = 1;
    public static final int QuickAction_QuickActionGridStyle = 2;
    public static final int QuickAction_QuickActionGridItemStyle = 3;
    public static final int[] CheckBoxPreference = {
            0x7f010012, 0x7f010013,
            0x7f010014
    };
    public static final int CheckBoxPreference_summaryOn = 0;
    public static final int CheckBoxPreference_summaryOff = 1;
    public static final int CheckBoxPreference_disableDependentsState = 2;
    public static final int[] SwitchButton = {
            0x7f010015, 0x7f010016,
            0x7f010017
    };
    public static final int SwitchButton_switchTextOn = 0;
    public static final int SwitchButton_switchTextOff = 1;
    public static final int SwitchButton_switchOrientation = 2;
    /**
     * Holds switchPreferenceStyle (0x7f010010) before switchButtonStyle (0x7f010011). That is why
     * the index constants below give 0 to the preference style and 1 to the button style, the
     * reverse of their declaration order.
     */
    public static final int[] Theme = {
            0x7f010010, 0x7f010011
    };
    public static final int Theme_switchButtonStyle = 1;
    public static final int Theme_switchPreferenceStyle = 0;
    /**
     * minPercent and maxPercent come first at indexes 0 and 1, then imageOn and imageOff at 2 and
     * 3, matching AttrIds 0x7f010018 to 0x7f01001b.
     */
    public static final int[] AmpIndicator = {
            0x7f010018, 0x7f010019,
            0x7f01001a, 0x7f01001b
    };
    public static final int AmpIndicator_minPercent = 0;
    public static final int AmpIndicator_maxPercent = 1;
    public static final int AmpIndicator_imageOn = 2;
    public static final int AmpIndicator_imageOff = 3;
    
    /**
     * The three llw_ entries continue directly after AmpIndicator's values, at 0x7f01001c to
     * 0x7f01001e.
     */
    public static final int[] LetterListView = {
        0x7f01001c, 0x7f01001d,
        0x7f01001e
    };
    public static final int LetterListView_llw_textColor = 0;
    public static final int LetterListView_llw_textSize = 1;
    public static final int LetterListView_llw_type = 2;
}
