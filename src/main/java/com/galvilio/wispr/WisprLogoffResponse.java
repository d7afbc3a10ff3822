/*
 * Parses a logoff reply, reading only the logoff address beyond the base type and code.
 */
package com.galvilio.wispr;

import com.galvilio.util.XmlParser;

public class WisprLogoffResponse extends WisprResponse {

  public final String logoffUrl;

  public WisprLogoffResponse(String input) {
    super(input);
    logoffUrl = XmlParser.getTagContent(input, "LogoffURL");
  }
}
