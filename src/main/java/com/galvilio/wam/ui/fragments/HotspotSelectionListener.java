/*
 * Reacts to a spinner choice on the recent-hotspots screen. It ignores the first selection event,
 * which fires during setup. For later events, it maps the position to a category in networkList,
 * posts a HotspotSelectionApplier with that category to the ServiceHub handler, and rebuilds the
 * hotspot list right away.
 */
package com.galvilio.wam.ui.fragments;

import android.view.View;
import android.widget.AdapterView;

import com.galvilio.policy.KnownNetwork;
import com.galvilio.policy.OfferCategory;
import com.galvilio.service.ServiceHub;

import java.util.List;

class HotspotSelectionListener implements AdapterView.OnItemSelectedListener
{
    HotspotSelectionListener(final RecentHotspotsFragment fragment,
                             final List networkList, final KnownNetwork selectedNetwork)
    {
        this.fragment = fragment;
        this.networkList = networkList;
        this.selectedNetwork = selectedNetwork;

        /**
         * selecting a hotspot triggers an onItemSelected call as it is initialized,
         * but we don't want to actually apply that selection, so we discard the first
         * call
         */
        this.initialized = false;
    }

    @Override
    public void onItemSelected(final AdapterView<?> parent, final View view,
                               final int position, final long id)
    {
        if (this.initialized)
        {
            // The position indexes networkList directly, which works because the spinner's adapter
            // array was built from that same list in the same order.
            final String category = ((OfferCategory) this.networkList.get(position)).category;

            ServiceHub.handler.post(new HotspotSelectionApplier(this, category));

            // The rebuild runs now, while the posted applier runs only when the handler reaches
            // it. The new spinner created by the rebuild gets a fresh listener, so its own first
            // selection event is dropped as well.
            this.fragment.populateHotspots();
        }

        this.initialized = true;
    }

    @Override
    public void onNothingSelected(final AdapterView<?> arg0)
    {
    }

    private boolean initialized;

    final RecentHotspotsFragment fragment;
    final List networkList;
    final KnownNetwork selectedNetwork;
}
