package com.galvilio.util;

import com.galvilio.service.ServiceHub;

import java.util.ArrayList;
import java.util.List;

/**
 * Represents an observable class. Logic for adding and removing observers is provided by the class.
 *
 * @param <T> The type of listener objects that will be notified.
 */
public class ObserverList<T> {

    /**
     * The list of observers.
     */
    public final List<T> observers = new ArrayList<T>();

    /**
     * Adds an observer to this object asynchronously.
     * @param observer The observer to add.
     */
    public void addAsync(T observer) {
        // The add happens later on ServiceHub.handler's thread, so a call made right after may not
        // see the observer yet.
        ServiceHub.handler.post(new AddTask(this, observer));
    }

    /**
     * Adds an observer to this object.
     * @param observer The observer to add.
     */
    public void addListener(T observer) {
        synchronized (this.observers) {
            // Null and duplicate observers are ignored.
            if (observer != null) {
                if (!this.observers.contains(observer)) {
                    this.observers.add(observer);
                    if (this.observers.size() == 1) {
                        // Runs only on the change from empty to one observer, while the list lock
                        // is held.
                        this.onFirstObserverAdded();
                    }
                }
            }
        }
    }

    /**
     * Removes the observer from this object asynchronously.
     * @param observer The observer to remove.
     */
    public void removeAsync(T observer) {
        // The removal happens later on ServiceHub.handler's thread.
        ServiceHub.handler.post(new RemoveTask(this, observer));
    }

    /**
     * Removes the observer from this object.
     * @param observer The observer to remove.
     */
    public void removeListener(T observer) {
        synchronized (this.observers) {
            if (observer != null && this.observers.contains(observer)) {
                this.observers.remove(observer);
                if (this.observers.size() == 0) {
                    // Runs while the list lock is held, right after the list became empty.
                    this.onLastObserverRemoved();
                }

            }
        }
    }

    /**
     * Called when the first observer is added.
     */
    protected void onFirstObserverAdded() {
    }

    /**
     * Called when the last observer is removed.
     */
    protected void onLastObserverRemoved() {
    }
}
