package com.galvilio.conditions;

import com.galvilio.connectivity.PortalBase;
import com.galvilio.connectivity.PortalListener;
import com.galvilio.connectivity.WifiController;
import com.galvilio.connectivity.WifiListener;
import com.galvilio.policy.NetworkType2;
import com.galvilio.policy.PolicyRule;
import com.galvilio.lib.json.core.model.JsonArray;
import com.galvilio.lib.json.core.model.JsonException;
import com.galvilio.lib.json.core.model.JsonObject;
import com.galvilio.service.ServiceContext;

import java.util.ArrayList;
import java.util.List;

/**
 * Limit to a mobile network, or a SSID.
 */
public class NetworkIdCondition extends Condition {
    /** The names we like to check for */
    final List<String> networkNames = new ArrayList<String>();

    /** The listener we use for monitoring the name of the connection */
    private final PortalListener nameListener = new NetworkIdListener(this);

    /** Used to monitor changes to the SSID */
    private final WifiListener idListener = new NetworkNameListener(this);

    /** The type of network we are interested in getting notified about */
    final NetworkType2 networkType;

    /**
     * Creates a condition without an owner.
     */
    public NetworkIdCondition() {
        super(null, false);
        // UNKNOWN makes start() and stop() register nothing.
        networkType = NetworkType2.UNKNOWN;
    }

    /**
     * Creates a new NetworkIdCondition and fills its data with what it reads from the json object.
     *
     * @param owner to be this conditions owner
     * @param val a json object with the networkType and networkNames fields
     * @param negated True if the output of this condition should be inverted
     * @throws JsonException if networkType does not exist
     */
    public NetworkIdCondition(final PolicyRule owner, final JsonObject val, final boolean negated) throws JsonException {
        super(owner, negated);

        // networkType is required, and its JsonException propagates, unlike a problem with
        // networkNames.
        networkType = NetworkType2.fromString(val.getString("networkType"));

        try {
            // A missing array or bad element stops reading. Names read so far are kept, and an
            // empty list never matches.
            JsonArray jsonNetworkNames = val.getJsonArray("networkNames");

            for (int i = 0 ; i < jsonNetworkNames.length(); i++) {
                networkNames.add(jsonNetworkNames.getString(i));
            }
        }
        catch (final JsonException e) {
            // Ignore -- keep the names read so far
        }
    }

    /**
     * Creates a new NetworkIdCondition and fills its data with what it reads from the json object.
     *
     * @param owner to be this conditions owner
     * @param value a json object with the networkType and networkNames fields
     * @param negated True if the output of this condition should be inverted
     * @throws JsonException if networkType does not exist
     */
    @Override
    public Condition create(final PolicyRule owner, final JsonObject value, final boolean negated) throws JsonException {
        return new NetworkIdCondition(owner, value, negated);
    }

    /**
     * Register a listener with either the portal or the Wifi depending upon
     *  the type of interface we have chosen.
     */
    @Override
    public void start() {
        // FOUR_G and LTE are matched on the portal name, WIFI on the SSID. Any other type
        // registers nothing, so start() never sets a result.
        if (networkType == NetworkType2.FOUR_G ||
            networkType == NetworkType2.LTE) {
            final PortalBase portal = ServiceContext.getInstance().getRoutingPolicy();
            assert portal != null;
            portal.addListener(nameListener);
            // Reports the current name at once instead of waiting for a change.
            nameListener.onNameChanged(portal.getSsid());
        }
        else if (networkType == NetworkType2.WIFI) {
            final WifiController wifi = ServiceContext.getInstance().getConnectionState();
            assert wifi != null;
            wifi.addListener(idListener);
            // Reports the current SSID at once instead of waiting for a change.
            idListener.onSsid(wifi.getSsid());
        }
    }

    /**
     * Unregister a listener with either the portal or the Wifi depending upon
     *  the type of interface we have chosen.
     */
    @Override
    public void stop() {
        // networkType is final, so this always takes the same branch start() took.
        if (networkType == NetworkType2.FOUR_G ||
            networkType == NetworkType2.LTE) {
            ServiceContext.getInstance().getRoutingPolicy().removeListener(nameListener);
        }
        else if (networkType == NetworkType2.WIFI) {
            ServiceContext.getInstance().getConnectionState().removeListener(idListener);
        }
    }

    /**
     * @return "networkId".
     */
    @Override
    public String getType() {
        return "networkId";
    }

    /**
     * Produces a JsonObject that reflects the current networkNames and networkType for
     *  this condition.
     *
     * @return the value for this condition.
     */
    @Override
    protected JsonObject getValue() {
        final JsonObject value = new JsonObject();

        try {
            value.put("networkType", networkType);

            JsonArray jsonNetworkNames = new JsonArray();
            for (String networkName : networkNames) {
                jsonNetworkNames.put((Object) networkName);
            }

            value.put("networkNames", jsonNetworkNames);
        }
        catch (final JsonException e) {
            // Ignored
        }

        return value;
    }
}
