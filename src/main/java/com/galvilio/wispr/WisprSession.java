/*
 * Drives a captive-portal login as one link in a request chain. Each HTTP reply arrives in
 * handleResponse(ApiRequest, int, String). There it is either parsed as a WISPr message and
 * dispatched by type, or followed as a meta refresh or a request-id redirect. Each handler checks
 * the current WisprState, sends the next request with this session as receiver, and returns false
 * when the message does not fit; handleUnexpected then calls succeed(). Reaching ACTIVE calls
 * fail(). The state, the poll URL and the redirect and attempt counters persist across replies
 * until reset().
 */
package com.galvilio.wispr;

import com.galvilio.api.ApiRequest;
import com.galvilio.diagnostics.EventLog;
import com.galvilio.policy.AuthType;
import com.galvilio.policy.KnownNetwork;
import com.galvilio.policy.WifiNetwork;
import com.galvilio.request.chain.ChainLink;
import com.galvilio.request.chain.RequestSender;
import com.galvilio.service.ServiceContext;
import com.galvilio.util.GlobUtil;
import com.galvilio.util.Url;

import java.net.URI;

public class WisprSession extends ChainLink {

  /**
   * Current step of the login; each handler reads it to decide whether a message is expected now.
   */
  private WisprState state;
  /**
   * URL for the next poll; handleDelayedResponse re-sends to it, so an earlier login result must
   * have set it.
   */
  private String pollUrl;
  /**
   * Counts replies treated as redirects since reset(); once it reaches 10 the session stops
   * following redirects.
   */
  private int redirectCount;
  /**
   * Counts credential posts sent; the reply log line shows this value plus one.
   */
  private int attemptCount;

  /**
   * Starts in DISCONNECTED with zero counters, so the first WISPr message is routed through
   * DISCOVERY.
   */
  public WisprSession() {
    reset();
  }

  /**
   * The transition is logged only when isActive() holds; the state changes either way.
   */
  private void setState(WisprState newState) {
    state = newState;

    if (isActive()) {
      EventLog.getInstance().put("wispr.state", "State: " + state.toString());
    }
  }

  /**
   * When DISCONNECTED or after a redirect, this restarts at DISCOVERY, clears pollUrl and
   * dispatches again. The recursion goes only one level deep because the new state is neither of
   * those two. Types with no case here, such as 130, 150, 160 or -1, and any handler returning
   * false end in handleUnexpected.
   */
  private void handleResponse(WisprMessage wMessage) {
    try {
      if (state == WisprState.DISCONNECTED || state == WisprState.REDIRECT) {
        setState(WisprState.DISCOVERY);
        pollUrl = null;
        handleResponse(wMessage);
      } else {
        boolean isHandled = false;
        switch (wMessage.getMessageType()) {
        case 100:
          isHandled = handleVersionResponse(wMessage);
          break;
        case 110:
          isHandled = handleProxyResponse(wMessage);
          break;
        case 120:
          isHandled = handleLoginResult(wMessage);
          break;
        case 121:
          isHandled = handleEapResponse(wMessage);
          break;
        case 140:
          isHandled = handleDelayedResponse(wMessage);
          break;
        case 170:
          isHandled = handlePollResponse(wMessage);
          break;
        }

        if (!isHandled) {
          handleUnexpected(wMessage);
        }
      }
    } catch (InterruptedException e) {
      // Interrupted, stop processing
    }
  }

