/*
 * Implements PrefStore on top of one private SharedPreferences file named keyValueStoreFile, which
 * is obtained from the AceService instance on every call. Readers return the stored value or the
 * caller's default, writers commit each change synchronously, and clear wipes the file. Each
 * method catches NullPointerException and logs it, then returns the default or drops the write, so
 * a caller never sees that exception.
 */
package com.galvilio.wam.service;

import android.content.Context;
import android.content.SharedPreferences;

import com.galvilio.i.logging.Logger;
import com.galvilio.util.PrefStore;

public class SettingsStore implements PrefStore {

    private static final String TAG = SettingsStore.class.getName();

    public SettingsStore() {
    }


    @Override
    public int getInt2(String key, int defaultValue) {
        // Overwritten on both paths, so the initial 0 is never returned.
        int val = 0;

        try {
            // The preferences are looked up on each call rather than cached, so this store holds
            // no state of its own.
            SharedPreferences preferences = AceService.getInstance().getSharedPreferences("keyValueStoreFile", Context.MODE_PRIVATE);
            val = preferences.getInt(key, defaultValue);

        } catch (NullPointerException np) {
            Logger.debug(TAG, "NullPointer getting int shared prefs from file: " + "keyValueStoreFile");
            val = defaultValue;
        }

        return val;
    }

    @Override
    public String getString2(String key, String defaultValue) {
        // As with getInt2, a missing key yields defaultValue, which may itself be null.
        String val = null;
        try {
            SharedPreferences preferences = AceService.getInstance().getSharedPreferences("keyValueStoreFile", Context.MODE_PRIVATE);
            val = preferences.getString(key, defaultValue);
        } catch (NullPointerException np) {
            Logger.debug(TAG, "NullPointer getting string shared prefs from file: " + "keyValueStoreFile");
            val = defaultValue;
        }

        return val;
    }

    @Override
    public void clear() {

        try {
            SharedPreferences preferences = AceService.getInstance().getSharedPreferences("keyValueStoreFile", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            editor.clear();
            // commit writes to disk before returning, unlike apply.
            editor.commit();

        } catch (NullPointerException np) {
            // On failure nothing is cleared and only a debug line is logged.
            Logger.debug(TAG, "NullPointer clearing shared prefs from file: " + "keyValueStoreFile");
        }
    }

    @Override
    public boolean getBoolean2(String key, boolean defaultValue) {
        boolean value = false;
        try {
            SharedPreferences preferences = AceService.getInstance().getSharedPreferences("keyValueStoreFile", Context.MODE_PRIVATE);
            value = preferences.getBoolean(key, defaultValue);
        } catch (NullPointerException np) {
            Logger.debug(TAG, "NullPointer getting bool shared prefs from file: " + "keyValueStoreFile");
            value = defaultValue;
        }
        return value;
    }

    /**
     * Each put opens its own editor and commits at once, so two puts are two separate disk writes.
     */
    @Override
    public void putInt(String key, int value) {
        try {
            SharedPreferences preferences = AceService.getInstance().getSharedPreferences("keyValueStoreFile", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putInt(key, value);
            editor.commit();
        } catch (NullPointerException np) {
            Logger.debug(TAG, "NullPointer saving int shared prefs in file: " + "keyValueStoreFile");
        }
    }

    @Override
    public void putString(String key, String value) {
        try {
            SharedPreferences preferences = AceService.getInstance().getSharedPreferences("keyValueStoreFile", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString(key, value);
            editor.commit();
        } catch (NullPointerException np) {
            Logger.debug(TAG, "NullPointer saving string shared prefs in file: " + "keyValueStoreFile");
        }
    }
}
