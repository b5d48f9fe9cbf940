/*
 * Reports whether the system currently records a connected network, as 1 or 0, without contacting
 * any server.
 */
package com.melsator.intellisenseapp.common.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.melsator.intellisenseapp.DCApplication;

// 网络连通性检查
public class NetworkUtils {

    /**
     * 网络是否正常：系统当前的网络已连上返回 1，否则 0。
     * 调用方多在主线程(蓝牙广播、网络变化广播、按钮)，所以这里只读系统记下的网络状态，不连服务器、不等待；
     * 网络在而服务器连不上时，打卡请求的 onError 把点记为漏打。
     */
    public static Integer ping3() {
        ConnectivityManager manager = (ConnectivityManager) DCApplication.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = manager.getActiveNetworkInfo();
        // A null active network and a known but disconnected one both give 0.
        return network != null && network.isConnected() ? 1 : 0;
    }
}
