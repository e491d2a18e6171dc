/*
 * Holds constant tables of integer attribute ids, one int array per widget or theme, plus index
 * constants named ArrayName_attribute that give the position of each attribute inside its array.
 * There is no logic here: a value is looked up by taking the array with a given prefix and
 * indexing it with the matching constant. An array and its index constants must be changed
 * together, because each index only means something against the order of ids in its own array.
 */
package com.calrelix.weather;

public final class StyleableIds {
    /**
     * The index constants below pick from this array, so AmpIndicator_imageOff, 3, selects the
     * last entry and AmpIndicator_minPercent, 0, the first.
     */
    public static final int[] AmpIndicator = {

    2130771992, 2130771993, 2130771994, 2130771995

    };

    public static final int AmpIndicator_imageOff = 3;

    public static final int AmpIndicator_imageOn = 2;

    public static final int AmpIndicator_maxPercent = 1;

    public static final int AmpIndicator_minPercent = 0;

    /**
     * The index constants for this table are listed alphabetically, not in array order: defaultSrc
     * is 0, url 1, inDensity 2 and loadScaleType 3.
     */
    public static final int[] AsyncImageView = {

    2130772030, 2130772031, 2130772032, 2130772033

    };

    public static final int AsyncImageView_defaultSrc = 0;

    public static final int AsyncImageView_inDensity = 2;

    public static final int AsyncImageView_loadScaleType = 3;

    public static final int AsyncImageView_url = 1;

    public static final int[] CheckBoxPreference = {

    2130771986, 2130771987, 2130771988

    };

    public static final int CheckBoxPreference_disableDependentsState = 2;

    public static final int CheckBoxPreference_summaryOff = 1;

    public static final int CheckBoxPreference_summaryOn = 0;

    /**
     * Fifteen ids: thirteen consecutive ones, then two that also appear in TitlePageIndicator.
     * Indexes 13 and 14 here (textColor, textSize) therefore hold the same ids as indexes 9 and 10
     * there.
     */
    public static final int[] CirclePageIndicator = {

    2130772003, 2130772004, 2130772005, 2130772006, 2130772007,
            2130772008, 2130772009, 2130772010, 2130772011,
            2130772012, 2130772013, 2130772014, 2130772015,
            2130772025, 2130772026

    };

    public static final int CirclePageIndicator_centered = 0;

    /**
     * The two drawable entries come after the color and count entries; any index above 14 is out
     * of range for this 15-entry array.
     */
    public static final int CirclePageIndicator_drawableSelect = 10;

    public static final int CirclePageIndicator_drawableUnselect = 11;

    public static final int CirclePageIndicator_fillColor = 1;

    public static final int CirclePageIndicator_orientation = 2;

    public static final int CirclePageIndicator_radius = 3;

    public static final int CirclePageIndicator_radiusCount = 12;

    public static final int CirclePageIndicator_radiusSelect = 4;

    public static final int CirclePageIndicator_selectTextColor = 8;

    public static final int CirclePageIndicator_showNumber = 9;

    public static final int CirclePageIndicator_snap = 5;

    public static final int CirclePageIndicator_strokeColor = 6;

    public static final int CirclePageIndicator_strokeWidth = 7;

    public static final int CirclePageIndicator_textColor = 13;

    public static final int CirclePageIndicator_textSize = 14;

    /**
     * The llw_ prefix is part of the attribute names, and the indexes run from 0 to 2.
     */
    public static final int[] LetterListView = {

    2130771996, 2130771997, 2130771998

    };

    public static final int LetterListView_llw_textColor = 0;

    public static final int LetterListView_llw_textSize = 1;

    public static final int LetterListView_llw_type = 2;

    /**
     * Twelve ids, so the PagerHeader_ constants must stay between 0 and 11; showTab uses the
     * highest index, 11.
     */
    public static final int[] PagerHeader = {

    2130771968, 2130771969, 2130771970, 2130771971,
            2130771972, 2130771973, 2130771974,
            2130771975, 2130771976, 2130771977,
            2130771978, 2130771979

    };

