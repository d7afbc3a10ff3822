/*
 * Describes a Wi-Fi network immutably: SSID, hidden flag, security type, layer-2 and layer-3 auth
 * types, optional credential, identifier and related-networks key, partner names and optional
 * allowed BSSIDs. A single auth type from JSON or the eight-argument constructor is split so
 * WISPR1 or WISPR2 go to layer 3 with layer 2 NONE and any other type goes to layer 2 with layer 3
 * NONE; toJson reverses the split into one "authType" key. Static helpers group security types
 * into PSK and EAP families, and instance checks say whether two configs name the same network and
 * whether it signs in with a username and password.
 */
package com.galvilio.policy;

import com.galvilio.lib.json.core.model.JsonArray;
import com.galvilio.lib.json.core.model.JsonException;
import com.galvilio.lib.json.core.model.JsonObject;
import com.galvilio.lib.json.core.model.TextProvider;
import com.galvilio.util.ObjectUtil;
import com.galvilio.util.ReadOnlyList;

import java.util.ArrayList;
import java.util.List;

/**
 * Configuration of a Wi-Fi network.
 */
public class WifiNetwork implements TextProvider{
  public final String ssid;
  public final boolean hidden;
  public final SecurityType securityType;
  public final AuthType l2AuthType;
  public final AuthType l3AuthType;
  public final String identifier;
  public final String credential;
  /**
   * KnownNetwork.getName reads element 0 when it has no venue.
   */
  public final ReadOnlyList<String> partners;
  /**
   * null unless the JSON has "validBssids"; toJson then leaves the key out.
   */
  public final ReadOnlyList<String> validBssids;
  /**
   * Defaults to true when the JSON lacks it; false makes isAutoConnectable return false.
   */
  public final boolean serviceManaged;
  public final String relatedNetworksKey;


  /**
   * Reads ssid, isHidden, secType, authType and partners without a has() check, while the other
   * keys are optional; a secType or authType name that matches no constant raises a JsonException
   * naming the bad value.
   */
  public WifiNetwork(JsonObject json) throws JsonException{
    ssid = json.getString("ssid");
    hidden = json.getBoolean("isHidden");
    if(json.has("isServiceManaged")){
      serviceManaged = json.getBoolean("isServiceManaged");
    }else{
      serviceManaged = true;
    }
    String secType = json.getString("secType");
    securityType = SecurityType.fromString(secType);
    if(securityType == null)
        throw new JsonException("Invalid secType: " + secType);

    String auth = json.getString("authType");
    AuthType at = AuthType.fromString(auth);
    if(at == null)
      throw new JsonException("Invalid authType: " + auth);

    // Example: "wispr2" gives l2 NONE and l3 WISPR2, while "peap" gives l2 PEAP and l3 NONE.
    if(at == AuthType.WISPR1 || at == AuthType.WISPR2){
      this.l2AuthType = AuthType.NONE;
      this.l3AuthType = at;
    }else{
      this.l2AuthType = at;
      this.l3AuthType = AuthType.NONE;
    }
    if(json.has("credential")){
      credential = json.getString("credential");
    }else{
      credential = null;
    }
    if(json.has("identifier")){
      identifier = json.getString("identifier");
    }else{
      identifier = null;
    }
    if(json.has("relatedNetworksKey")){
      relatedNetworksKey = json.getString("relatedNetworksKey");
    }else{
      relatedNetworksKey = null;
    }

    JsonArray jsPartners = json.getJsonArray("partners");
    List<String> partnerList = new ArrayList<String>(jsPartners.length());
    for(int i = 0; i < jsPartners.length(); i++){
      partnerList.add(jsPartners.getString(i));
    }
    partners = new ReadOnlyList<String>(partnerList);

    if(json.has("validBssids")){
      JsonArray jsBssids = json.getJsonArray("validBssids");
      List<String> bssidList = new ArrayList<String>(jsBssids.length());
      for(int i = 0; i < jsBssids.length(); i++){
        bssidList.add(jsBssids.getString(i));
      }
      validBssids = new ReadOnlyList<String>(bssidList);
    }else{
      validBssids = null;
    }
  }

