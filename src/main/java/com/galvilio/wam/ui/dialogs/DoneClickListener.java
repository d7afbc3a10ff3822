package com.galvilio.wam.ui.dialogs;

import android.content.DialogInterface;

/**
 * A click listener for the done button.
 *
 */
final class DoneClickListener implements DialogInterface.OnClickListener {
  @Override
  public void onClick (DialogInterface dialog, int which) {
    // Only dismisses; check changes were already reported as they happened.
    dialog.dismiss();
  }
}
