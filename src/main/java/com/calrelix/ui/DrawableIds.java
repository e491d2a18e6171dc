/*
 * Declares integer IDs of drawable images as compile-time constants, grouped by the widget they
 * skin rather than by value, so the numbers are not in ascending order across the file. Several
 * groups keep a base entry followed by its normal and pressed variants at the next two values,
 * which makes a mismatched triple easy to spot. Since javac inlines these values, any change needs
 * every using class rebuilt.
 */
package com.calrelix.ui;

public final class DrawableIds {
    /**
     * Stands apart from every group below; its value falls between ic_hit_point (0x7f0200a0) and
     * label_bg_green (0x7f0200b7).
     */
    public static final int icon    = 0x7f0200ae;

    /**
     * The section_list values are not declared in numeric order: divider is 0x7f020130, below
     * pressed at 0x7f020131 and selector at 0x7f020132.
     */
    public static final int pinned_header_background              	= 0x7f0200eb;
    public static final int section_list_background               	= 0x7f02012f;
    public static final int section_list_pressed                  	= 0x7f020131;
    public static final int section_list_selector                 	= 0x7f020132;
    public static final int section_list_divider                  	= 0x7f020130;

    public static final int voice_off                             	= 0x7f02016c;
    public static final int voice_on                              	= 0x7f02016d;

    public static final int app_list_header                       	= 0x7f02001a;
    public static final int app_list_divider                      	= 0x7f020015;
    public static final int ic_hit_point                          	= 0x7f0200a0;
    public static final int bg_hitchar                            	= 0x7f02002d;
    
    /**
     * Bar item is 0x7f02010d, with normal and pressed right after it; the selected variant at
     * 0x7f020110 is declared further down.
     */
    public static final int quick_action_bar_item                 	= 0x7f02010d;
    public static final int quick_action_bar_item_normal          	= 0x7f02010e;
    public static final int quick_action_bar_item_pressed         	= 0x7f02010f;
    public static final int quick_action_bar_arrow_down           	= 0x7f020108;
    public static final int quick_action_bar_background           	= 0x7f020109;
    public static final int quick_action_bar_grip_left            	= 0x7f02010b;
    public static final int quick_action_bar_grip_right           	= 0x7f02010c;
    
    /**
     * Declared alone, though its value 0x7f020107 sits just before quick_action_bar_arrow_down at
     * 0x7f020108.
     */
    public static final int quick_action_arrow_up                   = 0x7f020107;
    
    public static final int quick_action_bar_bottom_frame         	= 0x7f02010a;
    public static final int quick_action_top_frame           		= 0x7f020117;
    public static final int quick_action_grid_bg                    = 0x7f020112;
    public static final int quick_action_grid_arrow_down          	= 0x7f020111;
    public static final int quick_action_grid_bottom_frame        	= 0x7f020113;
    
    /**
     * Each of these four base IDs is followed by its normal and pressed IDs below. For example,
     * first_item is 0x7f02008b, its normal 0x7f02008c and its pressed 0x7f02008d; last, middle and
     * single continue the same three-step pattern up to 0x7f020096.
     */
    public static final int group_bg_first_item                			= 0x7f02008b;
    public static final int group_bg_last_item                          = 0x7f02008e;
    public static final int group_bg_middle_item             			= 0x7f020091;
    public static final int group_bg_single_item              			= 0x7f020094;
    
    
    /**
     * Selector, focused and pressed use the consecutive values 0x7f020114 to 0x7f020116.
     */
    public static final int quick_action_grid_selector                  = 0x7f020114;
    public static final int quick_action_grid_selector_focused          = 0x7f020115;
    public static final int quick_action_grid_selector_pressed          = 0x7f020116;
    
    public static final int group_bg_first_item_normal                	= 0x7f02008c;
    public static final int group_bg_first_item_pressed                	= 0x7f02008d;
    public static final int group_bg_last_item_normal                  	= 0x7f02008f;
    public static final int group_bg_last_item_pressed                  = 0x7f020090;
    public static final int group_bg_middle_item_normal             	= 0x7f020092;
    public static final int group_bg_middle_item_pressed                = 0x7f020093;
    public static final int group_bg_single_item_normal              	= 0x7f020095;
    public static final int group_bg_single_item_pressed                = 0x7f020096;
    
    /**
     * Each colour takes three consecutive values in base, normal, pressed order, from green at
     * 0x7f0200b7 to yellow pressed at 0x7f0200bf.
     */
    public static final int label_bg_green                         		= 0x7f0200b7;
    public static final int label_bg_green_normal                  		= 0x7f0200b8;
    public static final int label_bg_green_pressed                		= 0x7f0200b9;
    public static final int label_bg_orange                       		= 0x7f0200ba;
    public static final int label_bg_orange_normal                  	= 0x7f0200bb;
    public static final int label_bg_orange_pressed                  	= 0x7f0200bc;
    public static final int label_bg_yellow                       		= 0x7f0200bd;
    public static final int label_bg_yellow_normal                  	= 0x7f0200be;
    public static final int label_bg_yellow_pressed                  	= 0x7f0200bf;
    
    public static final int list_activated             					= 0x7f0200c8;
    
    public static final int quick_action_bar_item_selected              = 0x7f020110;
    
    /**
     * The seven switch_btn IDs are consecutive from 0x7f02014b to 0x7f020151 in declaration order.
     */
    public static final int switch_btn_bar                         		= 0x7f02014b;
    public static final int switch_btn_frame                       		= 0x7f02014c;
    public static final int switch_btn_mask                        		= 0x7f02014d;
    public static final int switch_btn_off_disable                 		= 0x7f02014e;
    public static final int switch_btn_on_disable                  		= 0x7f02014f;
    public static final int switch_btn_slider                      		= 0x7f020150;
    public static final int switch_btn_slider_pressed              		= 0x7f020151;
    

}
