/*
 * Probes a configured URL and, if needed, walks a list of registered follow-up links, reporting a
 * CheckResult to a ConnectionController. run submits the config request with this object as
 * callback. A body equal to successMessage runs the link of every registered provider and reports
 * NONE; any other response is handed to the next provider's link. Each link reports back through
 * onChainDone: CLEARED, or reaching the end of the list, stops the walk and is reported, and any
 * other result submits the config request again. The provider list is static and shared by every
 * chain, and its lock also guards each chain's position and current link.
 */
package com.galvilio.request.chain;

import com.galvilio.api.ApiClient;
import com.galvilio.api.ApiRequest;
import com.galvilio.api.RequestCallback;
import com.galvilio.api.RequestPriority;
import com.galvilio.f.portalcheck.CheckResult;
import com.galvilio.policy.NetworkType2;
import com.galvilio.service.ConnectionController;
import com.galvilio.service.ServiceContext;
import com.galvilio.util.Url;

import java.util.ArrayList;
import java.util.List;

public class RequestChain extends Thread implements RequestCallback
{
    private final ConnectionController listener;
    /**
     * Shared by every RequestChain. Nothing in this class removes a provider. This list's monitor
     * also guards currentIndex and current.
     */
    private final static List<ChainProvider> pendingChains = new ArrayList<ChainProvider>();

    /**
     * Index of the next provider to use. cancel sets it to Integer.MAX_VALUE, so no further link
     * is built and onChainDone treats the list as finished.
     */
    private int currentIndex = 0;
    private ChainLink current = null;

    private final Url config;
    private final String successMessage;

    public RequestChain( ConnectionController listener, Url config, String successMessage )
    {
        this.listener = listener;
        this.config = config;
        this.successMessage = successMessage;
    }

    private void notifyListener( CheckResult result )
    {
        if ( listener != null )
        {
            listener.onStateChanged( this, result );
        }
    }

    public static void addChain( ChainProvider provider )
    {
        synchronized( pendingChains )
        {
            pendingChains.add( provider );
        }
    }

    /**
     * Builds and executes a new link from every provider, in the order they were registered. It
     * holds the list lock while doing so, so addChain calls wait until it finishes.
     */
    public static void runPending()
    {
        synchronized( pendingChains )
        {
            for ( ChainProvider chain : pendingChains )
            {
                chain.createChain().execute();
            }
        }
    }

    private void handleResponse( ApiRequest request, int responseCode, String response )
    {
        // An active tunnel ends the walk with BLOCKED and no link runs.
        if ( ServiceContext.getInstance().getTunnelInfo() != null && ServiceContext.getInstance().getTunnelInfo().isActive() )
        {
            notifyListener( CheckResult.BLOCKED );
        }
        else
        {
            ChainLink next;

            synchronized( pendingChains )
            {
                // The previous link is executed, then deactivated, before the next one is built,
                // so its own later reports no longer reach this chain.
                if ( current != null )
                {
                    current.execute();
                    current.deactivate();
                    current = null;
                }

                // Example: with three providers and currentIndex at 3, nothing is built, next
                // stays null and BLOCKED is reported.
                if ( currentIndex < pendingChains.size() )
                {
                    current = pendingChains.get(currentIndex).createChain();

                    ++currentIndex;
                }

                next = current;
            }

            // The link is attached and given the response outside the lock, so the list is not
            // held while the link does its work.
            if ( next != null )
            {
                next.setChain( this );
                next.handleResponse( request, responseCode, response );
            }
            else
            {
                notifyListener( CheckResult.BLOCKED );
            }
        }
    }

    /**
     * Stops the walk and deactivates the current link so its reports are ignored. A response
     * already in flight still reaches handleResponse. It then reports BLOCKED, because no link is
     * left to build.
     */
    public void cancel()
    {
        synchronized( pendingChains )
        {
            currentIndex = Integer.MAX_VALUE;

            if ( current != null )
            {
                current.deactivate();
                current = null;
            }
        }
    }

    public void onChainDone( ChainLink link, CheckResult result )
    {
        // Detaching first makes later succeed or fail calls on this link report nothing, so one
        // link cannot report twice.
        link.setChain( null );

        boolean done = false;

        synchronized( pendingChains )
        {
            if ( currentIndex >= pendingChains.size() )
            {
                done = true;
            }
        }

        if ( result == CheckResult.CLEARED || done )
        {
            notifyListener( result );
        }
        else
        {
            // run is called directly here, not through Thread.start, so the config request is
            // submitted again on the calling thread.
            run();
        }
    }

    @Override
    public void onRequest( ApiRequest request )
    {
        notifyListener( CheckResult.BLOCKED );
    }

    @Override
    public void onResponse( ApiRequest request, int responseCode, String response )
    {
        handleResponse( request, responseCode, response );
    }

    @Override
    public void onFailure( ApiRequest request, Exception e )
    {
        notifyListener( CheckResult.FAILED );
    }

    @Override
    public void onResponseBody( ApiRequest request, String string )
    {
        if ( string == null )
        {
            notifyListener( CheckResult.FAILED );
        }
        else
        {
            // Only an exact string match counts. A null successMessage never matches a non-null
            // body.
            if ( string.equals( successMessage ) )
            {
                runPending();
                notifyListener( CheckResult.NONE );
            }
            else
            {
                handleResponse( request, 200, string );
            }
        }
    }

    @Override
    public void run()
    {
        // HIGH priority, the config URL, and this chain as callback. Called on a new thread by
        // Thread.start, or directly from onChainDone.
        ApiRequest request = new ApiRequest( RequestPriority.HIGH, config, this );
        request.setComplete( true );
        request.setHttpClient( NetworkType2.WIFI );

        ApiClient.getInstance().submit( request );
    }
}