  /**
   * Applies the same WISPR split as the JSON constructor; partners holds exactly the given name,
   * and validBssids and relatedNetworksKey are null.
   */
  public WifiNetwork(String ssid, boolean hidden, SecurityType secType,
      AuthType authType, String credential, String identifier, String partner,
      boolean serviceManaged){
    this.ssid = ssid;
    this.hidden = hidden;
    this.securityType = secType;
    if(authType == AuthType.WISPR1 || authType == AuthType.WISPR2){
      this.l2AuthType = AuthType.NONE;
      this.l3AuthType = authType;
    }else{
      this.l2AuthType = authType;
      this.l3AuthType = AuthType.NONE;
    }
    this.credential = credential;
    this.identifier = identifier;
    List<String> partners = new ArrayList<String>(1);
    partners.add(partner);
    this.partners = new ReadOnlyList<String>(partners);
    this.validBssids = null;
    this.serviceManaged = serviceManaged;
    this.relatedNetworksKey = null;
  }

  /**
   * Takes both auth layers as given, without the split. If both are non-NONE and layer 3 is a
   * WISPR type, toJson writes only the layer-3 name, so reading that JSON back gives layer 2 NONE.
   */
  public WifiNetwork(String ssid, boolean hidden, SecurityType secType,
                     AuthType l2AuthType, AuthType l3AuthType,
                     String credential, String identifier,
                     String partner, boolean serviceManaged) {
    this.ssid = ssid;
    this.hidden = hidden;
    this.securityType = secType;
    this.l2AuthType = l2AuthType;
    this.l3AuthType = l3AuthType;
    this.credential = credential;
    this.identifier = identifier;
    List<String> partners = new ArrayList<>(1);
    partners.add(partner);
    this.partners = new ReadOnlyList<>(partners);
    this.validBssids = null;
    this.serviceManaged = serviceManaged;
    this.relatedNetworksKey = null;
  }

  /**
   * Identity comparisons suffice because SecurityType's private constructor leaves only its
   * constants.
   */
  public static boolean isPsk(SecurityType type) {
    return (type == SecurityType.WPA_PSK || type == SecurityType.WPA2_PSK);
  }
  public static boolean isEap(SecurityType type) {
    return (type == SecurityType.WPA_EAP || type == SecurityType.WPA2_EAP);
  }
  public static boolean isSameFamily(SecurityType a, SecurityType b) {
    return (isPsk(a) && isPsk(b)) || (isEap(a) && isEap(b));
  }
  /**
   * True for the same type or two of the same family: WPA_PSK with WPA2_PSK is compatible, WPA_PSK
   * with WPA2_EAP is not, and OPEN or WEP match only themselves.
   */
  public static boolean isCompatible(SecurityType a, SecurityType b) {
    return (a == b) || isSameFamily(a, b);
  }

  @Override
  public String toJson(){
    JsonObject json = new JsonObject();
    try{
      json.put("ssid", ssid);
      json.put("isHidden", hidden);
      json.put("isServiceManaged", serviceManaged);
      json.put("secType", securityType.toString());

      // Put out the correct auth type string depending on the variables
      if((l3AuthType == AuthType.WISPR1 || l3AuthType == AuthType.WISPR2)){
        json.put("authType", l3AuthType.toString());
      }else{
        json.put("authType", l2AuthType.toString());
      }

      // Null optional fields are left out, matching the has() checks in the JSON constructor.
      if(credential != null)
        json.put("credential", credential);
      if(identifier != null)
        json.put("identifier", identifier);
      if(relatedNetworksKey != null)
        json.put("relatedNetworksKey", relatedNetworksKey);
      JsonArray jsPartners = new JsonArray();
      for(String p : partners){
        // The cast makes Java pick the put(Object) overload for the string.
        jsPartners.put((Object) p);
      }
      json.put("partners", jsPartners);
      if(validBssids != null){
        JsonArray jsBssids = new JsonArray();
        for(String b : validBssids){
          jsBssids.put((Object) b);
        }
        json.put("validBssids", jsBssids);
      }
    }catch(JsonException e){}
    // Any JsonException from put is ignored, so the text holds whatever was put before it.
    return json.toString();
  }

  /**
   * Looser than equals: only SSID, security type and layer-2 auth must match, so configs differing
   * in layer-3 auth, credential, partners or BSSIDs still count as the same network. Example: two
   * "Cafe" entries both WPA2_EAP with PEAP but different partners give true.
   */
  public boolean isSameNetwork(WifiNetwork other){
    if(this == other)
      return true;
    if(other == null)
      return false;
    if(!ObjectUtil.equalsSafe(ssid, other.ssid))
      return false;
    if(!ObjectUtil.equalsSafe(securityType, other.securityType))
      return false;
    if(!ObjectUtil.equalsSafe(l2AuthType, other.l2AuthType))
      return false;
    return true;
  }

