/*
 * Wraps the support-library drawer toggle so that each drawer open or close also invalidates the
 * activity's options menu. The menu is then prepared again for the new drawer state. Each callback
 * runs the superclass handler first, so the toggle's own handling finishes before the menu is
 * redone.
 */
package com.galvilio.wam.ui;

import android.app.Activity;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.widget.DrawerLayout;
import android.view.View;

/**
 * hostActivity goes to the toggle superclass, while activity receives the menu invalidations.
 */
class DrawerToggleListener extends ActionBarDrawerToggle {
    final NavDrawerActivity activity;

    DrawerToggleListener(NavDrawerActivity activity,
                         Activity hostActivity,
                         DrawerLayout drawerLayout,
                         int resImage,
                         int openRes,
                         int closeRes) {
        super(hostActivity, drawerLayout, resImage, openRes, closeRes);
        this.activity = activity;
    }

    @Override
    public void onDrawerOpened (View drawerView) {
        super.onDrawerOpened(drawerView);
        activity.invalidateOptionsMenu();
    }

    @Override
    public void onDrawerClosed (View drawerView) {
        super.onDrawerClosed(drawerView);
        activity.invalidateOptionsMenu();
    }

}
