/*
 * Names fixed int values as public static final fields. Two of them, allowRotate and isTablet, are
 * assigned in the static initializer instead of inline.
 */
package com.galvilio.wam.resources;

public final class BoolResources {
  public static final int abc_action_bar_embed_tabs = 2131165187;
  public static final int abc_action_bar_embed_tabs_pre_jb = 2131165185;
  public static final int abc_action_bar_expanded_action_views_exclusive = 2131165189;
  public static final int abc_allow_stacked_button_bar = 2131165184;
  public static final int abc_config_actionMenuItemAllCaps = 2131165190;
  public static final int abc_config_allowActionMenuItemTextWithIcon = 2131165186;
  public static final int abc_config_closeDialogWhenTouchOutside = 2131165191;
  public static final int abc_config_showMenuShortcutsWhenKeyboardPresent = 2131165192;
  public static final int allowRotate;
  public static final int build_data_is_release = 2131165194;
  public static final int isTablet;

  static {
    allowRotate = 2131165193;
    isTablet = 2131165188;
  }
}
