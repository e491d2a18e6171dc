/*
 * Names color resource IDs with static final int fields; nothing here runs, and each field is a
 * compile-time constant, so Java inlines its value into the classes that read it and a changed
 * value takes effect there only after they are rebuilt. Each value has to equal the ID the
 * resource table assigns to the same-named color, or a lookup resolves to another resource.
 */
package com.calrelix.base;

/** Stores resource constant values for color resources. */
public final class ColorResources {
    /**
     * Every member is static, so an instance carries no state and reading an ID needs no object.
     */
    public ColorResources() {
    }

    /** IDs for R.color.* resources: */
    public static final int black = 2131427355;
    public static final int console_background = 2131427334;
    public static final int console_green = 2131427337;
    public static final int console_grey = 2131427335;
    public static final int console_red = 2131427336;
    public static final int default_circle_indicator_fill_color = 2131427346;
    public static final int default_circle_indicator_stroke_color = 2131427348;
    public static final int default_circle_indicator_text_color = 2131427347;
    public static final int default_title_indicator_footer_color = 2131427349;
    public static final int default_title_indicator_selected_color = 2131427350;
    public static final int default_title_indicator_text_color = 2131427351;
    public static final int dim_foreground_light = 2131427333;
	/**
	 * divider_color holds a larger value than the menu_ fields declared last, so declaration order
	 * is not ID order and no ID can be inferred from its neighbours.
	 */
	public static final int divider_color = 2131427362;
    public static final int indicator_bg = 2131427353;
    public static final int white = 2131427354;
    public static final int title_text_color = 2131427358;
    public static final int vpi__dark_theme = 2131427415;
    public static final int vpi__light_theme = 2131427416;
    public static final int vpi__background_holo_light = 2131427339;
    public static final int vpi__background_holo_dark = 2131427338;
    public static final int vpi__bright_foreground_holo_light = 2131427341;
    public static final int vpi__bright_foreground_holo_dark = 2131427340;
    public static final int vpi__bright_foreground_disabled_holo_dark = 2131427342;
    public static final int vpi__bright_foreground_disabled_holo_light = 2131427343;
    public static final int vpi__bright_foreground_inverse_holo_dark = 2131427344;
    public static final int vpi__bright_foreground_inverse_holo_light = 2131427345;
    public static final int title_background = 2131427328;
    public static final int title_text = 2131427329;
    public static final int title_separator = 2131427330;
    public static final int pinned_header_textcolor = 2131427331;
    /**
     * DrawableResources also declares pinned_header_background, with a different value; keep the
     * class prefix, since both are int and the compiler cannot tell a color ID from a drawable ID.
     */
    public static final int pinned_header_background = 2131427332;
    /**
     * IdResources.background shares this name but not this value, and passing one where the other
     * is meant still compiles.
     */
    public static final int background = 2131427352;
    
    public static final int link_text_color = 2131427359;
    
    public static final int commit_text_color = 2131427357;
    
    public static final int footer_text_color = 2131427356;
    
    public static final int menu_bg = 2131427360;
    
    public static final int menu_item_text_color = 2131427361;
    
}
