/*
 * Shows toasts through the application context. The four public levels differ only in duration:
 * long for error and warning, short for info and success.
 */
package com.melsator.intellisenseapp.common.utils;

import android.widget.Toast;

import com.melsator.intellisenseapp.DCApplication;

// 不需要 Context 的提示
public class ToastUtils {
    private static void show(String msg, int duration) {
        // Toast.makeText needs a thread with a Looper, so callers off the main thread have to post
        // to it first.
        Toast.makeText(DCApplication.getContext(), msg, duration).show();
    }

    public static void error(String msg) {
        show(msg, Toast.LENGTH_LONG);
    }

    public static void warning(String msg) {
        show(msg, Toast.LENGTH_LONG);
    }

    public static void info(String msg) {
        show(msg, Toast.LENGTH_SHORT);
    }

    public static void success(String msg) {
        show(msg, Toast.LENGTH_SHORT);
    }
}
