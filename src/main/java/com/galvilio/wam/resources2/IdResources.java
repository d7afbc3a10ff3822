/*
 * Holds integer identifiers as public static final fields that other code reads directly. The
 * class has no methods. The fields come in two kinds. A field given a literal in its declaration
 * is a compile-time constant, and the compiler copies that literal into each class that reads it,
 * so changing the value reaches readers only once they are recompiled. A blank field gets its
 * value in the static block at the end and is read through the field at run time. Only the literal
 * kind can appear as a switch case label or in another constant expression.
 */
package com.galvilio.wam.resources2;

public final class IdResources 
{

	/**
	 * Blank final. Its value, 2131492955, is set in the static block, so it is not a constant
	 * expression. Declaring another field like this without an assignment there is a compile
	 * error, because a blank static final must be definitely assigned in a static initializer.
	 * about_subscriber follows at 2131492956.
	 */
	public final static int about_build;
	public final static int about_subscriber;

	/**
	 * In the static block each balloon value is one more than the field declared before it. They
	 * run from balloon_wrapper at 2131492957 to balloon_edit_category_text at 2131492972, right
	 * after about_subscriber.
	 */
	public final static int balloon_wrapper;
	public final static int balloon_extra_padding;
	public final static int balloon_quality;	
	public final static int balloon_title;	
	public final static int balloon_extra_padding2;	
	public final static int balloon_subtext;	
	public final static int balloon_directions;	
	public final static int balloon_spacer;	
	public final static int balloon_phone;	
	public final static int balloon_details;	
	public final static int balloon_partner_ad;	
	public final static int balloon_delete_and_edit_row;	
	public final static int balloon_delete;	
	public final static int balloon_delete_text;	
	public final static int balloon_edit_category;	
	public final static int balloon_edit_category_text;	
	
	/**
	 * The credential fields get 2131492973 to 2131492978 in declaration order. The credentials
	 * group that follows continues unbroken from credentials_group_title at 2131492979 to
	 * credentials_list at 2131492983.
	 */
	public final static int credential_description;
	public final static int credential_user_name;
	public final static int credential_password;
	public final static int credential_show_password;
	public final static int credential_save;
	public final static int credential_cancel;
	
	public final static int credentials_group_title;
	public final static int credentials_group_left_padding;
	public final static int credentials_group_list;
	public final static int credentials_message;
	public final static int credentials_list;

	/**
	 * These values do not follow declaration order. main_header is 2131493062 and main_logo is
	 * 2131493063, then main_back_button, main_title_text, main_title_image and
	 * main_title_menu_button take 2131493064 to 2131493067, main_tabs is 2131493068 and
	 * main_button1 is 2131493069.
	 */
	public final static int main_title_text;
	public final static int main_title_image;
	public final static int main_title_menu_button;	
	public final static int main_tabs;
	public final static int main_button1;
	public final static int main_back_button;	
	public final static int main_header;
	public final static int main_logo;
		
	/**
	 * The settings_item fields and the settings fields below share one unbroken run from
	 * settings_item_button at 2131493116 to settings_about at 2131493140. The items take the first
	 * thirteen values and the settings entries the rest.
	 */
	public final static int settings_item_primary_text;
	public final static int settings_item_secondary_text;
	public final static int settings_item_infoText;
	public final static int settings_item_toggle;
	public final static int settings_item_spinner_primary_text;
	public final static int settings_item_spinner_spinnerText;
	public final static int settings_item_spinner_spinnerLauncher;
	public final static int settings_item_link;
	public final static int settings_item_button;
	public final static int settings_item_dialogLauncher;
	public final static int settings_item_radio_button;
	public final static int settings_item_control_area_bottom;
	public final static int settings_item_control_area_right;
	
	/**
	 * Declared first but not lowest. settings_radio is 2131493131, after
	 * settings_connectionManagement (2131493129) and settings_batteryOptimization (2131493130),
	 * which are declared later.
	 */
	public final static int settings_radio;
	public final static int settings_connectionManagement;
	public final static int settings_batteryOptimization;
	public final static int settings_autoConnect;
	public final static int settings_hotspotNotifications;
	public final static int settings_recentHotspots;
	public final static int settings_networkCredentials;
	public final static int settings_specialEvents;
	public final static int settings_usage;
	public final static int settings_reset;
	public final static int settings_more;
	public final static int settings_about;
	
