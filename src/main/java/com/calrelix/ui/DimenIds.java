/*
 * Declares integer IDs of dimension values as compile-time constants, numbered without gaps from
 * 0x7f0c0000 to 0x7f0c0019 in declaration order. Because javac inlines them, changing a value
 * means rebuilding every class that uses it.
 */
package com.calrelix.ui;

public final class DimenIds {
    public static final int title_height = 0x7f0c0000;
    public static final int title_shadow = 0x7f0c0001;
    public static final int text_size_console = 0x7f0c0002;
    public static final int text_size_medium = 0x7f0c0003;
    public static final int list_item_perferred_height = 0x7f0c0004;
    /**
     * The four list_item padding IDs run top, right, bottom, left with consecutive values, the
     * same order as the log_item padding group below.
     */
    public static final int list_item_padding_top = 0x7f0c0005;
    public static final int list_item_padding_right = 0x7f0c0006;
    public static final int list_item_padding_bottom = 0x7f0c0007;
    public static final int list_item_padding_left = 0x7f0c0008;
    public static final int list_item_icon_size = 0x7f0c0009;
    public static final int list_item_gap_between_image_and_text = 0x7f0c000a;
    public static final int list_item_status_button_padding = 0x7f0c000b;
    public static final int list_item_header_padding_left = 0x7f0c000c;
    public static final int list_item_header_height = 0x7f0c000d;
    /**
     * The log_item IDs from 0x7f0c000e to 0x7f0c0014 mirror the list_item group's preferred
     * height, paddings and header padding, plus one gap between fields.
     */
    public static final int log_item_perferred_height = 0x7f0c000e;
    public static final int log_item_padding_top = 0x7f0c000f;
    public static final int log_item_padding_right = 0x7f0c0010;
    public static final int log_item_padding_bottom = 0x7f0c0011;
    public static final int log_item_padding_left = 0x7f0c0012;
    public static final int log_item_gap_between_fields = 0x7f0c0013;
    public static final int log_item_header_padding_left = 0x7f0c0014;
    public static final int pager_header_height = 0x7f0c0015;
    public static final int arrow_offset = 0x7f0c0016;
    public static final int slide_button_bar_horizontal_text_size = 0x7f0c0017;
    public static final int slide_button_bar_vertical_text_size = 0x7f0c0018;
    public static final int myletterlistview_width = 0x7f0c0019;
}
