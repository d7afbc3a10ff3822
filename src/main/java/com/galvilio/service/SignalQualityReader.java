package com.galvilio.service;

import android.telephony.SignalStrength;

import java.lang.reflect.Method;

/**
 * Reads signal values from SignalStrength. Public platform methods found by reflection are
 * preferred, and local threshold tables are used when they are missing.
 */
public class SignalQualityReader
{
   private final SignalStrength signalStrength;
   
   private Method dbmMethod;
   private Method levelMethod;

   private Method lteLevelMethod;
   private Method lteAsuLevelMethod;
   
   private Method cdmaAsuLevelMethod;
   private Method evdoAsuLevelMethod;

   public SignalQualityReader(SignalStrength quality)
   {
      this.signalStrength = quality;
      
      // getMethods lists public methods only, inherited ones included. A name that is absent
      // leaves its field null, which selects the fallback path.
      for (Method method : SignalStrength.class.getMethods())
      {
         if ("getDbm".equals(method.getName()))
            dbmMethod = method;
         else if ("getLevel".equals(method.getName()))
            levelMethod = method;
         else if ("getLteLevel".equals(method.getName()))
            lteLevelMethod = method;
         else if ("getLteAsuLevel".equals(method.getName()))
            lteAsuLevelMethod = method;
         else if ("getCdmaAsuLevel".equals(method.getName()))
            cdmaAsuLevelMethod = method;
         else if ("getEvdoAsuLevel".equals(method.getName()))
            evdoAsuLevelMethod = method;
      }
   }

   /**
      Gather ASU level using select thresholds.

      @param quality Signal
   */
   public static int cdmaAsuLevel(SignalStrength quality)
   {
      // 99 means below every threshold, so the other reading decides the result. The weaker of the
      // two wins: dBm -80 gives 8, Ec/Io -120 gives 2, and the result is 2.
      int dbmLevel = 99;
      int ecioLevel = 99;
      int emu;

      emu = quality.getCdmaDbm();
      if (emu >= -75)
         dbmLevel = 16;
      else if (emu >= -82)
         dbmLevel = 8;
      else if (emu >= -90)
         dbmLevel = 4;
      else if (emu >= -95)
         dbmLevel = 2;
      else if (emu >= -100)
         dbmLevel = 1;

      emu = quality.getCdmaEcio();
      if (emu >= -90)
         ecioLevel = 16;
      else if (emu >= -100)
         ecioLevel = 8;
      else if (emu >= -115)
         ecioLevel = 4;
      else if (emu >= -130)
         ecioLevel = 2;
      else if (emu >= -150)
         ecioLevel = 1;

      return (dbmLevel < ecioLevel) ? dbmLevel : ecioLevel;
   }

   /**
      Gather ASU level using select thresholds.

      @param quality Signal
   */
   public static int evdoAsuLevel(SignalStrength quality)
   {
      // Same scheme as cdmaAsuLevel. dBm -70 gives 8, SNR 4 gives 2, and the result is 2. If both
      // readings are below every threshold, the result stays 99.
      int dbmLevel = 99;
      int snrLevel = 99;
      int emu;

      emu = quality.getEvdoDbm();
      if (emu >= -65)
         dbmLevel = 16;
      else if (emu >= -75)
         dbmLevel = 8;
      else if (emu >= -85)
         dbmLevel = 4;
      else if (emu >= -95)
         dbmLevel = 2;
      else if (emu >= -105)
         dbmLevel = 1;

      emu = quality.getEvdoSnr();
      if (emu >= 7)
         snrLevel = 16;
      else if (emu >= 6)
         snrLevel = 8;
      else if (emu >= 5)
         snrLevel = 4;
      else if (emu >= 3)
         snrLevel = 2;
      else if (emu >= 1)
         snrLevel = 1;

      return (dbmLevel < snrLevel) ? dbmLevel : snrLevel;
   }

