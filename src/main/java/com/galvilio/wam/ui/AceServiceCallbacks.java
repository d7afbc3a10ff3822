package com.galvilio.wam.ui;

import com.galvilio.service.ServiceEvents;

/**
 * A {@link ServiceEvents} listener for {@link AceUI} that adds no handling of its own.
 *
 */
class AceServiceCallbacks extends ServiceEvents {
  final AceUI ui;

  /**
   * Keeps a reference to the UI; every event uses the base class handling.
   */
  AceServiceCallbacks (AceUI ui) {
    this.ui = ui;
  }
}
