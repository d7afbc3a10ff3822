/*
 * Routes clicks on the attached view to the activity's handleBack.
 */
package com.galvilio.wam.ui;

import android.view.View;

class NavUpClickListener implements View.OnClickListener
{
    final BaseUIActivity activity;

    NavUpClickListener(BaseUIActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        activity.handleBack();
    }

}
