package com.galvilio.conditions;

import com.galvilio.connectivity.WifiListener;
import com.galvilio.policy.PartnerOffer;
import com.galvilio.policy.WifiNetwork;
import com.galvilio.service.ServiceContext;
import com.galvilio.util.WrappedMap;

import java.util.List;

/**
 * A listener that sets the result of this condition if there is a hotspot
 * available that matches one of the categories selected.
 */
class ProfileMatchListener extends WifiListener {
    /** The rule that owns this condition */
    final CategoryHotspotRule owner;

    /**
     * @param owner Rule that owns this condition
     */
    ProfileMatchListener(final CategoryHotspotRule owner) {
        super();
        this.owner = owner;
    }

    /**
     * Test for categories and sets the result of the condition appropriately
     * @param candidates list of networks
     */
    @Override
    public void onCandidates(final List<WifiNetwork> candidates) {
        // One candidate with a known partner offer in a selected category is enough. Partner ids
        // with no offer are skipped.
        WrappedMap<String, PartnerOffer> offers = ServiceContext.getInstance().getNetworkState().getPriorities();
        for (WifiNetwork network : candidates) {
            for (String partnerId : network.partners) {
                PartnerOffer o = offers.get(partnerId);
                if (o != null && owner.categories.contains(o.category)) {
                    owner.setResult(true);
                    return;
                }
            }
        }

        // No candidate matched.
        owner.setResult(false);
    }

    /**
     * Re-checks the remaining candidates when a matching network is among the removed networks
     * @param removals list of networks
     */
    @Override
    public void onCandidatesRemoved(final List<WifiNetwork> removals) {
        WrappedMap<String, PartnerOffer> offers = ServiceContext.getInstance().getNetworkState().getPriorities();
        for (WifiNetwork network : removals) {
            for (String partnerId : network.partners) {
                PartnerOffer o = offers.get(partnerId);
                if (o != null && owner.categories.contains(o.category)) {
                    // A matching network was removed, so the remaining candidates decide.
                    onCandidates(ServiceContext.getInstance().getConnectionState().getProfiles());
                    return;
                }
            }
        }

        // No removed network matched, so the result stays as it was.
    }
}
