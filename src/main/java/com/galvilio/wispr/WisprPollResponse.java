/*
 * Parses a poll reply, reading the results URL to fetch next and the wait in seconds before
 * fetching it.
 */
package com.galvilio.wispr;

import com.galvilio.util.XmlParser;

public class WisprPollResponse extends WisprResponse {

  public final String loginResultsUrl;
  public final int delay;

  public WisprPollResponse(String input) {
    super(input);
    loginResultsUrl = XmlParser.getTagContent(input, "LoginResultsURL");
    delay = XmlParser.getIntTag(input, "Delay");
  }

}
