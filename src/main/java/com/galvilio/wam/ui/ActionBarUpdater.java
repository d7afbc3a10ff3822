/*
 * Updates the action bar after each page is shown. The page's URL prefix looks up a PageInfo in
 * the hosting activity's tabs map. The bar then shows either the logo or a title string taken from
 * that entry.
 */
package com.galvilio.wam.ui;

import android.app.ActionBar;
import android.support.v4.app.FragmentActivity;

import com.galvilio.wam.AppUtils;

public class ActionBarUpdater extends PageNavigator
{
    public ActionBarUpdater(FragmentActivity activity, int containerId) {
        super(activity, containerId);
    }

    @Override
    protected void showPage(String url, boolean createNew)
    {
        super.showPage(url, createNew);

        if (activity == null)
        {
            return;
        }

        ActionBar bar = activity.getActionBar();

        if (bar == null)
        {
            return;
        }

        String info = AppUtils.getUrlPrefix(url);

        // The cast requires the activity to be an AceUI.
        PageInfo pageInfo = ((AceUI)activity).tabs.get(info);

        bar.setIcon(android.R.color.transparent);

        // menuOrder is used as the title's string resource id. A missing entry or a value of 0
        // falls back to the logo with no title.
        if (pageInfo == null || pageInfo.menuOrder == 0)
        {
            bar.setDisplayUseLogoEnabled(true);
            bar.setDisplayShowTitleEnabled(false);
        }
        else
        {
            bar.setDisplayUseLogoEnabled(false);
            bar.setDisplayShowTitleEnabled(true);
            bar.setTitle(activity.getString(pageInfo.menuOrder));
        }
    }

}
