package com.galvilio.service.quality;

import com.galvilio.service.state.model.StateEvent;

import java.util.List;

/**
   Global monitoring control.
*/
public interface QualityController
{
   /**
    * Samples are returned as QualityEntry objects, each pairing an event with its rank.
    */
   List<QualityEntry> getSamples(int start, int end, boolean invert);

   void flush();

   void setWindow(int window, int delay);
   
   void submit(StateEvent event);
}
