/*
 * Records a Wi-Fi network the device knows: its WifiNetwork config, an optional venue found by id,
 * the last connection time, an expiry, a dirty flag and credentials keyed by realm name, where the
 * key "" is the default realm. Instances are built fresh, from persisted JSON or as a copy of
 * another; toJson writes back the venue id, last connection time, active realm and non-empty
 * credentials. The username and password setters add, update or drop realm entries, and
 * activeRealm picks the entry the active getters read, with null meaning the default realm.
 */
package com.galvilio.policy;

import com.galvilio.cache.CacheUtils;
import com.galvilio.lib.json.core.model.JsonObject;
import com.galvilio.lib.json.core.model.JsonException;
import com.galvilio.lib.json.core.model.TextProvider;
import com.galvilio.service.ServiceContext;
import com.galvilio.util.ObjectUtil;

import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;

/**
 * Represents a network previously, or currently, associated.
 */
public class KnownNetwork implements TextProvider{
  protected WifiNetwork config;
  /**
   * 0 means no venue; getHotspot uses a nonzero id to look the venue up.
   */
  protected int hotspotId;
  protected Venue hotspot;
  /**
   * Milliseconds from System.currentTimeMillis, set by markConnected; RecentNetwork sorts by it.
   */
  protected long lastConnected;
  /**
   * 0 means no expiry; toJson does not write it, so a network read from JSON starts at 0.
   */
  protected long expiry;
  /**
   * Not serialized or copied; only setDirty and markConnected change it.
   */
  private boolean dirty;
  private String activeRealm;
  private Map<String, Credential> credentials;

  public KnownNetwork(WifiNetwork config){
    this.hotspotId = 0;
    this.hotspot = null;
    this.lastConnected = 0;
    this.expiry = 0;
    this.dirty = false;
    this.activeRealm = null;
    this.credentials = new HashMap<String, Credential>();
    this.config = config;
  }

  public KnownNetwork(WifiNetwork config, JsonObject json) throws JsonException{
    this.hotspotId = 0;
    this.hotspot = null;
    this.lastConnected = 0;
    this.expiry = 0;
    this.dirty = false;
    this.activeRealm = null;
    this.credentials = new HashMap<String, Credential>();

    this.config = config;
    if(json.has("lastConnected"))
      this.lastConnected = json.getLong("lastConnected");
    if(json.has("hotspotId"))
      this.hotspotId = json.getInt("hotspotId");

    // First convert the default credential, if possible
    String username = null;
    String password = null;
    if(json.has("userName"))
      username = json.getString("userName");
    if(json.has("password"))
      password = json.getString("password");
    // The default entry is stored even when both values are null, so a network read from JSON
    // always has at least one entry, which hasMultipleCredentials counts.
    credentials.put("", new Credential(username, password));

    // Now check for a possible list of realm credentials which might overwrite the default
    if(json.has("activeRealm"))
      activeRealm = json.getString("activeRealm");
    if(json.has("credentials")){
      JsonObject json_creds = json.getJsonObject("credentials");
      for(Enumeration<String> e = json_creds.keys(); e.hasMoreElements();){
        String id = e.nextElement();
        // A JsonException while reading one realm entry skips just that entry; an entry whose id
        // is "" replaces the default credential.
        try{
          JsonObject json_cred = json_creds.getJsonObject(id);
          username = json_cred.getString("username");
          password = json_cred.getString("password");
          if((username == null || username.length() == 0) &&
              (password == null || password.length() == 0)){
            // Skip empty credentials
            continue;
          }
          credentials.put(id, new Credential(username, password));
        } catch(JsonException jsone){}
      }
    }
  }

  public KnownNetwork(KnownNetwork other){
    this.hotspotId = 0;
    this.hotspot = null;
    this.lastConnected = 0;
    this.expiry = 0;
    this.dirty = false;
    this.activeRealm = null;
    this.credentials = new HashMap<String, Credential>();

    this.config = other.config;
    this.hotspotId = other.hotspotId;
    this.hotspot = other.hotspot;
    this.lastConnected = other.lastConnected;
    this.expiry = other.expiry;
    this.activeRealm = other.activeRealm;
    // Each Credential is copied by field so later setter calls on either network leave the other's
    // credentials alone; config and venue references are shared, and dirty starts false.
    for(Map.Entry<String, Credential> entry : other.credentials.entrySet()){
      credentials.put(entry.getKey(), new Credential(
        entry.getValue().username, entry.getValue().password));
    }
  }

