/*
 * Re-runs the credentials check for WiFi state changes only. The result argument is ignored,
 * because checkCredentials reads the active state from ServiceHub.store.
 */
package com.galvilio.conditions;

import com.galvilio.policy.NetworkType2;
import com.galvilio.f.portalcheck.CheckResult;
import com.galvilio.f.portalcheck.StateListener;

class CredentialsStateListener extends StateListener
{
    final CredentialsRequiredCondition condition;

    CredentialsStateListener(CredentialsRequiredCondition condition)
    {
        this.condition = condition;
    }

    @Override
    public void onStateChanged(NetworkType2 type, CheckResult result)
    {
        if (type == NetworkType2.WIFI)
        {
            condition.checkCredentials();
        }
    }
}