	/**
	 * Because it has a literal, this field is a compile-time constant, unlike its value neighbour
	 * main_CLEAR_HISTORY (2131493164), which is assigned in the static block. Of the two, only
	 * this one can be used as a case label.
	 */
	public final static int main_QUIT = 2131493163;
	
	/**
	 * Spacers and buttons alternate here with consecutive literals, 2131493070 to 2131493075. The
	 * run continues from the blank main_button1 at 2131493069 and is followed by the blank
	 * main_tabcontent at 2131493076, so neighbouring values mix both kinds of initialization.
	 */
	public final static int main_spacer1 = 2131493070;
	public final static int main_button2 = 2131493071;
	public final static int main_spacer2 = 2131493072;
	public final static int main_button3 = 2131493073;	
	public final static int main_spacer3 = 2131493074;	
	public final static int main_button4 = 2131493075;
	
	/**
	 * At 2131493155 this sits between usage_check_mobile (2131493154) and vserv_close_button
	 * (2131493156), away from the fields declared next to it.
	 */
	public final static int filler_view = 2131493155;
	
	/**
	 * LayoutResources also has a field named info_text, set to 2130903079. Code that uses both
	 * must qualify each by its class, because statically importing both makes an unqualified
	 * info_text ambiguous.
	 */
	public final static int info_text = 2131493061;
	
	public final static int main_CLEAR_HISTORY;	
	
	/**
	 * The map fields run from 2131493056 to 2131493060 in declaration order. The first two are
	 * literals and the last three are assigned in the static block.
	 */
	public final static int map_advert = 2131493056;
	public final static int map_map_container = 2131493057;
	public final static int map_map_relative_layout;
	public final static int map_mapview;
	public final static int map_search;
	
	/**
	 * offlineHotspots_search, offlineHotspots_hotspots and offlineHotspots_message take 2131493094
	 * to 2131493096, and operatorLinks_links takes 2131493097, just below the first autocomplete
	 * value, 2131493098.
	 */
	public final static int offlineHotspots_search;
	public final static int offlineHotspots_hotspots;
	public final static int offlineHotspots_message;	
	public final static int operatorLinks_links;
	
	/**
	 * Declaration order is not value order here. The search button (2131493098) and the search
	 * input (2131493099) come before this clear button (2131493100), followed by the separator
	 * (2131493101), the powered-by field (2131493102), the progress field (2131493103) and the two
	 * prediction texts (2131493104 and 2131493105).
	 */
	public final static int place_autocomplete_clear_button = 2131493100;
	public final static int place_autocomplete_search_button = 2131493098;
	public final static int place_autocomplete_search_input = 2131493099;	
	public final static int place_autocomplete_powered_by_google = 2131493102;
	public final static int place_autocomplete_separator = 2131493101;
	public final static int place_autocomplete_progress = 2131493103;

	public final static int place_autocomplete_prediction_primary_text = 2131493104;
	public final static int place_autocomplete_prediction_secondary_text = 2131493105;
	
	/**
	 * The portal fields take 2131493106 to 2131493109 in declaration order. The blank
	 * recently_used pair then fills 2131493110 and 2131493111, before search_switch_view at
	 * 2131493112.
	 */
	public final static int portal_ui_url = 2131493106;
	public final static int portal_ui_button_close = 2131493107;
	public final static int portal_ui_webview = 2131493108;
	public final static int portal_ui_loading_widget = 2131493109;	

	public final static int recently_used_message;	
	public final static int recently_used_list;
	
	/**
	 * These four, 2131493112 to 2131493115, are separate from the search fields in the list
	 * further down, which sit near 2131492943 to 2131492953.
	 */
	public final static int search_switch_view = 2131493112;
	public final static int search_text = 2131493113;
	public final static int search_layers = 2131493114;
	public final static int search_my_location = 2131493115;
	
	public final static int splash_warning = 2131493142;
	
	public final static int switch_wrapper_container = 2131493143;
	public final static int switch_wrapper_check_box = 2131493144;

	/**
	 * The usage fields run from 2131493145 to 2131493154 in declaration order. The usagebar and
	 * usagevertical fields near the end of the class are a separate set around 2131492984 to
	 * 2131492991.
	 */
	public final static int usage_date = 2131493145;
	public final static int usage_message = 2131493146;
	public final static int usage_mobile = 2131493147;
	public final static int usage_wifi = 2131493148;
	public final static int usage_pie_chart = 2131493149;
	public final static int usage_singleBreakdown = 2131493150;
	public final static int usage_legend = 2131493151;
	public final static int usage_legend2 = 2131493152;
	public final static int usage_button = 2131493153;
	public final static int usage_check_mobile = 2131493154;	

