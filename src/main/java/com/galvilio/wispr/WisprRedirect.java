/*
 * Holds a parsed refresh: the delay in seconds and an optional URL, where null means re-send the
 * current request.
 */
package com.galvilio.wispr;

public class WisprRedirect {
  public final int delay;
  public final String url;

  public WisprRedirect(int newDelay, String newUrl) {
    delay = newDelay;
    url = newUrl;
  }
}
