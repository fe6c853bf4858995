/*
 * Typed read and write helpers over one named SharedPreferences file opened in private mode. Each
 * call looks the preferences up again through the stored Context. Writes use apply, which updates
 * memory at once and saves in the background, while clearAll uses commit, which writes
 * synchronously on the calling thread. Getters return the given default when the key is absent.
 */
package com.lanverix.commonlib.util;

import android.content.Context;
import android.content.SharedPreferences;

public class EvSharePreferenceUtil {

    /**
     * Held for the object's whole lifetime, so any Context passed in stays referenced as long as
     * this helper does.
     */
    private Context mContext = null;
    private String mFileName = null;

    public EvSharePreferenceUtil(Context context, String fileName) {
        mContext = context;
        mFileName = fileName;
    }

    private SharedPreferences getSharedPreferences() {
        return mContext.getSharedPreferences(mFileName, Context.MODE_PRIVATE);
    }

    public void saveBoolean(String saveKey, boolean value) {
        getSharedPreferences().edit().putBoolean(saveKey, value).apply();
    }

    /**
     * Like all the getters, this throws ClassCastException if the key was stored with a different
     * type.
     */
    public boolean getBoolean(String readKey, boolean defValue) {
        return getSharedPreferences().getBoolean(readKey, defValue);
    }

    public void saveString(String saveKey, String value) {
        getSharedPreferences().edit().putString(saveKey, value).apply();
    }

    public String getString(String readKey, String defValue) {
        return getSharedPreferences().getString(readKey, defValue);
    }

    public void saveInt(String saveKey, int value) {
        getSharedPreferences().edit().putInt(saveKey, value).apply();
    }

    public int getInt(String readKey, int defValue) {
        return getSharedPreferences().getInt(readKey, defValue);
    }

    public void saveLong(String saveKey, long value) {
        getSharedPreferences().edit().putLong(saveKey, value).apply();
    }

    public long getLong(String readKey, long defValue) {
        return getSharedPreferences().getLong(readKey, defValue);
    }

    public void clearAll() {
        // Removes every key in this file, not just the ones written through this helper, and
        // blocks until the write finishes.
        getSharedPreferences().edit().clear().commit();
    }
}
