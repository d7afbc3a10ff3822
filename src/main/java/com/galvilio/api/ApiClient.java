/*
 * Central client singleton that holds the device identity and session flags, and turns high-level
 * actions into request objects queued on one ApiWorker thread, which the constructor starts.
 * setIdentityStore should be called first: it loads the username, device id and user id, and marks
 * the client authenticated when the first two exist. checkSession chooses one of three paths:
 * closeSession when not authenticated, a CertificateRequest when the health monitor reports
 * unhealthy, and otherwise a PoliciesRequest through login. The authenticated, sessionClosed and
 * loginSent flags are read and written under the instance lock, while the identity fields are set
 * without it.
 */
package com.galvilio.api;

import com.galvilio.j.request.AllHotspotsRequest;
import com.galvilio.j.request.BaseRequest;
import com.galvilio.j.request.CertificateRequest;
import com.galvilio.j.request.DeviceRegisterRequest;
import com.galvilio.j.request.HistoryRequest;
import com.galvilio.j.request.HotspotsPageRequest;
import com.galvilio.j.request.PoliciesRequest;
import com.galvilio.j.request.PolicyRequest;
import com.galvilio.j.request.QualityCallback;
import com.galvilio.j.request.QualityRequest;
import com.galvilio.j.request.RegisterRequest;
import com.galvilio.j.request.RegisterWithPasswordRequest;
import com.galvilio.j.request.SubscriberRequest;
import com.galvilio.j.request.UsageRequest;
import com.galvilio.policy.data.DeviceInfo;
import com.galvilio.policy.Venue;
import com.galvilio.service.ServiceContext;
import com.galvilio.service.ServiceController;
import com.galvilio.util.ObjectUtil;

import java.util.List;

final public class ApiClient {

  /**
   * Every request this client enqueues goes to this one thread; finishRequest reports completions
   * back to it so its running count drops.
   */
  private ApiWorker worker;
  private IdentityStore identityStore;
  private ServiceController serviceListener;
  private String username;
  private String deviceId;
  private String userId;
  private String pushToken;
  private String versionString;
  private DeviceInfo deviceInfo;
  private boolean authenticated;
  /**
   * While true, closeSession enqueues nothing and setEnabled does nothing, but
   * registerWithPassword may enqueue.
   */
  private boolean sessionClosed;
  /**
   * Set only by setEnabled when a SubscriberRequest is queued; nothing here clears it.
   */
  private boolean loginSent;


  /**
   * Created eagerly when the class loads, so loading the class also starts the worker thread.
   */
  private static ApiClient instance = new ApiClient();

  private ApiClient() {
    this.worker = new ApiWorker();
    this.identityStore = null;
    this.serviceListener = null;
    this.username = null;
    this.deviceId = null;
    this.userId = null;
    this.pushToken = null;
    this.deviceInfo = null;
    this.authenticated = false;
    this.sessionClosed = false;
    this.loginSent = false;

    worker.start();
  }

  public static ApiClient getInstance() {
    return instance;
  }

  public ApiRequest createRequest(RequestCallback callback) {
    return this.createRequest(callback, true);
  }

  /**
   * The three create methods differ only in extra headers: this one asks for JSON with a gzip
   * response, createSecureRequest marks a gzip request body, and createPlainRequest adds none.
   * Each ApiRequest takes its url from UrlPolicy when it is constructed.
   */
  public ApiRequest createRequest(RequestCallback callback, boolean addAuth) {
    ApiRequest data = new ApiRequest(callback);
    data.getExtraHeaders().put("Content-Type", "application/json");
    data.getExtraHeaders().put("Accept-Encoding", "gzip");

    if (addAuth) {
      // Identity values are copied now; a later setSubscriberId does not update requests already
      // built.
      data.setHeader(username, deviceId);
    }

    return data;
  }

  public void notifyPolicyChanged(int policyId) {
    worker.enqueue(new PolicyRequest(policyId));
  }

  public void requestHotspots(int pageNum, int pageSize) {
    worker.enqueue(new HotspotsPageRequest(pageNum, pageSize));
  }

  public void setDeviceInfo(DeviceInfo deviceInfo) {
    this.deviceInfo = deviceInfo;
  }

  public void finishRequest(BaseRequest request) {
    worker.onRequestDone(request);
  }

  /**
   * Goes through the identity store, so setIdentityStore must have been called; PrefsIdentityStore
   * sends on the caller's thread.
   */
  public void submit(ApiRequest request) {
    identityStore.sendRequest(request);
  }

  public void setIdentityStore(IdentityStore store) {
    // Only the first store is kept and later calls are ignored, so the identity fields load once;
    // if username or device id is null, the authenticated flag keeps its old value.
    if (identityStore == null) {
      this.identityStore = store;
      this.username = store.getUsername();
      this.deviceId = store.getDeviceId();
      this.userId = store.getUserId();

      if (username != null && deviceId != null) {
        synchronized(this) {
          authenticated = true;
          sessionClosed = false;
        }
      }
    }
  }