   /**
    * GSM uses its own table. Otherwise a 0 from CDMA or EVDO counts as unknown and the other is
    * used; when both are known, the weaker one is used.
    */
   private static int combinedLevel(SignalStrength quality)
   {
      if (quality.isGsm())
         return gsmLevel(quality);

      int cdmaLevel = cdmaLevel(quality);
      int evdoLevel = evdoLevel(quality);

      if (evdoLevel == 0)
         // We don't know evdo, use cdma
         return cdmaLevel;
      else if (cdmaLevel == 0)
         // We don't know cdma, use evdo
         return evdoLevel;
      else if (cdmaLevel < evdoLevel)
         return cdmaLevel;
      else
         return evdoLevel;
   }

   /**
    * Input is the GSM ASU value, where 99 means unknown. Values of 2 or less and 99 map to 0; for
    * example, 10 maps to 3.
    */
   private static int gsmLevel(SignalStrength quality)
   {
      int gsmDbm = quality.getGsmSignalStrength();
      if (gsmDbm <= 2 || gsmDbm == 99)
         return 0;
      else if (gsmDbm >= 12)
         return 4;
      else if (gsmDbm >= 8)
         return 3;
      else if (gsmDbm >= 5)
         return 2;
      else
         return 1;
   }

   /**
    * Levels run from 0 to 4, with 0 below every threshold, and the weaker reading wins. dBm -90
    * gives 2, Ec/Io -100 gives 3, and the result is 2.
    */
   private static int cdmaLevel(SignalStrength quality)
   {
      int dbmLevel = 0;
      int ecioLevel = 0;
      int emu;

      emu = quality.getCdmaDbm();
      if (emu >= -75)
         dbmLevel = 4;
      else if (emu >= -85)
         dbmLevel = 3;
      else if (emu >= -95)
         dbmLevel = 2;
      else if (emu >= -100)
         dbmLevel = 1;

      emu = quality.getCdmaEcio();
      if (emu >= -90)
         ecioLevel = 4;
      else if (emu >= -110)
         ecioLevel = 3;
      else if (emu >= -130)
         ecioLevel = 2;
      else if (emu >= -150)
         ecioLevel = 1;

      return (dbmLevel < ecioLevel) ? dbmLevel : ecioLevel;
   }

   /**
    * Same scheme as cdmaLevel. dBm -80 gives 2, SNR 6 gives 3, and the result is 2.
    */
   private static int evdoLevel(SignalStrength quality)
   {
      int dbmLevel = 0;
      int snrLevel = 0;
      int emu;

      emu = quality.getEvdoDbm();
      if (emu >= -65)
         dbmLevel = 4;
      else if (emu >= -75)
         dbmLevel = 3;
      else if (emu >= -90)
         dbmLevel = 2;
      else if (emu >= -105)
         dbmLevel = 1;

      emu = quality.getEvdoSnr();
      if (emu >= 7)
         snrLevel = 4;
      else if (emu >= 5)
         snrLevel = 3;
      else if (emu >= 3)
         snrLevel = 2;
      else if (emu >= 1)
         snrLevel = 1;

      return (dbmLevel < snrLevel) ? dbmLevel : snrLevel;
   }

   /**
      Determine the signal strength in dBm.

      @return int Signal quality in dBm
   */
   public int getDbm()
   {
      // Integer.MAX_VALUE marks an unknown value. It is kept when the reflective call throws, or
      // when no fallback reading lies below -1. The GSM fallback converts ASU as 2*ASU-113; for
      // example, 10 gives -93.
      int dbm;
      
      if (dbmMethod != null)
      {
         dbm = Integer.MAX_VALUE;
         
         try
         {
            dbm = (Integer)dbmMethod.invoke(signalStrength);
         }
         catch (Exception ignored) {}
      }
      else
         dbm = signalStrength.isGsm() ? (signalStrength.getGsmSignalStrength() * 2 - 113)
               : signalStrength.getCdmaDbm() < -1 ? signalStrength.getCdmaDbm()
               : signalStrength.getEvdoDbm() < -1 ? signalStrength.getEvdoDbm() 
               : Integer.MAX_VALUE; 
      
      return dbm;
   }

