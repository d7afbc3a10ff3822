/*
 * Defines the states of the WISPr login as named, numbered constants; the private constructor
 * keeps the set fixed to those declared here. WisprSession moves through them: from DISCONNECTED
 * or REDIRECT to DISCOVERY, optionally PROXY, then VERSION_SELECTION and a login state, then
 * polling, and ACTIVE on success. Handlers compare states by reference, which works because each
 * constant is one shared instance.
 */
package com.galvilio.wispr;

import com.galvilio.util.NamedRank;

public class WisprState extends NamedRank {

  private WisprState(int newId, String newName) {
    super(newId, newName);
  }

  /**
   * Ids run from 0 to 19 in declaration order, and each state has a distinct name that appears in
   * the logged state text.
   */
  public static final WisprState DISCONNECTED = new WisprState(0, "disconnected");
  public static final WisprState DISCOVERY = new WisprState(1, "discovery");
  public static final WisprState PROXY = new WisprState(2, "proxy");
  public static final WisprState VERSION_SELECTION = new WisprState(3, "version-selection");
  public static final WisprState V1_LOGIN_AVAILABLE = new WisprState(4, "v1-login-available");
  public static final WisprState V1_LOGIN = new WisprState(5, "v1-login");
  public static final WisprState V1_POLLING = new WisprState(6, "v1-polling");
  /**
   * The _AVAILABLE states are transient: handleVersionResponse sets one and moves straight on to
   * the matching login state.
   */
  public static final WisprState PAP_LOGIN_AVAILABLE = new WisprState(7, "pap-login-available");
  public static final WisprState PAP_LOGIN = new WisprState(8, "pap-login");
  public static final WisprState PAP_POLLING = new WisprState(9, "pap-polling");
  public static final WisprState EAP_LOGIN_AVAILABLE = new WisprState(10, "eap-login-available");
  public static final WisprState EAP_LOGIN = new WisprState(11, "eap-login");
  public static final WisprState EAP_POLLING = new WisprState(12, "eap-polling");
  public static final WisprState EAP_CHALLENGE = new WisprState(13, "eap-challenge");
  public static final WisprState POLL_WAIT = new WisprState(14, "poll-wait");
  public static final WisprState ABORT_LOGIN = new WisprState(15, "abort-login");
  /**
   * ACTIVE is set when a login, EAP or delayed reply reports code 50, just before the session
   * calls fail().
   */
  public static final WisprState ACTIVE = new WisprState(16, "active");
  public static final WisprState STATUS_QUERY = new WisprState(17, "status-query");
  public static final WisprState LOGOFF = new WisprState(18, "logoff");
  public static final WisprState REDIRECT = new WisprState(19, "redirect");

  @SuppressWarnings("unused")
  private static final WisprState[] STATES = { DISCONNECTED, DISCOVERY, PROXY, VERSION_SELECTION,
      V1_LOGIN_AVAILABLE, V1_LOGIN, V1_POLLING, PAP_LOGIN_AVAILABLE, PAP_LOGIN, PAP_POLLING,
      EAP_LOGIN_AVAILABLE, EAP_LOGIN, EAP_POLLING, EAP_CHALLENGE, POLL_WAIT, ABORT_LOGIN, ACTIVE,
      STATUS_QUERY, LOGOFF, REDIRECT };
}
