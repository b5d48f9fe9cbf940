/*
 * Keeps the application Context in a static field for helpers that have no Context of their own,
 * and at process start restores the saved userId as an OkGo common header.
 */
package com.melsator.intellisenseapp;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.lzy.okgo.OkGo;
import com.melsator.intellisenseapp.common.utils.PreferenceUtils;

public class DCApplication extends Application {
    @SuppressLint("StaticFieldLeak")
    private static Context context;

    public static Context getContext() {
        return context;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned first in onCreate because AppUtils and DCPushService reach the Context through
        // getContext.
        context = getApplicationContext();
        // 已登录用户的 id 随每个请求发送
        String userId = PreferenceUtils.getString("userId", "");
        OkGo.setCommonHeader("userId", TextUtils.isEmpty(userId) ? null : userId);
    }
}
