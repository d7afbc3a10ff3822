package com.galvilio.conditions;

import com.galvilio.connectivity.PortalBase;
import com.galvilio.connectivity.PortalListener;
import com.galvilio.policy.MobileNetworkId;
import com.galvilio.policy.PolicyRule;
import com.galvilio.lib.json.core.model.JsonArray;
import com.galvilio.lib.json.core.model.JsonException;
import com.galvilio.lib.json.core.model.JsonObject;
import com.galvilio.service.ServiceContext;

import java.util.ArrayList;
import java.util.List;

/**
 * Limits an action to a certain type of Mobile Network
 */
public class MobileNetworkCondition extends Condition {

    /** A list of mobile networks to which this condition should apply. */
    List<MobileNetworkId> networks = new ArrayList<MobileNetworkId>();

    /** The listener we use to monitor if this node should be active */
    private final PortalListener listener = new MobileNetworkListener(this);

    /**
     * Creates a condition without an owner.
     */
    public MobileNetworkCondition() {
        super(null, false);
    }

    /**
     * Initialize a condition based on a JSON object
     * @param owner policy that will own this condition
     * @param val JSON object describing this condition's configuration options
     * @param negated True if the output of this condition should be inverted
     */
    public MobileNetworkCondition(final PolicyRule owner, final JsonObject val, final boolean negated) {
        super(owner, negated);

        try {
            // A missing "mobileNetworks" array or a bad element stops reading. Networks read so
            // far are kept, and an empty list never matches.
            JsonArray jsonNetworks = val.getJsonArray("mobileNetworks");

            for (int i = 0 ; i < jsonNetworks.length(); i++) {
                networks.add(new MobileNetworkId(jsonNetworks.getJsonObject(i)));
            }
        }
        catch (final JsonException e) {
            // Ignore -- keep the networks read so far
        }
    }

    /**
     * Factory method; creates a new instance of this class and returns it to the caller
     *
     * @param owner policy that will own the condition
     * @param data The {@link #getValue()} for this condition
     * @return The new condition
     */
    @Override
    public Condition create(final PolicyRule owner, final JsonObject data, final boolean negated) {
        return new MobileNetworkCondition(owner, data, negated);
    }

    /**
     * Adds a listener to our portal and immediately reports the portal name to that listener.
     */
    @Override
    public void start() {
        final PortalBase portal = ServiceContext.getInstance().getRoutingPolicy();
        // The assert only runs with assertions enabled. Otherwise a null portal fails at
        // addListener().
        assert portal != null;
        portal.addListener(listener);
        // Reports the current state at once instead of waiting for the next name change.
        listener.onNameChanged(portal.getSsid());
    }

    /**
     * Remove the listener we added during start
     */
    @Override
    public void stop() {
        // Undoes start(); the same listener object must be removed.
        ServiceContext.getInstance().getRoutingPolicy().removeListener(listener);
    }

    /**
     * @return "mobileNetwork"
     */
    @Override
    public String getType() {
        return "mobileNetwork";
    }

    /**
     * Reports the list of networks to which this Condition should yield
     *  positive results.
     */
    @Override
    protected JsonObject getValue() {
        // If a put fails, the object is returned without "mobileNetworks".
        final JsonObject value = new JsonObject();

        try {
            JsonArray jsonNetworks = new JsonArray();
            for (MobileNetworkId networkType : networks) {
                jsonNetworks.put(networkType);
            }
            value.put("mobileNetworks", jsonNetworks);
        }
        catch (final JsonException e) {
            // Ignored
        }

        return value;
    }
}
