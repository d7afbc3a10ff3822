/*
 * Rebuilds the navigation drawer from the activity's tab entries. Both drawer lists are cleared
 * first. Each entry whose URL prefix has a PageInfo in the tabs map then gets a NavItem, is kept
 * as a drawer entry and is registered with the tab manager as an indexed page. Entries without a
 * PageInfo are skipped, so drawer positions match the kept entries rather than tabEntries.
 */
package com.galvilio.wam.ui;

import android.os.Build;
import android.support.v4.widget.DrawerLayout;

import com.galvilio.policy.UrlLink;
import com.galvilio.wam.AppUtils;
import com.galvilio.wam.ui.widgets.NavItem;

class DrawerUpdateRunnable implements Runnable
{
    final NavDrawerActivity activity;

    DrawerUpdateRunnable(NavDrawerActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void run()
    {
        activity.drawerItems.clear();
        activity.drawerEntries.clear();

        // With no tab entries, the action bar, home button and drawer lock mode stay as they were,
        // and only the lists are emptied.
        if (activity.tabEntries.size() > 0)
        {
            activity.getActionBar().show();

            activity.getActionBar().setDisplayHomeAsUpEnabled(true);

            // setHomeButtonEnabled is only available from API level 14.
            if (Build.VERSION.SDK_INT >=
                Build.VERSION_CODES.ICE_CREAM_SANDWICH)
            {
                activity.getActionBar().setHomeButtonEnabled(true);
            }

            activity.drawerLayout.setDrawerLockMode(
                    DrawerLayout.LOCK_MODE_UNLOCKED);

            for (UrlLink entry: activity.tabEntries)
            {
                String prefix = AppUtils.getUrlPrefix(entry.url);

                PageInfo info = activity.tabs.get(prefix);

                if (info != null)
                {
                    activity.drawerItems.add(new NavItem(
                            entry.name.getForCurrentLocale(),
                            info.titleRes, info.summaryRes));
                    activity.drawerEntries.add(entry);

                    activity.tabManager.addIndexedPage(info.pageClass, prefix);
                }
            }

            // The menu is refreshed only after the whole list has been rebuilt.
            activity.invalidateOptionsMenu();
        }

        // The adapter is told of every rebuild, an emptied list included.
        activity.drawerAdapter.notifyDataSetChanged();
    }
}
