/*
 * Lists string resource ids that callers pass to Resources.getString or Context.getString, which
 * return the text for the current locale and throw Resources.NotFoundException when the id is
 * unknown. The first block is hexadecimal literals, 0x7f060000 to 0x7f060012, one per row. Every
 * other field copies the R.string field of the same name and sits in a group by its name prefix. A
 * string that holds format specifiers takes its arguments through getString(int, Object...), which
 * applies the rules of String.format. Values never change after the class loads, so fields can be
 * read from anywhere in any order.
 */
package com.galvilio.wam.resources;

/** The class that contains constants pointing to resources (layouts, strings, etc.).
 *
 * To access/use the resource, pass the value returned by the constants to the appropriate Android function/getter.
 */
public final class StringResources
{
    /**
     * The literal ids rise by one per row in listing order, so abc_search_hint, the 11th row, is
     * 0x7f060000 + 10 = 0x7f06000a. A new literal must use a value no other field holds, and it
     * must match the resources the app packages, because nothing ties these numbers to R.
     */
    public static final int abc_action_bar_home_description = 0x7f060000;
    public static final int abc_action_bar_home_description_format = 0x7f060001;
    public static final int abc_action_bar_home_subtitle_description_format = 0x7f060002;
    public static final int abc_action_bar_up_description = 0x7f060003;
    public static final int abc_action_menu_overflow_description = 0x7f060004;
    public static final int abc_action_mode_done = 0x7f060005;
    public static final int abc_activity_chooser_view_see_all = 0x7f060006;
    public static final int abc_activitychooserview_choose_application = 0x7f060007;
    public static final int abc_capital_off = 0x7f060008;
    public static final int abc_capital_on = 0x7f060009;
    public static final int abc_search_hint = 0x7f06000a;
    public static final int abc_searchview_description_clear = 0x7f06000b;
    public static final int abc_searchview_description_query = 0x7f06000c;
    public static final int abc_searchview_description_search = 0x7f06000d;
    public static final int abc_searchview_description_submit = 0x7f06000e;
    public static final int abc_searchview_description_voice = 0x7f06000f;
    public static final int abc_shareactionprovider_share_with = 0x7f060010;
    public static final int abc_shareactionprovider_share_with_application = 0x7f060011;
    public static final int abc_toolbar_collapse_description = 0x7f060012;

    /**
     * From here on each value is read from R.string under the same name, so changes to the
     * resource files flow through without edits here. A removed string becomes a compile error on
     * its line, not a NotFoundException at lookup time.
     */
    public static final int build_data_version = com.galvilio.wam.R.string.build_data_version;
    public static final int build_data_build_revision = com.galvilio.wam.R.string.build_data_build_revision;
    public static final int splashScreen_label_title = com.galvilio.wam.R.string.splashScreen_label_title;
    public static final int menu_item_forceQuit = com.galvilio.wam.R.string.menu_item_forceQuit;

    public static final int settings_prompt_reset = com.galvilio.wam.R.string.settings_prompt_reset;

    public static final int portal_close = com.galvilio.wam.R.string.portal_close;

    /**
     * webView_label_loading, webView_label_loadingError and webView_button_tryAgain resemble the
     * view ids webview_loading, webview_error and webview_try_again in IdResources. Those are R.id
     * values and these are R.string values, so one cannot stand in for the other in a lookup.
     */
    public static final int webView_label_loading = com.galvilio.wam.R.string.webView_label_loading;
    public static final int webView_label_loadingError = com.galvilio.wam.R.string.webView_label_loadingError;
    public static final int webView_button_tryAgain = com.galvilio.wam.R.string.webView_button_tryAgain;

