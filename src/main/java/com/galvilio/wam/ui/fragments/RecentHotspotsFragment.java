/*
 * Lists recently used networks with their offer category. A category the user may change appears
 * as a spinner of all user-settable categories; any other category appears as a read-only info
 * row. populateHotspots() rebuilds the list from the connection state, the network state's
 * priorities and its category models. It runs in onReady(), after each spinner choice, and through
 * refreshRunnable, which RecentHotspotsListener posts on reset and onPause() cancels.
 */
package com.galvilio.wam.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvilio.connectivity.WifiListener;
import com.galvilio.policy.KnownNetwork;
import com.galvilio.policy.OfferCategory;
import com.galvilio.policy.PartnerOffer;
import com.galvilio.policy.RecentNetwork;
import com.galvilio.service.ServiceContext;
import com.galvilio.util.SortedList;
import com.galvilio.wam.resources2.LayoutResources;
import com.galvilio.wam.resources2.IdResources;
import com.galvilio.wam.service.AceService;
import com.galvilio.wam.ui.OrientationFragment;
import com.galvilio.wam.ui.widgets.SettingsItemInfo;
import com.galvilio.wam.ui.widgets.SettingsItemSpinner;

import java.util.List;

public class RecentHotspotsFragment extends OrientationFragment
{
    private LinearLayout linksContainer;
    private TextView emptyMessage;

    public RecentHotspotsFragment()
    {
    }

    /**
     * clear the existing contents and rebuild the hotspot list
     */
    final void populateHotspots()
    {
        this.linksContainer.removeAllViews();

        final List<KnownNetwork> recentNetworks =
                ServiceContext.getInstance().getConnectionState().getConnections();

        // Networks are added with insertSorted, so the list stays ordered as it is built.
        final SortedList<RecentNetwork> sortedNetworks = new SortedList<RecentNetwork>();
        for (KnownNetwork network : recentNetworks)
        {
            sortedNetworks.insertSorted(new RecentNetwork(network));
        }

        // Emptiness is judged on recent networks, not on rows added: when every network is skipped
        // below, the container is empty and the message stays hidden.
        if (sortedNetworks.isEmpty())
        {
            this.emptyMessage.setVisibility(View.VISIBLE);
        }
        else
        {
            this.emptyMessage.setVisibility(View.GONE);

            for (KnownNetwork network : (List<RecentNetwork>) sortedNetworks)
            {
                // The offer is looked up by network name; networks without an offer, or whose
                // partner resolves to no category, get no row.
                final PartnerOffer offer =
                        ServiceContext.getInstance().getNetworkState().getPriorities().get(
                                network.getName());

                if (offer == null)
                {
                    continue;
                }

                final OfferCategory category =
                        ServiceContext.getInstance().getNetworkState().resolveProvider(offer.partner);

                if (category != null)
                {
                    // A spinner is used only when the category is user-settable and the network's
                    // config is not service managed; every other resolved category gets an info
                    // row.
                    if (category.isUserSettable && !network.getConfig().serviceManaged)
                    {
                        final SettingsItemSpinner networkSpinner =
                                new SettingsItemSpinner(this.getActivity());

                        // Only user-settable categories are offered as choices, in SortedList
                        // order.
                        final List<OfferCategory> networkList = new SortedList<OfferCategory>();
                        for (OfferCategory networkCategory : ServiceContext.getInstance().getNetworkState().getModels())
                        {
                            if (networkCategory.isUserSettable)
                            {
                                networkList.add(networkCategory);
                            }
                        }

                        String[] networkArray = new String[networkList.size()];

                        // The selection defaults to 0, so if the current category is not among the
                        // settable ones, the first choice is shown selected. For example, with
                        // choices Home, Work, Public and current category Work, the selection is
                        // 1.
                        int selection = 0;
                        int arrayIndex = 0;

                        for (OfferCategory networkCategory : networkList)
                        {
                            if (networkCategory.category.equals(category.category))
                            {
                                selection = arrayIndex;
                            }

                            // Display names fill the adapter array in the same order as
                            // networkList, which keeps spinner positions aligned with list
                            // indexes.
                            networkArray[arrayIndex++] = networkCategory.displayName.getForCurrentLocale();
                        }

                        final ArrayAdapter<String> adapter =
                                new ArrayAdapter<String>(
                                        this.getActivity(),
                                        android.R.layout.simple_spinner_dropdown_item,
                                        networkArray);

                        networkSpinner.setAdapter(adapter);
                        networkSpinner.setPrompt(network.getNetworkName());
                        networkSpinner.setSelection(selection);
                        networkSpinner.setPrimaryText(network.getNetworkName());

                        // The listener gets networkList so it can turn a position back into a
                        // category id.
                        networkSpinner.setOnItemSelectedListener(
                                new HotspotSelectionListener(this, networkList, network));

                        this.linksContainer.addView(networkSpinner);
                    }
                    else
                    {
                        // Read-only rows show the network name with the category's localized
                        // display name.
                        final SettingsItemInfo view = new SettingsItemInfo(this.getActivity());
                        view.setPrimaryText(network.getNetworkName());
                        view.setSecondaryText(category.displayName.getForCurrentLocale());

                        this.linksContainer.addView(view);
                    }
                }
            }
        }
    }

    @Override
    protected String getAnalyticsName()
    {
        return "prav://hotspotsRecentlyUsed";
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             final Bundle savedInstanceState)
    {
        final View view =
                inflater.inflate(LayoutResources.recently_used_hotspots_view, container, false);

        this.linksContainer =
                (LinearLayout) view.findViewById(IdResources.recently_used_list);
        this.emptyMessage =
                (TextView) view.findViewById(IdResources.recently_used_message);

        return view;
    }

    @Override
    protected void onReady()
    {
        // The listener is added before the first build, so a reset after this point posts
        // refreshRunnable.
        ServiceContext.getInstance().getConnectionState().addListener(this.hotspotListener);

        populateHotspots();
    }

    @Override
    public void onPause()
    {
        // Cancels queued rebuilds before the rest of onPause() runs.
        ServiceContext.getInstance().getHandler().removeCallbacks(refreshRunnable);

        super.onPause();

        // The listener is removed only while an AceService instance exists.
        if (null != AceService.getInstance())
        {
            ServiceContext.getInstance().getConnectionState().removeListener(this.hotspotListener);
        }
    }

    final Runnable refreshRunnable = new RecentHotspotsRefresher(this);

    private final WifiListener hotspotListener = new RecentHotspotsListener(this);
}