	/**
	 * Value order differs from declaration order. vserv_close_button is lowest at 2131493156, then
	 * vserv_webview at 2131493157 and vserv_loading_widget at 2131493158.
	 */
	public final static int vserv_webview;	
	public final static int vserv_loading_widget;	
	public final static int vserv_close_button;

	/**
	 * webview_webview (2131493159) is declared after webview_loading but is one lower. The run
	 * ends with webview_try_again at 2131493162, just before main_QUIT at 2131493163.
	 */
	public final static int webview_loading = 2131493160;	
	public final static int webview_webview = 2131493159;
	public final static int webview_error = 2131493161;
	public final static int webview_try_again = 2131493162;

	/**
	 * Both are blank, but their values, icon at 2131492916 and title at 2131492917, fall inside
	 * the literal list further down, between list_item (2131492915) and buttonPanel (2131492918).
	 * navButton_text and navButton_icon take 2131493079 and 2131493080.
	 */
	public final static int title;
	public final static int icon;	
	public final static int navButton_text;
	public final static int navButton_icon;
	
	/**
	 * These literals cover 2131493081 to 2131493093 without gaps. action0 is lowest at 2131493081
	 * and end_padder is highest at 2131493093, which is just below offlineHotspots_search at
	 * 2131493094, even though the declaration order is mixed.
	 */
	public final static int action_divider = 2131493085;
	public final static int action0 = 2131493081;
	public final static int media_actions = 2131493084;
	public final static int cancel_action = 2131493082;
	public final static int status_bar_latest_event_content = 2131493083;
	public final static int time = 2131493087;
	public final static int text2 = 2131493089;
	public final static int line3 = 2131493090;
	public final static int end_padder = 2131493093;
	public final static int text = 2131493091;
	public final static int line1 = 2131493086;
	public final static int chronometer = 2131493088;
	public final static int info = 2131493092;

	/**
	 * The home section starts right after the diagnostics values. hotspot_nearby_row_distance is
	 * 2131493006, one above diagnostics_toggleFineLocation (2131493005). The section then climbs
	 * to home_advert at 2131493042.
	 */
	public final static int hotspot_nearby_row_distance;
	public final static int hotspot_nearby_row_label;
	public final static int home_connection_switch;
	public final static int home_connection_text;
	public final static int home_quality;
	public final static int home_connection_icon;
	public final static int home_connection_network;
	public final static int home_stats;
	public final static int home_wifi_signal;
	public final static int home_wifi_latency;
	public final static int home_connection_hotspots;
	/**
	 * The literal row fields sit directly below their blank neighbours. home_jitter_row is
	 * 2131493017 and home_wifi_jitter is 2131493018, and home_packet_loss_row is 2131493019 and
	 * home_wifi_loss is 2131493020.
	 */
	public final static int home_jitter_row = 2131493017;
	public final static int home_wifi_jitter;
	public final static int home_packet_loss_row = 2131493019;
	public final static int home_wifi_loss;
	public final static int home_quality_details_block;
	public final static int home_quality_details_button;
	public final static int home_portal_block_space_filler;
	public final static int home_portal_block;
	public final static int home_portal_text;
	public final static int home_portal_connect;
	public final static int home_hotspots_spacer_block = 2131493029;
	public final static int home_hotspots_spinner;
	public final static int home_hotspots_count_block;
	public final static int home_battery_block;
	public final static int home_battery_text;
	public final static int home_hotspots_nearby_block;
	public final static int home_advert;
	public final static int home_domestic_hotspots;
	/**
	 * Each baseline is three above its matching hotspot count field. International goes from
	 * 2131493030 to 2131493033, domestic from 2131493031 to 2131493034, and nearby from 2131493032
	 * to 2131493035.
	 */
	public final static int home_nearby_hotspots_baseline = 2131493035;
	public final static int home_international_hotspots_baseline = 2131493033;
	public final static int home_domestic_hotspots_baseline = 2131493034;
	public final static int home_international_hotspots;
	public final static int home_nearby_hotspots;	
	public final static int home_hotspots_nearby_list;	
	public final static int home_hotspots_nearby_more;	
	public final static int home_hotspots_nearby_none;
	
