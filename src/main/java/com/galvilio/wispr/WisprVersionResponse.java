/*
 * Parses the gateway's version reply: the supported version range, access details, the login and
 * abort URLs and an optional EAP message. WisprSession chooses the login style from versionHigh,
 * versionLow and eapMsg, and posts credentials to loginUrl.
 */
package com.galvilio.wispr;

import com.galvilio.util.XmlParser;

public class WisprVersionResponse extends WisprResponse {

  public final String versionLow;
  public final String versionHigh;
  public final String accessProcedure;
  public final String accessLocation;
  public final String locationName;
  public final String loginUrl;
  public final String abortLoginUrl;
  public final String eapMsg;

  public WisprVersionResponse(String input) {
    super(input);
    versionLow = XmlParser.getTagContent(input, "VersionLow");
    versionHigh = XmlParser.getTagContent(input, "VersionHigh");
    accessProcedure = XmlParser.getTagContent(input, "AccessProcedure");
    accessLocation = XmlParser.getTagContent(input, "AccessLocation");
    locationName = XmlParser.getTagContent(input, "LocationName");
    loginUrl = XmlParser.getTagContent(input, "LoginURL");
    abortLoginUrl = XmlParser.getTagContent(input, "AbortLoginURL");
    eapMsg = XmlParser.getTagContent(input, "EAPMsg");
  }
}
