/*
 * Routes a tap on a drawer list row to the activity, passing the row position as the drawer item
 * index and ignoring the row id.
 */
package com.galvilio.wam.ui;

import android.view.View;
import android.widget.AdapterView;

class DrawerItemClickListener implements AdapterView.OnItemClickListener {

    final NavDrawerActivity activity;

    DrawerItemClickListener(NavDrawerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        activity.selectDrawerItem(position);
    }

}
