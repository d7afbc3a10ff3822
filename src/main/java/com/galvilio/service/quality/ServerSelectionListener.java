package com.galvilio.service.quality;

import com.galvilio.connectivity.LocationListener;
import com.galvilio.policy.CellLocation2;
import com.galvilio.policy.GeoLocation;
import com.galvilio.service.ServiceHub;
import com.galvilio.service.state.model.EventType;
import com.galvilio.service.state.model.StateEvent;

class ServerSelectionListener extends LocationListener
{
   final ServerSelectionTracker owner;
   
   ServerSelectionListener(ServerSelectionTracker tracker)
   {
      owner = tracker;
   }

   @Override
   public void onLocationChanged(GeoLocation where, int locationRank)
   {
      // The first report goes out; later ones are batched to reduce
      // ping-pong reporting.
      if (where == null)
         return;

      if (owner.bestEndpoint != null)
      {
         // Ignore small moves unless the new rank is lower.
         double dist = GeoLocation.distanceKm(owner.bestEndpoint, where) * 1000;
         // With bestRank 100, a 60 m move at rank 100 or higher is ignored. A move of 100 m or
         // more, or a lower rank, is reported.
         if (dist < owner.bestRank && locationRank >= owner.bestRank)
            return;
      }

      // A newer event overwrites the pending one, so reportTask submits only the latest.
      owner.pendingEvent = new StateEvent(EventType.locationChange, null, owner.buildSnapshot());

      // Batch subsequent updates for 30s since last rapid-fire change event...
      ServiceHub.handler.postToLane(owner.reportTask, true);
      ServiceHub.handler.postDelayed(owner.reportTask, 30000, true);

      // These are updated after posting, so the next comparison measures against this report.
      owner.bestEndpoint = where;
      owner.bestRank = locationRank;
   }

   @Override
   public void onCellChanged(CellLocation2 where)
   {
      // Only report a change to another valid cell.
      if (where == null || !where.isValid())
         return;

      // where is non-null here, so equals also handles a null bestServer.
      if (where.equals(owner.bestServer))
         return;

      QualityMonitor.submit(
               new StateEvent(EventType.cellIdChange, null, owner.buildSnapshot()));
      
      owner.bestServer = where;
   }
   
}
