/*
 * Names dimension resource IDs with static final int fields that Java inlines into reading classes
 * at compile time, so edits need the callers rebuilt. The 57 values cover every integer from
 * 2131492864 to 2131492920 exactly once, yet are declared in grouped rather than numeric order;
 * rechecking that run after an edit is a quick way to catch a duplicated or mistyped value.
 */
package com.calrelix.base;

/** Stores resource constant values for dimen resources. */
public final class DimenResources {
    /**
     * Holds no state; all fields are static and are read without an instance.
     */
    public DimenResources() {
    }

    /** IDs for R.dimen.* resources: */
    public static final int title_height = 2131492864;
    public static final int title_shadow = 2131492865;
    public static final int text_size_console = 2131492866;
    public static final int text_size_medium = 2131492867;

    /**
     * list_menu_width is 2131492915, which falls between commit_text_size (2131492914) and
     * title_text_size (2131492916) further down, not next to the fields around it here.
     */
    public static final int list_menu_width = 2131492915;
    public static final int default_circle_indicator_radius = 2131492890;
    public static final int default_circle_indicator_radius_select = 2131492891;
    public static final int default_circle_indicator_stroke_width = 2131492892;
    public static final int default_circle_indicator_text_size = 2131492893;

    public static final int default_title_indicator_clip_padding = 2131492894;
    public static final int default_title_indicator_footer_line_height = 2131492895;
    public static final int default_title_indicator_footer_indicator_height = 2131492896;
    public static final int default_title_indicator_footer_indicator_underline_padding = 2131492897;
    public static final int default_title_indicator_footer_padding = 2131492898;
    public static final int default_title_indicator_text_size = 2131492899;
    public static final int default_title_indicator_title_padding = 2131492900;
    public static final int default_title_indicator_top_padding = 2131492901;
    public static final int separator_item_view_height = 2131492902;
    public static final int separator_item_view_padding_left = 2131492903;
    /**
     * item_view_height and item_view_half_height are separate IDs, 2131492904 and 2131492905;
     * nothing in this class derives one from the other.
     */
    public static final int item_view_height = 2131492904;
    public static final int item_view_half_height = 2131492905;
    public static final int item_view_padding_left = 2131492906;
    public static final int drawable_width = 2131492907;
    public static final int drawable_height = 2131492908;
    public static final int drawable_margin = 2131492909;
    public static final int progress_bar_width = 2131492910;
    public static final int progress_bar_height = 2131492911;
    public static final int progress_bar_margin = 2131492912;
    public static final int copy_right_text_size = 2131492913;
    /**
     * These three current_ fields hold the top of the run, 2131492918 to 2131492920, though they
     * are declared mid-file.
     */
    public static final int current_temp_text_size = 2131492918;
    public static final int current_condition_text_size = 2131492919;
    public static final int current_temp_range_text_size = 2131492920;
    /**
     * The list_item_ fields take the consecutive values 2131492868 to 2131492877, directly after
     * text_size_medium, and the log_item_ fields below continue from 2131492878 to 2131492884.
     */
    public static final int list_item_perferred_height = 2131492868;
    public static final int list_item_padding_top = 2131492869;
    public static final int list_item_padding_right = 2131492870;
    public static final int list_item_padding_bottom = 2131492871;
    public static final int list_item_padding_left = 2131492872;
    public static final int list_item_icon_size = 2131492873;
    public static final int list_item_gap_between_image_and_text = 2131492874;
    public static final int list_item_status_button_padding = 2131492875;
    public static final int list_item_header_padding_left = 2131492876;
    public static final int list_item_header_height = 2131492877;

    public static final int log_item_perferred_height = 2131492878;
    public static final int log_item_padding_top = 2131492879;
    public static final int log_item_padding_right = 2131492880;
    public static final int log_item_padding_bottom = 2131492881;
    public static final int log_item_padding_left = 2131492882;
    public static final int log_item_gap_between_fields = 2131492883;
    public static final int log_item_header_padding_left = 2131492884;

    /**
     * pager_header_height through myletterlistview_width run 2131492885 to 2131492889, and the
     * default_circle_indicator fields declared above resume at 2131492890.
     */
    public static final int pager_header_height = 2131492885;
    public static final int arrow_offset = 2131492886;
    public static final int slide_button_bar_horizontal_text_size = 2131492887;
    public static final int slide_button_bar_vertical_text_size = 2131492888;
    public static final int myletterlistview_width = 2131492889;

    public static final int commit_text_size = 2131492914;
    public static final int title_text_size = 2131492916;

    public static final int location_text_size = 2131492917;

}
