/*
 * Gathers fixed int values under public static final fields in one final class with no methods,
 * which other code reads by name. Every field except map_cluster_textSize has a literal
 * initializer and is a compile-time constant inlined into callers. map_cluster_textSize is a blank
 * final that the static block assigns when the class is initialized, so it is read at run time.
 */
package com.galvilio.wam.resources;

public final class DimenResources {
  /**
   * Entries are listed alphabetically, but their values are not in that order: the next field
   * holds a lower number than this one.
   */
  public static final int abc_action_bar_content_inset_material = 2131230733;
  public static final int abc_action_bar_default_height_material = 2131230721;
  public static final int abc_action_bar_default_padding_end_material = 2131230734;
  public static final int abc_action_bar_default_padding_start_material = 2131230735;
  public static final int abc_action_bar_icon_vertical_padding_material = 2131230762;
  public static final int abc_action_bar_overflow_padding_end_material = 2131230763;
  public static final int abc_action_bar_overflow_padding_start_material = 2131230764;
  public static final int abc_action_bar_progress_bar_size = 2131230722;
  public static final int abc_action_bar_stacked_max_height = 2131230765;
  public static final int abc_action_bar_stacked_tab_max_width = 2131230766;
  public static final int abc_action_bar_subtitle_bottom_margin_material = 2131230767;
  public static final int abc_action_bar_subtitle_top_margin_material = 2131230768;
  public static final int abc_action_button_min_height_material = 2131230769;
  public static final int abc_action_button_min_width_material = 2131230770;
  public static final int abc_action_button_min_width_overflow_material = 2131230771;
  /**
   * abc_alert_dialog_button_bar_height has the lowest value in this class, though it sits in the
   * middle of the list.
   */
  public static final int abc_alert_dialog_button_bar_height = 2131230720;
  public static final int abc_button_inset_horizontal_material = 2131230772;
  public static final int abc_button_inset_vertical_material = 2131230773;
  public static final int abc_button_padding_horizontal_material = 2131230774;
  public static final int abc_button_padding_vertical_material = 2131230775;
  public static final int abc_config_prefDialogWidth = 2131230725;
  public static final int abc_control_corner_material = 2131230776;
  public static final int abc_control_inset_material = 2131230777;
  public static final int abc_control_padding_material = 2131230778;
  public static final int abc_dialog_fixed_height_major = 2131230726;
  public static final int abc_dialog_fixed_height_minor = 2131230727;
  public static final int abc_dialog_fixed_width_major = 2131230728;
  public static final int abc_dialog_fixed_width_minor = 2131230729;
  public static final int abc_dialog_list_padding_vertical_material = 2131230779;
  public static final int abc_dialog_min_width_major = 2131230730;
  public static final int abc_dialog_min_width_minor = 2131230731;
  public static final int abc_dialog_padding_material = 2131230780;
  public static final int abc_dialog_padding_top_material = 2131230781;
  public static final int abc_disabled_alpha_material_dark = 2131230782;
  public static final int abc_disabled_alpha_material_light = 2131230783;
  public static final int abc_dropdownitem_icon_width = 2131230784;
  public static final int abc_dropdownitem_text_padding_left = 2131230785;
  public static final int abc_dropdownitem_text_padding_right = 2131230786;
  public static final int abc_edit_text_inset_bottom_material = 2131230787;
  public static final int abc_edit_text_inset_horizontal_material = 2131230788;
  public static final int abc_edit_text_inset_top_material = 2131230789;
  public static final int abc_floating_window_z = 2131230790;
  public static final int abc_list_item_padding_horizontal_material = 2131230791;
  public static final int abc_panel_menu_list_width = 2131230792;
  public static final int abc_search_view_preferred_width = 2131230793;
  public static final int abc_search_view_text_min_width = 2131230732;
  public static final int abc_seekbar_track_background_height_material = 2131230794;
  public static final int abc_seekbar_track_progress_height_material = 2131230795;
  public static final int abc_select_dialog_padding_start_material = 2131230796;
  /**
   * abc_switch_padding's value sits just below that of
   * abc_action_bar_icon_vertical_padding_material, which again shows that value order is unrelated
   * to the alphabetical order.
   */
  public static final int abc_switch_padding = 2131230761;
  public static final int abc_text_size_body_1_material = 2131230797;
  public static final int abc_text_size_body_2_material = 2131230798;
  public static final int abc_text_size_button_material = 2131230799;
  public static final int abc_text_size_caption_material = 2131230800;
  public static final int abc_text_size_display_1_material = 2131230801;
  public static final int abc_text_size_display_2_material = 2131230802;
  public static final int abc_text_size_display_3_material = 2131230803;
  public static final int abc_text_size_display_4_material = 2131230804;
  public static final int abc_text_size_headline_material = 2131230805;
  public static final int abc_text_size_large_material = 2131230806;
  public static final int abc_text_size_medium_material = 2131230807;
  public static final int abc_text_size_menu_material = 2131230808;
  public static final int abc_text_size_small_material = 2131230809;
  public static final int abc_text_size_subhead_material = 2131230810;
  public static final int abc_text_size_subtitle_material_toolbar = 2131230723;
  public static final int abc_text_size_title_material = 2131230811;
  public static final int abc_text_size_title_material_toolbar = 2131230724;
  /**
   * The unprefixed alpha and highlight entries below are separate fields from the abc_ ones above
   * even where their names overlap, and each has its own value.
   */
  public static final int disabled_alpha_material_dark = 2131230812;
  public static final int disabled_alpha_material_light = 2131230813;
  public static final int highlight_alpha_material_colored = 2131230814;
  public static final int highlight_alpha_material_dark = 2131230815;
  public static final int highlight_alpha_material_light = 2131230816;
  /**
   * Left without an initializer so the static block assigns it; because it is not a constant, code
   * in other classes reads it at run time and cannot use it in a switch case label or an
   * annotation value.
   */
  public static final int map_cluster_textSize;
  /**
   * From here on the fields again have inline initializers and are compile-time constants.
   */
  public static final int notification_large_icon_height = 2131230820;
  public static final int notification_large_icon_width = 2131230821;
  public static final int notification_subtext_size = 2131230822;
  public static final int place_autocomplete_button_padding = 2131230823;
  public static final int place_autocomplete_powered_by_google_height = 2131230824;
  public static final int place_autocomplete_powered_by_google_start = 2131230825;
  public static final int place_autocomplete_prediction_height = 2131230826;
  public static final int place_autocomplete_prediction_horizontal_margin = 2131230827;
  /**
   * Shares its name with a field in ColorResources, but the two are distinct fields in different
   * classes with different values, so the class name decides which one is read.
   */
  public static final int place_autocomplete_prediction_primary_text = 2131230828;
  public static final int place_autocomplete_prediction_secondary_text = 2131230829;
  public static final int place_autocomplete_progress_horizontal_margin = 2131230830;
  public static final int place_autocomplete_progress_size = 2131230831;
  public static final int place_autocomplete_separator_start = 2131230832;

  static {
    // This is the only assignment map_cluster_textSize gets; a second assignment, or none at all,
    // would stop the class from compiling.
    map_cluster_textSize = 2131230819;
  }
}
