/*
 * Reads and writes the app's default SharedPreferences through the application context, so callers
 * need no Context of their own.
 */
package com.melsator.intellisenseapp.common.utils;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.melsator.intellisenseapp.DCApplication;

// 应用默认 SharedPreferences 的读写
public class PreferenceUtils {
    private static SharedPreferences getPreferences() {
        return PreferenceManager.getDefaultSharedPreferences(DCApplication.getContext());
    }

    public static String getString(String key, String defValue) {
        return getPreferences().getString(key, defValue);
    }

    public static void putString(String key, String value) {
        // apply updates the in-memory values at once and writes them to disk in the background.
        getPreferences().edit().putString(key, value).apply();
    }

    public static void remove(String... keys) {
        // All removals go into one editor and one apply; with no keys it applies an empty edit.
        SharedPreferences.Editor editor = getPreferences().edit();
        for (String key : keys) {
            editor.remove(key);
        }
        editor.apply();
    }
}
