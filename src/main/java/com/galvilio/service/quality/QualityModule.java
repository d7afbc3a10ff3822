package com.galvilio.service.quality;

import com.galvilio.connectivity.WifiStatus;
import com.galvilio.policy.NetworkType2;
import com.galvilio.policy.Venue;
import com.galvilio.service.ServiceContext;
import com.galvilio.service.ServiceHub;
import com.galvilio.service.state.model.DeviceState;
import com.galvilio.service.state.model.EventType;
import com.galvilio.service.state.model.InterfaceState;
import com.galvilio.service.state.model.InterfaceStatus;
import com.galvilio.service.state.model.StateEvent;

import java.util.NoSuchElementException;

/**
   Base class for network stat modules.
*/
public abstract class QualityModule
{
   /**
    * The category may be null. report() then submits events without a type.
    */
   final QualityMetrics registry;
   protected final EventType category;

   public QualityModule(QualityMetrics holder, EventType meta)
   {
      registry = holder;
      category = meta;
   }
   
   /**
    * The checks run in priority order: usable, then connected, then enabled, with disabled as the
    * default. A null info counts as disabled. The store flags are indexed by network type.
    */
   protected InterfaceStatus classify(WifiStatus info)
   {
      if (info == null)
         return InterfaceStatus.disabled;

      if (ServiceHub.store.getUsableFlags().get(info.getState().getIndex()))
         return InterfaceStatus.usable;

      else if (ServiceHub.store.getConnectedFlags().get(info.getState().getIndex()))
         return InterfaceStatus.connected;

      else if (ServiceHub.store.getEnabledFlags().get(info.getState().getIndex()))
         return InterfaceStatus.enabled;

      else
         return InterfaceStatus.disabled;
   }

   protected void report()
   {
      QualityMonitor.submit(new StateEvent(category, null, buildSnapshot()));
   }

   /**
    * Builds a fresh device snapshot on every call. WiFi and mobile interfaces are added only when
    * their state passes isValid.
    */
   protected DeviceState buildSnapshot()
   {
      // Assemble and populate a new device descriptor.
      DeviceState device = new DeviceState(
               ServiceContext.getInstance().getInterfaceBinder().getLastLocation(), 
               ServiceContext.getInstance().getInterfaceBinder().getAccuracy(), 
               ServiceContext.getInstance().getInterfaceBinder().getCell(),
               ServiceContext.getInstance().getRoutingPolicy().getPolicy(),
               ServiceContext.getInstance().getConnectionState().getLinkSpeed(),
               ServiceHub.dataLimits.getCountLimit(),
               ServiceHub.dataLimits.isBackground());

      InterfaceState wifiState = null;
      InterfaceState mobileState = null;
      
      // Both WiFi and mobile are classified the same way. Only the resulting status decides how
      // much detail is gathered.
      InterfaceStatus usableState = classify(ServiceContext.getInstance().getConnectionState());
      InterfaceStatus mobileStatus = classify(ServiceContext.getInstance().getRoutingPolicy());

      // Full WiFi details are gathered only when usable or connected. Enabled and disabled get a
      // status-only state.
      if (usableState != InterfaceStatus.disabled && usableState != InterfaceStatus.enabled)
      {
         Venue newVenue = null;
         // If getConnectedHotspot throws NoSuchElementException, the WiFi state is built without
         // a venue.
         try
         {
            newVenue = ServiceHub.hotspotManager.getConnectedHotspot();
         }
         catch (NoSuchElementException msg)
         {}
         wifiState = new InterfaceState(
                     usableState, 
                     ServiceHub.store.getActiveState(), 
                     ServiceHub.connectionMonitor.getScore(NetworkType2.WIFI), 
                     ServiceHub.connectionMonitor.getQuality(NetworkType2.WIFI), 
                     ServiceContext.getInstance().getConnectionState().getSsid(), 
                     ServiceContext.getInstance().getConnectionState().getBssid(),
                     ServiceContext.getInstance().getConnectionState().getSecurityType(), 
                     newVenue);
      }
      else
      {
         wifiState = new InterfaceState(usableState);
      }

      if (wifiState != null && wifiState.isValid())
         device.setInterface(NetworkType2.WIFI, wifiState);

      // The type is read once, so score, quality and the interface key all refer to the same
      // type.
      final NetworkType2 currentMobileType = ServiceContext.getInstance().getRoutingPolicy().getState();
      // Unlike WiFi, mobile gathers full details for every status except disabled.
      if (mobileStatus == InterfaceStatus.disabled)
      {
         mobileState = new InterfaceState(mobileStatus);
      }
      else
      {
         mobileState = new InterfaceState(
                  mobileStatus, 
                  ServiceHub.connectionMonitor.getScore(currentMobileType), 
                  ServiceHub.connectionMonitor.getQuality(currentMobileType),
                  ServiceContext.getInstance().getRoutingPolicy().getSsid(), 
                  ServiceContext.getInstance().getRoutingPolicy().isConnected(),
                  ServiceContext.getInstance().getRoutingPolicy().getUpperBound(),
                  ServiceContext.getInstance().getRoutingPolicy().getLowerBound());
      }

      if (mobileState != null && mobileState.isValid())
         device.setInterface(currentMobileType, mobileState);

      return device;
   }

}
