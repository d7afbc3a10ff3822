/*
 * When the progress dialog is cancelled, cancels the given search task, allowing it to be
 * interrupted.
 */
package com.galvilio.wam.ui;

import android.content.DialogInterface;

class SearchCancelListener implements DialogInterface.OnCancelListener
{
    final SearchTask task;

    SearchCancelListener (SearchTask task)
    {
        this.task = task;
    }

    @Override
    public void onCancel (DialogInterface dialog)
    {
        task.cancel (true);
    }
}
