/*
 * Re-runs the owning condition's credentials check whenever the connection state reports a reset.
 */
package com.galvilio.conditions;

import com.galvilio.connectivity.WifiListener;

class CredentialsChangeListener extends WifiListener
{
    final CredentialsRequiredCondition condition;

    CredentialsChangeListener(CredentialsRequiredCondition condition)
    {
        this.condition = condition;
    }

    @Override
    public void onReset()
    {
        condition.checkCredentials();
    }
}
