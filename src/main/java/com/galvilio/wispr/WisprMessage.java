/*
 * Wraps one gateway message. The constructor reads the MessageType tag and builds the matching
 * response subclass, or keeps null for an unknown type. Callers must check getMessageType before
 * calling a typed getter, because each getter casts without checking.
 */
package com.galvilio.wispr;

import com.galvilio.util.XmlParser;

public class WisprMessage {

  private final WisprResponse response;

  WisprMessage(String s) {
    response = newResponse(s);
  }

  /**
   * Maps a type code to its parser; for example, 121 yields an EAP response, which is also a login
   * result. Unknown codes give null.
   */
  private WisprResponse newResponse(String input) {
    switch (XmlParser.getIntTag(input, "MessageType")) {
    case 100:
      return new WisprVersionResponse(input);
    case 110:
      return new WisprProxyResponse(input);
    case 120:
      return new WisprLoginResult(input);
    case 121:
      return new WisprEapResponse(input);
    case 140:
      return new WisprDelayedResponse(input);
    case 150:
      return new WisprLogoffResponse(input);
    case 160:
      return new WisprStatusResponse(input);
    case 130:
      return new WisprAckResponse(input);
    case 170:
      return new WisprPollResponse(input);
    default:
      return null;
    }
  }

  /**
   * Returns -1 when the type was unknown, so callers can tell that case apart from every parsed
   * type.
   */
  public int getMessageType() {
    return (response == null) ? -1 : response.messageType;
  }

  public int getResponseCode() {
    return (response == null) ? -1 : response.responseCode;
  }

  /**
   * Casts unchecked: this throws ClassCastException if another response type is held, and returns
   * null when nothing was parsed.
   */
  public WisprVersionResponse getVersionResponse() {
    return (WisprVersionResponse) response;
  }

  public WisprProxyResponse getProxyResponse() {
    return (WisprProxyResponse) response;
  }

  public WisprLoginResult getLoginResult() {
    return (WisprLoginResult) response;
  }

  public WisprEapResponse getEapResponse() {
    return (WisprEapResponse) response;
  }

  public WisprDelayedResponse getDelayedResponse() {
    return (WisprDelayedResponse) response;
  }

  public WisprPollResponse getPollResponse() {
    return (WisprPollResponse) response;
  }
}
