/*
 * Identity values and request sending that ApiClient uses after setIdentityStore.
 */
package com.galvilio.api;

public interface IdentityStore {

  String getUsername();

  void sendRequest(ApiRequest request);

  void saveUsername(String username);

  String getDeviceId();

  String getUserId();

  void clearPrefs();

}