  @Override
  public String toJson(){
    JsonObject json = new JsonObject();
    try{
      json.put("hotspotId", hotspotId);
      json.put("lastConnected", lastConnected);
      json.put("activeRealm", activeRealm);

      JsonObject credentials = new JsonObject();
      // Example: entries "" → (null, null) and "corp" → ("bob", null) produce credentials {"corp":
      // {"username":"bob","password":""}}; a non-empty default is written under the key "".
      for(Map.Entry<String, Credential> cred : this.credentials.entrySet()){
        if((cred.getValue().username == null || cred.getValue().username.length() == 0)
            && (cred.getValue().password == null || cred.getValue().password.length() == 0)){
          // We don't have any credential, or it is empty. Skip it.
          continue;
        }

        JsonObject cred_json = new JsonObject();
        cred_json.put("username", cred.getValue().username == null ? "" : cred.getValue().username);
        cred_json.put("password", cred.getValue().password == null ? "" : cred.getValue().password);
        credentials.put(cred.getKey(), cred_json);
      }
      json.put("credentials", credentials);
    }catch(JsonException e){}
    return json.toString();
  }

  public void setExpiry(final long expiry_){
    this.expiry = expiry_;
  }

  public void setConfig( WifiNetwork config){
    this.config = config;
  }

  public void setHotspot(Venue hotspot){
    this.hotspot = hotspot;
    // Keeping the id in step with the venue stops getHotspot from reloading a cleared venue.
    if(hotspot == null)
      this.hotspotId = 0;
    else
      this.hotspotId = this.hotspot.id;
  }

  public void setDisplayName(String newName){
    // getHotspot may load the venue by id first; without one, config must be non-null for the
    // SSID-based rename.
    Venue v = getHotspot();
    if(v != null)
      CacheUtils.renameEntry(v, newName);
    else
      ServiceContext.getInstance().getConnectionState().updateNetworkId(config.ssid, newName);
  }

  public void setUsername(String realm, String username){
    if(realm == null)
      realm = "";

    // A missing entry is created only for a non-empty username, with password "". An existing
    // entry is removed when both the new username and its password are empty; otherwise its
    // username is replaced, even by an empty one.
    Credential cred = credentials.get(realm);
    if(cred == null){
      if(username == null || username.length() == 0)
        return;
      Credential newCred = new Credential(username, "");
      credentials.put(realm, newCred);
    }else{
      if((cred.password == null || cred.password.length() == 0) &&
          (username == null || username.length() == 0)){
        // This empty credential should be removed
        credentials.remove(realm);
        return;
      }
      cred.username = username;
    }

    // realm.equals(null) is false, so a null activeRealm is left alone. Example: activeRealm
    // "corp" with password "x", setUsername("corp", "") keeps the entry with username "" and
    // resets activeRealm to null.
    if(realm.equals(activeRealm) && (username == null || username.length() == 0)){
      activeRealm = null;
    }
  }

  public void setDirty(boolean isDirty){
    this.dirty = isDirty;
  }

  public WifiNetwork getConfig(){
    return this.config;
  }

  public String getUsername(String realm){
    if(realm == null){
      realm = "";
    }
    Credential c = credentials.get(realm);
    if(c == null){
      return null;
    }
    return c.username;
  }

  public void setPassword(String realm, String password){
    if(realm == null)
      realm = "";

    // Mirrors setUsername, with a new entry getting username "", but it never changes activeRealm.
    Credential cred = credentials.get(realm);
    if(cred == null){
      if(password == null || password.length() == 0)
        return;
      Credential newCred = new Credential("", password);
      credentials.put(realm, newCred);
    } else {
      if((cred.username == null || cred.username.length() == 0) &&
          (password == null || password.length() == 0)) {
        // This empty credential should be removed
        credentials.remove(realm);
      } else {
        cred.password = password;
      }
    }
  }

