/*
 * Scheduled task on a ServiceWorker that makes its UrlPolicy pick a policy url again when run.
 */
package com.galvilio.api;

import com.galvilio.util.ScheduledTask;
import com.galvilio.util.ServiceWorker;

class PolicyTask extends ScheduledTask {
  final UrlPolicy owner;

  PolicyTask(UrlPolicy owner, ServiceWorker worker) {
    super(worker);
    this.owner = owner;
  }

  @Override
  public void run() {
    owner.pickPolicyUrl();
  }
};
