/*
 * Holds boolean resource IDs as static compile-time int constants, which Java copies into each
 * class that reads them, so an edited value reaches callers only once they are recompiled.
 */
package com.calrelix.base;

/** Stores resource constant values for boolean resources. */
public final class BooleanResources {
    public BooleanResources() {
    }

    /** IDs for R.bool.* resources: */
    public static final int default_circle_indicator_centered = 2131558400;
    public static final int default_circle_indicator_show_number = 2131558401;
    public static final int default_circle_indicator_snap = 2131558402;
    public static final int default_tab_indicator_fill_tab_width = 2131558404;
    public static final int default_title_indicator_selected_bold = 2131558403;
    public static final int menu_list_mode = 2131558405;
}
