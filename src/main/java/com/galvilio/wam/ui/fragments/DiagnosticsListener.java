/*
 * Forwards every log entry update, whatever its key, as one shared RefreshSectionsTask posted on
 * the ServiceContext handler, which redraws all diagnostic sections.
 */
package com.galvilio.wam.ui.fragments;

import com.galvilio.diagnostics.EventLogListener;
import com.galvilio.service.ServiceContext;

class DiagnosticsListener extends EventLogListener {
    private final Runnable refreshRunnable = new RefreshSectionsTask(this);

    final DiagnosticsFragment owner;

    DiagnosticsListener(DiagnosticsFragment parent) {
        owner = parent;
    }

    @Override
    public void onEntryUpdated(String key) {
        ServiceContext.getInstance().getHandler().post(refreshRunnable);
    }
}
