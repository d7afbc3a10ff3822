package com.galvilio.service.state.model;

import com.galvilio.lib.json.core.model.JsonException;
import com.galvilio.lib.json.core.model.JsonObject;

/**
 * Specifies an action to show or hide the view
 */
public class ActionNotification extends EventData {

    /** View's name */
    final private String name;

    /** action to perform on the view */
    final private ViewAction action;

    /** duration to show/hide the view.
     * Unspecified by default.
     * A value of any negative number maps to 'unspecified' */
    final private long duration;

    public ActionNotification(String viewName, ViewAction viewAction) {
        // -1 marks the duration as unspecified.
        this(viewName, viewAction, -1);
    }

    public ActionNotification(String viewName, ViewAction viewAction, long duration) {
        this.name = viewName;
        this.action = viewAction;
        this.duration = duration;
    }

    @Override
    public String toJson() {
        JsonObject json = new JsonObject();
        try {
            json.put("name", this.name);
            json.put("action", this.action);
            // A duration of 0 is written; any negative value is treated as unspecified and left
            // out.
            if (this.duration >= 0) {
                json.put("duration", this.duration);
            }
        } catch (JsonException ex) {
        }
        return json.toString();
    }

}
