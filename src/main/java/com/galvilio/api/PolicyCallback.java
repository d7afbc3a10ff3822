/*
 * Runnable that delivers one url change: it casts target to UrlListener and value to String, then
 * calls onUrlChanged.
 */
package com.galvilio.api;

class PolicyCallback implements Runnable {
  final PolicyListener owner;
  final Object target;
  final Object value;

  PolicyCallback(PolicyListener owner, final Object target, final Object value) {
    this.owner = owner;
    this.target = target;
    this.value = value;
  }

  @Override
  public void run() {
    ((UrlListener)target).onUrlChanged((String)value);
  }

};
