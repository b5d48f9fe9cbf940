/*
 * Reports whether location services are on by asking LocationManager about the GPS and network
 * providers.
 */
package com.melsator.intellisenseapp.common.utils;

import android.content.Context;
import android.location.LocationManager;

// 系统服务开关的检查
public class PermissionUtils {

    /** 定位服务是否打开(GPS 或网络定位任一可用)；蓝牙扫描也要求它打开 */
    public static boolean isLocServiceEnable(Context context) {
        // A null context or a missing service is reported as off instead of throwing.
        if (context == null) {
            return false;
        }
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (lm == null) {
            return false;
        }
        return lm.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }
}
