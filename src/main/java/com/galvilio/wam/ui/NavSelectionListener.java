/*
 * Mirrors navigation state onto the activity's back control and nav buttons. While the service
 * runs, a page change shows back only when the current URL's prefix is not an indexed page.
 * Selecting index i clears every button and then selects button i.
 */
package com.galvilio.wam.ui;

import com.galvilio.wam.AppUtils;
import com.galvilio.wam.ui.widgets.NavButton;

class NavSelectionListener implements NavigationListener
{
    final BaseUIActivity activity;

    NavSelectionListener(BaseUIActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onPageChanged()
    {
        if (activity.isServiceRunning())
        {
            String info = AppUtils.getUrlPrefix(activity.tabManager.getCurrentUrl());

            activity.setBackVisible(info != null &&
                    activity.tabManager.indexOf(info) == null);
        }
    }

    @Override
    public void onPageSelected(int index)
    {
        onPageCleared();

        // An index of 4 or above only clears the buttons.
        if (index < 4 && activity.navButtons[index] != null)
        {
            activity.navButtons[index].setSelected(true);
        }
    }

    @Override
    public void onPageCleared()
    {
        for (NavButton button: activity.navButtons)
        {
            if (button != null)
            {
                button.setSelected(false);
            }
        }
    }
}
