/*
 * Re-evaluates the monitor's isBusy and stores the result in the notifier, whatever data-state
 * broadcast triggered the task.
 */
package com.galvilio.wam.service;

class DataStateTask implements Runnable
{
    final DataStateReceiver receiver ;

    DataStateTask ( DataStateReceiver receiver ) {
        this.receiver = receiver ;
    }

    @Override
    public void run() {
        receiver.owner.notifier.setEnabled ( receiver.owner.isBusy() ) ;
    }
}
