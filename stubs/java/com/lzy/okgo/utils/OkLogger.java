// Stand-in for the OkGo 3.x HTTP library, written for this project (not OkGo source).
package com.lzy.okgo.utils;

import android.util.Log;

public final class OkLogger {

    private static final String TAG = "OkGo";

    private OkLogger() {
    }

    public static void d(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }
}
