/*
 * Base of all parsed replies; it reads the MessageType and ResponseCode tags that each subclass
 * shares.
 */
package com.galvilio.wispr;

import com.galvilio.util.XmlParser;

class WisprResponse {

  public final int messageType;
  public final int responseCode;

  public WisprResponse(String input) {
    messageType = XmlParser.getIntTag(input, "MessageType");
    responseCode = XmlParser.getIntTag(input, "ResponseCode");
  }

}
