/*
 * Android identity store backed by the servicePrefs shared preferences of the running AceService.
 * Username and user id are read straight from stored keys. The device id is a SHA-1 hex digest of
 * the SIM subscriber id, when readable, followed by a random salt that is created once and kept.
 * Requests are sent synchronously on the caller's thread. A missing AceService instance shows up
 * as a caught NullPointerException that is logged, after which username and user id reads return
 * null.
 */
package com.galvilio.api;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.telephony.TelephonyManager;

import com.galvilio.i.logging.Logger;
import com.galvilio.wam.AppUtils;
import com.galvilio.wam.service.AceService;

import java.math.BigInteger;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Random;

public class PrefsIdentityStore implements IdentityStore {
  protected final static String TAG = PrefsIdentityStore.class.getName();

  /**
   * Draws each character independently from the 62 letters and digits with SecureRandom; a length
   * of 0 gives an empty string.
   */
  public static String randomString(int length) {
    StringBuilder builder = new StringBuilder();
    Random rand = new SecureRandom();

    String chars = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz";

    for (int i=0; i < length; i++) {
      builder.append(chars.charAt(rand.nextInt(chars.length())));
    }
    return builder.toString();
  }

  @Override
  public String getUsername() {
    String username = null;
    try {
      SharedPreferences prefs = AceService.getInstance().getSharedPreferences("servicePrefs",
                                                                              Context.MODE_PRIVATE);
      username = prefs.getString("username", null);
    } catch (NullPointerException e) {
      Logger.error(TAG, AppUtils.stackTraceToString(e.getStackTrace()));
    }
    return username;
  }

  @Override
  public void sendRequest(ApiRequest request) {
    try {
      // Runs HttpRequestTask directly rather than on a new thread; an IllegalArgumentException
      // from it is logged and dropped.
      new HttpRequestTask(request).run();
    } catch (IllegalArgumentException ill){
      Logger.error(TAG, AppUtils.stackTraceToString(ill.getStackTrace()));
    }
  }

  @Override
  public void saveUsername(String username) {
    // Writes on a new thread, so a getUsername call straight after may still see the old value.
    new Thread(new UsernameSaver(this, username)).start();
  }

  @Override
  public String getDeviceId() {
    String salt = null;
    try {
      SharedPreferences prefs = AceService.getInstance().getSharedPreferences("servicePrefs",
                                                                              Context.MODE_PRIVATE);
      salt = prefs.getString("salt", null);
    } catch (NullPointerException e) {
      Logger.error(TAG, AppUtils.stackTraceToString(e.getStackTrace()));
    }

    // The salt is generated once and stored; if the write fails it is not kept, so the next call
    // makes a new salt and therefore a different id.
    if (salt == null) {
      salt = randomString(16);

      try {
        Editor prefsEditor =
                AceService.getInstance().getSharedPreferences("servicePrefs",
                                                              Context.MODE_PRIVATE).edit();
        prefsEditor.putString("salt", salt);
        prefsEditor.commit();
      } catch (NullPointerException e) {
        Logger.error(TAG, AppUtils.stackTraceToString(e.getStackTrace()));
      }
    }

    AceService service = AceService.getInstance();
    TelephonyManager tMgr = service == null ? null
                : (TelephonyManager)service.getSystemService(Context.TELEPHONY_SERVICE);
    String subscriberId = null;
    if (tMgr != null) {
      try {
        subscriberId = tMgr.getSubscriberId();
      } catch (SecurityException e) {
        // API 29 and later keep the IMSI from apps; only the salt below is used instead
      }
    }

    String id = "";
    // Uses the subscriber id when available, otherwise only the persisted salt.
    if(subscriberId != null && subscriberId.length() > 0){
      id = subscriberId;
    }

    id += salt;
    MessageDigest md = null;

    try {
      md = MessageDigest.getInstance("SHA-1");
      // Hashes the subscriber id plus the salt, or the salt alone; with a 16-character salt and no
      // subscriber id, the input is those 16 characters.
      md.update(id.getBytes(Charset.forName("UTF-8")), 0, id.length());
    } catch (NoSuchAlgorithmException e) {
      Logger.error(TAG, AppUtils.stackTraceToString(e.getStackTrace()));
      return null;
    }
    // Signum 1 keeps the digest positive, and toString(16) drops leading zeros, so the id can be
    // shorter than 40 hex digits.
    return new BigInteger(1,md.digest()).toString(16);
  }

  @Override
  public String getUserId() {
    String username = null;
    try {
      SharedPreferences prefs = AceService.getInstance().getSharedPreferences("servicePrefs",
                                                                              Context.MODE_PRIVATE);
      username = prefs.getString("userId", null);
    } catch (NullPointerException e) {
      Logger.error(TAG, "Could not read " + "userId" + " from config: " + "servicePrefs");
    }
    return username;
  }

  @Override
  public void clearPrefs() {
    try {
      Editor prefsEditor = AceService.getInstance().getSharedPreferences("servicePrefs",
                                                                         Context.MODE_PRIVATE).edit();
      // Removes every key including the salt, so the next getDeviceId creates a new salt and a new
      // id.
      prefsEditor.clear();
      prefsEditor.commit();
    } catch (NullPointerException e) {
      Logger.error(TAG, "Could not clear prefs from config: " + "servicePrefs");
    }
  }

}
