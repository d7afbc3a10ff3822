package com.galvilio.wam.ui.dialogs;

import android.content.Intent;
import android.view.View;

/**
 *
 * A {@link android.view.View.OnClickListener} class that handles the saving of the credentials.
 * <p>
 * On click, it passes the credentials back to the target fragment of the dialog.
 *
 */
class SaveClickListener implements View.OnClickListener {
  final CredentialDialogFragment fragment;

  SaveClickListener (CredentialDialogFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onClick (View view) {
    Intent data = new Intent();
    data.putExtra("ssid", fragment.ssid);
    data.putExtra("realm", fragment.realm);
    // Unlike ssid and realm, the credentials are read from the fields, so user edits are returned.
    data.putExtra("username", fragment.userNameField.getText().toString());
    data.putExtra("password", fragment.passwordField.getText().toString());

    fragment.getTargetFragment().onActivityResult(fragment.getTargetRequestCode(),
           android.app.Activity.RESULT_OK,
           data);

    fragment.dismiss();
  }
}
