/*
 * Parses a delayed-reply message, adding the reply text, the wait in seconds before the next poll
 * and a logoff address to the base fields.
 */
package com.galvilio.wispr;

import com.galvilio.util.XmlParser;

public class WisprDelayedResponse extends WisprResponse {
  public final String replyMessage;
  public final int delay;
  public final String logoffUrl;

  public WisprDelayedResponse(String input) {
    super(input);
    replyMessage = XmlParser.getTagContent(input, "ReplyMessage");
    delay = XmlParser.getIntTag(input, "Delay");
    logoffUrl = XmlParser.getTagContent(input, "LogoffURL");
  }
}
