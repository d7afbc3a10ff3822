package com.galvilio.wam.service;

/**
 * AceOptInSetting is specialization of OptInSetting for AceService
 */
public class AceOptInSetting extends OptInSetting {
    /**
     * Held here, but every call goes through AceService.getInstance().
     */
    final AceService owner;

    protected AceOptInSetting(AceService o) {
        owner = o;
    }

    /**
     * Called from refresh() while the setting is active, and starts the service components.
     */
    @Override
    protected void doStop() {
        AceService.getInstance().startComponents();
    }
}