    /**
     * The utils_ entries are plain string ids, not plurals resources, so getQuantityString cannot
     * take them. Choosing between a pair such as utils_item_day and utils_item_days is done by
     * picking which id to pass.
     */
    public static final int utils_format_binaryData = com.galvilio.wam.R.string.utils_format_binaryData;
    public static final int utils_item_1st = com.galvilio.wam.R.string.utils_item_1st;
    public static final int utils_item_2nd = com.galvilio.wam.R.string.utils_item_2nd;
    public static final int utils_item_3rd = com.galvilio.wam.R.string.utils_item_3rd;
    public static final int utils_item_BpsDouble = com.galvilio.wam.R.string.utils_item_BpsDouble;
    public static final int utils_item_bytesDouble = com.galvilio.wam.R.string.utils_item_bytesDouble;
    public static final int utils_item_day = com.galvilio.wam.R.string.utils_item_day;
    public static final int utils_item_days = com.galvilio.wam.R.string.utils_item_days;
    public static final int utils_item_gBpsDouble = com.galvilio.wam.R.string.utils_item_gBpsDouble;
    public static final int utils_item_gBpsString = com.galvilio.wam.R.string.utils_item_gBpsString;
    public static final int utils_item_gigabytesDouble = com.galvilio.wam.R.string.utils_item_gigabytesDouble;
    public static final int utils_item_gigabytesString = com.galvilio.wam.R.string.utils_item_gigabytesString;
    public static final int utils_item_hour = com.galvilio.wam.R.string.utils_item_hour;
    public static final int utils_item_hours = com.galvilio.wam.R.string.utils_item_hours;
    public static final int utils_item_hr = com.galvilio.wam.R.string.utils_item_hr;
    public static final int utils_item_hrs = com.galvilio.wam.R.string.utils_item_hrs;
    public static final int utils_item_kBpsDouble = com.galvilio.wam.R.string.utils_item_kBpsDouble;
    public static final int utils_item_kilobytesDouble = com.galvilio.wam.R.string.utils_item_kilobytesDouble;
    public static final int utils_item_megabytesString = com.galvilio.wam.R.string.utils_item_megabytesString;
    public static final int utils_item_mBpsDouble = com.galvilio.wam.R.string.utils_item_mBpsDouble;
    public static final int utils_item_mBpsString = com.galvilio.wam.R.string.utils_item_mBpsString;
    public static final int utils_item_megabytesDouble = com.galvilio.wam.R.string.utils_item_megabytesDouble;
    public static final int utils_item_min = com.galvilio.wam.R.string.utils_item_min;
    public static final int utils_item_mins = com.galvilio.wam.R.string.utils_item_mins;
    public static final int utils_item_minute = com.galvilio.wam.R.string.utils_item_minute;
    public static final int utils_item_minutes = com.galvilio.wam.R.string.utils_item_minutes;
    public static final int utils_item_nth = com.galvilio.wam.R.string.utils_item_nth;
    public static final int utils_item_sec = com.galvilio.wam.R.string.utils_item_sec;
    public static final int utils_item_second = com.galvilio.wam.R.string.utils_item_second;
    public static final int utils_item_seconds = com.galvilio.wam.R.string.utils_item_seconds;
    public static final int utils_item_secs = com.galvilio.wam.R.string.utils_item_secs;
    /**
     * build_data_build_host and build_data_build_time sit apart from build_data_version and
     * build_data_build_revision at the top of this block. Position in the class has no effect,
     * because each field stands on its own and none refers to another.
     */
    public static final int build_data_build_host = com.galvilio.wam.R.string.build_data_build_host;
    public static final int build_data_build_time = com.galvilio.wam.R.string.build_data_build_time;

    /**
     * The splashScreen_label_ fields are spread over three groups in this class. Any of them can
     * be added, moved or removed without touching the others, since each only copies its own
     * R.string value.
     */
    public static final int portal_handling_default_init_url = com.galvilio.wam.R.string.portal_handling_default_init_url;
    public static final int splashScreen_label_pleaseWait = com.galvilio.wam.R.string.splashScreen_label_pleaseWait;
    public static final int splashScreen_label_noInternet = com.galvilio.wam.R.string.splashScreen_label_noInternet;
    public static final int splashScreen_label_waitingForService = com.galvilio.wam.R.string.splashScreen_label_waitingForService;
    public static final int splashScreen_label_cantStart = com.galvilio.wam.R.string.splashScreen_label_cantStart;

    public static final int portal_ssl_hostname_error = com.galvilio.wam.R.string.portal_ssl_hostname_error;
    public static final int portal_ssl_date_error = com.galvilio.wam.R.string.portal_ssl_date_error;
    public static final int portal_ssl_unknown_error = com.galvilio.wam.R.string.portal_ssl_unknown_error;
    public static final int portal_title_ssl_error = com.galvilio.wam.R.string.portal_title_ssl_error;
    public static final int portal_ssl_continue = com.galvilio.wam.R.string.portal_ssl_continue;
    public static final int portal_ssl_cancel = com.galvilio.wam.R.string.portal_ssl_cancel;
    public static final int portal_ssl_untrusted_error = com.galvilio.wam.R.string.portal_ssl_untrusted_error;

