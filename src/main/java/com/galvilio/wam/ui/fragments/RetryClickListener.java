/*
 * Click handler for the retry button that restarts loading through the owner WebViewFragment's
 * reload().
 */
package com.galvilio.wam.ui.fragments;

import android.view.View;

class RetryClickListener implements View.OnClickListener {
    final WebViewFragment owner;

    RetryClickListener(WebViewFragment parent) {
        owner = parent;
    }

    @Override
    public void onClick(View view) {
        owner.reload();
    }
}
