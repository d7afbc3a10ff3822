/*
 * Immutable record of one scanned access point: its name, hardware address, security type and
 * signal level, stored by the constructor without checks, so the three reference fields may be
 * null.
 */
package com.galvilio.network.policy;

import com.galvilio.policy.SecurityType;

/**
 * One access point seen in a Wi-Fi scan.
 */
public class ScanCandidate {
  public final String ssid;
  public final String bssid;
  public final SecurityType securityType;
  public final int level;

  public ScanCandidate(String ssid, String bssid, SecurityType securityType, int level) {
    this.ssid = ssid;
    this.bssid = bssid;
    this.securityType = securityType;
    this.level = level;
  }
}
