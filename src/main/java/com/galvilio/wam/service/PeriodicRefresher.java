/*
 * A scheduled task owned by NetworkStatusMonitor that re-polls isBusy into the notifier and then
 * schedules itself again 20 seconds later.
 */
package com.galvilio.wam.service;

import com.galvilio.util.ScheduledTask;
import com.galvilio.util.ServiceWorker;

class PeriodicRefresher extends ScheduledTask
{
    final NetworkStatusMonitor owner ;

    PeriodicRefresher ( NetworkStatusMonitor owner, ServiceWorker worker )
    {
        super ( worker ) ;

        this.owner = owner ;
    }

    @Override
    public void run ( ) {
        owner.notifier.setEnabled ( owner.isBusy () ) ;

        scheduleAfter ( 20000L, false ) ;
    }
}