  /**
   * Picks the login style and posts credentials. It accepts the message only during DISCOVERY or
   * PROXY and only with a login URL. After the post it returns true, and any failed check returns
   * false.
   */
  private boolean handleVersionResponse(WisprMessage wMessage) throws InterruptedException {
    if (wMessage.getMessageType() != 100) {
      return false;
    }

    if (state == WisprState.DISCOVERY || state == WisprState.PROXY) {
      if (wMessage.getVersionResponse().loginUrl == null) {
        return false;
      }

      setState(WisprState.VERSION_SELECTION);
      AuthType type = AuthType.NONE;

      // versionHigh exactly '2.0' picks EAP when an EAP message came and PAP otherwise; anything
      // else is WISPr 1. A versionLow of '1.0' then overrides both to the V1 form login. For
      // example, high 2.0, low 1.0 and an EAP message end in V1_LOGIN with type WISPR1.
      if (wMessage.getVersionResponse().versionHigh != null
          && wMessage.getVersionResponse().versionHigh.equals("2.0")) {
        if (wMessage.getVersionResponse() != null && wMessage.getVersionResponse().eapMsg != null) {
          setState(WisprState.EAP_LOGIN_AVAILABLE);
        } else {
          setState(WisprState.PAP_LOGIN_AVAILABLE);
        }
      } else {
        setState(WisprState.V1_LOGIN_AVAILABLE);
      }

      if (state == WisprState.V1_LOGIN_AVAILABLE
          || (wMessage.getVersionResponse().versionLow != null && wMessage.getVersionResponse().versionLow
              .equals("1.0"))) {
        setState(WisprState.V1_LOGIN);
        type = AuthType.WISPR1;
      } else if (state == WisprState.EAP_LOGIN_AVAILABLE) {
        setState(WisprState.EAP_LOGIN);
        type = AuthType.WISPR2;
      } else {
        // PAP login is tagged WISPR1, so only EAP login is matched against networks configured for
        // WISPR2.
        setState(WisprState.PAP_LOGIN);
        type = AuthType.WISPR1;
      }

      if (isActive()) {
        EventLog.getInstance().put("wispr.type", "Type: " + type.toString());
        EventLog.getInstance().put("wispr.network", "None");
        EventLog.getInstance().put("wispr.credentials", "None");
        EventLog.getInstance().put("wispr.loginUrl", wMessage.getVersionResponse().loginUrl);
      }

      // Send out the credentials
      WifiNetwork network = ServiceContext.getInstance().getConnectionState().getActiveProfile();
      KnownNetwork knownNetwork = ServiceContext.getInstance().getConnectionState()
          .findConnectionFor(network);

      // Requires an active profile with an identifier whose configured layer-3 auth type equals
      // the type chosen above. For example, a WISPR2 network offered only version 1 is skipped.
      if (network == null || network.identifier == null || network.l3AuthType != type) {
        return false;
      }
      // Before we send out our credentials, let's verify the captive portal that we are about to
      // authenticate to. We will do this by looking at the host of the login URL we were passed
      // and matching it against the network identifier.
      // Credentials are only ever sent to the portal over HTTPS.
      if (!isHttpsUrl(wMessage.getVersionResponse().loginUrl)) {
        if (isActive()) {
          EventLog.getInstance().put("wispr.security",
              "'" + wMessage.getVersionResponse().loginUrl + "' does not use HTTPS");
        }
        return false;
      }
      // The identifier is turned into a regular expression by GlobUtil.toRegex, and String.matches
      // tests it against the whole login host.
      Url url = new Url(wMessage.getVersionResponse().loginUrl);
      if (!url.getHost().matches(GlobUtil.toRegex(network.identifier))) {
        if (isActive()) {
          EventLog.getInstance().put("wispr.security",
              "'" + url.getHost() + "' does not match '" + network.identifier + "'");
        }
        return false;
      }

      if (isActive()) {
        EventLog.getInstance().put("wispr.security",
            "'" + url.getHost() + "' matches  '" + network.identifier + "'");
        EventLog.getInstance().put("wispr.network", "Found network: " + network.ssid);
      }

      // Every style needs a non-empty username for the active realm. A password is also required,
      // except for EAP, whose post carries the gateway's EAP message instead.
      if (knownNetwork == null || knownNetwork.getUsernameForActiveRealm() == null
          || knownNetwork.getUsernameForActiveRealm().length() == 0) {
        return false;
      }

      if (state != WisprState.EAP_LOGIN && (knownNetwork.getActivePassword() == null
          || knownNetwork.getActivePassword().length() == 0)) {
        return false;
      }

      // The full username, not the realm username checked above, is the one sent and logged.
      String user = knownNetwork.getFullUsername();

      String passwd = knownNetwork.getActivePassword();

      if (isActive()) {
        EventLog.getInstance().put("wispr.credentials", "OK (user '" + user + "')");
      }

      WisprLoginRequest request = null;

      if (state == WisprState.EAP_LOGIN) {
        request = WisprLoginRequest.createEapLogin(wMessage.getVersionResponse().loginUrl, user,
            wMessage.getVersionResponse().eapMsg);
      } else if (state == WisprState.PAP_LOGIN) {
        request = WisprLoginRequest.createWisprLogin(wMessage.getVersionResponse().loginUrl, user,
            passwd);
      } else if (state == WisprState.V1_LOGIN) {
        request = WisprLoginRequest.createFormLogin(wMessage.getVersionResponse().loginUrl, user,
            passwd);
      }

      // Waits half a second, counts the attempt and posts; the reply comes back to this session
      // through handleResponse.
      if (request != null) {
        Thread.sleep(500);
        attemptCount++;
        request.send(this);
      }
      return true;
    }

    return false;
  }

