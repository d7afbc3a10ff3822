/*
 * Passes popup item clicks to the activity's onOptionsItemSelected and returns its result as
 * whether the click was handled.
 */
package com.galvilio.wam.ui;

import android.view.MenuItem;
import android.widget.PopupMenu;

class OptionsMenuItemClickListener implements PopupMenu.OnMenuItemClickListener
{
    final OptionsMenuClickListener parent;

    OptionsMenuItemClickListener (OptionsMenuClickListener parent)
    {
        this.parent = parent;
    }

    @Override
    public boolean onMenuItemClick (MenuItem item)
    {
        return parent.activity.onOptionsItemSelected(item);
    }
}
