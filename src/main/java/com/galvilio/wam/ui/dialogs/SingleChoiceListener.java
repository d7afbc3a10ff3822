package com.galvilio.wam.ui.dialogs;

import android.content.DialogInterface;
import android.util.SparseArray;

import com.galvilio.cache.CacheUtils;
import com.galvilio.policy.OfferCategory;
import com.galvilio.policy.Venue;
import com.galvilio.wam.ui.LoadingListener;

/**
 * The listener for selecting the partner of a network.
 *
 */
final class SingleChoiceListener implements DialogInterface.OnClickListener {
  final Venue network;
  final SparseArray networks;
  final LoadingListener listener;

  SingleChoiceListener (Venue network, SparseArray networks, LoadingListener listener) {
    this.network = network;
    this.networks = networks;
    this.listener = listener;
  }

  @Override
  public void onClick (DialogInterface dialog, int which) {
    // Update the network's partner to the selection and notify the callback to refresh
    //noinspection unchecked
    CacheUtils.renameEntry(network, ((OfferCategory) networks.valueAt(which)).category);
    // onLoadFinished is used here, not onLoadStarted; with UpdateCallback both reload the markers.
    listener.onLoadFinished();
    dialog.dismiss();
  }
}
