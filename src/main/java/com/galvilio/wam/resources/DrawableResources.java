/*
 * Republishes the app's drawable resource ids under one class, so that code such as the hotspot
 * list's search bar, which takes tab_icon_map as its switch-view icon, can pass them to Android
 * getters. Each field copies the matching generated id when the class loads, so it holds the same
 * id as its source.
 */
package com.galvilio.wam.resources;

/** The class that contains constants pointing to resources (layouts, strings, etc.).
 *
 * To access/use the resource, pass the value returned by the constants to the appropriate Android function/getter.
 */
public final class DrawableResources
{
    /**
     * Four states, good, great, none and poor, recur with the same suffixes in the home_qns_ group
     * below.
     */
    public static final int balloon_qns_good = com.galvilio.wam.R.drawable.balloon_qns_good;
    public static final int balloon_qns_great = com.galvilio.wam.R.drawable.balloon_qns_great;
    public static final int balloon_qns_none = com.galvilio.wam.R.drawable.balloon_qns_none;
    public static final int balloon_qns_poor = com.galvilio.wam.R.drawable.balloon_qns_poor;
    public static final int blue_down_arrow = com.galvilio.wam.R.drawable.blue_down_arrow;
    public static final int blue_up_arrow = com.galvilio.wam.R.drawable.blue_up_arrow;
    public static final int home_qns_good = com.galvilio.wam.R.drawable.home_qns_good;
    public static final int home_qns_great = com.galvilio.wam.R.drawable.home_qns_great;
    public static final int home_qns_none = com.galvilio.wam.R.drawable.home_qns_none;
    public static final int home_qns_poor = com.galvilio.wam.R.drawable.home_qns_poor;
    /**
     * The icon_home_ entries cover connection kinds and hotspot states; each stays an int id until
     * it is passed to a getter that loads the drawable.
     */
    public static final int icon_home_4g = com.galvilio.wam.R.drawable.icon_home_4g;
    public static final int icon_home_disconnected = com.galvilio.wam.R.drawable.icon_home_disconnected;
    public static final int icon_home_hotspots_check = com.galvilio.wam.R.drawable.icon_home_hotspots_check;
    public static final int icon_home_hotspots_spinner = com.galvilio.wam.R.drawable.icon_home_hotspots_spinner;
    public static final int icon_home_wifi = com.galvilio.wam.R.drawable.icon_home_wifi;
    public static final int icon_home_wifi_blocked = com.galvilio.wam.R.drawable.icon_home_wifi_blocked;
    public static final int icon_home_wifi_secured = com.galvilio.wam.R.drawable.icon_home_wifi_secured;
    public static final int icon_list = com.galvilio.wam.R.drawable.icon_list;
    /**
     * The selector and background entries are ids like the rest; what they draw in each state is
     * set in the resource files, not here.
     */
    public static final int link_color_selector = com.galvilio.wam.R.drawable.link_color_selector;
    public static final int nav_drawer_with_padding = com.galvilio.wam.R.drawable.nav_drawer_with_padding;
    public static final int settings_dialog_collapse_background = com.galvilio.wam.R.drawable.settings_dialog_collapse_background;
    public static final int settings_dialog_expand_background = com.galvilio.wam.R.drawable.settings_dialog_expand_background;
    public static final int settings_item_background = com.galvilio.wam.R.drawable.settings_item_background;
    public static final int tab_icon_map = com.galvilio.wam.R.drawable.tab_icon_map;
    public static final int wifi_unknown = com.galvilio.wam.R.drawable.wifi_unknown;

    /**
     * Every member is static, so an instance carries no state.
     */
    public DrawableResources() {
    }
}
