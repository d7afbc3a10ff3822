/*
 * Asks the ApiClient singleton to check its session when the button is pressed; the click does
 * nothing while no ApiClient instance exists.
 */
package com.galvilio.wam.ui.fragments;

import android.view.View;

import com.galvilio.api.ApiClient;

class PolicyButtonClickListener implements View.OnClickListener {
    final DiagnosticsFragment owner;

    PolicyButtonClickListener(DiagnosticsFragment parent) {
        owner = parent;
    }

    @Override
    public void onClick(View v) {
        if (ApiClient.getInstance() != null) {
            ApiClient.getInstance().checkSession();
        }
    }
}
