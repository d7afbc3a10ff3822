/*
 * Shows the activity's options menu as a popup anchored at the clicked view. The menu is built and
 * prepared through the activity's own menu callbacks, and item clicks go back to it.
 */
package com.galvilio.wam.ui;

import android.view.View;
import android.widget.PopupMenu;

class OptionsMenuClickListener implements View.OnClickListener
{
    final BaseUIActivity activity;

    OptionsMenuClickListener (BaseUIActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick (View view)
    {
        PopupMenu menu = new PopupMenu(activity, view);
        activity.onCreateOptionsMenu(menu.getMenu());
        activity.onPrepareOptionsMenu(menu.getMenu());
        menu.setOnMenuItemClickListener(new OptionsMenuItemClickListener(this));
        menu.show();
    }
}