  public boolean isValidAt(long time){
    // An expiry of 0 means none is set, so any time passes.
    if(this.expiry == 0){
      return true;
    }
    if(time >= this.expiry){
      return true;
    }
    return false;
  }

  public Venue getHotspot(){
    // Loaded on first use from the stats service and cached; a null lookup result is retried on
    // the next call.
    if(hotspot == null && hotspotId != 0){
      hotspot = ServiceContext.getInstance().getStats().getVenue(this.hotspotId);
    }
    return this.hotspot;
  }

  public String getPassword(String realm){
    if(realm == null){
      realm = "";
    }
    Credential c = credentials.get(realm);
    if(c == null){
      return null;
    }
    return c.password;
  }

  public void markConnected(){
    this.lastConnected = System.currentTimeMillis();
    this.dirty = false;
  }

  public void setActiveRealm(String realm){
    this.activeRealm = realm;
  }

  public boolean isValid(){
    return this.isValidAt(System.currentTimeMillis());
  }

  @Override
  public boolean equals(Object obj){
    if(this == obj)
      return true;
    if(obj == null)
      return false;
    if(getClass() != obj.getClass())
      return false;
    KnownNetwork other = (KnownNetwork) obj;
    // All fields take part, including dirty and the credentials map, whose values compare by
    // username and password through Credential.equals.
    if(!ObjectUtil.equalsSafe(config, other.config))
      return false;
    if(hotspotId != other.hotspotId)
      return false;
    if(!ObjectUtil.equalsSafe(hotspot, other.hotspot))
      return false;
    if(lastConnected != other.lastConnected)
      return false;
    if(expiry != other.expiry)
      return false;
    if(dirty != other.dirty)
      return false;
    if(!ObjectUtil.equalsSafe(activeRealm, other.activeRealm))
      return false;
    if(!ObjectUtil.equalsSafe(credentials, other.credentials))
      return false;
    return true;
  }

  public String getName(){
    // Reads the hotspot field directly, so a venue not yet loaded by getHotspot falls back to the
    // config; config.partners must then be non-empty.
    return (hotspot != null) ? hotspot.partner : config.partners.get(0);
  }

  public String getNetworkName(){
    return (hotspot != null) ? hotspot.name : config.ssid;
  }

  public String getSsid(){
    return config.ssid;
  }

  @Override
  public int hashCode(){
    final int prime = 31;
    int result = 1;
    result = prime * result + (int) (expiry ^ (expiry >>> 32));
    result = prime * result + ((hotspot == null) ? 0 : hotspot.hashCode());
    result = prime * result + hotspotId;
    result = prime * result + (int) (lastConnected ^ (lastConnected >>> 32));
    result = prime * result + ((config == null) ? 0 : config.hashCode());
    result = prime * result + (dirty ? 1231 : 1237);
    result = prime * result + ((activeRealm != null) ? activeRealm.hashCode() : 0);
    result = prime * result + (credentials.hashCode());
    return result;
  }

  public String getUsernameForActiveRealm(){
    return getUsername(activeRealm);
  }

  public String getFullUsername(){
    String username = getUsernameForActiveRealm();
    // The realm suffix is added only when both realm and username are non-empty: activeRealm
    // "corp" and username "bob" give "bob@corp", while a null activeRealm returns the default
    // realm's username unchanged.
    if(activeRealm != null && activeRealm.length() != 0){
      if(username != null && username.length() != 0){
        return getUsernameForActiveRealm() + "@" + activeRealm;
      }
    }
    return username;
  }

  public String getActivePassword(){
    return getPassword(activeRealm);
  }

  public String getActiveRealm(){
    return activeRealm;
  }

  public boolean hasMultipleCredentials(){
    // A default "" entry counts as one of the entries.
    return (credentials.size() > 1);
  }

  public boolean isDirty(){
    return this.dirty;
  }

}
