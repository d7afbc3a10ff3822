package com.galvilio.conditions;

import com.galvilio.connectivity.WifiListener;

/**
 * A listener that checks the SSID and reports
 *  the result to the Network ID Condition.
 */
class NetworkNameListener extends WifiListener {
    final NetworkIdCondition owner;

    /**
     * @param owner An instance of our owner
     */
    NetworkNameListener(final NetworkIdCondition owner) {
        super();
        this.owner = owner;
    }

    /**
     * Sets the condition's result depending on whether the SSID is one of its network names.
     * @param name The new SSID
     */
    @Override
    public void onSsid(final String name) {
        // A null SSID counts as no match.
        if (name == null) {
            owner.setResult(false);
        }
        else if (owner.networkNames.contains(name)) {
            owner.setResult(true);
        }
        else {
            owner.setResult(false);
        }
    }
}
