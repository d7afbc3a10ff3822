/*
 * Parses a proxy reply, reading the next URL and the delay, and handing each complete OperatorURL
 * element to WisprOperator.
 */
package com.galvilio.wispr;

import com.galvilio.util.XmlParser;

import java.util.ArrayList;
import java.util.List;

public class WisprProxyResponse extends WisprResponse {
  public final String nextUrl;
  public final int delay;
  public final WisprOperator[] operators;

  public WisprProxyResponse(String input) {
    super(input);
    int start;
    int end;
    nextUrl = XmlParser.getTagContent(input, "NextURL");
    delay = XmlParser.getIntTag(input, "Delay");

    List<WisprOperator> workList = new ArrayList<WisprOperator>();
    // Each search starts where the previous element ended. An opening tag without a matching
    // closing tag stops the scan. For example, two complete elements give two operators in
    // document order.
    for (start = 0, end = 0; start >= 0 && end >= 0; start = end) {
      start = input.indexOf("<OperatorURL", end);
      if (start < 0) {
        break;
      }
      end = input.indexOf("</OperatorURL>", start);
      if (end < 0) {
        break;
      }
      end += "</OperatorURL>".length();

      workList.add(new WisprOperator(input.substring(start, end)));
    }
    // Leaves operators null rather than empty when no element is found, so callers must test for
    // null.
    if (workList.size() >= 1) {
      operators = workList.toArray(new WisprOperator[0]);
    } else {
      operators = null;
    }
  }
}
