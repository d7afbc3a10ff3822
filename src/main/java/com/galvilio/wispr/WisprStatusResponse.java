/*
 * Parses a status reply, reading the integer Status tag beyond the base type and code.
 */
package com.galvilio.wispr;

import com.galvilio.util.XmlParser;

public class WisprStatusResponse extends WisprResponse {

  public final int status;

  public WisprStatusResponse(String input) {
    super(input);
    status = XmlParser.getIntTag(input, "Status");
  }
}
