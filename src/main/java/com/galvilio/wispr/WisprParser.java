/*
 * Extracts structured data from portal pages. parseMessage finds the WISPAccessGatewayParam block
 * and hands its content to WisprMessage. parseMetaRefresh reads an HTML meta refresh into a delay
 * and a URL. Both return null for null or empty input.
 */
package com.galvilio.wispr;

import com.galvilio.util.XmlParser;

public class WisprParser {

  public static WisprRedirect parseMetaRefresh(String message) {
    WisprRedirect result = null;
    if (message == null || message.length() < 1) {
      return null;
    }

    // Lowercases the whole page so tag and attribute matching ignores case; this also lowercases
    // any URL extracted from it.
    message = message.toLowerCase();
    String equiv = XmlParser.getAttribute(message, "meta", "http-equiv");
    String content = XmlParser.getAttribute(message, "meta", "content");

    if (equiv != null && equiv.equals("refresh") && content != null) {
      String[] parts = content.split(";");

      try {
        if (parts.length == 1) {
          result = new WisprRedirect(Integer.parseInt(parts[0].trim()), null);
        } else {
          // Example: content '5; url=/next' splits into '5' and ' url=/next'; stripping the
          // prefix, quotes and spaces gives delay 5 and URL '/next'.
          if (parts[1].indexOf("url=") >= 0) {
            parts[1] = parts[1].replaceFirst("url=", "");
          }

          parts[1] = parts[1].replaceAll("'", "");
          parts[1] = parts[1].replaceAll("\"", "").trim();

          result = new WisprRedirect(Integer.parseInt(parts[0].trim()), parts[1]);
        }
      } catch (Exception e) {
        // Malformed input? try just getting URL and make 1 sec as default
        if (parts.length == 1) {
          if (parts[0].indexOf("url=") >= 0) {
            parts[0] = parts[0].replaceFirst("url=", "");
          }

          parts[0] = parts[0].replaceAll("'", "");
          parts[0] = parts[0].replaceAll("\"", "").trim();

          // Reached when the delay part is not a number: content 'url=/next' becomes '/next' with
          // a 1 second delay. When there are two parts with a bad delay, the result stays null.
          result = new WisprRedirect(1, parts[0]);
        }
      }
    }

    return result;
  }

  public static WisprMessage parseMessage(String message) {
    WisprMessage result = null;
    if (message == null || message.length() < 1) {
      return null;
    }

    String wPart = XmlParser.getTagContent(message, "WISPAccessGatewayParam");
    if (wPart != null) {
      result = new WisprMessage(wPart);
    }

    return result;
  }

}
