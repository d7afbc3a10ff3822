/*
 * Parses an EAP login reply; because it extends the login result, it carries all login-result
 * fields plus the EAP message and login address.
 */
package com.galvilio.wispr;

import com.galvilio.util.XmlParser;

public class WisprEapResponse extends WisprLoginResult {

  public final String eapMsg;
  public final String loginUrl;

  public WisprEapResponse(String input) {
    super(input);
    eapMsg = XmlParser.getTagContent(input, "EAPMsg");
    loginUrl = XmlParser.getTagContent(input, "LoginURL");
  }
}
