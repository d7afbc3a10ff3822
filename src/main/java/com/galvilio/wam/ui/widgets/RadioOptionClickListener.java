package com.galvilio.wam.ui.widgets;

import android.view.View;
import android.widget.RadioButton;

/**
 * Updates the selected radio button, and calls the on click callback
 */
class RadioOptionClickListener implements View.OnClickListener {

    final CredentialsGroup group;
    final String username;
    final String password;

    RadioOptionClickListener(CredentialsGroup groupIn, String usernameIn, String passwordIn) {
        group = groupIn;
        username = usernameIn;
        password = passwordIn;
    }

    @Override
    public void onClick(View v) {
        // Update the radio buttons
        for (RadioButton button : group.radioButtons) {
            // The clicked button is left alone, so its own checked state stands; every other
            // button in the group is cleared.
            if (button != v) {
                button.setChecked(false);
            }
        }
        // Notify the callback
        if (group.radioButtonClickListener != null) {
            // Passes the credentials captured when this listener was created for the option.
            group.radioButtonClickListener.onOptionSelected(username, password);
        }
    }

}
