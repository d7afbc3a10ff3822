/*
 * Holds integer identifiers for layouts as public static final fields, with no methods. Literal
 * fields are compile-time constants copied into readers, while blank ones are filled once by the
 * static block at the end. Taken together, the values run without gaps from 2130903040 to
 * 2130903118 and rise with the alphabetical order of the field names. For example,
 * abc_select_dialog_material (2130903064) is followed by about_view (2130903065).
 */
package com.galvilio.wam.resources2;

public final class LayoutResources
{
	/**
	 * These three blank fields get 2130903067 to 2130903069 in the static block, between
	 * balloon_overlay (2130903066) and data_usage_table_row (2130903070).
	 */
	public final static int credential_dialog_view;
	public final static int credentials_group_layout;
	public final static int credentials_list_view;

	public final static int balloon_overlay;

	public final static int about_view;
	
	/**
	 * IdResources also has a field named info_text, set to 2131493061. Code that uses both must
	 * qualify them by class.
	 */
	public final static int info_text = 2130903079;
	
	/**
	 * In alphabetical order settings_item_layout (2130903107) comes after the button, dialog and
	 * info layouts and before the link layout, so it is not the lowest even though it is declared
	 * first.
	 */
	public final static int settings_item_layout;
	public final static int settings_item_button_layout;
	public final static int settings_item_dialog_layout;
	public final static int settings_item_info_layout;
	public final static int settings_item_link_layout;
	public final static int settings_item_spinner_layout;
	public final static int settings_item_toggle_layout;
	public final static int settings_view;	
	
	/**
	 * Literal main sits at 2130903080, just below the blank main_nav_drawer at 2130903081.
	 */
	public final static int main = 2130903080;		
	public final static int main_nav_drawer;	
	public final static int nav_drawer_list_item;
	public final static int nav_button_layout;
	
	public final static int offline_hotspots_view;
	public final static int operator_links_view;

	public final static int portal = 2130903098;
	
	public final static int search_view = 2130903100;
	public final static int recently_used_hotspots_view;

	public final static int vserv_insterstitial_view;	
	public final static int spacer_layout;	
	
	public final static int webview = 2130903118;	

	public final static int place_autocomplete_fragment = 2130903094;
	public final static int place_autocomplete_item_powered_by_google = 2130903095;
	public final static int place_autocomplete_item_prediction = 2130903096;
	public final static int place_autocomplete_progress = 2130903097;

	public final static int splash_screen = 2130903113;
	public final static int switch_wrapper = 2130903115;
	public final static int usage_view = 2130903116;

	///////////// 
	// Appcompat
	
	public final static int abc_action_bar_title_item = 2130903040;
	/**
	 * The abc layouts take 2130903040 to 2130903064 in sequence. The three select_dialog layouts
	 * (2130903101 to 2130903103) and support_simple_spinner_dropdown_item (2130903114) are placed
	 * by name among the other layouts.
	 */
	public final static int abc_action_bar_up_container = 2130903041;
	public final static int abc_action_bar_view_list_nav_layout = 2130903042;
	public final static int abc_action_menu_item_layout = 2130903043;
	public final static int abc_action_menu_layout = 2130903044;
	public final static int abc_action_mode_bar = 2130903045;
	public final static int abc_action_mode_close_item_material = 2130903046;
	public final static int abc_activity_chooser_view = 2130903047;
	public final static int abc_activity_chooser_view_list_item = 2130903048;
	public final static int abc_alert_dialog_button_bar_material = 2130903049;
	public final static int abc_alert_dialog_material = 2130903050;
	public final static int abc_dialog_title_material = 2130903051;
	public final static int abc_expanded_menu_layout = 2130903052;
	public final static int abc_list_menu_item_checkbox = 2130903053;
	public final static int abc_list_menu_item_icon = 2130903054;
	public final static int abc_list_menu_item_layout = 2130903055;
	public final static int abc_list_menu_item_radio = 2130903056;
	public final static int abc_popup_menu_item_layout = 2130903057;
	public final static int abc_screen_content_include = 2130903058;	
	public final static int abc_screen_simple = 2130903059;
	public final static int abc_screen_simple_overlay_action_mode = 2130903060;
	public final static int abc_screen_toolbar = 2130903061;
	public final static int abc_search_dropdown_item_icons_2line = 2130903062;
	public final static int abc_search_view = 2130903063;
	public final static int abc_select_dialog_material = 2130903064;
	public final static int select_dialog_item_material = 2130903101;
	public final static int select_dialog_multichoice_material = 2130903102;
	public final static int select_dialog_singlechoice_material = 2130903103;
	public final static int support_simple_spinner_dropdown_item = 2130903114;
	public final static int diagnostic_message_layout = 2130903072;
	public final static int diagnostic_section = 2130903073;
	public final static int diagnostics_view = 2130903074;
    public final static int home_hotspot_nearby_row;
    public final static int home_view;
    public final static int hotspot_row_layout;
    public final static int hotspot_view;
    
    /**
     * These literals fill 2130903084 to 2130903091, after nav_drawer_list_item (2130903083) and
     * before offline_hotspots_view (2130903092).
     */
    public final static int notification_media_action = 2130903084;
    public final static int notification_media_cancel_action = 2130903085;
    public final static int notification_template_big_media = 2130903086;
    public final static int notification_template_big_media_narrow = 2130903087;
    public final static int notification_template_lines = 2130903088;
    public final static int notification_template_media = 2130903089;
    public final static int notification_template_part_chronometer = 2130903090;
    public final static int notification_template_part_time = 2130903091;
    public final static int data_usage_table_row;
    public final static int data_usage_vertical;

	/**
	 * Like the other static block, this assigns fixed values in name order and runs once, at first
	 * initialization. A new blank field needs its assignment here or the class will not compile.
	 */
	static
	{
		about_view = 2130903065;
		balloon_overlay = 2130903066;
		credential_dialog_view = 2130903067;
		credentials_group_layout = 2130903068;
		credentials_list_view = 2130903069;
		data_usage_table_row = 2130903070;
		data_usage_vertical = 2130903071;
		home_hotspot_nearby_row = 2130903075;
		home_view = 2130903076;
		hotspot_row_layout = 2130903077;
		hotspot_view = 2130903078;
		main_nav_drawer = 2130903081;
		nav_button_layout = 2130903082;
		nav_drawer_list_item = 2130903083;
		offline_hotspots_view = 2130903092;
		operator_links_view = 2130903093;
		recently_used_hotspots_view = 2130903099;
		settings_item_button_layout = 2130903104;
		settings_item_dialog_layout = 2130903105;
		settings_item_info_layout = 2130903106;
		settings_item_layout = 2130903107;
		settings_item_link_layout = 2130903108;
		settings_item_spinner_layout = 2130903109;
		settings_item_toggle_layout = 2130903110;
		settings_view = 2130903111;
		spacer_layout = 2130903112;
		vserv_insterstitial_view = 2130903117;
	}
}