    public static final int splashScreen_label_message = com.galvilio.wam.R.string.splashScreen_label_message;
    public static final int splashScreen_label_simRequired = com.galvilio.wam.R.string.splashScreen_label_simRequired;

    public static final int hotspots_search_hint = com.galvilio.wam.R.string.hotspots_search_hint;

    /**
     * place_autocomplete_clear_button also exists in IdResources as a view id with a different
     * value. The same name in two classes gives two independent constants, and passing the
     * IdResources one to getString would not find this text.
     */
    public static final int place_autocomplete_clear_button = com.galvilio.wam.R.string.place_autocomplete_clear_button;
    public static final int place_autocomplete_search_hint = com.galvilio.wam.R.string.place_autocomplete_search_hint;

    /**
     * This run of common_ and auth_ fields copies R.string values like the rest. If a resource is
     * renamed, compilation fails here, and this is where the matching name must be updated.
     */
    public static final int common_google_play_services_notification_ticker = com.galvilio.wam.R.string.common_google_play_services_notification_ticker;
    public static final int common_google_play_services_unknown_issue = com.galvilio.wam.R.string.common_google_play_services_unknown_issue;
    public static final int common_google_play_services_unsupported_text = com.galvilio.wam.R.string.common_google_play_services_unsupported_text;
    public static final int common_google_play_services_update_text = com.galvilio.wam.R.string.common_google_play_services_update_text;
    public static final int common_google_play_services_enable_text = com.galvilio.wam.R.string.common_google_play_services_enable_text;
    public static final int common_google_play_services_enable_button = com.galvilio.wam.R.string.common_google_play_services_enable_button;
    public static final int common_google_play_services_enable_title = com.galvilio.wam.R.string.common_google_play_services_enable_title;
    public static final int common_google_play_services_install_text_phone = com.galvilio.wam.R.string.common_google_play_services_install_text_phone;
    public static final int common_google_play_services_install_text_tablet = com.galvilio.wam.R.string.common_google_play_services_install_text_tablet;
    public static final int common_google_play_services_install_button = com.galvilio.wam.R.string.common_google_play_services_install_button;
    public static final int common_google_play_services_install_title = com.galvilio.wam.R.string.common_google_play_services_install_title;
    public static final int common_google_play_services_invalid_account_title = com.galvilio.wam.R.string.common_google_play_services_invalid_account_title;
    public static final int common_google_play_services_invalid_account_text = com.galvilio.wam.R.string.common_google_play_services_invalid_account_text;
    public static final int common_google_play_services_unsupported_title = com.galvilio.wam.R.string.common_google_play_services_unsupported_title;
    public static final int common_google_play_services_update_title = com.galvilio.wam.R.string.common_google_play_services_update_title;
    public static final int common_google_play_services_update_button = com.galvilio.wam.R.string.common_google_play_services_update_button;
    public static final int common_google_play_services_network_error_title = com.galvilio.wam.R.string.common_google_play_services_network_error_title;
    public static final int common_google_play_services_network_error_text = com.galvilio.wam.R.string.common_google_play_services_network_error_text;
    public static final int common_google_play_services_api_unavailable_text = com.galvilio.wam.R.string.common_google_play_services_api_unavailable_text;
    public static final int common_google_play_services_restricted_profile_title = com.galvilio.wam.R.string.common_google_play_services_restricted_profile_title;
    public static final int common_google_play_services_restricted_profile_text = com.galvilio.wam.R.string.common_google_play_services_restricted_profile_text;
    public static final int common_google_play_services_sign_in_failed_title = com.galvilio.wam.R.string.common_google_play_services_sign_in_failed_title;
    public static final int common_google_play_services_sign_in_failed_text = com.galvilio.wam.R.string.common_google_play_services_sign_in_failed_text;
    public static final int common_google_play_services_updating_title = com.galvilio.wam.R.string.common_google_play_services_updating_title;
    public static final int common_google_play_services_updating_text = com.galvilio.wam.R.string.common_google_play_services_updating_text;
    public static final int common_google_play_services_wear_update_text = com.galvilio.wam.R.string.common_google_play_services_wear_update_text;
    public static final int common_open_on_phone = com.galvilio.wam.R.string.common_open_on_phone;
    public static final int common_signin_button_text = com.galvilio.wam.R.string.common_signin_button_text;
    public static final int common_signin_button_text_long = com.galvilio.wam.R.string.common_signin_button_text_long;
    public static final int auth_google_play_services_client_google_display_name = com.galvilio.wam.R.string.auth_google_play_services_client_google_display_name;
    public static final int auth_google_play_services_client_facebook_display_name = com.galvilio.wam.R.string.auth_google_play_services_client_facebook_display_name;

