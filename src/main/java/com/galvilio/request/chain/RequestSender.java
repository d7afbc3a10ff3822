/*
 * Submits a HIGH priority request for one fixed URL through the shared ApiClient and reports to
 * the given callback. Unlike FormPoster, it adds no headers.
 */
package com.galvilio.request.chain;

import com.galvilio.api.ApiClient;
import com.galvilio.api.ApiRequest;
import com.galvilio.api.RequestCallback;
import com.galvilio.api.RequestPriority;
import com.galvilio.policy.NetworkType2;
import com.galvilio.util.Url;

public class RequestSender
{
    private final Url url;

    /**
     * The link string is wrapped once, so every send reuses the same Url.
     */
    public RequestSender( String link )
    {
        this.url = new Url( link );
    }

    public void send(RequestCallback callback)
    {
        ApiRequest request = new ApiRequest( RequestPriority.HIGH, this.url, callback );
        request.setComplete( true );
        request.setHttpClient( NetworkType2.WIFI );

        ApiClient.getInstance().submit( request );
    }
}
