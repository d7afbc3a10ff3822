package com.galvilio.wam.ui;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.net.http.SslCertificate;
import android.net.http.SslError;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashSet;
import java.util.Set;

import com.galvilio.wam.resources.StringResources;

/**
 * Drives the portal's loading indicator and address line, and decides how certificate errors are
 * handled. Page starts, resource loads and followed links show the indicator, and a page finish
 * hides it. On a certificate error for a host not in allowedHosts, the load is cancelled and a
 * dialog explains the error. Choosing continue adds the host and reloads, so later errors for that
 * host proceed without asking.
 */
public class PortalWebViewClient extends WebViewClient
{
    final PortalActivity activity;
    /**
     * Hosts whose certificate errors the user accepted, kept for the life of this client and
     * matched by exact host name.
     */
    final Set<String> allowedHosts = new HashSet<String>();

    protected PortalWebViewClient (PortalActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onLoadResource (WebView view, String url)
    {
        activity.loadingBar.setVisibility(View.VISIBLE);
        super.onLoadResource(view, url);
    }

    @Override
    public void onPageFinished (WebView view, String url)
    {
        activity.loadingBar.setVisibility(View.GONE);
    }

    @Override
    public void onPageStarted (WebView view, String url,
            Bitmap favicon)
    {
        activity.loadingBar.setVisibility(View.VISIBLE);
        super.onPageStarted(view, url, favicon);
    }

    @Override
    public void onReceivedSslError (WebView view, SslErrorHandler handler,
        SslError error)
    {
        String host = null;

        try
        {
            // The host comes from the failing request's URL. A malformed or
            // host-less URL cancels without asking.
            URL url = new URL(error.getUrl());
            host = url.getHost();

            // A URL without a host cannot be added to allowedHosts, so the request is cancelled.
            if (host == null || host.length() < 1)
            {
                handler.cancel();
                return;
            }

            if (allowedHosts.contains(host))
            {
                handler.proceed();
                return;
            }
        }
        catch (MalformedURLException e)
        {
            handler.cancel();
            return;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(activity.getString(
                StringResources.portal_title_ssl_error));
        SslCertificate cert = error.getCertificate();
        int primaryError = error.getPrimaryError();
        StringBuilder title = new StringBuilder();

        // The message depends on the primary error: a date problem, a name mismatch with the
        // certificate's subject name, an untrusted issuer with the issuer's name, or a generic
        // text.
        if ((primaryError == SslError.SSL_EXPIRED) ||
                (primaryError == SslError.SSL_NOTYETVALID) ||
                (primaryError == SslError.SSL_DATE_INVALID))
        {
            title.append(activity.getString(
                    StringResources.portal_ssl_date_error));
        }
        else if (primaryError == SslError.SSL_IDMISMATCH)
        {
            title.append(activity.getString(
                    StringResources.portal_ssl_hostname_error));
            title.append(": ");
            title.append(cert.getIssuedTo().getCName());
        }
        else if (primaryError == SslError.SSL_UNTRUSTED)
        {
            title.append(activity.getString(
                    StringResources.portal_ssl_untrusted_error));
            title.append(": ");
            title.append(cert.getIssuedBy().getCName());
        }
        else
        {
            title.append(activity.getString(
                    StringResources.portal_ssl_unknown_error));
        }

        builder.setMessage(title.toString());
        builder.setPositiveButton(activity.getString(
                StringResources.portal_ssl_continue),
                new SslProceedListener(this, host));

        builder.setNegativeButton(activity.getString(
                StringResources.portal_ssl_cancel),
                new SslCancelListener(this));
        builder.show();
        // The request is cancelled while the dialog shows, and only the continue button's reload
        // retries it.
        handler.cancel();
    }

    @Override
    public boolean shouldOverrideUrlLoading (WebView view, String url)
    {
        activity.loadingBar.setVisibility(View.VISIBLE);
        view.loadUrl(url);
        activity.urlView.setText(url);
        return true;
    }
}
