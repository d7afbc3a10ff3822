/*
 * Observer for changes of the active flag; the handler does nothing by default, so a subclass
 * overrides it only if it needs the event.
 */
package com.galvilio.f.portalcheck;

public class ActiveStateListener {
    public void onActiveChanged(boolean active) {}
}
