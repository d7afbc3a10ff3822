/*
 * Parses one OperatorURL element, taking its ID attribute as the operator id and its text content
 * as the operator's address.
 */
package com.galvilio.wispr;

import com.galvilio.util.XmlParser;

public class WisprOperator {
  public final String operatorId;
  public final String operatorUrl;

  public WisprOperator(String input) {
    operatorId = XmlParser.getAttribute(input, "OperatorURL", "ID");
    operatorUrl = XmlParser.getTagContent(input, "OperatorURL");
  }
}