    public static final int status_bar_notification_info_overflow = com.galvilio.wam.R.string.status_bar_notification_info_overflow;

    /**
     * The diagnostics_label_ and, further down, diagnostics_button_ strings match the diagnostics
     * view ids in IdResources by name only; each class draws its values from a different R type.
     */
    public static final int diagnostics_label_title = com.galvilio.wam.R.string.diagnostics_label_title;
    public static final int diagnostics_label_revision = com.galvilio.wam.R.string.diagnostics_label_revision;
    public static final int diagnostics_label_version = com.galvilio.wam.R.string.diagnostics_label_version;

    public static final int dialog_button_done = com.galvilio.wam.R.string.dialog_button_done;
    public static final int dialog_button_no = com.galvilio.wam.R.string.dialog_button_no;
    public static final int dialog_button_yes = com.galvilio.wam.R.string.dialog_button_yes;
    public static final int dialog_label_all = com.galvilio.wam.R.string.dialog_label_all;

    public static final int general_build_aceRevisionCustom = com.galvilio.wam.R.string.general_build_aceRevisionCustom;
    public static final int general_build_aceVersion = com.galvilio.wam.R.string.general_build_aceVersion;
    public static final int general_proto_tcp = com.galvilio.wam.R.string.general_proto_tcp;
    public static final int general_proto_udp = com.galvilio.wam.R.string.general_proto_udp;

    /**
     * diagnostics_button_toggleFineOff and diagnostics_button_toggleFineOn are two separate ids.
     * IdResources.diagnostics_toggleFineLocation is a view id with a literal value, not one of
     * these strings.
     */
    public static final int diagnostics_button_toggleFineOff = com.galvilio.wam.R.string.diagnostics_button_toggleFineOff;
    public static final int diagnostics_button_toggleFineOn = com.galvilio.wam.R.string.diagnostics_button_toggleFineOn;
    public static final int diagnostics_button_uploadLogs = com.galvilio.wam.R.string.diagnostics_button_uploadLogs;
    public static final int diagnostics_button_evaluatePoliciesNow = com.galvilio.wam.R.string.diagnostics_button_evaluatePoliciesNow;

    /**
     * These two join menu_item_forceQuit near the top of the R-backed block. IdResources.main_QUIT
     * is a view id and cannot be used to fetch their text.
     */
    public static final int menu_item_emailDiagnostics = com.galvilio.wam.R.string.menu_item_emailDiagnostics;
    public static final int menu_item_syncAndUpload = com.galvilio.wam.R.string.menu_item_syncAndUpload;

    public static final int runtime_location_services_notification = com.galvilio.wam.R.string.runtime_location_services_notification;
    public static final int runtime_location_services_dialog_title = com.galvilio.wam.R.string.runtime_location_services_dialog_title;
    public static final int runtime_location_services_dialog_summary = com.galvilio.wam.R.string.runtime_location_services_dialog_summary;
    public static final int runtime_location_permissions_notification = com.galvilio.wam.R.string.runtime_location_permissions_notification;

    public static final int hotspots_label_legalNotices = com.galvilio.wam.R.string.hotspots_label_legalNotices;
    public static final int hotspots_search_myLocation = com.galvilio.wam.R.string.hotspots_search_myLocation;
    public static final int hotspots_prompt_filter = com.galvilio.wam.R.string.hotspots_prompt_filter;
    public static final int hotspots_prompt_delete = com.galvilio.wam.R.string.hotspots_prompt_delete;
    public static final int hotspots_toast_locationUnavailable = com.galvilio.wam.R.string.hotspots_toast_locationUnavailable;
    public static final int hotspots_toast_searchFailed = com.galvilio.wam.R.string.hotspots_toast_searchFailed;
    public static final int hotspots_accessibility_myLocation = com.galvilio.wam.R.string.hotspots_accessibility_myLocation;
    public static final int hotspots_accessibility_switchToList = com.galvilio.wam.R.string.hotspots_accessibility_switchToList;
    public static final int hotspots_accessibility_filter = com.galvilio.wam.R.string.hotspots_accessibility_filter;

    /**
     * Every member is static, so an instance carries no state, and callers read the fields through
     * the class name.
     */
    public StringResources() {
    }
}
