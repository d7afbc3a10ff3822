package com.galvilio.wam.ui.dialogs;

import android.content.DialogInterface;

import com.galvilio.cache.CacheUtils;
import com.galvilio.policy.Venue;
import com.galvilio.wam.ui.LoadingListener;

/**
 * A listener for handling what happens when the user chooses to delete the network.
 *
 */
final class DeleteConfirmListener implements DialogInterface.OnClickListener {
  final Venue network;
  final LoadingListener listener;

  DeleteConfirmListener (Venue network, LoadingListener listener) {
    this.network = network;
    this.listener = listener;
  }

  @Override
  public void onClick (DialogInterface dialog, int which) {
    // The cache entry is removed first, then the listener is notified so it can reload without it.
    CacheUtils.removeEntry(network);
    listener.onLoadStarted();
    dialog.dismiss();
  }
}
