/*
 * Groups a network priority list with four integer settings, each in a Tagged wrapper. Callers
 * assign the public fields directly; a new instance starts with all five unset, the same state
 * clear returns to.
 */
package com.galvilio.routing.policy;

import com.galvilio.util.IntValue;
import com.galvilio.util.Tagged;

import java.util.List;

public class PriorityPolicy
{
    /**
     * Every field is null after clear(), so readers must handle null.
     */
    public Tagged<List<NetworkPriority>> priorities;
    public Tagged<IntValue> cost;
    public Tagged<IntValue> quality;
    public Tagged<IntValue> battery;
    public Tagged<IntValue> unknown;

    public void clear()
    {
        this.priorities = null;
        this.cost = null;
        this.quality = null;
        this.battery = null;
        this.unknown = null;
    }
}
