/*
 * Reads and writes string and boolean values in the private preferences file named NAME, opened
 * from the caller's Context on each call.
 */
package com.melsator.intellisenseapp.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

// 带 Context 的 SharedPreferences 读写(巡更/工单打卡状态)
public class SPUtils {
    /**
     * A named file separate from the default preferences used by PreferenceUtils, so keys stored
     * in one aren't visible through the other.
     */
    private static final String NAME = "dc_sp";

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String key, String def) {
        return sp(context).getString(key, def);
    }

    public static String getString(Context context, String key) {
        // Returns null when the key is absent.
        return getString(context, key, null);
    }

    public static void putString(Context context, String key, String value) {
        sp(context).edit().putString(key, value).apply();
    }

    public static boolean getBoolean(Context context, String key, boolean def) {
        return sp(context).getBoolean(key, def);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        // apply writes asynchronously, but a read right afterwards already sees the new value from
        // memory.
        sp(context).edit().putBoolean(key, value).apply();
    }
}
