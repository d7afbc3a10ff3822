/*
 * Tests whether the active WiFi connection's BSSID is one of a configured lowercase list.
 * WifiPollTask calls checkNetwork and, while connected, posts itself again to ServiceHub.handler
 * every 15 minutes, using the shared scheduled flag. WifiConnectionListener starts polling on a
 * WiFi connect and runs one check on a disconnect. start() registers that listener and runs the
 * poller once.
 */
package com.galvilio.conditions;

import java.util.ArrayList;
import java.util.List;

import com.galvilio.lib.json.core.model.JsonArray;
import com.galvilio.lib.json.core.model.JsonException;
import com.galvilio.lib.json.core.model.JsonObject;
import com.galvilio.policy.PolicyRule;
import com.galvilio.connectivity.WifiController;
import com.galvilio.f.portalcheck.StateListener;
import com.galvilio.service.ServiceContext;
import com.galvilio.service.ServiceHub;

public class WifiNetworkCondition extends Condition
{
    /**
     * Stored in lower case, and contains() compares exact strings, so a reported BSSID in upper
     * case does not match.
     */
    private final List<String> bssids = new ArrayList<>();
    /**
     * Set and cleared by WifiPollTask, so at most one delayed poll is posted for each run.
     */
    boolean scheduled = false;
    final Runnable poller = new WifiPollTask(this);

    private final StateListener networkListener = new WifiConnectionListener(this);

    @SuppressWarnings("unused")
    public WifiNetworkCondition()
    {
        super(null, false);
    }

    public WifiNetworkCondition(final PolicyRule rule, final JsonObject json,
            final boolean negate)
    {
        super(rule, negate);

        try
        {
            // A JsonException, for example from a missing "bssids" array, is swallowed and leaves
            // a list that never matches.
            JsonArray array = json.getJsonArray("bssids");

            for (int i = 0; i < array.length(); i++)
            {
                bssids.add(array.getString(i).toLowerCase());
            }
        }
        catch (JsonException e)
        {
        }
    }

    final void checkNetwork()
    {
        WifiController wifi = ServiceContext.getInstance().getConnectionState();

        // No active WiFi connection means no match.
        if (!wifi.isActive())
        {
            setResult(false);
        }
        else
        {
            String bssid = wifi.getBssid();

            if (bssids.contains(bssid))
            {
                setResult(true);
            }
            else
            {
                setResult(false);
            }
        }
    }

    @Override
    public Condition create(final PolicyRule rule, final JsonObject json,
            final boolean negate)
    {
        return new WifiNetworkCondition(rule, json, negate);
    }

    @Override
    public void start()
    {
        ServiceHub.store.addListener(networkListener);
        // Running the poller here checks at once and starts the periodic polling if connected.
        poller.run();
    }

    @Override
    public void stop()
    {
        // Only the state listener is removed here.
        ServiceHub.store.removeListener(networkListener);
    }

    @Override
    public String getType()
    {
        return "wifiNetwork";
    }

    @Override
    protected JsonObject getValue()
    {
        JsonObject json = new JsonObject();

        try
        {
            // The stored lowercase values are written back under "bssids", so the original case is
            // not kept.
            JsonArray array = new JsonArray();

            for (String bssid : bssids)
            {
                array.put(bssid);
            }

            json.put("bssids", array);
        }
        catch (JsonException e)
        {
        }

        return json;
    }
}
