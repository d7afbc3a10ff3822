package com.galvilio.service.state.model;

import com.galvilio.c.a.a.a.c_2;
import com.galvilio.c.a.a.a.f;

/**
 * A base class for event contents.
 */
public class EventData implements f {

    /** json content */
    final private c_2 value;

    /** default constructor sets value to null */
    public EventData() {
        this.value = null;
    }

    /** constructor which accepts json content */
    public EventData(c_2 value) {
        this.value = value;
    }

    /** Provides json stringification of the event content */
    @Override
    public String a() {
        // Returns null when built without content; subclasses override this to produce their own
        // output.
        return (this.value == null) ? null : this.value.toString();
    }

}
