/*
 * Runnable that writes one username to the servicePrefs preferences;
 * PrefsIdentityStore.saveUsername runs it on its own thread, so commit blocks only that thread. A
 * missing AceService instance is logged and the name is not saved.
 */
package com.galvilio.api;

import android.content.Context;
import android.content.SharedPreferences.Editor;

import com.galvilio.i.logging.Logger;
import com.galvilio.wam.AppUtils;
import com.galvilio.wam.service.AceService;

class UsernameSaver implements Runnable {
  final PrefsIdentityStore owner;
  final String username;

  UsernameSaver(PrefsIdentityStore owner, String username) {
    this.owner = owner;
    this.username = username;
  }

  @Override
  public void run() {
    try {
      Editor prefsEditor
              = AceService.getInstance().getSharedPreferences("servicePrefs",
                                                              Context.MODE_PRIVATE).edit();
      prefsEditor.putString("username", username);
      prefsEditor.commit();
    } catch (NullPointerException e) {
      Logger.error(PrefsIdentityStore.TAG, AppUtils.stackTraceToString(e.getStackTrace()));
    }
  }
}
