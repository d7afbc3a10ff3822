/*
 * On click, starts a run of ServiceHub.serviceRoot and of ServiceHub.sessionMonitor, each skipped
 * on its own when null, so one can start without the other.
 */
package com.galvilio.wam.ui.fragments;

import android.view.View;

import com.galvilio.service.ServiceHub;

class UploadLogsClickListener implements View.OnClickListener {
    final DiagnosticsFragment owner;

    UploadLogsClickListener(DiagnosticsFragment parent) {
        owner = parent;
    }

    @Override
    public void onClick(View v) {
        if (ServiceHub.serviceRoot != null) {
            ServiceHub.serviceRoot.startRun();
        }

        if (ServiceHub.sessionMonitor != null) {
            ServiceHub.sessionMonitor.startRun();
        }
    }
}