  /**
   * Follows a proxy reply only while in DISCOVERY or PROXY and only with code 200. It requests
   * NextURL when present, otherwise the first operator's URL. Before sending it waits the given
   * delay in seconds, or half a second when the delay is zero or less; for example, Delay 3 sleeps
   * 3000 ms.
   */
  private boolean handleProxyResponse(WisprMessage wMessage) throws InterruptedException {
    if (wMessage.getMessageType() != 110) {
      return false;
    }

    if (state == WisprState.DISCOVERY || state == WisprState.PROXY) {
      if (wMessage.getResponseCode() != 200) {
        return false;
      }

      setState(WisprState.PROXY);
      RequestSender sender = null;
      if (wMessage.getProxyResponse().nextUrl != null) {
        pollUrl = wMessage.getProxyResponse().nextUrl;
        sender = new RequestSender(pollUrl);
      } else if (wMessage.getProxyResponse().operators != null) {
        // Only the first operator is tried, and pollUrl records its address.
        pollUrl = wMessage.getProxyResponse().operators[0].operatorUrl;
        sender = new RequestSender(wMessage.getProxyResponse().operators[0].operatorUrl);
      } else {
        return false;
      }

      if (wMessage.getProxyResponse().delay > 0) {
        Thread.sleep(wMessage.getProxyResponse().delay * 1000);
      } else {
        Thread.sleep(500);
      }

      sender.send(this);
      return true;
    }

    return false;
  }

  /**
   * Handles polls after a PAP or EAP post. Code 151 (login aborted) is refused. Otherwise a login
   * state moves to its polling state, while a polling state stays as it is.
   */
  private boolean handlePollResponse(WisprMessage wMessage) throws InterruptedException {
    if (wMessage.getMessageType() != 170) {
      return false;
    }

    if (state == WisprState.PAP_LOGIN || state == WisprState.EAP_LOGIN
        || state == WisprState.PAP_POLLING || state == WisprState.EAP_POLLING) {
      if (wMessage.getResponseCode() == 151) {
        return false;
      }

      if (state == WisprState.PAP_LOGIN) {
        setState(WisprState.PAP_POLLING);
      } else if (state == WisprState.EAP_LOGIN) {
        setState(WisprState.EAP_POLLING);
      }

      // Overwritten with this reply's results URL on each poll, and that URL is fetched after the
      // delay.
      pollUrl = wMessage.getPollResponse().loginResultsUrl;

      if (wMessage.getPollResponse().delay > 0) {
        Thread.sleep(wMessage.getPollResponse().delay * 1000);
      } else {
        Thread.sleep(500);
      }

      RequestSender getter = new RequestSender(pollUrl);
      getter.send(this);

      return true;
    }

    return false;
  }

  /**
   * Accepted in V1_LOGIN, PAP_LOGIN and PAP_POLLING. Code 50 sets ACTIVE and calls fail(). Code
   * 201 (pending) needs a results URL, then moves to V1_POLLING and fetches it after half a
   * second; a pending PAP login therefore continues in handleDelayedResponse. Other codes are
   * refused.
   */
  private boolean handleLoginResult(WisprMessage wMessage) throws InterruptedException {
    if (wMessage.getMessageType() != 120) {
      return false;
    }

    if (state == WisprState.V1_LOGIN || state == WisprState.PAP_LOGIN
        || state == WisprState.PAP_POLLING) {
      switch (wMessage.getResponseCode()) {
      case 50:
        setState(WisprState.ACTIVE);
        fail(); // we no longer need to continue our process here
        break;
      case 201:
        if (wMessage.getLoginResult().loginResultsUrl == null) {
          return false;
        }
        setState(WisprState.V1_POLLING);
        pollUrl = wMessage.getLoginResult().loginResultsUrl;
        Thread.sleep(500);
        RequestSender getter = new RequestSender(pollUrl);
        getter.send(this);
        break;
      default:
        return false;
      }
      return true;
    }

    return false;
  }

