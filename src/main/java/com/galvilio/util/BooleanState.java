package com.galvilio.util;

/**
 * Allows to store a boolean state which changes can be observed.
 */
public abstract class BooleanState {
    final ObserverList observers;

    private boolean enabled;

    /**
     * Constructs state
     *
     * @param observers Observers list that will be called upon state changes
     * @param enabled Initial state
     */
    public BooleanState(ObserverList observers, boolean enabled) {

        this.observers = observers;
        this.enabled = enabled;
    }

    /**
     * @return The current state
     */
    public synchronized boolean isEnabled() {
        return this.enabled;
    }

    /**
     * Called once per observer with the new value, while holding both this state's lock and the
     * list's lock.
     */
    protected abstract void onEnabledChanged(Object observer, boolean enabled);

    /**
     * Allows to change the state and call the observer methods (if state changed).
     *
     * This method has to be synchronized, but IT SHOULD BE AVOIDED TO CALL IT WHILE SYNCHRONIZED BY
     * ANOTHER OBJECT (EXTERNAL). In general: one has to be very careful not to perform any long
     * running synchronization here, or any code execution that may require waiting for some
     * other object.
     * For example: do not call here methods of a different class that may be synchronized on other
     * objects. It is even a bad idea to call here code in this object that may change
     * this state.
     *
     * @param enabled The state
     * @return true if the state value changed
     */
    public synchronized boolean setEnabled(boolean enabled) {
        // Setting the same value notifies no one and returns false.
        boolean changed = this.enabled != enabled;

        if (changed) {
            // Stored before notifying, so observers see the new value. Locks are taken in the
            // order this state, then the observer list; code taking them in reverse can deadlock.
            this.enabled = enabled;

            // Notify every observer while holding the observers list's lock
            synchronized (this.observers.observers) {
                for (Object observer : this.observers.observers) {
                    this.onEnabledChanged(observer, this.enabled);
                }
            }
        }

        return changed;
    }
}
