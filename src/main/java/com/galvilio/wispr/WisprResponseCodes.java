/*
 * Turns a gateway response code into a short readable text; WisprSession logs this text with each
 * parsed reply.
 */
package com.galvilio.wispr;

public class WisprResponseCodes {

  /**
   * Only the listed codes have a fixed text. Any other value, including the -1 that WisprMessage
   * reports for an unknown type, gets a text that includes the number.
   */
  public static String describe(int code) {
    String description;

    switch (code) {
    case 0:
      description = "No error.";
      break;
    // Of these codes, WisprSession acts on 200 in proxy replies, on 50 and 201 in login, EAP and
    // delayed replies, on 10 for EAP challenges, and it refuses polls carrying 151.
    case 200:
      description = "Proxy detection/repeat operation.";
      break;
    case 10:
      description = "Login challenged (Access CHALLENGE).";
      break;
    case 105:
      description = "Network admin error: No authentication server enabled.";
      break;
    case 50:
      description = "Login succeeded (Access ACCEPT).";
      break;
    case 151:
      description = "Login aborted.";
      break;
    case 100:
      description = "Login failed (Access REJECT).";
      break;
    case 150:
      description = "Logoff succeeded.";
      break;
    case 201:
      description = "Authentication pending.";
      break;
    case 152:
      description = "Invalid session.";
      break;
    case 102:
      description = "Authentication server error/timeout.";
      break;
    case 254:
      description = "Protocol error.";
      break;
    case 252:
      description = "Invalid state for WISPr request.";
      break;
    case 255:
      description = "Access gateway internal error.";
      break;
    case 253:
      description = "MTU of AAA message is too big.";
      break;
    default:
      description = "Unknown response code " + code;
    }

    return description;
  }

}
