/*
 * Singleton that picks the policy server url at random from candidates not yet marked dead, and
 * keeps a separate registration url. setUrls loads candidates and picks at once; markUrlDead moves
 * a url to the dead list and picks again; when none are left, every candidate becomes available
 * again and the dead list is emptied. Each pick is logged to EventLog, stored in policyListener,
 * and reschedules PolicyTask to pick again later. ApiRequest reads getPolicyServerUrl when it is
 * built, so a new pick affects only later requests.
 */
package com.galvilio.api;

import com.galvilio.diagnostics.EventLog;
import com.galvilio.diagnostics.LogEvent;
import com.galvilio.service.ServiceHub;
import com.galvilio.util.ObjectState;
import com.galvilio.util.ObserverList;
import com.galvilio.util.ScheduledTask;
import com.galvilio.util.Url;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * This is the API for getting and setting the URLs that are used for
 * communication with the APi server.
 *
 */
public class UrlPolicy extends ObserverList<UrlListener> {
  private static UrlPolicy instance = new UrlPolicy();

  private final ScheduledTask refreshTask;
  private ObjectState policyListener;
  private String policyUrl;
  private Url policyServerUrl;
  private Url registrationServerUrl;
  private final List<String> urls;
  private final List<String> availableUrls;
  private final List<String> deadUrls;

  private UrlPolicy() {
    this.refreshTask = new PolicyTask(this, ServiceHub.handler);
    this.policyListener = new PolicyListener(this, null);
    this.policyUrl = null;
    this.policyServerUrl = null;
    this.registrationServerUrl = null;

    this.urls = new ArrayList<String>();
    this.availableUrls = new ArrayList<String>();
    this.deadUrls = new ArrayList<String>();
  }

  public static UrlPolicy getInstance() {
    return instance;
  }

  final synchronized void pickPolicyUrl() {
    if(availableUrls.isEmpty()){
      availableUrls.addAll(urls);
      deadUrls.clear();
    }
    // Truncation keeps the index in range: with 3 urls and random 0.5, 1.5 - 0.1 = 1.4 gives 1,
    // and any product below 0.1 gives 0.
    int randomIndex = (int)((availableUrls.size() * Math.random()) - 0.1);
    policyListener.setValue(availableUrls.get(randomIndex));
    policyServerUrl = new Url((String)policyListener.getValue());
    EventLog.getInstance().put(new LogEvent("policy.Url", (String)policyListener.getValue()));
    StringBuilder sb = new StringBuilder();
    for (String url : this.deadUrls) {
      sb.append(url).append(" ");
    }
    EventLog.getInstance().put(new LogEvent("policy.deadUrls", sb.toString()));
    refreshTask.dispatchIfScheduled();
    refreshTask.scheduleAfter(172800000L, false);
  }

  public synchronized void setRegistrationUrl(String url) {
    if (url != null && !url.isEmpty()) {
      // The policyUrl field holds the registration url; the current policy url lives in
      // policyListener.
      this.policyUrl = url;
      this.registrationServerUrl = new Url(this.policyUrl);
      EventLog.getInstance().put(new LogEvent("registration.Url", this.policyUrl));
    } else {
      this.policyUrl = null;
      this.registrationServerUrl = null;
      EventLog.getInstance().put(new LogEvent("registration.Url", "(policy)"));
    }
  }

  public synchronized void setUrls(List<String> urls) {
    // An empty list, or one equal in order to the current list, changes nothing and triggers no
    // pick.
    if (!urls.isEmpty() && !urls.equals(this.urls)) {
      this.urls.clear();
      this.availableUrls.clear();
      this.deadUrls.clear();
      this.urls.addAll(urls);
      this.availableUrls.addAll(urls);
      StringBuilder sb = new StringBuilder();
      for (String url : this.urls) {
        sb.append(url).append(" ");
      }
      EventLog.getInstance().put(new LogEvent("policy.Urls", sb.toString()));
      pickPolicyUrl();
    }
  }

  public synchronized void markUrlDead(String url){
    // Unknown urls and urls already dead are ignored, so repeated reports cause only one re-pick.
    if(availableUrls.remove(url)){
        deadUrls.add(url);
        pickPolicyUrl();
    }
  }

  public String getPolicyUrl() {
    return (String) policyListener.getValue();
  }

  public Url getPolicyServerUrl() {
    return this.policyServerUrl;
  }

  public String getRegistrationUrl() {
    return this.policyUrl;
  }
}
