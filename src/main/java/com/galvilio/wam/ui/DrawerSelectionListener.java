/*
 * Keeps the drawer's highlight in step with navigation. On a page change while the service runs,
 * the matching entry is marked selected in the adapter, checked in the list and scrolled into
 * view.
 */
package com.galvilio.wam.ui;

class DrawerSelectionListener implements NavigationListener
{
    final NavDrawerActivity activity;

    DrawerSelectionListener(NavDrawerActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onPageChanged()
    {
        // Checks the first drawer entry whose URL equals the current URL exactly. With no match, the
        // previous selection stays.
        if (activity.isServiceRunning())
        {
            int i = 0;

            for (i = 0; i < activity.drawerEntries.size(); i++)
            {
                if (activity.drawerEntries.get(i).url.equals(activity.tabManager.getCurrentUrl()))
                {
                    activity.drawerAdapter.setSelected(i);
                    activity.drawerList.setItemChecked(i, true);
                    activity.drawerList.setSelection(i);
                    break;
                }
            }
        }
    }

    /**
     * Selecting a page by index and clearing pages both leave the drawer untouched.
     */
    @Override
    public void onPageSelected(int index)
    {
    }

    @Override
    public void onPageCleared()
    {
    }
}
