/*
 * Runs one step of a request chain: a link starts its own work through execute and also receives
 * API callbacks as a RequestCallback. Responses, and bodies that are not null, go to the
 * subclass's handleResponse. A request event, a failure or a null body end the link through
 * succeed. A link reports back only while it is active and attached to a chain, and deactivate
 * detaches it so later callbacks report nothing.
 */
package com.galvilio.request.chain;

import com.galvilio.api.ApiRequest;
import com.galvilio.api.RequestCallback;
import com.galvilio.f.portalcheck.CheckResult;

public abstract class ChainLink implements RequestCallback
{
    /**
     * Set by the owning RequestChain before it passes a response in. Cleared by deactivate, and by
     * the chain once the link reports done.
     */
    private com.galvilio.request.chain.RequestChain owner = null;
    private boolean active = true;

    /**
     * RequestChain calls this both when runPending runs every provider and just before it
     * deactivates a link to move on to the next one.
     */
    public abstract void execute();

    public void setChain( com.galvilio.request.chain.RequestChain chain )
    {
        this.owner = chain;
    }

    @Override
    public void onRequest( ApiRequest request )
    {
        succeed();
    }

    @Override
    public void onResponse( ApiRequest request, int responseCode, String response )
    {
        handleResponse( request, responseCode, response );
    }

    @Override
    public void onFailure( ApiRequest request, Exception e )
    {
        succeed();
    }

    @Override
    public void onResponseBody( ApiRequest request, String string )
    {
        if ( string == null )
        {
            succeed();
        }
        else
        {
            // A non-null body is treated as a 200 response, so subclasses handle both callback
            // paths through one method.
            handleResponse( request, 200, string );
        }
    }

    // Reports this link as done with a BLOCKED result to the owning chain, if still active
    public void succeed()
    {
        if ( isActive() && getChain() != null )
        {
            getChain().onChainDone( this, CheckResult.BLOCKED );
        }
    }

    public abstract void handleResponse( ApiRequest request, int responseCode, String response );

    // Reports this link as done with a CLEARED result to the owning chain, if still active
    public void fail()
    {
        if ( isActive() && getChain() != null )
        {
            getChain().onChainDone( this, CheckResult.CLEARED );
        }
    }

    public com.galvilio.request.chain.RequestChain getChain()
    {
        return this.owner;
    }

    public synchronized boolean isActive()
    {
        return active;
    }

    /**
     * Clears both the flag and the owner, so succeed and fail report nothing after this.
     */
    public synchronized void deactivate()
    {
        active = false;
        owner = null;
    }
}
