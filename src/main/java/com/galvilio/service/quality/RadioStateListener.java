package com.galvilio.service.quality;

import com.galvilio.policy.NetworkType2;
import com.galvilio.f.portalcheck.CheckResult;
import com.galvilio.f.portalcheck.StateListener;

/**
   Reports interface state changes.
*/
class RadioStateListener extends StateListener
{
   final RadioTechnologyTracker owner;
   
   RadioStateListener(RadioTechnologyTracker tracker)
   {
      owner = tracker;
   }

   @Override
   public void onStateChanged(NetworkType2 family, CheckResult stage)
   {
      // State changes report only for WiFi. Enable and active changes also report for FOUR_G and
      // LTE.
      if (family == NetworkType2.WIFI)
         owner.report();
   }

   @Override
   public void onConnectedChanged(NetworkType2 family, boolean enabled)
   {
      if (family == NetworkType2.WIFI || family == NetworkType2.FOUR_G || family == NetworkType2.LTE)
         owner.report();
   }

   @Override
   public void onUsableChanged(NetworkType2 family, boolean active)
   {
      if (family == NetworkType2.WIFI || family == NetworkType2.FOUR_G || family == NetworkType2.LTE)
         owner.report();
   }

}
