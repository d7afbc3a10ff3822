package com.galvilio.service;

import com.galvilio.policy.NetworkType2;
import com.galvilio.f.portalcheck.StateListener;

class StateChangeListener extends StateListener
{
   final SessionMonitor owner;
   
   StateChangeListener(SessionMonitor monitor)
   {
      owner = monitor;
   }

   @Override
   public void onUsableChanged(NetworkType2 family, boolean active)
   {
      // Other families and deactivations are ignored. runIfDue decides whether a request actually
      // goes out.
      if (family.equals(NetworkType2.WIFI) && active)
         // Run a request as soon as WiFi becomes active.
         owner.runIfDue();
   }

}