  /**
   * Accepted in EAP_LOGIN or EAP_POLLING, where code 50 finishes as in handleLoginResult. Code 10
   * is an EAP challenge, answered by posting the new EAP message after the same network, HTTPS,
   * host and username checks as the version handler. Other codes are refused.
   */
  private boolean handleEapResponse(WisprMessage wMessage) throws InterruptedException {
    if (wMessage.getMessageType() != 121) {
      return false;
    }

    if (state == WisprState.EAP_LOGIN || state == WisprState.EAP_POLLING) {
      switch (wMessage.getResponseCode()) {
      case 50:
        setState(WisprState.ACTIVE);
        fail(); // we no longer need to continue our process here
        break;
      case 10:
        setState(WisprState.EAP_CHALLENGE);
        WifiNetwork network = ServiceContext.getInstance().getConnectionState()
            .getActiveProfile();
        KnownNetwork knownNetwork = ServiceContext.getInstance().getConnectionState()
            .findConnectionFor(network);

        if (isActive()) {
          EventLog.getInstance().put("wispr.network", "None");
          EventLog.getInstance().put("wispr.credentials", "None");
          EventLog.getInstance().put("wispr.loginUrl", wMessage.getEapResponse().loginUrl);
        }

        // A challenge is answered only on networks configured for WISPR2.
        if (network == null || network.identifier == null || network.l3AuthType != AuthType.WISPR2) {
          return false;
        }
        // Before we send out our credentials, let's verify the captive portal that we
        // are about to
        // authenticate to. We will do this by looking at the host of the login URL we
        // were passed
        // and matching it against the network identifier.
        // Credentials are only ever sent to the portal over HTTPS.
        if (!isHttpsUrl(wMessage.getEapResponse().loginUrl)) {
          if (isActive()) {
            EventLog.getInstance().put("wispr.security",
                "'" + wMessage.getEapResponse().loginUrl + "' does not use HTTPS");
          }
          return false;
        }
        Url url = new Url(wMessage.getEapResponse().loginUrl);
        if (!url.getHost().matches(GlobUtil.toRegex(network.identifier))) {
          if (isActive()) {
            EventLog.getInstance().put("wispr.security",
                "'" + url.getHost() + "' does not match '" + network.identifier + "'");
          }
          return false;
        }

        if (isActive()) {
          EventLog.getInstance().put("wispr.security",
            "'"+url.getHost()+"' matches '"+network.identifier+"'");
          EventLog.getInstance().put("wispr.network", "Found network: " + network.ssid);
        }

        if (knownNetwork == null || knownNetwork.getUsernameForActiveRealm() == null
            || knownNetwork.getUsernameForActiveRealm().length() == 0) {
          return false;
        }

        String user = knownNetwork.getFullUsername();

        if (isActive()) {
          EventLog.getInstance().put("wispr.credentials", "OK (user '" + user + "')");
        }

        WisprLoginRequest request = WisprLoginRequest.createEapLogin(
            wMessage.getEapResponse().loginUrl, user, wMessage.getEapResponse().eapMsg);
        // Setting EAP_LOGIN before sending lets this handler accept the next EAP reply; in
        // EAP_CHALLENGE it would be refused.
        setState(WisprState.EAP_LOGIN);

        Thread.sleep(500);
        attemptCount++;
        request.send(this);
        break;
      default:
        return false;
      }
      return true;
    }

    return false;
  }

  /**
   * Works only in V1_POLLING. Code 50 finishes; code 201 re-requests the stored pollUrl after the
   * delay, so polling repeats until another code, another message type or an interrupt arrives.
   */
  private boolean handleDelayedResponse(WisprMessage wMessage) throws InterruptedException {
    if (wMessage.getMessageType() != 140) {
      return false;
    }

    if (state == WisprState.V1_POLLING) {
      switch (wMessage.getResponseCode()) {
      case 50:
        setState(WisprState.ACTIVE);
        fail(); // we no longer need to continue our process here
        break;
      case 201:
        if (wMessage.getDelayedResponse().delay > 0) {
          Thread.sleep(wMessage.getDelayedResponse().delay * 1000);
        } else {
          Thread.sleep(500);
        }

        RequestSender sender = new RequestSender(pollUrl);
        sender.send(this);
        break;
      default:
        return false;
      }
      return true;
    }

    return false;
  }