  public void setOptInSetting(ServiceController listener) {
    if (serviceListener == null) {
      this.serviceListener = listener;
    }
  }

  public void setSubscriberId(String username) {
    // The null-safe comparison means the same name given twice is persisted once; persisting
    // requires an identity store to be set.
    if (!ObjectUtil.equalsSafe(this.username, username)) {
      this.username = username;
      identityStore.saveUsername(username);
    }
  }

  public void requestQuality(List<Venue> venues, QualityCallback callback) {
    worker.enqueue(new QualityRequest(venues, callback));
  }

  public void setAuthenticated(boolean authenticated) {
    synchronized(this) {
      this.authenticated = authenticated;
    }

    // Always re-runs the session check after updating the flag, so false closes the session and
    // true enqueues a certificate or policies request.
    getInstance().checkSession();
  }

  public ApiRequest createSecureRequest(RequestCallback callback) {
    return this.createSecureRequest(callback, true);
  }

  public ApiRequest createSecureRequest(RequestCallback callback, boolean addAuth) {
    ApiRequest data = new ApiRequest(callback);
    data.getExtraHeaders().put("Content-Type", "application/json");
    data.getExtraHeaders().put("Content-Encoding", "gzip");

    if (addAuth) {
      data.setHeader(username, deviceId);
    }

    return data;
  }

  public IdentityStore getIdentityStore() {
    return identityStore;
  }

  public void requestUsage(int type) {
    worker.enqueue(new UsageRequest(username, type));
  }

  public void requestHistory(int min, int max) {
    worker.enqueue(new HistoryRequest(username, min, max));
  }

  public void setPushToken(String pushToken) {
    this.pushToken = pushToken;
  }

  public void setVersionString(String versionString) {
    this.versionString = versionString;
  }

  public void setUserId(String userId) {
    this.userId = userId;
  }

  public void setRegistering(boolean closed) {
    synchronized(this) {
      // Writes sessionClosed directly; passing false lets a later closeSession enqueue a new
      // RegisterRequest.
      this.sessionClosed = closed;
    }
  }

  public ApiRequest createPlainRequest(RequestCallback callback) {
    return this.createPlainRequest(callback, true);
  }

  public ApiRequest createPlainRequest(RequestCallback callback, boolean addAuth) {
    ApiRequest data = new ApiRequest(callback);

    if (addAuth) {
      data.setHeader(username, deviceId);
    }

    return data;
  }

  public ServiceController getServiceListener() {
    return serviceListener;
  }

  public void registerWithPassword(String password) {
    synchronized(this) {
      // Acts only while the session is closed, that is after closeSession or setRegistering(true).
      if (sessionClosed) {
        BaseRequest request = new RegisterWithPasswordRequest(username, getDeviceId(), password);
        worker.enqueue(request);
      }
    }
  }

  public void setEnabled(boolean idleOnError) {
    synchronized(this) {
      // Needs an open session and authentication; otherwise nothing is queued and loginSent is
      // left unchanged.
      if (!sessionClosed && authenticated) {
        loginSent = true;
        worker.enqueue(new SubscriberRequest(username, idleOnError));
      }
    }
  }

  public String getDeviceId() {
    return deviceId;
  }

  public String getUsername() {
    return username;
  }

  public boolean isAuthenticated() {
    synchronized(this) {
      return authenticated;
    }
  }

  public boolean isLoginSent() {
    synchronized(this) {
      return loginSent;
    }
  }

  public void sendHeartbeat() {
    AllHotspotsRequest request = new AllHotspotsRequest();
    worker.enqueue(request);
  }

  public void login() {
    // Rechecks authentication itself, so a direct call never queues policies for an
    // unauthenticated client.
    if (!isAuthenticated()) {
      this.closeSession();
    } else {
      worker.enqueue(new PoliciesRequest(username));
    }
  }

  public void checkSession() {
    if (!isAuthenticated()) {
      this.closeSession();
    } else if(ServiceContext.getInstance().getHealthMonitor() != null && !ServiceContext.getInstance().getHealthMonitor().isHealthy()) {
      CertificateRequest request = new CertificateRequest(username);
      worker.enqueue(request);
    }
    else {
      this.login();
    }
  }

  public void closeSession() {
    synchronized(this) {
      // The flag is tested and set under the lock, so concurrent callers queue at most one
      // RegisterRequest until the flag is cleared.
      if (!sessionClosed) {
        sessionClosed = true;
        RegisterRequest request = new RegisterRequest(username);
        worker.enqueue(request);
      }
    }
  }

  public void sendDeviceInfo() {
      // setDeviceInfo must have been called first because its fields are read here; the other
      // values may be null and are passed as they are.
      DeviceRegisterRequest request =
              new DeviceRegisterRequest(
                      username,
                      versionString,
                      deviceInfo.osName,
                      deviceInfo.osVersion,
                      deviceInfo.formFactor,
                      deviceInfo.model,
                      deviceInfo.manufacturer,
                      userId,
                      pushToken);
      worker.enqueue(request);
  }
}
