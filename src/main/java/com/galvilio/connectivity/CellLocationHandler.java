package com.galvilio.connectivity;

import com.galvilio.policy.CellLocation2;
import com.galvilio.util.ObjectState;

class CellLocationHandler extends ObjectState {
    final LocationManager2 owner;

    CellLocationHandler(LocationManager2 owner, CellLocation2 cell) {
        super(owner, cell);
        this.owner = owner;
    }

    /**
     * Forwards the new cell value to each LocationListener.
     */
    @Override
    protected void onObserverNotified(Object observer, Object value) {
        ((LocationListener) observer).onCellChanged(
                (CellLocation2) value);
    }
}
