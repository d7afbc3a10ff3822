/*
 * Collects layout resource ids that callers hand to inflation calls such as LayoutInflater.inflate
 * or Activity.setContentView to build a view tree. The first block holds hexadecimal literals that
 * keep their written values. The second copies the R.layout field of the same name, so it follows
 * the resource build and stops compiling if that layout is removed. The fields are static
 * constants with no shared mutable state.
 */
package com.galvilio.wam.resources;

/** The class that contains constants pointing to resources (layouts, strings, etc.).
 *
 * To access/use the resource, pass the value returned by the constants to the appropriate Android function/getter.
 */
public final class LayoutResources
{
    /**
     * The abc_ literals run without a gap from 0x7f030000 to 0x7f030018, one per row in listing
     * order, so each row's value is 0x7f030000 plus its position. For example, abc_screen_simple
     * is the 20th row, offset 19, and equals 0x7f030013.
     */
    public static final int abc_action_bar_title_item = 0x7f030000;
    public static final int abc_action_bar_up_container = 0x7f030001;
    public static final int abc_action_bar_view_list_nav_layout = 0x7f030002;
    public static final int abc_action_menu_item_layout = 0x7f030003;
    public static final int abc_action_menu_layout = 0x7f030004;
    public static final int abc_action_mode_bar = 0x7f030005;
    public static final int abc_action_mode_close_item_material = 0x7f030006;
    public static final int abc_activity_chooser_view = 0x7f030007;
    public static final int abc_activity_chooser_view_list_item = 0x7f030008;
    public static final int abc_alert_dialog_button_bar_material = 0x7f030009;
    public static final int abc_alert_dialog_material = 0x7f03000a;
    public static final int abc_dialog_title_material = 0x7f03000b;
    public static final int abc_expanded_menu_layout = 0x7f03000c;
    public static final int abc_list_menu_item_checkbox = 0x7f03000d;
    public static final int abc_list_menu_item_icon = 0x7f03000e;
    public static final int abc_list_menu_item_layout = 0x7f03000f;
    public static final int abc_list_menu_item_radio = 0x7f030010;
    public static final int abc_popup_menu_item_layout = 0x7f030011;
    public static final int abc_screen_content_include = 0x7f030012;
    public static final int abc_screen_simple = 0x7f030013;
    public static final int abc_screen_simple_overlay_action_mode = 0x7f030014;
    public static final int abc_screen_toolbar = 0x7f030015;
    public static final int abc_search_dropdown_item_icons_2line = 0x7f030016;
    public static final int abc_search_view = 0x7f030017;
    public static final int abc_select_dialog_material = 0x7f030018;
    /**
     * After abc_select_dialog_material the literals jump ahead. The notification ones cover
     * 0x7f03002c to 0x7f030033 and the later ones are sparser. A new literal must avoid every
     * value already listed so that no two names inflate the same layout.
     */
    public static final int notification_media_action = 0x7f03002c;
    public static final int notification_media_cancel_action = 0x7f03002d;
    public static final int notification_template_big_media = 0x7f03002e;
    public static final int notification_template_big_media_narrow = 0x7f03002f;
    public static final int notification_template_lines = 0x7f030030;
    public static final int notification_template_media = 0x7f030031;
    public static final int notification_template_part_chronometer = 0x7f030032;
    public static final int notification_template_part_time = 0x7f030033;
    public static final int place_autocomplete_fragment = 0x7f030036;
    public static final int place_autocomplete_item_powered_by_google = 0x7f030037;
    public static final int place_autocomplete_item_prediction = 0x7f030038;
    public static final int place_autocomplete_progress = 0x7f030039;
    public static final int select_dialog_item_material = 0x7f03003d;
    public static final int select_dialog_multichoice_material = 0x7f03003e;
    public static final int select_dialog_singlechoice_material = 0x7f03003f;
    public static final int support_simple_spinner_dropdown_item = 0x7f03004a;

    /**
     * Names here match their R.layout fields one for one. info_text also exists in IdResources,
     * but the two live in separate classes and refer to different resource types, so the names
     * don't clash.
     */
    public static final int splash_screen = com.galvilio.wam.R.layout.splash_screen;
    public static final int switch_wrapper = com.galvilio.wam.R.layout.switch_wrapper;
    public static final int search_view = com.galvilio.wam.R.layout.search_view;
    public static final int portal = com.galvilio.wam.R.layout.portal;
    public static final int webview = com.galvilio.wam.R.layout.webview;
    public static final int info_text = com.galvilio.wam.R.layout.info_text;
    public static final int main = com.galvilio.wam.R.layout.main;

    public static final int diagnostic_message_layout = com.galvilio.wam.R.layout.diagnostic_message_layout;
    public static final int diagnostic_section = com.galvilio.wam.R.layout.diagnostic_section;
    public static final int diagnostics_view = com.galvilio.wam.R.layout.diagnostics_view;

    /**
     * Every member is static, so an instance carries no state, and callers read the fields through
     * the class name.
     */
    public LayoutResources() {
    }
}
