package com.galvilio.service.quality;

import com.galvilio.policy.NetworkType2;
import com.galvilio.f.portalcheck.CheckResult;
import com.galvilio.f.portalcheck.StateListener;

/**
   Handler to monitor connectivity state changes.
*/
class ConnectionStateListener extends StateListener
{
   final QualityMonitor owner;
   
   ConnectionStateListener(QualityMonitor monitor)
   {
      owner = monitor;
   }

   @Override
   public void onStateChanged(NetworkType2 family, CheckResult stage)
   {
      // Only CLEARED and NONE set the flag. Every family counts, and nothing here clears it.
      if (stage == CheckResult.CLEARED || stage == CheckResult.NONE)
         owner.stateChanged = true;
   }

}