	/**
	 * The collapse field is declared first but is one above diagnostic_message_container
	 * (2131492992). The diagnostic fields continue through 2131493005.
	 */
	public final static int diagnostic_message_collapse = 2131492993;
	public final static int diagnostic_message_container = 2131492992;
	public final static int diagnostic_message_title = 2131492994;
	public final static int diagnostic_message_timestamp = 2131492995;
	public final static int diagnostic_message_summary = 2131492996;
	public final static int diagnostic_message_body_text = 2131492997;
	
	public final static int diagnostic_section_title = 2131492999;
	public final static int diagnostic_section_list = 2131493000;
	public final static int diagnostics_policy_section = 2131492998;
	
	public final static int diagnostics_clock = 2131493001;
	public final static int diagnostics_getPolicy = 2131493002;
	public final static int diagnostics_uploadLogs = 2131493003;
	public final static int diagnostics_sections = 2131493004;	
	public final static int diagnostics_toggleFineLocation = 2131493005;

	/**
	 * The blank hotspotrow fields fill 2131493044 to 2131493055 in declaration order. The literal
	 * hotspotrow_container below is the lowest at 2131493043, and map_advert follows the last one
	 * at 2131493056.
	 */
	public final static int hotspotrow_icon;
	public final static int hotspotrow_distance;
	public final static int hotspotrow_name;
	public final static int hotspotrow_category_text_dash;
	public final static int hotspotrow_category_text;
	public final static int hotspotrow_address;
	public final static int hotspotrow_directions;
	public final static int hotspotrow_spacer;
	public final static int hotspotrow_phone;
	public final static int hotspotrow_powered_by_text;
	public final static int hotspotrow_powered_by_image;
	public final static int hotspotrow_container = 2131493043;
	public final static int hotspotrow_delete_icon;

	// /////////////
	// Appcompat 

	public final static int action_bar_root = 2131492935;
	/**
	 * All of these have literals, so they are compile-time constants. The two listings that follow
	 * share one range, from action_bar_activity_content at 2131492864 to select_dialog_listview at
	 * 2131492954.
	 */
	public final static int action_mode_bar_stub = 2131492936;
	public final static int action_bar_container = 2131492939;
	public final static int action_bar = 2131492940;
	public final static int action_context_bar = 2131492941;
	public final static int action_bar_title = 2131492908;
	public final static int action_bar_subtitle = 2131492909;
	public final static int action_bar_activity_content = 2131492864;	
	public final static int action_bar_spinner = 2131492865;
	public final static int action_menu_divider = 2131492866;
	public final static int action_menu_presenter = 2131492867;
	public final static int home = 2131492868;
	public final static int progress_circular = 2131492869;
	public final static int progress_horizontal = 2131492870;
	public final static int split_action_bar = 2131492871;
	public final static int up = 2131492872;
	public final static int listMode = 2131492873;
	public final static int tabMode = 2131492875;
	public final static int action_mode_close_button = 2131492910;
	public final static int activity_chooser_view_content = 2131492911;	
	public final static int image = 2131492913;
	public final static int expand_activities_button = 2131492912;	
	public final static int default_activity_button = 2131492914;
	public final static int list_item = 2131492915;
	public final static int buttonPanel = 2131492918;
	public final static int spacer = 2131492919;
	public final static int parentPanel = 2131492920;
	public final static int customPanel = 2131492929;
	public final static int custom = 2131492930;
	public final static int topPanel = 2131492921;
	public final static int title_template = 2131492922;
	public final static int alertTitle = 2131492923;
	public final static int contentPanel = 2131492924;
	public final static int scrollIndicatorUp = 2131492925;
	public final static int scrollView = 2131492926;
	public final static int textSpacerNoButtons = 2131492927;
	public final static int scrollIndicatorDown = 2131492928;	
	public final static int expanded_menu = 2131492931;
	public final static int shortcut = 2131492933;
	public final static int radio = 2131492934;
	public final static int decor_content_parent = 2131492938;
	public final static int action_mode_bar = 2131492937;
	public final static int checkbox = 2131492932;
	
