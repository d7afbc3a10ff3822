package com.galvilio.service.quality;

import com.galvilio.connectivity.LocationListener;
import com.galvilio.policy.CellLocation2;
import com.galvilio.policy.GeoLocation;
import com.galvilio.service.ServiceContext;
import com.galvilio.service.state.model.StateEvent;

/**
   Reports location and cell changes.
*/
public class ServerSelectionTracker extends QualityModule
{
   final QualityMetrics owner;
   
   private final LocationListener listener = new ServerSelectionListener(this);

   /**
    * Last reported location and rank, and the last reported cell. The rank also serves as a
    * distance threshold in metres.
    */
   GeoLocation bestEndpoint = null;
   int bestRank = 0;
   CellLocation2 bestServer = null;

   /**
    * Holds the newest location event until reportTask submits it.
    */
   StateEvent pendingEvent = null;
   Runnable reportTask = new ReportRunnable(this);

{
   // Instance initializers run after the super constructor, so super.registry is already set.
   owner = super.registry;
}

   public ServerSelectionTracker(QualityMetrics container)
   {
      super(container, null);
   }

   public void start()
   {
      ServiceContext.getInstance().getInterfaceBinder().addAsync(listener);
   }

   public void stop()
   {
      ServiceContext.getInstance().getInterfaceBinder().removeAsync(listener);
   }

}
