package com.galvilio.wam.ui.dialogs;

import android.content.DialogInterface;

/**
 * A click listener for the done button of the filter dialog, which closes the dialog.
 */
final class FilterDoneListener implements DialogInterface.OnClickListener {

  @Override
  public void onClick (DialogInterface dialog, int which) {
    // Only dismisses; filter changes were already written to the map on each click.
    dialog.dismiss();
  }
}