	/**
	 * The values here interleave with the list above. For example, listMode is 2131492873, normal
	 * is 2131492874 and tabMode is 2131492875, even though they are declared far apart.
	 */
	public final static int none = 2131492878;	
	public final static int collapseActionView = 2131492898;
	public final static int ifRoom = 2131492899;
	public final static int showCustom = 2131492879;
	public final static int showHome = 2131492880;
	public final static int showTitle = 2131492881;
	public final static int search_bar = 2131492943;
	public final static int edit_query = 2131492942;
	public final static int search_badge = 2131492944;
	public final static int search_button = 2131492945;
	public final static int search_edit_frame = 2131492946;
	public final static int search_mag_icon = 2131492947;
	public final static int search_plate = 2131492948;
	public final static int search_src_text = 2131492949;
	public final static int search_close_btn = 2131492950;
	public final static int submit_area = 2131492951;
	public final static int search_go_btn = 2131492952;
	public final static int search_voice_btn = 2131492953;
	public final static int select_dialog_listview = 2131492954;	
	public final static int useLogo = 2131492882;
	public final static int wrap_content = 2131492883;
	public final static int always = 2131492897;
	public final static int never = 2131492900;
	public final static int withText = 2131492901;
	public final static int icon_only = 2131492902;
	public final static int dark = 2131492906;
	public final static int light = 2131492907;
	public final static int standard = 2131492903;
	public final static int disableHome = 2131492876;
	public final static int wide = 2131492904;
	public final static int auto = 2131492905;
	public final static int hybrid = 2131492894;
	public final static int middle = 2131492891;
	public final static int normal = 2131492874;
	public final static int satellite = 2131492895;
	public final static int terrain = 2131492896;
	public final static int adjust_height = 2131492892;	
	public final static int adjust_width = 2131492893;
	public final static int multiply = 2131492884;
	public final static int screen = 2131492885;
	public final static int src_atop = 2131492886;
	public final static int src_in = 2131492887;
	public final static int src_over = 2131492888;
	public final static int beginning = 2131492889;
	public final static int end = 2131492890;
	public final static int homeAsUp = 2131492877;
	
	/**
	 * These blank fields continue the main values. main_tabcontent is 2131493076,
	 * main_drawer_layout is 2131493077 and main_left_drawer is 2131493078, and navButton_text
	 * follows at 2131493079.
	 */
	public final static int main_drawer_layout;
	public final static int main_left_drawer;
	
	public final static int main_tabcontent;
	
	/**
	 * The bar fields cover 2131492984 to 2131492991 and mix both kinds. usagebar_name is
	 * 2131492984 in the static block, usagebar_value is the literal 2131492985, and
	 * usagevertical_plan_size, 2131492991, sits just below diagnostic_message_container at
	 * 2131492992.
	 */
	public final static int usagevertical_bar;
	public final static int usagevertical_name;
	public final static int usagebar_bar;
	public final static int usagebar_name;
	public final static int usagevertical_percent = 2131492987;
	public final static int usagevertical_value = 2131492990;
	public final static int usagebar_value = 2131492985;
	public final static int usagevertical_plan_size = 2131492991;

