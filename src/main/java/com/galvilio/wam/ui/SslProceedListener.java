/*
 * Handles the certificate dialog's continue button. The failing host joins the client's allowed
 * set and the portal reloads, so that host's next certificate error proceeds.
 */
package com.galvilio.wam.ui;

import android.content.DialogInterface;

class SslProceedListener implements DialogInterface.OnClickListener
{
    final PortalWebViewClient client;
    final String host;

    SslProceedListener(PortalWebViewClient client, String host)
    {
        this.client = client;
        this.host = host;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        client.allowedHosts.add(host);
        client.activity.webView.reload();
    }

}
