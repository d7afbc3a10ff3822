/*
 * Sends a form-encoded request to a fixed URL through the shared ApiClient and hands the outcome
 * to a callback the caller supplies.
 */
package com.galvilio.request.chain;

import com.galvilio.api.ApiClient;
import com.galvilio.api.ApiRequest;
import com.galvilio.api.RequestCallback;
import com.galvilio.api.RequestPriority;
import com.galvilio.policy.NetworkType2;
import com.galvilio.util.Url;

import java.util.Map;

public class FormPoster
{
    private final Url url;
    private final Map< String, String > formParams;

    /**
     * The URL string is wrapped once here. The map reference is kept as given, so later changes to
     * it show up in the next send.
     */
    public FormPoster( String url, Map< String, String > formParams )
    {
        this.url = new Url( url );
        this.formParams = formParams;
    }

    public void send( RequestCallback callback )
    {
        ApiRequest request = new ApiRequest( RequestPriority.NORMAL, this.url, callback );
        request.getExtraHeaders().put( "Content-Type", "application/x-www-form-urlencoded" );
        request.setComplete( true );
        request.setHttpClient( NetworkType2.WIFI );
        // The form map goes through setHeaders, while the content type is put into the extra
        // headers.
        request.setHeaders( this.formParams );

        ApiClient.getInstance().submit( request );
    }
}
