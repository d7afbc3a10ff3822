/*
 * State holder for the current policy url that posts a PolicyCallback to ServiceHub.handler for
 * each observer notification instead of calling the listener directly.
 */
package com.galvilio.api;

import com.galvilio.service.ServiceHub;
import com.galvilio.util.ObjectState;

class PolicyListener extends ObjectState {

  final UrlPolicy owner;

  PolicyListener(UrlPolicy owner, String value) {
    super(owner, value);
    this.owner = owner;
  }

  @Override
  protected void onObserverNotified(Object observer, Object value) {
    PolicyCallback task = new PolicyCallback(this, observer, value);
    ServiceHub.handler.post(task);
  }

}
