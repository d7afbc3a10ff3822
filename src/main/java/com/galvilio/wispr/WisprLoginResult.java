/*
 * Parses a login result message. Beyond the base type and code, it reads the reply text, the
 * results, logoff, redirection and status URLs, and the maximum session time. WisprEapResponse
 * extends this class, so EAP replies carry these fields too.
 */
package com.galvilio.wispr;

import com.galvilio.util.XmlParser;

public class WisprLoginResult extends WisprResponse {

  public final String replyMessage;
  public final String loginResultsUrl;
  public final String logoffUrl;
  public final String redirectionUrl;
  public final String statusUrl;
  public final long maxSessionTime;

  public WisprLoginResult(String input) {
    super(input);
    replyMessage = XmlParser.getTagContent(input, "ReplyMessage");
    loginResultsUrl = XmlParser.getTagContent(input, "LoginResultsURL");
    logoffUrl = XmlParser.getTagContent(input, "LogoffURL");
    redirectionUrl = XmlParser.getTagContent(input, "RedirectionURL");
    statusUrl = XmlParser.getTagContent(input, "StatusURL");
    maxSessionTime = XmlParser.getLongTag(input, "MaxSessionTime");
  }
}
