package com.galvilio.service.quality;

import com.galvilio.service.state.model.StateEvent;

/**
   An event paired with its rank.
*/
public class QualityEntry
{
   /**
    * Both fields are final. The event reference is stored as given, not copied.
    */
   public final int rank;
   public final StateEvent event;
   
   public QualityEntry(int rank, StateEvent event)
   {
      this.rank = rank;
      this.event = event;
   }
   
}