   /**
      Determine the signal strength level.

      @return int 0=None to 4=Best, or -1 when unknown
   */
   public int getLevel()
   {
      // -1 stays if the reflective call throws. Any value outside 0 to 4 from either path also
      // becomes -1.
      int level = -1;
      
      if (levelMethod != null)
      {
         try
         {
            level = (Integer)levelMethod.invoke(signalStrength);
         }
         catch (Exception ignored) {}
      }
      else
         level = combinedLevel(signalStrength);

      // Enforce normalization.
      return ((level < 0) || (level > 4)) ? -1 : level;
   }

   /**
      Determine the signal strength level.

      @return int ASU scale, 0=None to 31=Best, or -1 when unknown
   */
   public int getAsuLevel()
   {
      // The result is on the 0 to 31 ASU scale. 99, negative values and anything above 31 all
      // become -1 at the end.
      int level = -1;
      int lteAsuLevel;
      int lteLevel;

      if (signalStrength.isGsm())
      {
         lteLevel = 0;
         lteAsuLevel = -1;
         // If either LTE method is missing or throws, lteAsuLevel stays -1 and the GSM value is
         // used.
         if (lteLevelMethod != null && lteAsuLevelMethod != null)
         {
            lteAsuLevel = -1;
            try
            {
               lteLevel = (Integer)lteLevelMethod.invoke(signalStrength);
               lteAsuLevel = (Integer)lteAsuLevelMethod.invoke(signalStrength);
            }
            catch (Exception ignored) {}
         }

         level = signalStrength.getGsmSignalStrength();

         // LTE ASU from 0 to 97 is scaled to 0 to 31 by dividing by 97/31. For example, 50 becomes
         // round(15.98), which is 16.
         if (lteLevel != 99 && lteAsuLevel >= 0 && lteAsuLevel <= 97)
            level = (int)Math.round(lteAsuLevel / 3.1290322580645161);         
         else if (level < 0)
            level = 99;
      }
      else
      {
         int cdmaAsuLevel;
         int evdoAsuLevel;

         if (cdmaAsuLevelMethod != null)
         {
            // -1 remains if the reflective call throws.
            cdmaAsuLevel = -1;

            try
            {
               cdmaAsuLevel = (Integer)cdmaAsuLevelMethod.invoke(signalStrength);
            }
            catch (Exception ignored) {}
         }
         else
            // Suboptimal fallback. (Generating an ASU for each part.)
            cdmaAsuLevel = cdmaAsuLevel(signalStrength);

         if (evdoAsuLevelMethod != null)
         {
            evdoAsuLevel = -1;

            try
            {
               evdoAsuLevel = (Integer)evdoAsuLevelMethod.invoke(signalStrength);
            }
            catch (Exception ignored) {}
         }
         else
            // Suboptimal fallback. (Generating an ASU for each part.)
            evdoAsuLevel = evdoAsuLevel(signalStrength);

         // Only positive values count, and the smaller is used when both are positive. If neither
         // is positive, the result is 99, which the final check turns into -1.
         if (evdoAsuLevel <= 0 && cdmaAsuLevel > 0)
            level = cdmaAsuLevel;
         else if (cdmaAsuLevel <= 0 && evdoAsuLevel > 0)
            level = evdoAsuLevel;
         else if (evdoAsuLevel > 0 && cdmaAsuLevel > 0)
            level = (cdmaAsuLevel < evdoAsuLevel) ? cdmaAsuLevel : evdoAsuLevel;
         else
            level = 99;
      }

      // Enforce normalization.
      return ((level < 0) || (level > 31)) ? -1 : level;
   }

}
