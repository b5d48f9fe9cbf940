/*
 * Holds at most one system location listener and detaches it from LocationManager on request.
 */
package com.melsator.intellisenseapp.model;

import android.content.Context;
import android.location.LocationListener;
import android.location.LocationManager;

// 定位工具：停止已登记的系统定位监听
public class LocationUtils {
    // 当前登记的监听 (目前没有调用方登记，为 null 时 unRegisterListener 不做任何事)
    private static LocationListener sListener;

    public static void unRegisterListener(Context context) {
        if (sListener == null || context == null) {
            return;
        }
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (manager != null) {
            manager.removeUpdates(sListener);
        }
        // Cleared even when no LocationManager was available, so a repeated call returns at the
        // first check.
        sListener = null;
    }
}
