/*
 * Holds the tagged list of weighted networks and a tagged fallback value. clear resets both to
 * null.
 */
package com.galvilio.routing.policy;

import com.galvilio.util.IntValue;
import com.galvilio.util.Tagged;

import java.util.List;

public class PolicyConfig
{
    public Tagged<List<NetworkWeight>> policies;
    public Tagged<IntValue> fallback;

    public void clear()
    {
        this.policies = null;
        this.fallback = null;
    }
}
