/*
 * Observer base for PathStateTracker events, with do-nothing defaults so a subclass overrides only
 * the events it needs.
 */
package com.galvilio.f.portalcheck;

import com.galvilio.policy.Policy;

public abstract class PathStateListener {
    public void onAvailableChanged(boolean available) { }
    public void onActiveChanged(boolean active) { }
    public void onPathAdded(Policy path) { }
    public void onPathRemoved(Policy path) { }
    public void onCleared() { }
}
