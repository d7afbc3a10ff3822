/*
 * Maps names to fixed int values through public static final fields that other classes read by
 * name. Fields with a literal initializer are compile-time constants, and the Java compiler copies
 * their values into each class that uses them, so changing one of those values means recompiling
 * the callers. The four cluster fields and primaryTextHighlightColor are blank finals that the
 * static initializer fills in when the class is initialized. primary_color_selector takes its
 * value from the R.color field of the same name instead of a literal.
 */
package com.galvilio.wam.resources;

/**
 * The class is final and declares no methods, so it serves only as a namespace for the fields
 * below.
 */
public final class ColorResources {
  public static final int abc_background_cache_hint_selector_material_dark = 2131427435;
  public static final int abc_background_cache_hint_selector_material_light = 2131427436;
  public static final int abc_color_highlight_material = 2131427437;
  /**
   * Field order does not follow value order: this value is lower than the ones above it, so the
   * alphabetical listing says nothing about numeric ranges.
   */
  public static final int abc_input_method_navigation_guard = 2131427328;
  public static final int abc_primary_text_disable_only_material_dark = 2131427438;
  public static final int abc_primary_text_disable_only_material_light = 2131427439;
  public static final int abc_primary_text_material_dark = 2131427440;
  public static final int abc_primary_text_material_light = 2131427441;
  public static final int abc_search_url_text = 2131427442;
  public static final int abc_search_url_text_normal = 2131427329;
  public static final int abc_search_url_text_pressed = 2131427330;
  public static final int abc_search_url_text_selected = 2131427331;
  public static final int abc_secondary_text_material_dark = 2131427443;
  public static final int abc_secondary_text_material_light = 2131427444;
  public static final int accent_material_dark = 2131427332;
  public static final int accent_material_light = 2131427333;
  public static final int background_floating_material_dark = 2131427335;
  public static final int background_floating_material_light = 2131427336;
  public static final int background_material_dark = 2131427337;
  public static final int background_material_light = 2131427338;
  public static final int bright_foreground_disabled_material_dark = 2131427339;
  public static final int bright_foreground_disabled_material_light = 2131427340;
  public static final int bright_foreground_inverse_material_dark = 2131427341;
  public static final int bright_foreground_inverse_material_light = 2131427342;
  public static final int bright_foreground_material_dark = 2131427343;
  public static final int bright_foreground_material_light = 2131427344;
  public static final int button_material_dark = 2131427346;
  public static final int button_material_light = 2131427347;
  /**
   * Declared without an initializer, so the static block at the end assigns it; Java rejects the
   * class if that block leaves such a field unassigned or assigns it twice.
   */
  public static final int clusterBorderColor;
  public static final int clusterColor;
  public static final int clusterNumberColor;
  public static final int clusterShadowColor;
  public static final int common_action_bar_splitter = 2131427355;
  /**
   * Each dark and light variant, and each of its default, disabled, focused and pressed entries,
   * is a separate field with its own value; no code here ties them together.
   */
  public static final int common_google_signin_btn_text_dark = 2131427445;
  public static final int common_google_signin_btn_text_dark_default = 2131427356;
  public static final int common_google_signin_btn_text_dark_disabled = 2131427357;
  public static final int common_google_signin_btn_text_dark_focused = 2131427358;
  public static final int common_google_signin_btn_text_dark_pressed = 2131427359;
  public static final int common_google_signin_btn_text_light = 2131427446;
  public static final int common_google_signin_btn_text_light_default = 2131427360;
  public static final int common_google_signin_btn_text_light_disabled = 2131427361;
  public static final int common_google_signin_btn_text_light_focused = 2131427362;
  public static final int common_google_signin_btn_text_light_pressed = 2131427363;
  public static final int common_plus_signin_btn_text_dark = 2131427447;
  public static final int common_plus_signin_btn_text_dark_default = 2131427364;
  public static final int common_plus_signin_btn_text_dark_disabled = 2131427365;
  public static final int common_plus_signin_btn_text_dark_focused = 2131427366;
  public static final int common_plus_signin_btn_text_dark_pressed = 2131427367;
  public static final int common_plus_signin_btn_text_light = 2131427448;
  public static final int common_plus_signin_btn_text_light_default = 2131427368;
  public static final int common_plus_signin_btn_text_light_disabled = 2131427369;
  public static final int common_plus_signin_btn_text_light_focused = 2131427370;
  public static final int common_plus_signin_btn_text_light_pressed = 2131427371;
  public static final int dim_foreground_disabled_material_dark = 2131427373;
  public static final int dim_foreground_disabled_material_light = 2131427374;
  public static final int dim_foreground_material_dark = 2131427375;
  public static final int dim_foreground_material_light = 2131427376;
  /**
   * dividerColor uses camel case like the cluster fields, but unlike them it is a compile-time
   * constant because it has an inline initializer.
   */
  public static final int dividerColor = 2131427377;
  public static final int foreground_material_dark = 2131427378;
  public static final int foreground_material_light = 2131427379;
  public static final int highlighted_text_material_dark = 2131427383;
  public static final int highlighted_text_material_light = 2131427384;
  public static final int hint_foreground_material_dark = 2131427385;
  public static final int hint_foreground_material_light = 2131427386;
  public static final int material_blue_grey_800 = 2131427389;
  public static final int material_blue_grey_900 = 2131427390;
  public static final int material_blue_grey_950 = 2131427391;
  public static final int material_deep_teal_200 = 2131427392;
  public static final int material_deep_teal_500 = 2131427393;
  public static final int material_grey_100 = 2131427394;
  public static final int material_grey_300 = 2131427395;
  public static final int material_grey_50 = 2131427396;
  public static final int material_grey_600 = 2131427397;
  public static final int material_grey_800 = 2131427398;
  public static final int material_grey_850 = 2131427399;
  public static final int material_grey_900 = 2131427400;
  public static final int place_autocomplete_prediction_primary_text = 2131427407;
  public static final int place_autocomplete_prediction_primary_text_highlight = 2131427408;
  public static final int place_autocomplete_prediction_secondary_text = 2131427409;
  public static final int place_autocomplete_search_hint = 2131427410;
  public static final int place_autocomplete_search_text = 2131427411;
  public static final int place_autocomplete_separator = 2131427412;
  /**
   * This is a blank final like the cluster fields, so reading it from another class triggers
   * initialization of this class and runs the static block.
   */
  public static final int primaryTextHighlightColor;
  /**
   * Reads the R.color field of the same name instead of holding a literal, so this value matches
   * that field; if that field is not a constant, this one is not either and is read at run time.
   */
  public static final int primary_color_selector = com.galvilio.wam.R.color.primary_color_selector;
  public static final int primary_dark_material_dark = 2131427414;
  public static final int primary_dark_material_light = 2131427415;
  public static final int primary_material_dark = 2131427416;
  public static final int primary_material_light = 2131427417;
  public static final int primary_text_default_material_dark = 2131427418;
  public static final int primary_text_default_material_light = 2131427419;
  public static final int primary_text_disabled_material_dark = 2131427420;
  public static final int primary_text_disabled_material_light = 2131427421;
  public static final int ripple_material_dark = 2131427422;
  public static final int ripple_material_light = 2131427423;
  /**
   * searchBackgroundColor is set inline, so callers get its number copied in at compile time
   * rather than reading it here.
   */
  public static final int searchBackgroundColor = 2131427425;
  public static final int secondary_text_default_material_dark = 2131427426;
  public static final int secondary_text_default_material_light = 2131427427;
  public static final int secondary_text_disabled_material_dark = 2131427428;
  public static final int secondary_text_disabled_material_light = 2131427429;
  public static final int switch_thumb_disabled_material_dark = 2131427430;
  public static final int switch_thumb_disabled_material_light = 2131427431;
  public static final int switch_thumb_material_dark = 2131427449;
  public static final int switch_thumb_material_light = 2131427450;
  public static final int switch_thumb_normal_material_dark = 2131427432;
  public static final int switch_thumb_normal_material_light = 2131427433;

  static {
    clusterBorderColor = 2131427349;
    clusterColor = 2131427350;
    clusterNumberColor = 2131427351;
    clusterShadowColor = 2131427352;
    // primaryTextHighlightColor is the last assignment; adding a new blank final field means
    // adding its assignment here too.
    primaryTextHighlightColor = 2131427413;
  }
}
