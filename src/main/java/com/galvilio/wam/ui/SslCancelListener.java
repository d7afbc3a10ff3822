/*
 * Handles the certificate dialog's cancel button by doing nothing more, since the request was
 * already cancelled when the dialog was shown.
 */
package com.galvilio.wam.ui;

import android.content.DialogInterface;

class SslCancelListener implements DialogInterface.OnClickListener
{
    final PortalWebViewClient client;

    SslCancelListener(PortalWebViewClient client)
    {
        this.client = client;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
    }

}
