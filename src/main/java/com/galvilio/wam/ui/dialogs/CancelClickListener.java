package com.galvilio.wam.ui.dialogs;

import android.content.Intent;
import android.view.View;

/**
 * A {@link android.view.View.OnClickListener} implementation that cancels the dialog.
 *
 */
class CancelClickListener implements View.OnClickListener {
  final CredentialDialogFragment fragment;

  CancelClickListener (CredentialDialogFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onClick (View view) {
    // Do not pass the extra credentials, simply cancel the dialog
    Intent data = new Intent();
    // An empty intent is passed, so no credentials leave the dialog on cancel.
    fragment.getTargetFragment().onActivityResult(fragment.getTargetRequestCode(), android.app.Activity.RESULT_CANCELED, data);
    fragment.dismiss();
  }
}
