package com.galvilio.wam.ui.dialogs;

import android.content.DialogInterface;

/**
 * The negative button listener of the reset dialog.
 * <p>
 * The dialog is dismissed and contains no specific logic.
 *
 */
final class ResetDismissListener implements DialogInterface.OnClickListener {
  @Override
  public void onClick (DialogInterface dialog, int which) {
    // Declining closes the dialog without calling the caller's reset listener.
    dialog.dismiss();
  }
}
