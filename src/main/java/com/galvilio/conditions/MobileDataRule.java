/*
 * Policy condition with no configuration whose result follows the routing policy. start registers
 * a MobileDataListener, which copies each connected change into the result, and seeds the result
 * once from isBusy. getValue returns null because the rule has no fields to write.
 */
package com.galvilio.conditions;

import com.galvilio.lib.json.core.model.JsonObject;
import com.galvilio.connectivity.PortalListener;
import com.galvilio.policy.PolicyRule;
import com.galvilio.service.ServiceContext;

public class MobileDataRule extends Condition {
    private final PortalListener listener = new MobileDataListener(this);

    public MobileDataRule() {
        super(null, false);
    }

    public MobileDataRule(PolicyRule rule, JsonObject config, boolean negate) {
        super(rule, negate);
    }

    public Condition create(PolicyRule rule, JsonObject config, boolean negate) {
        return new MobileDataRule(rule, config, negate);
    }

    public void start() {
        ServiceContext.getInstance().getRoutingPolicy().addListener(listener);
        // Seeding here gives the rule a result before any listener callback arrives.
        setResult(ServiceContext.getInstance().getRoutingPolicy().isBusy());
    }

    public void stop() {
        ServiceContext.getInstance().getRoutingPolicy().removeListener(listener);
    }

    public String getType() {
        return "hasMobileData";
    }

    protected JsonObject getValue() {
        return null;
    }
}
