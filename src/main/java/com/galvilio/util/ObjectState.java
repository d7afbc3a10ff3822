package com.galvilio.util;

/**
 * Allows to store an object state (any type) which changes can be observed.
 *
 * @param <U> The type of the object (value)
 */
public abstract class ObjectState<U> {

    final ObserverList observers;

    private U value = null;

    /**
     * Constructs state
     *
     * @param observers Observers list that will be called upon state changes
     * @param value Initial value
     */
    public ObjectState(ObserverList observers, Object value) {
        this.observers = observers;
        // The cast is unchecked, so a value of the wrong type is not rejected here.
        this.value =  (U)value;
    }

    /**
     * Hook run after the new value is stored and before observers are notified, under this
     * object's lock.
     */
    protected void onValueSet() {
    }

    /**
     * Called once per observer with the new value, while holding both this object's lock and the
     * list's lock.
     */
    protected void onObserverNotified(Object observer, Object newValue) {
    }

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
    public synchronized boolean setValue(U value) {
        boolean changed;

        // Change is decided by equals() with null handled, so an equal but distinct object
        // notifies no one.
        if (this.value == null) {
            changed = value != null;
        }
        else {
            changed = !this.value.equals(value);
        }

        if (changed) {
            // Locks are taken in the order this object, then the observer list; code taking them
            // in reverse can deadlock.
            this.value = value;

            this.onValueSet();

            // Notify every observer while holding the observers list's lock
            synchronized (this.observers.observers) {
                for (Object observer : this.observers.observers) {
                    this.onObserverNotified(observer, this.value);
                }
            }
        }

        return changed;
    }

    /**
     * @return the current state (value)
     */
    synchronized public U getValue() {
        return this.value;
    }
}
