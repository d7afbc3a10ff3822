/*
 * Holds immutable display text for a network identified by SSID and realm: a required localized
 * title and an optional localized description, each a LocaleStrings read from a nested JSON
 * object. toJson writes the same keys back, and equals compares all four fields.
 */
package com.galvilio.policy;

import com.galvilio.lib.json.core.model.JsonException;
import com.galvilio.lib.json.core.model.JsonObject;
import com.galvilio.lib.json.core.model.TextProvider;
import com.galvilio.util.ObjectUtil;

public class NetworkDisplay implements TextProvider{
  public final String ssid, realm;
  public final LocaleStrings displayTitle, displayDescription;

  public NetworkDisplay(JsonObject json) throws JsonException{
    ssid = json.getString("ssid");
    realm = json.getString("realm");
    displayTitle = new LocaleStrings(json.getJsonObject("displayTitle"));
    // A missing description is kept as null, and toJson then omits the key instead of writing a
    // null.
    if(json.has("displayDescription"))
      displayDescription = new LocaleStrings(json.getJsonObject("displayDescription"));
    else
      displayDescription = null;
  }

  @Override
  public String toJson(){
    JsonObject json = new JsonObject();
    try{
      json.put("ssid", ssid);
      json.put("realm", realm);
      json.put("displayTitle", displayTitle);
      if(displayDescription != null)
        json.put("displayDescription", displayDescription);
    }catch(JsonException e){}
    return json.toString();
  }

  @Override
  public boolean equals(Object obj){
    if(this == obj)
      return true;
    if(obj == null)
      return false;
    if(getClass() != obj.getClass())
      return false;
    NetworkDisplay other = (NetworkDisplay) obj;
    if(!ObjectUtil.equalsSafe(ssid, other.ssid))
      return false;
    if(!ObjectUtil.equalsSafe(realm, other.realm))
      return false;
    if(!ObjectUtil.equalsSafe(displayTitle, other.displayTitle))
      return false;
    if(!ObjectUtil.equalsSafe(displayDescription, other.displayDescription))
      return false;
    return true;
  }
}
