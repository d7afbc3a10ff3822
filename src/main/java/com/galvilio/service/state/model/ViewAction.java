package com.galvilio.service.state.model;

import com.galvilio.util.Label;

/**
 * Represents a valid action that can be performed on a notification UI View
 */
public class ViewAction extends Label {

    /**
     * requests to show the UI View
     */
    public static final ViewAction show = new ViewAction("show");

    /**
     * requests to hide the UI View
     */
    public static final ViewAction hide = new ViewAction("hide");

    /**
     * Private, so show and hide are the only actions.
     */
    private ViewAction(String name) {
        super(name);
    }
}
