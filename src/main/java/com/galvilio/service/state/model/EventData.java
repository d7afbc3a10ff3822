package com.galvilio.service.state.model;

import com.galvilio.lib.json.core.model.JsonObject;
import com.galvilio.lib.json.core.model.TextProvider;

/**
 * A base class for event contents.
 */
public class EventData implements TextProvider {

    /** json content */
    final private JsonObject value;

    /** default constructor sets value to null */
    public EventData() {
        this.value = null;
    }

    /** constructor which accepts json content */
    public EventData(JsonObject value) {
        this.value = value;
    }

    /** Provides json stringification of the event content */
    @Override
    public String toJson() {
        // Returns null when built without content; subclasses override this to produce their own
        // output.
        return (this.value == null) ? null : this.value.toString();
    }

}
