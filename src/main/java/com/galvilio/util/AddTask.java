/*
 * Runnable that, when run, adds its item to the owning ObserverList through addListener.
 */
package com.galvilio.util;

class AddTask implements Runnable {

    final ObserverList owner;
    final Object item;

    AddTask(ObserverList owner, Object item) {
        this.owner = owner;
        this.item = item;
    }

    @Override
    public void run() {
        this.owner.addListener(this.item);
    }
}
