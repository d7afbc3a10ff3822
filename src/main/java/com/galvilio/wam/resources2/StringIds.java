/*
 * Holds a flat table of named int constants with no methods or instance state, so callers read a
 * value by naming the field: StringIds.dialog_button_yes yields 2131099716.
 */
package com.galvilio.wam.resources2;

/**
 * The class is final, so it cannot be subclassed. It declares no constructor, so Java supplies a
 * default one, but no instance is needed because every field is static.
 */
public final class StringIds
{
    /**
     * Every field in this class is public static final int with a literal initializer, which makes
     * it a compile-time constant. The compiler copies the value into each class that reads it, so
     * a changed number here reaches those callers only after they are recompiled too. The same
     * property lets any of these fields serve as a case label in a switch.
     */
    public static final int about_label_build = 2131099699;
    /**
     * The list follows the names, not the values. This field's 2131099862 sits between
     * about_label_build at 2131099699 and about_label_subscriber at 2131099700, so scanning the
     * file in order does not show values in order.
     */
    public static final int about_label_legal = 2131099862;
    public static final int about_label_subscriber = 2131099700;
    /**
     * From here down to abc_toolbar_collapse_description the values rise by exactly one per line,
     * from 2131099648 to 2131099666.
     */
    public static final int abc_action_bar_home_description = 2131099648;
    public static final int abc_action_bar_home_description_format = 2131099649;
    public static final int abc_action_bar_home_subtitle_description_format = 2131099650;
    public static final int abc_action_bar_up_description = 2131099651;
    public static final int abc_action_menu_overflow_description = 2131099652;
    public static final int abc_action_mode_done = 2131099653;
    public static final int abc_activity_chooser_view_see_all = 2131099654;
    public static final int abc_activitychooserview_choose_application = 2131099655;
    public static final int abc_capital_off = 2131099656;
    public static final int abc_capital_on = 2131099657;
    public static final int abc_search_hint = 2131099658;
    public static final int abc_searchview_description_clear = 2131099659;
    public static final int abc_searchview_description_query = 2131099660;
    public static final int abc_searchview_description_search = 2131099661;
    public static final int abc_searchview_description_submit = 2131099662;
    public static final int abc_searchview_description_voice = 2131099663;
    public static final int abc_shareactionprovider_share_with = 2131099664;
    public static final int abc_shareactionprovider_share_with_application = 2131099665;
    public static final int abc_toolbar_collapse_description = 2131099666;
    /**
     * These two values, 2131099863 and 2131099864, continue the run that about_label_legal starts
     * at 2131099862, not the 2131099666 run just above them.
     */
    public static final int auth_google_play_services_client_facebook_display_name = 2131099863;
    public static final int auth_google_play_services_client_google_display_name = 2131099864;
    public static final int build_data_build_host = 2131099865;
    public static final int build_data_build_revision = 2131099866;
    public static final int build_data_build_time = 2131099867;
    /**
     * Callers must not derive one value from another by arithmetic. build_data_build_time is
     * 2131099867, but adding one does not reach this field's 2131099869, and no field here holds
     * 2131099868.
     */
    public static final int build_data_version = 2131099869;
    public static final int common_google_play_services_api_unavailable_text = 2131099667;
    public static final int common_google_play_services_enable_button = 2131099668;
    public static final int common_google_play_services_enable_text = 2131099669;
    public static final int common_google_play_services_enable_title = 2131099670;
    public static final int common_google_play_services_install_button = 2131099671;
    public static final int common_google_play_services_install_text_phone = 2131099672;
    public static final int common_google_play_services_install_text_tablet = 2131099673;
    public static final int common_google_play_services_install_title = 2131099674;
    public static final int common_google_play_services_invalid_account_text = 2131099675;
    public static final int common_google_play_services_invalid_account_title = 2131099676;
    public static final int common_google_play_services_network_error_text = 2131099677;
    public static final int common_google_play_services_network_error_title = 2131099678;
    public static final int common_google_play_services_notification_ticker = 2131099679;
    public static final int common_google_play_services_restricted_profile_text = 2131099680;
    public static final int common_google_play_services_restricted_profile_title = 2131099681;
    public static final int common_google_play_services_sign_in_failed_text = 2131099682;
    public static final int common_google_play_services_sign_in_failed_title = 2131099683;
    public static final int common_google_play_services_unknown_issue = 2131099684;
    public static final int common_google_play_services_unsupported_text = 2131099685;
    public static final int common_google_play_services_unsupported_title = 2131099686;
    public static final int common_google_play_services_update_button = 2131099687;
    public static final int common_google_play_services_update_text = 2131099688;
    public static final int common_google_play_services_update_title = 2131099689;
    public static final int common_google_play_services_updating_text = 2131099690;
    public static final int common_google_play_services_updating_title = 2131099691;
    public static final int common_google_play_services_wear_update_text = 2131099692;
    public static final int common_open_on_phone = 2131099693;
    public static final int common_signin_button_text = 2131099694;
    public static final int common_signin_button_text_long = 2131099695;
    /**
     * From this field down to menu_item_clearSearchHistory the values run one apart, from
     * 2131099701 to 2131099779. The field between them that breaks the run is
     * menu_item_emailDiagnostics, at 2131099877.
     */
    public static final int credential_label_cancel = 2131099701;
    public static final int credential_label_password = 2131099702;
    public static final int credential_label_save = 2131099703;
    public static final int credential_label_showPassword = 2131099704;
    public static final int credential_label_title = 2131099705;
    public static final int credential_label_userName = 2131099706;
    public static final int diagnostics_button_evaluatePoliciesNow = 2131099707;
    public static final int diagnostics_button_toggleFineOff = 2131099708;
    public static final int diagnostics_button_toggleFineOn = 2131099709;
    public static final int diagnostics_button_uploadLogs = 2131099710;
    public static final int diagnostics_label_revision = 2131099711;
    public static final int diagnostics_label_title = 2131099712;
    public static final int diagnostics_label_version = 2131099713;
    public static final int dialog_button_done = 2131099714;
    public static final int dialog_button_no = 2131099715;
    public static final int dialog_button_yes = 2131099716;
    public static final int dialog_label_all = 2131099717;
    public static final int general_build_aceRevisionCustom = 2131099718;
    public static final int general_build_aceVersion = 2131099719;
    public static final int general_proto_tcp = 2131099720;
    public static final int general_proto_udp = 2131099721;
    public static final int header_button_back = 2131099722;
    public static final int header_label_title = 2131099723;
    public static final int header_label_titleCenter = 2131099724;
    public static final int home_button_batteryHeaderDisabled = 2131099725;
    public static final int home_button_batteryHeaderEnabled = 2131099726;
    public static final int home_button_connectionHotspotsOffline = 2131099727;
    public static final int home_button_connectionHotspotsOnline = 2131099728;
    public static final int home_button_connectionSwitch = 2131099729;
    public static final int home_button_portalConnect = 2131099730;
    public static final int home_label_connectionHeader = 2131099731;
    public static final int home_label_connectionNetworkMissing = 2131099732;
    public static final int home_label_connectionNetworkMobile = 2131099733;
    public static final int home_label_connectionNetworkWifi = 2131099734;
    public static final int home_label_connectionTextDisconnectedPlural = 2131099735;
    public static final int home_label_connectionTextDisconnectedSingle = 2131099736;
    public static final int home_label_connectionTextMobilePlural = 2131099737;
    public static final int home_label_connectionTextMobileSingle = 2131099738;
    public static final int home_label_connectionTextOpen = 2131099739;
    public static final int home_label_connectionTextOpenQuality = 2131099740;
    public static final int home_label_connectionTextPortal = 2131099741;
    public static final int home_label_connectionTextSecure = 2131099742;
    public static final int home_label_connectionTextSecureQuality = 2131099743;
    public static final int home_label_dbm = 2131099744;
    public static final int home_label_details = 2131099745;
    public static final int home_label_hotspotsDomestic = 2131099746;
    public static final int home_label_hotspotsHeader = 2131099747;
    public static final int home_label_hotspotsInternational = 2131099748;
    public static final int home_label_hotspotsNearby = 2131099749;
    public static final int home_label_hotspotsNearbyMore = 2131099750;
    public static final int home_label_jitter = 2131099751;
    public static final int home_label_latency = 2131099752;
    public static final int home_label_packetLoss = 2131099753;
    public static final int home_label_portalHeader = 2131099754;
    public static final int home_label_portalTextNoPartner = 2131099755;
    public static final int home_label_portalTextPartner = 2131099756;
    public static final int home_stats_jitter = 2131099757;
    public static final int home_stats_latency = 2131099758;
    public static final int home_stats_loss = 2131099759;
    public static final int home_stats_signal = 2131099760;
    public static final int hotspots_accessibility_filter = 2131099761;
    public static final int hotspots_accessibility_myLocation = 2131099762;
    public static final int hotspots_accessibility_switchToList = 2131099763;
    public static final int hotspots_accessibility_switchToMap = 2131099764;
    public static final int hotspots_button_delete = 2131099765;
    public static final int hotspots_label_distance = 2131099766;
    public static final int hotspots_label_legalNotices = 2131099767;
    public static final int hotspots_label_loading = 2131099768;
    public static final int hotspots_label_locationDisabled = 2131099769;
    public static final int hotspots_label_noNearbyHotspots = 2131099770;
    public static final int hotspots_label_poweredBy = 2131099771;
    public static final int hotspots_link_directions = 2131099772;
    public static final int hotspots_prompt_delete = 2131099773;
    public static final int hotspots_prompt_filter = 2131099774;
    public static final int hotspots_search_hint = 2131099775;
    public static final int hotspots_search_myLocation = 2131099776;
    public static final int hotspots_toast_locationUnavailable = 2131099777;
    public static final int hotspots_toast_searchFailed = 2131099778;
    public static final int menu_item_clearSearchHistory = 2131099779;
    /**
     * This value, 2131099877, falls between menu_item_clearSearchHistory at 2131099779 and
     * menu_item_forceQuit at 2131099780. A new field placed by name will not necessarily take the
     * next free number in its neighbourhood.
     */
    public static final int menu_item_emailDiagnostics = 2131099877;
    public static final int menu_item_forceQuit = 2131099780;
    public static final int menu_item_syncAndUpload = 2131099878;
    public static final int navigation_drawer_close = 2131099879;
    public static final int navigation_drawer_open = 2131099880;
    public static final int networkCredentials_label_noNetworks = 2131099781;
    /**
     * These two fields and status_bar_notification_info_overflow hold 2131099696, 2131099697 and
     * 2131099698. They close the low run that begins at abc_action_bar_home_description, even
     * though their names put them far from it in the list.
     */
    public static final int place_autocomplete_clear_button = 2131099696;
    public static final int place_autocomplete_search_hint = 2131099697;
    public static final int portal_close = 2131099782;
    /**
     * Another value from the upper run. It follows navigation_drawer_open at 2131099880 and
     * precedes the runtime_ fields at 2131099882 to 2131099885.
     */
    public static final int portal_handling_default_init_url = 2131099881;
    public static final int portal_ssl_cancel = 2131099783;
    public static final int portal_ssl_continue = 2131099784;
    public static final int portal_ssl_date_error = 2131099785;
    public static final int portal_ssl_hostname_error = 2131099786;
    public static final int portal_ssl_unknown_error = 2131099787;
    public static final int portal_ssl_untrusted_error = 2131099788;
    public static final int portal_title_ssl_error = 2131099789;
    public static final int recentlyUsedHotspots_label_noHotspots = 2131099790;
    public static final int runtime_location_permissions_notification = 2131099882;
    public static final int runtime_location_services_dialog_summary = 2131099883;
    public static final int runtime_location_services_dialog_title = 2131099884;
    public static final int runtime_location_services_notification = 2131099885;
    public static final int settings_item_about = 2131099791;
    public static final int settings_item_autoConnect = 2131099792;
    public static final int settings_item_batteryOptimization = 2131099793;
    public static final int settings_item_batteryOptimizationSecondary = 2131099794;
    public static final int settings_item_connectionManagement = 2131099795;
    public static final int settings_item_connectionManagementSecondary = 2131099796;
    public static final int settings_item_connectionManagementUnsupported = 2131099797;
    public static final int settings_item_hotspotNotifications = 2131099798;
    public static final int settings_item_more = 2131099799;
    public static final int settings_item_networkCredentials = 2131099800;
    public static final int settings_item_networkCredentialsSecondary = 2131099801;
    public static final int settings_item_radio = 2131099802;
    public static final int settings_item_recentHotspots = 2131099803;
    public static final int settings_item_reset = 2131099804;
    public static final int settings_item_resetButton = 2131099805;
    public static final int settings_item_specialEvents = 2131099806;
    public static final int settings_item_usage = 2131099807;
    public static final int settings_prompt_autoConnect = 2131099808;
    public static final int settings_prompt_hotspotNotifications = 2131099809;
    public static final int settings_prompt_reset = 2131099810;
    public static final int splashScreen_label_cantStart = 2131099811;
    public static final int splashScreen_label_message = 2131099812;
    public static final int splashScreen_label_noInternet = 2131099813;
    public static final int splashScreen_label_pleaseWait = 2131099814;
    public static final int splashScreen_label_simRequired = 2131099815;
    public static final int splashScreen_label_title = 2131099816;
    public static final int splashScreen_label_waitingForService = 2131099817;
    public static final int status_bar_notification_info_overflow = 2131099698;
    public static final int usage_button_mobile = 2131099818;
    public static final int usage_label_breakdown = 2131099819;
    public static final int usage_label_mobile = 2131099820;
    public static final int usage_label_mobile_disclaimer = 2131099821;
    public static final int usage_label_noDataUsed = 2131099822;
    public static final int usage_label_other = 2131099823;
    public static final int usage_label_singleBreakdown = 2131099824;
    public static final int usage_label_usageAmount = 2131099825;
    public static final int usage_label_wifi = 2131099826;
    public static final int usage_label_wifiSuffix = 2131099827;
    public static final int utils_format_binaryData = 2131099828;
    public static final int utils_item_1st = 2131099829;
    public static final int utils_item_2nd = 2131099830;
    public static final int utils_item_3rd = 2131099831;
    public static final int utils_item_BpsDouble = 2131099832;
    public static final int utils_item_bytesDouble = 2131099833;
    public static final int utils_item_day = 2131099834;
    public static final int utils_item_days = 2131099835;
    public static final int utils_item_gBpsDouble = 2131099836;
    public static final int utils_item_gBpsString = 2131099837;
    public static final int utils_item_gigabytesDouble = 2131099838;
    public static final int utils_item_gigabytesString = 2131099839;
    public static final int utils_item_hour = 2131099840;
    public static final int utils_item_hours = 2131099841;
    public static final int utils_item_hr = 2131099842;
    public static final int utils_item_hrs = 2131099843;
    public static final int utils_item_kBpsDouble = 2131099844;
    public static final int utils_item_kilobytesDouble = 2131099845;
    public static final int utils_item_mBpsDouble = 2131099846;
    public static final int utils_item_mBpsString = 2131099847;
    public static final int utils_item_megabytesDouble = 2131099848;
    public static final int utils_item_megabytesString = 2131099849;
    public static final int utils_item_min = 2131099850;
    public static final int utils_item_mins = 2131099851;
    public static final int utils_item_minute = 2131099852;
    public static final int utils_item_minutes = 2131099853;
    public static final int utils_item_nth = 2131099854;
    public static final int utils_item_sec = 2131099855;
    public static final int utils_item_second = 2131099856;
    public static final int utils_item_seconds = 2131099857;
    public static final int utils_item_secs = 2131099858;
    /**
     * These last three values, 2131099859 to 2131099861, end the middle run. The next number,
     * 2131099862, is held by about_label_legal near the top of the file.
     */
    public static final int webView_button_tryAgain = 2131099859;
    public static final int webView_label_loading = 2131099860;
    public static final int webView_label_loadingError = 2131099861;
}
