package com.galvilio.wam.ui.dialogs;

import android.text.InputType;
import android.widget.CompoundButton;

/**
 * A listener for the show password check box of {@link CredentialDialogFragment}.
 * <p>
 * Checking the box shows the password; unchecking it hides the password.
 *
 */
class ShowPasswordListener implements CompoundButton.OnCheckedChangeListener {
  final CredentialDialogFragment dialog;

  ShowPasswordListener (CredentialDialogFragment dialog) {
    this.dialog = dialog;
  }

  @Override
  public void onCheckedChanged (CompoundButton buttonView, boolean isChecked) {
    // Starting from plain text each time means only the chosen password variation is set, never
    // both.
    int inputType = InputType.TYPE_CLASS_TEXT;

    if (isChecked) {
      inputType |= InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD;
    }
    else {
      inputType |= InputType.TYPE_TEXT_VARIATION_PASSWORD;
    }

    dialog.passwordField.setInputType(inputType);
  }
}
