/*
 * Holds the medium interval value for LocationManager2 and calls the owner's onHandlerTick from
 * the onValueSet hook.
 */
package com.galvilio.connectivity;

import com.galvilio.util.ObjectState;
import com.galvilio.util.Tagged;

class MediumIntervalHandler extends ObjectState {
    final LocationManager2 owner;

    MediumIntervalHandler(LocationManager2 owner, Tagged interval) {
        super(owner, interval);
        this.owner = owner;
    }

    @Override
    protected void onValueSet() {
        owner.onHandlerTick();
    }
}
