/*
 * Holds an acknowledgement message; only the type and response code read by the base class are
 * parsed.
 */
package com.galvilio.wispr;

public class WisprAckResponse extends WisprResponse {

  public WisprAckResponse(String input) {
    super(input);
  }
}
