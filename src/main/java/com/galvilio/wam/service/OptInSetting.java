/*
 * Maps ServiceController callbacks for a user opt-in preference onto app-wide side effects.
 * setAvailable(false) clears identity prefs and settings, while true clears app data. refresh
 * disables the API client and clears logs and session when inactive, and otherwise calls doStop.
 */
package com.galvilio.wam.service;

import com.galvilio.api.ApiClient;
import com.galvilio.service.ServiceContext;
import com.galvilio.service.ServiceController;

/**
 * Represents an opt-in setting, user's preference.
 */
public abstract class OptInSetting extends ServiceController {
    @Override
    public void setAvailable(boolean val) {
        if (!val) {
            ApiClient.getInstance().getIdentityStore().clearPrefs();
            ServiceContext.getInstance().getSettings().clear();
        } else {
            AceService.getInstance().clearAppData();
        }
    }

    @Override
    public void setStarted(boolean val) {
        // Stopping forces the service to quit; true does nothing.
        if (!val) {
            AceService.getInstance().forceQuit();
        }
    }

    @Override
    public void refresh() {
        if (!isActive()) {
            ApiClient.getInstance().setEnabled(false);

            AceService.getInstance().clearLogs();
            ServiceContext.getInstance().getSession().clear();
        } else {
            doStop();
        }
    }

    @Override
    public boolean isActive() {
        // If no "optInState" value is stored, the answer falls back to canStart().
        return ServiceContext.getInstance().getSettings().getBoolean2("optInState", canStart());
    }
}