  /**
   * Same auth test as hasCredentials, but only for a service-managed network: the result equals
   * serviceManaged && hasCredentials().
   */
  public boolean isAutoConnectable(){
    if(!serviceManaged)
      return false;
    if(this.l3AuthType == AuthType.WISPR1)
      return true;
    if(this.l3AuthType == AuthType.WISPR2)
      return true;
    if(this.l2AuthType == AuthType.PEAP_GTC)
      return true;
    if(this.l2AuthType == AuthType.PEAP_MSCHAP)
      return true;
    return false;
  }

  /**
   * True for the auth types that sign in with a username and password: a WISPR login,
   * PEAP-GTC or PEAP-MSCHAP.
   */
  public boolean hasCredentials(){
    return this.l3AuthType == AuthType.WISPR1 || this.l3AuthType == AuthType.WISPR2
        || this.l2AuthType == AuthType.PEAP_GTC || this.l2AuthType == AuthType.PEAP_MSCHAP;
  }

  @Override
  public boolean equals(Object obj){
    if(this == obj)
      return true;
    if(obj == null)
      return false;
    if(getClass() != obj.getClass())
      return false;
    // Compares all eleven fields through ObjectUtil.equalsSafe or ==; hashCode mixes the same
    // eleven, so both must change together.
    WifiNetwork other = (WifiNetwork) obj;
    if(hidden != other.hidden)
      return false;
    if(serviceManaged != other.serviceManaged)
      return false;
    if(!ObjectUtil.equalsSafe(credential, other.credential))
      return false;
    if(!ObjectUtil.equalsSafe(identifier, other.identifier))
      return false;
    if(!ObjectUtil.equalsSafe(l2AuthType, other.l2AuthType))
      return false;
    if(!ObjectUtil.equalsSafe(l3AuthType, other.l3AuthType))
      return false;
    if(!ObjectUtil.equalsSafe(partners, other.partners))
      return false;
    if(!ObjectUtil.equalsSafe(validBssids, other.validBssids))
      return false;
    if(!ObjectUtil.equalsSafe(securityType, other.securityType))
      return false;
    if(!ObjectUtil.equalsSafe(ssid, other.ssid))
      return false;
    if(!ObjectUtil.equalsSafe(relatedNetworksKey, other.relatedNetworksKey))
      return false;
    return true;
  }

  @Override
  public int hashCode(){
    final int prime = 31;
    int result = 1;
    result = prime * result + ((credential == null) ? 0 : credential.hashCode());
    result = prime * result + ((identifier == null) ? 0 : identifier.hashCode());
    // 1231 and 1237 are the values Boolean.hashCode uses for true and false.
    result = prime * result + (hidden ? 1231 : 1237);
    result = prime * result + (serviceManaged ? 1231 : 1237);
    result = prime * result + ((l2AuthType == null) ? 0 : l2AuthType.hashCode());
    result = prime * result + ((l3AuthType == null) ? 0 : l3AuthType.hashCode());
    result = prime * result + ((partners == null) ? 0 : partners.hashCode());
    result = prime * result + ((validBssids == null) ? 0 : validBssids.hashCode());
    result = prime * result + ((securityType == null) ? 0 : securityType.hashCode());
    result = prime * result + ((ssid == null) ? 0 : ssid.hashCode());
    result = prime * result + ((relatedNetworksKey == null) ? 0 : relatedNetworksKey.hashCode());
    return result;
  }

  @Override
  public String toString(){
    // Null fields are appended as the text "null".
    StringBuilder sb = new StringBuilder();
    sb.append("Wifi Network ");
    sb.append("SSID: '").append(ssid).append("'");
    sb.append(". isHidden: '").append(hidden);
    sb.append(". SecType: ").append(securityType);
    sb.append(". L2 AuthType: ").append(l2AuthType);
    sb.append(". L3 AuthType: ").append(l3AuthType);
    sb.append(". Credential (may be empty): '").append(credential).append("'");
    sb.append(". Identifier (may be empty): '").append(identifier).append("'");
    sb.append(". RelatedNetworksKey (may be empty): '").append(relatedNetworksKey).append("'");
    sb.append(".");
    return sb.toString();
  }
}
