/*
 * Names string resource IDs with static final int fields; each holds an ID, not text, and is a
 * compile-time constant that Java copies into reading classes, so an edit reaches them only after
 * they are rebuilt. Apart from app_name (2131165184), the 105 values cover every integer from
 * 2131165190 to 2131165294 exactly once, though declared in topic groups rather than numeric
 * order; rechecking that run catches a duplicated or mistyped value.
 */
package com.calrelix.base;

/** Stores resource constant values for string resources. */
public final class StringResources {
    /**
     * All members are static; the constructor sets up nothing.
     */
    public StringResources() {
    }

    /** IDs for R.string.* resources: */
    public static final int app_name = 2131165184;
    public static final int capital_on = 2131165190;
    public static final int capital_off = 2131165191;
    /**
     * about_email, about_tel and about_website_url are IDs for the text, not the text itself;
     * about_website_url (2131165192) is declared after the other two but is the lowest.
     */
    public static final int about_email = 2131165193;
    public static final int about_tel = 2131165194;
    public static final int about_website_url = 2131165192;
    public static final int about_comments = 2131165200;
    public static final int about_translators = 2131165204;

    public static final int about_copyright = 2131165249;
    public static final int menu_about = 2131165231;
    /**
     * The distribution_ strings are scattered across the run: distribution_update_box_text is
     * 2131165214 while distribution_eula_title, two lines below, is 2131165205.
     */
    public static final int distribution_update_box_text = 2131165214;
    public static final int distribution_update_check_now = 2131165215;
    public static final int distribution_update_error = 2131165216;
    public static final int distribution_eula_title = 2131165205;
    public static final int distribution_eula_message = 2131165206;
    public static final int distribution_eula_accept = 2131165207;
    public static final int distribution_eula_refuse = 2131165208;
    public static final int distribution_name_and_version = 2131165209;
    public static final int distribution_safe_not_available = 2131165219;
    public static final int distribution_safe_not_available_decrypt = 2131165220;
    public static final int distribution_download_market_message = 2131165221;
    public static final int distribution_download_message = 2131165222;
    public static final int distribution_download_market = 2131165223;
    public static final int distribution_download_web = 2131165224;
    public static final int distribution_download_title = 2131165225;
    public static final int distribution_info_activity_text = 2131165226;
    public static final int distribution_info_launch = 2131165227;
    public static final int distribution_info_not_available = 2131165228;
    public static final int distribution_info_instructions = 2131165229;
    public static final int distribution_launch_error = 2131165230;
    public static final int distribution_about = 2131165217;
    public static final int about_email_label = 2131165202;
    public static final int about_tel_label = 2131165203;
    public static final int about_website_url_label = 2131165201;
    public static final int about_activity_name_extended = 2131165232;
    /**
     * The thirteen l_ fields are consecutive, 2131165233 for l_authors up to 2131165245 for
     * l_microblog, in declared order.
     */
    public static final int l_authors = 2131165233;
    public static final int l_documenters = 2131165234;
    public static final int l_translators = 2131165235;
    public static final int l_artists = 2131165236;
    public static final int l_international_translators = 2131165237;
    public static final int l_credits = 2131165238;
    public static final int l_license = 2131165239;
    public static final int l_info = 2131165240;
    public static final int l_recent_changes = 2131165241;
    public static final int l_introduction = 2131165242;
    public static final int l_website = 2131165243;
    public static final int l_contact_us = 2131165244;
    public static final int l_microblog = 2131165245;
    public static final int no_information_available = 2131165246;
    public static final int distribution_aboutapp = 2131165247;
    public static final int distribution_aboutapp_package = 2131165197;
    public static final int distribution_aboutapp_website = 2131165198;

    public static final int company_name = 2131165199;
    /**
     * distribution_update_checker_package and distribution_update_checker_website hold 2131165195
     * and 2131165196, just below distribution_aboutapp_package (2131165197).
     */
    public static final int distribution_update_checker_package = 2131165195;
    public static final int distribution_update_checker_website = 2131165196;
    public static final int distribution_newversion_continue = 2131165212;
    /**
     * sdcardfull (2131165250) and error_sd_full (2131165286) are separate fields with separate
     * values; both are int, so the compiler accepts either where the other was meant.
     */
    public static final int sdcardfull = 2131165250;

    public static final int distribution_aboutapp_not_available = 2131165218;
    public static final int distribution_filemanager_not_available = 2131165294;

    public static final int distribution_update_app = 2131165248;
    /**
     * net_unconnected (2131165287) and network_disconnect (2131165288) are likewise distinct IDs
     * declared far apart.
     */
    public static final int net_unconnected = 2131165287;
    public static final int update_info_positive = 2131165267;
    public static final int update_info_negative = 2131165268;
    public static final int update_failure_message = 2131165264;
    public static final int update_info_title = 2131165265;

    public static final int download_entry_one = 2131165271;
    public static final int download_entry_two = 2131165272;

    /**
     * The toast_download_ fields hold 2131165251 to 2131165258, except toast_now_downloading at
     * 2131165262.
     */
    public static final int toast_download_wifi_no_active = 2131165251;
    public static final int toast_download_no_internet = 2131165252;
    public static final int toast_download_update_now = 2131165253;
    public static final int toast_download_update_failure = 2131165254;
    
    public static final int toast_download_no_update = 2131165256;
    public static final int toast_download_fail_copy = 2131165258;
    public static final int toast_download_checkupdateinfo_failure = 2131165257;
    public static final int toast_now_downloading = 2131165262;
    public static final int download_running = 2131165260;

    public static final int error_sd_full = 2131165286;
    /**
     * error_sdcard_no (2131165284) and error_message_no_sdcard (2131165261) are different IDs
     * despite similar names.
     */
    public static final int error_sdcard_no = 2131165284;
    public static final int wifi_error = 2131165259;
    public static final int erro_download = 2131165285;
    public static final int error_download_server = 2131165289;
    public static final int error_message_no_sdcard = 2131165261;

    /**
     * toast_download_update_auto is 2131165255, filling the slot between
     * toast_download_update_failure and toast_download_no_update declared above.
     */
    public static final int toast_download_update_auto = 2131165255;

    public static final int update_info_message = 2131165266;
    public static final int distribution_menu_update = 2131165213;
    public static final int update_download = 2131165269;
    public static final int network_disconnect = 2131165288;
    public static final int check_update = 2131165273;
    public static final int checking = 2131165274;
    public static final int update_no_need = 2131165279;
    public static final int update_server_error = 2131165280;
    
    public static final int update_check_error = 2131165281;
    public static final int update_cancel = 2131165278;
    public static final int update_wifi_noavailable = 2131165282;

    /**
     * check_dialog_msg (2131165276) is one above check_dialog_title (2131165275) on the next line.
     */
    public static final int check_dialog_msg = 2131165276;
    public static final int check_dialog_title = 2131165275;
    public static final int distribution_newversion_message = 2131165210;
    public static final int distribution_newversion_recent_changes = 2131165211;
    public static final int update_internet_no = 2131165283;
    public static final int start_download = 2131165270;
    public static final int update_ok = 2131165277;
    public static final int update_sucess_message = 2131165263;
    public static final int choose_download_method = 2131165290;
    /**
     * download_market below (2131165292) differs from distribution_download_market (2131165223);
     * mixing them up still compiles.
     */
    public static final int choose_market = 2131165291;
    public static final int download_offical = 2131165293;
    /**
     * download_market is one below download_offical, declared just above, and 2131165294, the top
     * of the run, belongs to distribution_filemanager_not_available near the top.
     */
    public static final int download_market = 2131165292;
}
