/*
 * Defines the fixed set of Wi-Fi security types as ranked, named constants, with lookup by name;
 * the private constructor keeps these six the only instances.
 */
package com.galvilio.policy;

import com.galvilio.util.NamedRank;

/**
 * The Security Types supported by the Wifi Infrastructure.
 *
 */
public class SecurityType extends NamedRank {
  public static final SecurityType OPEN = new SecurityType(1, "open");
  public static final SecurityType WEP = new SecurityType(2, "wep");
  public static final SecurityType WPA_PSK = new SecurityType(3, "wpa-psk");
  public static final SecurityType WPA2_PSK = new SecurityType(4, "wpa2-psk");
  public static final SecurityType WPA_EAP = new SecurityType(5, "wpa-eap");
  public static final SecurityType WPA2_EAP = new SecurityType(6, "wpa2-eap");

  /**
   * Must follow the constants so they are already set when it is filled.
   */
  private static final SecurityType[] securityTypes = {
      OPEN, WEP, WPA_PSK, WPA2_PSK, WPA_EAP, WPA2_EAP
  };

  private SecurityType(int rank, String name){
    super(rank, name);
  }

  /**
   * Returns null for null or unknown text; WifiNetwork turns that into a JsonException.
   */
  public static SecurityType fromString(String str){
    int i;
    for(i = 0; i < securityTypes.length; i++){
      if(securityTypes[i].toString().equals(str))
        return securityTypes[i];
    }
    return null;
  }
}
