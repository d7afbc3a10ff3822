/*
 * Gathers view and option id constants in one class so callers can look them up by name, each a
 * static final int with no behaviour of its own. The values come from two sources: a first block
 * of hexadecimal literals written into the source, and later blocks that copy the field of the
 * same name from the app's generated R.id class. Callers pass a constant to a view lookup such as
 * findViewById, which searches the current hierarchy and returns null when no view carries that
 * id. Nothing is shared or changed at run time, so fields can be read in any order and from any
 * thread.
 */
package com.galvilio.wam.resources;

/** The class that contains constants pointing to resources (layouts, strings, etc.).
 *
 * To access/use the resource, pass the value returned by the constants to the appropriate Android function/getter.
 */
public final class IdResources
{
    /**
     * The literal ids from here through wrap_content keep their written values whatever the
     * generated R class holds, so a change to the resources needs a matching edit here by hand.
     * Each literal in this class is distinct: together they cover 0x7f0c0000 through 0x7f0c005a
     * with no gap, plus a few higher values. A new entry must not reuse any of them, or two names
     * would find the same view.
     */
    public static final int action0 = 0x7f0c00d9;
    public static final int action_bar = 0x7f0c004c;
    public static final int action_bar_activity_content = 0x7f0c0000;
    public static final int action_bar_container = 0x7f0c004b;
    public static final int action_bar_root = 0x7f0c0047;
    public static final int action_bar_spinner = 0x7f0c0001;
    public static final int action_bar_subtitle = 0x7f0c002d;
    public static final int action_bar_title = 0x7f0c002c;
    public static final int action_context_bar = 0x7f0c004d;
    public static final int action_divider = 0x7f0c00dd;
    public static final int action_menu_divider = 0x7f0c0002;
    public static final int action_menu_presenter = 0x7f0c0003;
    public static final int action_mode_bar = 0x7f0c0049;
    public static final int action_mode_bar_stub = 0x7f0c0048;
    public static final int action_mode_close_button = 0x7f0c002e;
    public static final int activity_chooser_view_content = 0x7f0c002f;
    public static final int adjust_height = 0x7f0c001c;
    public static final int adjust_width = 0x7f0c001d;
    public static final int alertTitle = 0x7f0c003b;
    public static final int always = 0x7f0c0021;
    public static final int auto = 0x7f0c0029;
    public static final int beginning = 0x7f0c0019;
    public static final int buttonPanel = 0x7f0c0036;
    public static final int cancel_action = 0x7f0c00da;
    public static final int checkbox = 0x7f0c0044;
    public static final int chronometer = 0x7f0c00e0;
    public static final int collapseActionView = 0x7f0c0022;
    public static final int contentPanel = 0x7f0c003c;
    public static final int custom = 0x7f0c0042;
    public static final int customPanel = 0x7f0c0041;
    public static final int dark = 0x7f0c002a;
    public static final int decor_content_parent = 0x7f0c004a;
    public static final int default_activity_button = 0x7f0c0032;
    /**
     * These two diagnostics ids are literals, while the other diagnostics ids further down read
     * R.id, so only these two keep their written values if the generated ids shift.
     */
    public static final int diagnostics_policy_section = 0x7f0c0086;
    public static final int diagnostics_toggleFineLocation = 0x7f0c008d;
    public static final int disableHome = 0x7f0c000c;
    public static final int end = 0x7f0c001a;
    public static final int end_padder = 0x7f0c00e5;
    public static final int expand_activities_button = 0x7f0c0030;
    public static final int expanded_menu = 0x7f0c0043;
    public static final int home = 0x7f0c0004;
    public static final int homeAsUp = 0x7f0c000d;
    public static final int hybrid = 0x7f0c001e;
    public static final int icon = 0x7f0c0034;
    public static final int icon_only = 0x7f0c0026;
    public static final int ifRoom = 0x7f0c0023;
    public static final int image = 0x7f0c0031;
    public static final int info = 0x7f0c00e4;
    public static final int light = 0x7f0c002b;
    public static final int line1 = 0x7f0c00de;
    public static final int line3 = 0x7f0c00e2;
    public static final int listMode = 0x7f0c0009;
    public static final int list_item = 0x7f0c0033;
    public static final int media_actions = 0x7f0c00dc;
    public static final int middle = 0x7f0c001b;
    public static final int multiply = 0x7f0c0014;
    public static final int never = 0x7f0c0024;
    public static final int none = 0x7f0c000e;
    public static final int normal = 0x7f0c000a;
    public static final int parentPanel = 0x7f0c0038;
    /**
     * The eight place_autocomplete ids occupy 0x7f0c00ea through 0x7f0c00f1 in a different order
     * from their listing. For example, search_button is 0x7f0c00ea and prediction_secondary_text
     * is 0x7f0c00f1, so sorting by name does not sort by value.
     */
    public static final int place_autocomplete_clear_button = 0x7f0c00ec;
    public static final int place_autocomplete_powered_by_google = 0x7f0c00ee;
    public static final int place_autocomplete_prediction_primary_text = 0x7f0c00f0;
    public static final int place_autocomplete_prediction_secondary_text = 0x7f0c00f1;
    public static final int place_autocomplete_progress = 0x7f0c00ef;
    public static final int place_autocomplete_search_button = 0x7f0c00ea;
    public static final int place_autocomplete_search_input = 0x7f0c00eb;
    public static final int place_autocomplete_separator = 0x7f0c00ed;
    public static final int progress_circular = 0x7f0c0005;
    public static final int progress_horizontal = 0x7f0c0006;
    public static final int radio = 0x7f0c0046;
    public static final int satellite = 0x7f0c001f;
    public static final int screen = 0x7f0c0015;
    public static final int scrollIndicatorDown = 0x7f0c0040;
    public static final int scrollIndicatorUp = 0x7f0c003d;
    public static final int scrollView = 0x7f0c003e;
    public static final int search_badge = 0x7f0c0050;
    public static final int search_bar = 0x7f0c004f;
    public static final int search_button = 0x7f0c0051;
    public static final int search_close_btn = 0x7f0c0056;
    public static final int search_edit_frame = 0x7f0c0052;
    public static final int search_go_btn = 0x7f0c0058;
    public static final int search_mag_icon = 0x7f0c0053;
    public static final int search_plate = 0x7f0c0054;
    public static final int search_src_text = 0x7f0c0055;
    public static final int search_voice_btn = 0x7f0c0059;
    public static final int select_dialog_listview = 0x7f0c005a;
    public static final int shortcut = 0x7f0c0045;
    public static final int showCustom = 0x7f0c000f;
    public static final int showHome = 0x7f0c0010;
    public static final int showTitle = 0x7f0c0011;
    public static final int spacer = 0x7f0c0037;
    public static final int split_action_bar = 0x7f0c0007;
    public static final int src_atop = 0x7f0c0016;
    public static final int src_in = 0x7f0c0017;
    public static final int src_over = 0x7f0c0018;
    public static final int standard = 0x7f0c0027;
    public static final int status_bar_latest_event_content = 0x7f0c00db;
    public static final int tabMode = 0x7f0c000b;
    public static final int terrain = 0x7f0c0020;
    public static final int text = 0x7f0c00e3;
    public static final int text2 = 0x7f0c00e1;
    public static final int textSpacerNoButtons = 0x7f0c003f;
    public static final int time = 0x7f0c00df;
    public static final int title = 0x7f0c0035;
    public static final int title_template = 0x7f0c003a;
    public static final int topPanel = 0x7f0c0039;
    public static final int up = 0x7f0c0008;
    public static final int useLogo = 0x7f0c0012;
    public static final int wide = 0x7f0c0028;
    public static final int withText = 0x7f0c0025;
    public static final int wrap_content = 0x7f0c0013;

