/*
 * Runnable that, when run, removes its item from the owning ObserverList through removeListener.
 */
package com.galvilio.util;

class RemoveTask implements Runnable {

    final ObserverList owner;
    final Object item;

    RemoveTask(ObserverList owner, Object item) {
        this.owner = owner;
        this.item = item;
    }

    @Override
    public void run() {
        this.owner.removeListener(this.item);
    }
}
