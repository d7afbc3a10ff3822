package com.galvilio.util;

/**
 * Allows to store an integer state which changes can be observed.
 */
public abstract class IntState {
    final ObserverList observers;

    private int value;

    /**
     * Constructs state
     *
     * @param observers Observers list that will be called upon state changes
     * @param value Initial value
     */
    public IntState(ObserverList observers, int value) {
        this.observers = observers;
        this.value = value;
    }

    /**
     * @return The current state (value)
     */
    synchronized public int getValue() {
        return this.value;
    }

    /**
     * Called once per observer with the new value, while holding both this state's lock and the
     * list's lock.
     */
    protected abstract void onValueChanged(Object observer, int newValue);

    /**
     * Allows to change state (value) and call the observer methods (if the value changed).
     *
     * This method has to be synchronized, but IT SHOULD BE AVOIDED TO CALL IT WHILE SYNCHRONIZED BY
     * ANOTHER OBJECT (EXTERNAL). In general: one has to be very careful not to perform any long
     * running synchronization here, or any code execution that may require waiting for some
     * other object.
     * For example: do not call here methods of a different class that may be synchronized on other
     * objects. It is even a bad idea to call here code in this object that may change
     * the state (value).
     *
     * @param value The new state (value)
     * @return true if the state value changed
     */
    synchronized public boolean setValue(int value) {
        // Setting the same value notifies no one and returns false.
        boolean changed = this.value != value;

        if (changed) {
            // Stored before notifying, so observers see the new value. Locks are taken in the
            // order this state, then the observer list; code taking them in reverse can deadlock.
            this.value = value;

            // Notify every observer while holding the observers list's lock
            synchronized (this.observers.observers) {
                for (Object observer : this.observers.observers) {
                    this.onValueChanged(observer, this.value);
                }
            }
        }

        return changed;
    }

}