    /**
     * From here the values come from the R.id field of the same name, so they follow whatever the
     * resource build assigns and need no hand edits. Renaming or removing the id in the resources
     * stops this line from compiling, so the break shows at build time and not during a lookup.
     */
    public static final int search_layers = com.galvilio.wam.R.id.search_layers;

    public static final int search_my_location = com.galvilio.wam.R.id.search_my_location;

    public static final int search_switch_view = com.galvilio.wam.R.id.search_switch_view;
    public static final int search_text = com.galvilio.wam.R.id.search_text;

    public static final int splash_warning = com.galvilio.wam.R.id.splash_warning;

    public static final int switch_wrapper_check_box = com.galvilio.wam.R.id.switch_wrapper_check_box;
    public static final int switch_wrapper_container = com.galvilio.wam.R.id.switch_wrapper_container;

    public static final int info_text = com.galvilio.wam.R.id.info_text;

    /**
     * Each of these copies an R.id value. A lookup with one of them finds a view only if the
     * layout that was inflated declares that id, and otherwise findViewById returns null.
     */
    public static final int diagnostic_message_body_text = com.galvilio.wam.R.id.diagnostic_message_body_text;
    public static final int diagnostic_message_collapse = com.galvilio.wam.R.id.diagnostic_message_collapse;
    public static final int diagnostic_message_container = com.galvilio.wam.R.id.diagnostic_message_container;
    public static final int diagnostic_message_summary = com.galvilio.wam.R.id.diagnostic_message_summary;
    public static final int diagnostic_message_timestamp = com.galvilio.wam.R.id.diagnostic_message_timestamp;
    public static final int diagnostic_message_title = com.galvilio.wam.R.id.diagnostic_message_title;
    public static final int diagnostic_section_list = com.galvilio.wam.R.id.diagnostic_section_list;
    public static final int diagnostic_section_title = com.galvilio.wam.R.id.diagnostic_section_title;
    public static final int diagnostics_clock = com.galvilio.wam.R.id.diagnostics_clock;
    public static final int diagnostics_getPolicy = com.galvilio.wam.R.id.diagnostics_getPolicy;
    public static final int diagnostics_sections = com.galvilio.wam.R.id.diagnostics_sections;
    public static final int diagnostics_uploadLogs = com.galvilio.wam.R.id.diagnostics_uploadLogs;

