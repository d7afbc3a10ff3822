/*
 * Binds a single UrlLink to a clickable view. Each click navigates the activity's tab manager to
 * that link's URL.
 */
package com.galvilio.wam.ui;

import android.view.View;

import com.galvilio.policy.UrlLink;

class ItemClickListener implements View.OnClickListener
{
    final BaseUIActivity activity;
    final UrlLink item;

    ItemClickListener(BaseUIActivity activity, UrlLink item)
    {
        this.activity = activity;
        this.item = item;
    }

    @Override
    public void onClick(View v)
    {
        activity.tabManager.navigate(item.url, true);
    }

}
