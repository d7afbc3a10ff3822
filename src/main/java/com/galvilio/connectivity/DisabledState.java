/*
 * Mutable record of why a network was disabled; getStatusKey builds
 * wifiController.disabled.<reason>, with .policyId_<n> appended only when a policy is set.
 */
package com.galvilio.connectivity;

import com.galvilio.util.IntValue;
import com.galvilio.util.LongValue;

class DisabledState {
    String ssid = null;
    DisableReason reason = DisableReason.UNKNOWN;
    IntValue policy = null;
    LongValue details = null;

    public String getStatusKey() {
        return "wifiController.disabled." + reason.toString() +
                (policy == null ? "" : ".policyId_" + policy.getValue());
    }
}
