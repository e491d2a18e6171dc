/*
 * Names layout resource IDs with static final int fields; Java inlines each into the classes that
 * read it, so a changed value takes effect there only after recompiling. Values must match the
 * resource table's IDs for the same names.
 */
package com.calrelix.base;

/** Stores resource constant values for layout resources. */
public final class LayoutResources {
    /**
     * All members are static; an instance holds no state.
     */
    public LayoutResources() {
    }

    /** IDs for R.layout.* resources: */
    public static final int list_section = 2130903081;
    public static final int list_header = 2130903080;

    public static final int tag_item = 2130903113;
    public static final int preference_widget_switch = 2130903097;
    public static final int long_text_item_view = 2130903085;
    public static final int quick_action_bar = 2130903100;
    public static final int quick_action_bar_item = 2130903101;
    public static final int quick_action_grid = 2130903102;
    public static final int quick_action_grid_item = 2130903103;
    public static final int vpi__tab = 2130903129;

    /**
     * drawable_title_item_view is 2130903060, one above drawable_item_view (2130903059) on the
     * next line.
     */
    public static final int drawable_title_item_view = 2130903060;
    public static final int drawable_item_view = 2130903059;
    public static final int text_item_view = 2130903114;
    public static final int separator_item_view = 2130903107;
    public static final int description_item_view = 2130903055;
    public static final int subtitle_item_view = 2130903111;
    public static final int thumbnail_item_view = 2130903122;
    public static final int layout_about = 2130903074;
    public static final int update_descripition = 2130903125;
    public static final int copyright_item_view = 2130903053;
    public static final int twotext_item_view = 2130903124;
    public static final int distribution_eula = 2130903057;
    public static final int distribution_infoactivity = 2130903058;

    public static final int progress_item_view = 2130903098;
    public static final int subtext_item_view = 2130903110;
    public static final int image_hasbg_item_view = 2130903073;

    /**
     * notification, notification_download_error and paged_view_item are consecutive (2130903088 to
     * 2130903090), while layout_paged_view sits apart at 2130903076.
     */
    public static final int notification = 2130903088;
    public static final int notification_download_error = 2130903089;
    public static final int paged_view_item = 2130903090;
    public static final int layout_paged_view = 2130903076;
}
