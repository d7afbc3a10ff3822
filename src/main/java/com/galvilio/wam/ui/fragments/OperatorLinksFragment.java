/*
 * Shows the operator's external links as rows, one per entry in the network state's service map,
 * except entries of type dataUsage. populateLinks() clears and rebuilds the rows. It runs in
 * onReady() and again through refreshRunnable, which OperatorLinksListener posts when the service
 * map changes and which onPause() cancels before removing that listener.
 */
package com.galvilio.wam.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.galvilio.connectivity.ProviderListener;
import com.galvilio.policy.ExternalLink;
import com.galvilio.service.ServiceContext;
import com.galvilio.wam.resources2.IdResources;
import com.galvilio.wam.resources2.LayoutResources;
import com.galvilio.wam.service.AceService;
import com.galvilio.wam.ui.BaseUIActivity;
import com.galvilio.wam.ui.OrientationFragment;
import com.galvilio.wam.ui.widgets.SettingsItemLink;

public class OperatorLinksFragment extends OrientationFragment
{
    LinearLayout linksContainer;

    @Override
    protected String getAnalyticsName()
    {
        return "prav://operatorLinks";
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             final Bundle savedInstanceState)
    {
        final View view = inflater.inflate(LayoutResources.operator_links_view, container, false);

        this.linksContainer =
                (LinearLayout) view.findViewById(IdResources.operatorLinks_links);

        return view;
    }

    @Override
    protected void onReady()
    {
        populateLinks();

        // The links are built first and the listener is added afterwards, so later service map
        // changes post refreshRunnable.
        ServiceContext.getInstance().getNetworkState().addListener(this.serviceListener);
    }

    void populateLinks()
    {
        // Clearing first makes each rebuild replace the rows instead of appending to them.
        this.linksContainer.removeAllViews();

        for (ExternalLink link : ServiceContext.getInstance().getNetworkState().getServiceMap().values())
        {
            /*
             * the data usage link is not listed here
             */
            if ("dataUsage".equals(link.linkType))
            {
                continue;
            }

            final SettingsItemLink view = new SettingsItemLink(this.getActivity());
            view.setPrimaryText(link.name.getForCurrentLocale());
            // Both the name and the URL are resolved for the current locale at build time.
            view.setLinkWithFlag(link.url.getForCurrentLocale(), (BaseUIActivity) this.getActivity(), true);

            this.linksContainer.addView(view);
        }
    }

    @Override
    public void onPause()
    {
        ServiceContext.getInstance().getHandler().removeCallbacks(refreshRunnable);

        super.onPause();

        // The listener is removed only while an AceService instance exists.
        if (null != AceService.getInstance())
        {
            ServiceContext.getInstance().getNetworkState().removeListener(this.serviceListener);
        }
    }

    final Runnable refreshRunnable = new OperatorLinksRefresher(this);

    private final ProviderListener serviceListener = new OperatorLinksListener(this);
}
