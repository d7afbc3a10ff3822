package com.galvilio.wam.ui.widgets;

/**
 * Listens for option changes from a radio button
 */
public interface OptionSelectListener {

    /**
     * Receives the username and password bound to the selected radio option.
     */
    void onOptionSelected(String username, String password);

}
