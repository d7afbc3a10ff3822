/*
 * Runnable that calls refreshSections() on the DiagnosticsFragment behind its DiagnosticsListener,
 * through owner.owner.
 */
package com.galvilio.wam.ui.fragments;

class RefreshSectionsTask implements Runnable {
    final DiagnosticsListener owner;

    RefreshSectionsTask(DiagnosticsListener parent) {
        owner = parent;
    }

    @Override
    public void run() {
        owner.owner.refreshSections();
    }
}