    public static final int PagerHeader_activeTextColor = 0;

    public static final int PagerHeader_backgroundColor = 8;

    public static final int PagerHeader_fadingEdgeColorHint = 7;

    public static final int PagerHeader_fadingEdgeLength = 6;

    public static final int PagerHeader_inactiveTextColor = 1;

    public static final int PagerHeader_paddingPush = 5;

    public static final int PagerHeader_showBottomBar = 10;

    public static final int PagerHeader_showTab = 11;

    public static final int PagerHeader_showTopShadow = 9;

    public static final int PagerHeader_tabColor = 2;

    public static final int PagerHeader_tabHeight = 3;

    public static final int PagerHeader_tabPadding = 4;

    /**
     * Bar styles use slots 0 and 1, and grid styles use slots 2 and 3.
     */
    public static final int[] QuickAction = {

    2130771980, 2130771981, 2130771982,
            2130771983

    };

    public static final int QuickAction_QuickActionBarItemStyle = 1;

    public static final int QuickAction_QuickActionBarStyle = 0;

    public static final int QuickAction_QuickActionGridItemStyle = 3;

    public static final int QuickAction_QuickActionGridStyle = 2;

    public static final int[] SwitchButton = {

    2130771989, 2130771990, 2130771991

    };

    public static final int SwitchButton_switchOrientation = 2;

    public static final int SwitchButton_switchTextOff = 1;

    public static final int SwitchButton_switchTextOn = 0;

    /**
     * A single-entry table, so TabPageIndicator_fillTabWidth must stay 0.
     */
    public static final int[] TabPageIndicator = {

    2130772029

    };

    public static final int TabPageIndicator_fillTabWidth = 0;

    /**
     * A two-entry table: switchPreferenceStyle indexes 0 and switchButtonStyle indexes 1.
     */
    public static final int[] Theme = {

    2130771984, 2130771985

    };

    public static final int Theme_switchButtonStyle = 1;

    public static final int Theme_switchPreferenceStyle = 0;

    /**
     * Thirteen ids. Entries 9 and 10 are the two shared with CirclePageIndicator and match
     * TitlePageIndicator_textColor and TitlePageIndicator_textSize.
     */
    public static final int[] TitlePageIndicator = {

    2130772016, 2130772017, 2130772018, 2130772019,
            2130772020, 2130772021,
            2130772022, 2130772023, 2130772024, 2130772025,
            2130772026, 2130772027, 2130772028

    };

    public static final int TitlePageIndicator_clipPadding = 0;

    public static final int TitlePageIndicator_footerColor = 1;

    public static final int TitlePageIndicator_footerIndicatorHeight = 4;

    public static final int TitlePageIndicator_footerIndicatorStyle = 3;

    public static final int TitlePageIndicator_footerIndicatorUnderlinePadding = 5;

    public static final int TitlePageIndicator_footerLineHeight = 2;

    public static final int TitlePageIndicator_footerPadding = 6;

    public static final int TitlePageIndicator_selectedBold = 8;

    public static final int TitlePageIndicator_selectedColor = 7;

    public static final int TitlePageIndicator_textColor = 9;

    public static final int TitlePageIndicator_textSize = 10;

    public static final int TitlePageIndicator_titlePadding = 11;

    public static final int TitlePageIndicator_topPadding = 12;

    /**
     * The constants are not in array order, so vpiTitlePageIndicatorStyle is 1 and
     * vpiTabPageIndicatorStyle is 2.
     */
    public static final int[] ViewPagerIndicator = {

    2130771999, 2130772000,
            2130772001, 2130772002

    };

    public static final int ViewPagerIndicator_vpiCirclePageIndicatorStyle = 0;

    public static final int ViewPagerIndicator_vpiTabPageIndicatorStyle = 2;

    public static final int ViewPagerIndicator_vpiTabTextStyle = 3;

    public static final int ViewPagerIndicator_vpiTitlePageIndicatorStyle = 1;
}
