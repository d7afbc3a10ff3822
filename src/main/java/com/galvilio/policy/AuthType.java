/*
 * Defines the fixed set of authentication mechanisms as ranked, named constants and resolves a
 * name back to its constant. Because the constructor is private, these twelve objects are the only
 * instances, so callers can compare them with ==.
 */
package com.galvilio.policy;

import com.galvilio.util.NamedRank;

/**
 * Represents the supported authentication mechanisms
 *
 */
public class AuthType extends NamedRank{
  private AuthType(int rank, String name){
    super(rank, name);
  }

  public static final AuthType NONE = new AuthType(1, "none");
  public static final AuthType WISPR1 = new AuthType(2, "wispr1");
  public static final AuthType WISPR2 = new AuthType(3, "wispr2");
  public static final AuthType PEAP = new AuthType(4, "peap");
  public static final AuthType PEAP_MSCHAP = new AuthType(5, "peap-mschap");
  public static final AuthType PEAP_PAP = new AuthType(6, "peap-pap");
  public static final AuthType PEAP_GTC = new AuthType(7, "peap-gtc");
  public static final AuthType TLS = new AuthType(8, "tls");
  public static final AuthType TTLS = new AuthType(9, "ttls");
  public static final AuthType SIM = new AuthType(10, "sim");
  public static final AuthType AKA = new AuthType(11, "aka");
  public static final AuthType FAST = new AuthType(12, "fast");

  /**
   * Declared after the constants so they are already set when the array is filled during class
   * initialization; a constant left out of this array can never be returned by fromString.
   */
  private static final AuthType[] authTypes = {
      NONE, WISPR1, WISPR2, PEAP, PEAP_MSCHAP, PEAP_PAP, PEAP_GTC,
      TLS, TTLS, SIM, AKA, FAST
  };

  public static AuthType fromString(String str){
    int i;
    for(i = 0; i < authTypes.length; i++){
      if(authTypes[i].toString().equals(str))
        return authTypes[i];
    }
    return null;
  }
}
