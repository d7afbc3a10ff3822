package com.galvilio.service.quality;

import com.galvilio.quality.QualityMetric;
import com.galvilio.util.IntValue;
import com.galvilio.util.Tagged;

import java.util.HashMap;
import java.util.Map;

/**
   Top level metric tracking and reporting for services.
*/
public class QualityMetrics
{
   /**
    * Maps each metric to the name it is reported under. Client and server metrics use dotted
    * prefixes, and the twelve entries match the initial capacity.
    */
   static final Map<QualityMetric, String> METRIC_NAMES;
   
   static
   {
      METRIC_NAMES = new HashMap<QualityMetric, String>(12);
      METRIC_NAMES.put(QualityMetric.RTT, "latency");
      METRIC_NAMES.put(QualityMetric.JITTER, "jitter");
      METRIC_NAMES.put(QualityMetric.ACTIVE_PKT_LOSS, "activePacketLoss");
      
      METRIC_NAMES.put(QualityMetric.CLIENT_PASSIVE_PKT_LOSS, "client.passivePacketLoss");
      METRIC_NAMES.put(QualityMetric.CLIENT_SEND_RATE, "client.sendRate");
      METRIC_NAMES.put(QualityMetric.CLIENT_RECEIVE_RATE, "client.receiveRate");

      METRIC_NAMES.put(QualityMetric.SERVER_PASSIVE_PKT_LOSS, "server.passivePacketLoss");
      METRIC_NAMES.put(QualityMetric.SERVER_SEND_RATE, "server.sendRate");
      METRIC_NAMES.put(QualityMetric.SERVER_RECEIVE_RATE, "server.receiveRate");

      METRIC_NAMES.put(QualityMetric.WIFI_RSSI, "wifiRssi");
      METRIC_NAMES.put(QualityMetric.MOBILE_SIG_STR, "mobileSignalStrength");
      
      METRIC_NAMES.put(QualityMetric.ERROR_RATE, "errorRate");
   }

   protected ServerSelectionTracker serverTracker;
   protected RadioTechnologyTracker radioTracker; 
   protected CellSignalTracker signalTracker;
   protected NetworkChangeTracker networkTracker;
   

   {
      // The initializer runs before the constructor body, so each tracker receives this registry
      // while it is still being built. Trackers should only store the reference at that point.
      serverTracker = new ServerSelectionTracker(this);
      radioTracker = new RadioTechnologyTracker(this);
      signalTracker = new CellSignalTracker(this);
      networkTracker = new NetworkChangeTracker(this);
   }
   
   
   /**
    * Each tracker only registers a listener here. stop unregisters them in the same order.
    */
   public void start()
   {
      serverTracker.start();
      radioTracker.start();
      signalTracker.start();
      networkTracker.start();
   }

   /**
    * Only the signal tracker takes the interval source.
    */
   public void setSource(final Tagged<IntValue> newSource)
   {
      signalTracker.setSource(newSource);
   }
   
   public void stop()
   {
      serverTracker.stop();
      radioTracker.stop();
      signalTracker.stop();
      networkTracker.stop();
   }

}
