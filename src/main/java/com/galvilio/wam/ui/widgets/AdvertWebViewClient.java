package com.galvilio.wam.ui.widgets;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.ViewGroup;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Shows the advert only after an error-free load, and opens tapped links outside the view.
 */
class AdvertWebViewClient extends WebViewClient {

	final Advert advert;

	AdvertWebViewClient(Advert advert) {
		this.advert = advert;
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		// Clears attached so the next refresh may load again. An earlier error keeps the view
		// hidden.
		view.setVisibility(this.advert.errorOccurred ? ViewGroup.GONE : ViewGroup.VISIBLE);
		this.advert.attached = false;
		view.invalidate();
	}

	@Override
	public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
		view.setVisibility(ViewGroup.GONE);
		this.advert.errorOccurred = true;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		// Any non-null link is handed to an ACTION_VIEW activity, if one exists, and returns true,
		// so the WebView does not load it.
		boolean overloading = false;
		if (url != null) {
			try {
				view.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
			} catch (ActivityNotFoundException e) {
				// No installed app handles this link; ignore the tap.
			}
			overloading = true;
		}
		return overloading;
	}
}
