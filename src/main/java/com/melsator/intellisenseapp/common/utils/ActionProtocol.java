/*
 * Routes a message link. Two fixed action URLs start a fragment when the context is a
 * QMUIFragmentActivity. http and https links open WebViewActivity with the url and an empty title.
 * Any other value does nothing.
 */
package com.melsator.intellisenseapp.common.utils;

import android.content.Context;
import android.content.Intent;

import com.melsator.intellisenseapp.activity.WebViewActivity;
import com.melsator.intellisenseapp.fragment.components.DCGuardManageFragment2;
import com.melsator.intellisenseapp.fragment.components.DCSendTaskManageFragment;
import com.qmuiteam.qmui.arch.QMUIFragmentActivity;

/**
 * 消息链接的跳转：action://页面名 打开对应页面，http(s) 链接用 WebViewActivity 打开，其它不处理
 */
public class ActionProtocol {

    public static void action(Context context, String url) {
        if (context == null || url == null) {
            return;
        }
        if ("action://taskmanager".equals(url) && context instanceof QMUIFragmentActivity) {
            ((QMUIFragmentActivity) context).startFragment(new DCSendTaskManageFragment());
        } else if ("action://guard".equals(url) && context instanceof QMUIFragmentActivity) {
            ((QMUIFragmentActivity) context).startFragment(new DCGuardManageFragment2());
        } else if (url.startsWith("http://") || url.startsWith("https://")) {
            context.startActivity(new Intent(context, WebViewActivity.class).putExtra("url", url).putExtra("title", ""));
        }
    }
}
