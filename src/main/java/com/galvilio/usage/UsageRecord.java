package com.galvilio.usage;

import com.galvilio.lib.json.core.model.JsonException;
import com.galvilio.lib.json.core.model.JsonObject;
import com.galvilio.lib.json.core.model.TextProvider;
import com.galvilio.policy.CellLocation2;
import com.galvilio.policy.CostType;
import com.galvilio.policy.NetworkType2;
import com.galvilio.policy.TrafficCounter;
import com.galvilio.util.TimeUtils;

import java.util.Date;

/** Defines data record associated with usage information.
 * A usage record contains the usage-key, the associated usage total,
 * the cost of the connectivity type and the time the network or app
 * was used or visible.
 */
public class UsageRecord implements TextProvider
{
    /**
     * The usage key, for accumulating/storing usage by app, time, etc.
     */
    public final UsageKey key;

    /**
     * Current usage for this key.
     */
    public final TrafficCounter usage;

    /**
     * Current network cost.
     */
    public CostType cost;

    /**
     * Time its visible/used, < 0 if unknown.
     */
    public int time;

    /** Constructs a usage record with the given key, usage, cost, and time values. */
    public UsageRecord(UsageKey key, TrafficCounter usage, CostType cost, int time) {
        this.key = key;
        this.usage = usage;
        this.cost = cost;
        this.time = time;
    }

    @Override
    public String toJson()
    {
        final JsonObject root = new JsonObject();

        // A JsonException stops filling the object, and the fields added before it are still
        // returned.
        try {
            // Multiplying by 1000L widens to long first; an int product would overflow for any
            // timestamp above 2,147,483 seconds.
            final Date date = new Date(key.getTimestamp() * 1000L);

            root.put("usageKB", usage);
            root.put("date", TimeUtils.formatDate(date));
            root.put("hour", TimeUtils.getHourOfDay(date));
            root.put("networkName", key.getNetwork().name);

            // Tunnel networks leave networkType out.
            if (!NetworkType2.TUNNEL.equals(key.getNetwork().type))
                root.put("networkType", key.getNetwork().type.toString());

            if (key.getNetwork().displayName.length() > 0)
                root.put("bssid", key.getNetwork().displayName);

            final CellLocation2 cell = key.getCell();

            if (cell != null && cell.isValid())
                root.put("cell", cell);

            // networkPartner is written only for WiFi networks with a non-empty description.
            if (key.getNetwork().type == NetworkType2.WIFI && key.getNetwork().description.length() > 0)
                root.put("networkPartner", key.getNetwork().description);

            final String appName = key.getAppName();

            // Network-wide rows report time as timeUsed, per-app rows as timeVisible; a negative
            // time means unknown and is left out.
            if (appName == null) {
                if (time >= 0)
                    root.put("timeUsed", time);
            } else {
                root.put("appName", appName);

                if (time >= 0)
                    root.put("timeVisible", time);
            }

            root.put("networkCost", cost.toString());
        } catch (JsonException e) {}

        return root.toString();
    }
}
