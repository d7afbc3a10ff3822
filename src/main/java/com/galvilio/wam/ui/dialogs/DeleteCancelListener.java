package com.galvilio.wam.ui.dialogs;

import android.content.DialogInterface;

/**
 * The cancel click listener for the delete dialog.
 *
 */
final class DeleteCancelListener implements DialogInterface.OnClickListener {
  @Override
  public void onClick (DialogInterface dialog, int which) {
    // Cancelling the delete leaves the cache untouched and only closes the dialog.
    dialog.dismiss();
  }
}
