package com.galvilio.conditions;

import com.galvilio.policy.CostType;
import com.galvilio.policy.NetworkType2;
import com.galvilio.policy.PolicyRule;
import com.galvilio.f.portalcheck.StateListener;
import com.galvilio.lib.json.core.model.JsonObject;
import com.galvilio.service.ServiceContext;
import com.galvilio.service.ServiceHub;

/**
 * Signifies whether an enabled network costs money or not.
 */
public class NetworkMeteredCondition extends Condition {
    /** The listener we use to monitor if this node should be active */
    private final StateListener listener = new NetworkMeteredListener(this);

    /**
     * Creates a condition without an owner.
     */
    public NetworkMeteredCondition() {
        super(null, false);
    }

    /**
     * Initialize a condition based on a JSON object
     * @param owner policy that will own this condition
     * @param val JSON object describing this condition's configuration options
     * @param negated True if the output of this condition should be inverted
     */
    public NetworkMeteredCondition(final PolicyRule owner, final JsonObject val, final boolean negated) {
        super(owner, negated);
    }

    /**
     * Run through the array of network types, see if any of them are usable,
     *  and then test the CostType for that network id and type.
     */
    final void checkMetered() {
        // The result is true as soon as any usable type has a FIXED or VARIABLE cost.
        NetworkType2 categories[] = NetworkType2.values();

        for (int i = 0 ; i < categories.length ; i++) {
            // getUsableFlags() is indexed by the type's index.
            if (ServiceHub.store.getUsableFlags().get(categories[i].getIndex())) {
                // Types other than WIFI, FOUR_G and LTE look up their cost with a null id.
                String id = null;
                if (categories[i] == NetworkType2.WIFI) {
                    id = ServiceContext.getInstance().getConnectionState().getSsid();
                }
                else if (categories[i] == NetworkType2.FOUR_G ||
                         categories[i] == NetworkType2.LTE) {
                    id = ServiceContext.getInstance().getRoutingPolicy().getSsid();
                }

                CostType cost = ServiceHub.store.getCostType(id, categories[i]);
                // Any other cost type counts as not metered.
                if (cost == CostType.FIXED || cost == CostType.VARIABLE) {
                    setResult(true);
                    return;
                }
            }
        }

        setResult(false);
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
        return new NetworkMeteredCondition(owner, data, negated);
    }

    /**
     * Add a listener to our network store; check immediately for metered networks
     */
    @Override
    public void start() {
        // Registered first, then checked, so the result is set without waiting for a change.
        ServiceHub.store.addListener(listener);

        checkMetered();
    }

    /**
     * Remove the listener we added during start
     */
    @Override
    public void stop() {
        // Undoes start(); the same listener object must be removed.
        ServiceHub.store.removeListener(listener);
    }

    /**
     * @return "networkMetered"
     */
    @Override
    public String getType() {
        return "networkMetered";
    }

    /**
     * Returns an empty JsonObject
     * @return a JsonObject
     */
    @Override
    protected JsonObject getValue() {
        // Gives an empty object rather than null, unlike the other option-less conditions.
        return new JsonObject();
    }
}
