/*
 * Lists the stored credentials of recently used networks, one link per network or one group per
 * SSID when several display entries share it. populateCredentials() clears the container and
 * rebuilds it from the connection state's connections and the pool's SSID-to-display map. A
 * rebuild happens in onReady(), after a successful credential save returned through
 * onActivityResult(), and through refreshRunnable, which onPause() cancels before removing the
 * connection-state listener.
 */
package com.galvilio.wam.ui.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvilio.connectivity.WifiListener;
import com.galvilio.policy.KnownNetwork;
import com.galvilio.policy.NetworkDisplay;
import com.galvilio.policy.RecentNetwork;
import com.galvilio.service.ServiceContext;
import com.galvilio.util.ObservableMap;
import com.galvilio.util.SortedList;
import com.galvilio.wam.resources2.IdResources;
import com.galvilio.wam.resources2.LayoutResources;
import com.galvilio.wam.service.AceService;
import com.galvilio.wam.ui.OrientationFragment;
import com.galvilio.wam.ui.widgets.CredentialsGroup;
import com.galvilio.wam.ui.widgets.CredentialsItemLink;

import java.util.LinkedList;
import java.util.List;

public class CredentialsFragment extends OrientationFragment
{
    private LinearLayout linksContainer;
    private TextView emptyMessage;

    public CredentialsFragment()
    {
    }

    /**
     * Builds one credential row. With a display entry, its localized title and description are
     * used and its realm selects the username; without one, the SSID is the title and the realm
     * passed is null. The click listener gets the SSID, title and description for the credential
     * dialog.
     */
    private CredentialsItemLink createCredentialLink(final KnownNetwork network,
                                                     final NetworkDisplay display)
    {
        final CredentialsItemLink view = new CredentialsItemLink(getActivity());

        String title = display != null ? display.displayTitle.getForCurrentLocale() : network.getSsid();
        view.setPrimaryText(title);

        // The description stays null unless a display entry exists and carries a description.
        String description = display != null && display.displayDescription != null ? display.displayDescription.getForCurrentLocale() : null;
        String ssid = network.getSsid();

        view.setLinkOnClickListener(
                new CredentialDialogClickListener(this, display, network, ssid, title, description));

        String username = network.getUsername(display != null ? display.realm : null);

        // A missing username is shown as empty text rather than left unset.
        view.setSecondaryText(username == null ? "" : username);

        // The radio button is hidden here by default; populateCredentials() overrides this for
        // rows inside a group.
        view.getRadioButton().setVisibility(View.GONE);

        return view;
    }

    /**
     * clear the existing contents and rebuild the credentials list
     */
    final void populateCredentials()
    {
        final ObservableMap<String, List<NetworkDisplay>> ssidMap =
                ServiceContext.getInstance().getPool().getNetworks();

        // All existing rows are removed first, so repeated calls never duplicate entries.
        this.linksContainer.removeAllViews();

        final List<KnownNetwork> recentNetworks =
                ServiceContext.getInstance().getConnectionState().getConnections();

        // Recent networks are wrapped in RecentNetwork and collected in a SortedList before
        // display; iteration order follows that list.
        final LinkedList<RecentNetwork> sortedNetworks = new SortedList<RecentNetwork>();
        for (KnownNetwork network : recentNetworks)
        {
            sortedNetworks.add(new RecentNetwork(network));
        }

        for (KnownNetwork network : sortedNetworks)
        {
            // Networks without credentials produce no row at all.
            if(network.getConfig().hasCredentials())
            {
                List<NetworkDisplay> displays = ssidMap.get(network.getSsid());

                // An SSID with no display entries, or an empty list, gets a single standalone link
                // titled with the SSID.
                if(displays == null || displays.isEmpty())
                {
                    final CredentialsItemLink view = createCredentialLink(network, null);

                    this.linksContainer.addView(view);

                    continue;
                }

                CredentialsGroup group = new CredentialsGroup(getActivity());

                // The second argument is true only when the SSID has more than one display entry,
                // e.g. two realms for one SSID.
                group.setTitle(network.getSsid(), displays.size() > 1);

                linksContainer.addView(group);

                // Each group gets its own CredentialUpdater bound to this fragment for its radio
                // buttons.
                group.setRadioButtonClickListener(new CredentialUpdater(this));

                for(NetworkDisplay display : displays)
                {
                    final CredentialsItemLink view = createCredentialLink(network, display);

                    group.addItem(network.getSsid(), display.realm, view);

                    final String username = network.getUsername(display.realm);

                    // Radio visibility per row: with one display entry it is GONE; with several,
                    // it is VISIBLE when that realm has a non-empty username, and otherwise
                    // INVISIBLE, which keeps its space so the rows stay aligned.
                    if(displays.size() == 1)
                    {
                        view.getRadioButton().setVisibility(View.GONE);
                    }
                    else if (username != null && !username.isEmpty())
                    {
                        view.getRadioButton().setVisibility(View.VISIBLE);
                    }
                    else
                    {
                        view.getRadioButton().setVisibility(View.INVISIBLE);
                    }

                    // The row whose realm equals the network's active realm is shown checked; all
                    // others are unchecked.
                    view.getRadioButton().setChecked(display.realm.equals(network.getActiveRealm()));
                }
            }
        }

        // The empty message depends on rows actually added, so a list of recent networks that all
        // lack credentials still shows it.
        this.emptyMessage.setVisibility(this.linksContainer.getChildCount() != 0
                                        ? View.GONE
                                        : View.VISIBLE);
    }

    @Override
    protected String getAnalyticsName()
    {
        return "prav://networkCredentials";
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             final Bundle savedInstanceState)
    {
        final View view =
                inflater.inflate(LayoutResources.credentials_list_view, container, false);

        this.linksContainer =
                (LinearLayout) view.findViewById(IdResources.credentials_list);
        this.emptyMessage =
                (TextView) view.findViewById(IdResources.credentials_message);

        return view;
    }

    @Override
    protected void onReady()
    {
        // The listener is registered before the first build, so changes from then on post
        // refreshRunnable.
        ServiceContext.getInstance().getConnectionState().addListener(this.credentialsListener);

        populateCredentials();
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent intent)
    {
        // Cancelled results and results without extras leave the list untouched.
        if (resultCode != Activity.RESULT_OK || intent == null || intent.getExtras() == null)
        {
            return;
        }

        final String ssid = intent.getExtras().getString("ssid");
        final String realm = intent.getExtras().getString("realm");
        final String username = intent.getExtras().getString("username");
        final String password = intent.getExtras().getString("password");

        // All four values come from the returned extras; any of them may be null if the extra was
        // not set.
        final boolean savedSuccess =
                ServiceContext.getInstance().getConnectionState().updateProfileCredentials(
                        ssid, realm, username, password);

        // The list is rebuilt only when the connection state reports that the save succeeded.
        if (savedSuccess)
        {
            populateCredentials();
        }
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
            ServiceContext.getInstance().getConnectionState().removeListener(
                    this.credentialsListener);
        }
    }

    final Runnable refreshRunnable = new DelayedRefreshTask(this);

    private final WifiListener credentialsListener = new LoadPolicyCallback(this);

}