  /**
   * Any message that fits no handler or state ends this link with succeed(), and the state is left
   * as it was.
   */
  private void handleUnexpected(WisprMessage wMessage) {
    succeed();
  }

  private static boolean isHttpsUrl(String url) {
    return url != null && url.trim().regionMatches(true, 0, "https://", 0, 8);
  }

  /**
   * Clears the eight wispr log keys this class writes, but only when isActive() holds; no request
   * is sent here.
   */
  @Override
  public void execute() {
    if (isActive()) {
      EventLog.getInstance().remove("wispr.state");
      EventLog.getInstance().remove("wispr.type");
      EventLog.getInstance().remove("wispr.network");
      EventLog.getInstance().remove("wispr.credentials");
      EventLog.getInstance().remove("wispr.security");
      EventLog.getInstance().remove("wispr.loginUrl");
      EventLog.getInstance().remove("wispr.loginAttempts");
      EventLog.getInstance().remove("wispr.redirectCount");
    }
  }

  /**
   * Handles each reply to a request this session sent. A body holding a WISPr block is logged with
   * its response text and then dispatched. Otherwise a meta refresh, or a request id on the
   * request, counts as a redirect. Anything else ends the link with succeed().
   */
  @Override
  public void handleResponse(ApiRequest req, int code, String body) {
    WisprMessage msg = WisprParser.parseMessage(body);

    if (msg != null) {
      if (isActive()) {
        EventLog.getInstance().put(
            "wispr.loginAttempts",
            "Attempts: " + (attemptCount + 1) + ", Last response: [" + msg.getResponseCode()
                + "] " + WisprResponseCodes.describe(msg.getResponseCode()));
      }

      handleResponse(msg);
      return;
    }

    WisprRedirect redir = WisprParser.parseMetaRefresh(body);

    // Both kinds of redirect count toward the limit, and the count is raised before it is checked.
    // For example, the tenth redirect since reset() calls succeed() instead of being followed.
    if (redir != null || req.getRequestId() != null) {
      setState(WisprState.REDIRECT);
      redirectCount++;

      if (redirectCount >= 10) { // got to stop somewhere
        succeed();
        return;
      }

      if (isActive()) {
        EventLog.getInstance().put("wispr.redirectCount", "Redirects: " + redirectCount);
      }

      // A request id takes precedence over a meta refresh and is passed as the URL of the next
      // request.
      if (req.getRequestId() != null) {
        // Simple, old fashioned redirect, back to the same URL but different location
        try {
          Thread.sleep(500);
        } catch (InterruptedException e) {
          // Interrupted, stop here
          return;
        }

        RequestSender sender = new RequestSender(req.getRequestId());
        sender.send(this);
      } else {
        RequestSender sender;

        // A refresh without a URL re-sends the current request. A URL starting with "http" is used
        // as is. Any other URL is resolved against the URL of the current request.
        if (redir.url == null) {
          sender = new RequestSender(req.toFullString()); // no urls means just re-try
        } else if (redir.url.startsWith("http")) {
          sender = new RequestSender(redir.url);
        } else {
          // must be relative url?
          sender = new RequestSender(URI.create(req.toFullString()).resolve(redir.url).toString());
        }

        try {
          // Sleeps for the refresh delay in seconds; a delay of 0 sends the request at once, and
          // the parser's fallback gives 1 second.
          Thread.sleep(redir.delay * 1000);
        } catch (InterruptedException e) {
          // Interrupted, stop here
          return;
        }

        sender.send(this);
      }
      return;
    }

    succeed();  // nothing else to do here
  }

  /**
   * Returns to DISCONNECTED so the next WISPr message restarts at DISCOVERY, and clears pollUrl
   * and both counters.
   */
  public void reset() {
    setState(WisprState.DISCONNECTED);
    pollUrl = null;
    redirectCount = 0;
    attemptCount = 0;
  }
}
