package com.galvilio.service;

/**
 * onUpdate has no effect, so this can stand in wherever an update callback is required.
 */
public class NoOpCallback
{
   /**
      Does nothing.
    */
   public void onUpdate()
   {}
}