	/**
	 * Runs once, when the class is first initialized. Reading a literal field from another class
	 * does not start it, because that value was copied at compile time. The assignments are sorted
	 * by the character codes of the names, which puts main_CLEAR_HISTORY before main_back_button.
	 * Each assigns a literal and depends on no other field, so their order does not change any
	 * result.
	 */
	static
	{
		about_build = 2131492955;
		about_subscriber = 2131492956;
		balloon_delete = 2131492969;
		balloon_delete_and_edit_row = 2131492968;
		balloon_delete_text = 2131492970;
		balloon_details = 2131492966;
		balloon_directions = 2131492963;
		balloon_edit_category = 2131492971;
		balloon_edit_category_text = 2131492972;
		balloon_extra_padding = 2131492958;
		balloon_extra_padding2 = 2131492961;
		balloon_partner_ad = 2131492967;
		balloon_phone = 2131492965;
		balloon_quality = 2131492959;
		balloon_spacer = 2131492964;
		balloon_subtext = 2131492962;
		balloon_title = 2131492960;
		balloon_wrapper = 2131492957;
		credential_cancel = 2131492978;
		credential_description = 2131492973;
		credential_password = 2131492975;
		credential_save = 2131492977;
		credential_show_password = 2131492976;
		credential_user_name = 2131492974;
		credentials_group_left_padding = 2131492980;
		credentials_group_list = 2131492981;
		credentials_group_title = 2131492979;
		credentials_list = 2131492983;
		credentials_message = 2131492982;
		home_advert = 2131493042;
		home_battery_block = 2131493040;
		home_battery_text = 2131493041;
		home_connection_hotspots = 2131493013;
		home_connection_icon = 2131493008;
		home_connection_network = 2131493009;
		home_connection_switch = 2131493012;
		home_connection_text = 2131493010;
		home_domestic_hotspots = 2131493031;
		home_hotspots_count_block = 2131493028;
		home_hotspots_nearby_block = 2131493036;
		home_hotspots_nearby_list = 2131493037;
		home_hotspots_nearby_more = 2131493038;
		home_hotspots_nearby_none = 2131493039;
		home_hotspots_spinner = 2131493027;
		home_international_hotspots = 2131493030;
		home_nearby_hotspots = 2131493032;
		home_portal_block = 2131493024;
		home_portal_block_space_filler = 2131493023;
		home_portal_connect = 2131493026;
		home_portal_text = 2131493025;
		home_quality = 2131493011;
		home_quality_details_block = 2131493021;
		home_quality_details_button = 2131493022;
		home_stats = 2131493014;
		home_wifi_jitter = 2131493018;
		home_wifi_latency = 2131493016;
		home_wifi_loss = 2131493020;
		home_wifi_signal = 2131493015;
		hotspot_nearby_row_distance = 2131493006;
		hotspot_nearby_row_label = 2131493007;
		hotspotrow_address = 2131493049;
		hotspotrow_category_text = 2131493048;
		hotspotrow_category_text_dash = 2131493047;
		hotspotrow_delete_icon = 2131493055;
		hotspotrow_directions = 2131493050;
		hotspotrow_distance = 2131493045;
		hotspotrow_icon = 2131493044;
		hotspotrow_name = 2131493046;
		hotspotrow_phone = 2131493052;
		hotspotrow_powered_by_image = 2131493054;
		hotspotrow_powered_by_text = 2131493053;
		hotspotrow_spacer = 2131493051;
		icon = 2131492916;
		main_CLEAR_HISTORY = 2131493164;
		main_back_button = 2131493064;
		main_button1 = 2131493069;
		main_drawer_layout = 2131493077;
		main_header = 2131493062;
		main_left_drawer = 2131493078;
		main_logo = 2131493063;
		main_tabcontent = 2131493076;
		main_tabs = 2131493068;
		main_title_image = 2131493066;
		main_title_menu_button = 2131493067;
		main_title_text = 2131493065;
		map_map_relative_layout = 2131493058;
		map_mapview = 2131493059;
		map_search = 2131493060;
		navButton_icon = 2131493080;
		navButton_text = 2131493079;
		offlineHotspots_hotspots = 2131493095;
		offlineHotspots_message = 2131493096;
		offlineHotspots_search = 2131493094;
		operatorLinks_links = 2131493097;
		recently_used_list = 2131493111;
		recently_used_message = 2131493110;
		settings_about = 2131493140;
		settings_autoConnect = 2131493132;
		settings_batteryOptimization = 2131493130;
		settings_connectionManagement = 2131493129;
		settings_hotspotNotifications = 2131493133;
		settings_item_button = 2131493116;
		settings_item_control_area_bottom = 2131493122;
		settings_item_control_area_right = 2131493123;
		settings_item_dialogLauncher = 2131493117;
		settings_item_infoText = 2131493118;
		settings_item_link = 2131493124;
		settings_item_primary_text = 2131493120;
		settings_item_radio_button = 2131493119;
		settings_item_secondary_text = 2131493121;
		settings_item_spinner_primary_text = 2131493126;
		settings_item_spinner_spinnerLauncher = 2131493125;
		settings_item_spinner_spinnerText = 2131493127;
		settings_item_toggle = 2131493128;
		settings_more = 2131493139;
		settings_networkCredentials = 2131493135;
		settings_radio = 2131493131;
		settings_recentHotspots = 2131493134;
		settings_reset = 2131493138;
		settings_specialEvents = 2131493136;
		settings_usage = 2131493137;
		title = 2131492917;
		usagebar_bar = 2131492986;
		usagebar_name = 2131492984;
		usagevertical_bar = 2131492988;
		usagevertical_name = 2131492989;
		vserv_close_button = 2131493156;
		vserv_loading_widget = 2131493158;
		vserv_webview = 2131493157;
	}
}