    public static final int main_QUIT = com.galvilio.wam.R.id.main_QUIT;
    public static final int main_tabcontent = com.galvilio.wam.R.id.main_tabcontent;

    public static final int portal_ui_button_close = com.galvilio.wam.R.id.portal_ui_button_close;
    public static final int portal_ui_loading_widget = com.galvilio.wam.R.id.portal_ui_loading_widget;
    public static final int portal_ui_url = com.galvilio.wam.R.id.portal_ui_url;
    public static final int portal_ui_webview = com.galvilio.wam.R.id.portal_ui_webview;

    public static final int webview_error = com.galvilio.wam.R.id.webview_error;
    public static final int webview_loading = com.galvilio.wam.R.id.webview_loading;
    public static final int webview_try_again = com.galvilio.wam.R.id.webview_try_again;
    public static final int webview_webview = com.galvilio.wam.R.id.webview_webview;

    /**
     * These two literals fill the gaps left in the first block. 0x7f0c0057 sits between
     * search_close_btn (0x7f0c0056) and search_go_btn (0x7f0c0058), and 0x7f0c004e sits between
     * action_context_bar (0x7f0c004d) and search_bar (0x7f0c004f).
     */
    public static final int submit_area = 0x7f0c0057;
    public static final int edit_query = 0x7f0c004e;

    /**
     * Every member is static, so an instance carries no state, and code can read every field
     * through the class name without creating one.
     */
    public IdResources() {
    }
}
