/*
 * Hosts the app's fragment pages, pushing HomeFragment on a fresh launch, and turns each "linkble"
 * broadcast into a timed Bluetooth LE scan. The receiver starts the scan only if an adapter exists
 * and is enabled. Each scan record and its RSSI are relayed as a broadcast scoped to this package.
 * After SCAN_PERIOD the scan stops and a scan-finished broadcast follows. onCreate also fetches
 * the upload signature and stores its item in AppUtils. The receiver is registered in onCreate and
 * unregistered in onDestroy, matching the activity's lifetime.
 */
package com.melsator.intellisenseapp;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.melsator.intellisenseapp.base.BaseFragmentActivity;
import com.melsator.intellisenseapp.common.http.callback.json.JsonCallback;
import com.melsator.intellisenseapp.common.utils.AppUtils;
import com.melsator.intellisenseapp.model.DCOSSResponse;
import com.melsator.intellisenseapp.fragment.home.HomeFragment;

// 所有 BaseFragment 页面的宿主，首页为 HomeFragment
public class DCMainActivity extends BaseFragmentActivity {
    /** 蓝牙扫描的广播只收持有此签名权限的应用(即本应用)发来的，见 AndroidManifest.xml */
    public static final String PERMISSION_BLE = "com.melsator.intellisenseapp.permission.BLE";
    /**
     * Scan length in milliseconds: each linkble broadcast gets a ten-second scan.
     */
    private static final long SCAN_PERIOD = 10000;
    /**
     * Bound to the main looper, so the delayed stop and its broadcast run on the UI thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    // 巡更/工单打卡页面发出 linkble 广播后，扫描附近的蓝牙信标，把每个结果以 blelib 的广播转发给页面
    private final ScanCallback mScanCallback = new ScanCallback() {
        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            // Results without a scan record are dropped, because the relayed extra is the record's
            // raw bytes.
            if (result.getScanRecord() != null) {
                // setPackage keeps delivery inside this app, so the relayed beacon data goes only
                // to its own receivers.
                sendBroadcast(new Intent("com.junkchen.blelib.ACTION_BLUETOOTH_DEVICE").setPackage(getPackageName())
                        .putExtra("scanRecord", result.getScanRecord().getBytes())
                        .putExtra("rssi", result.getRssi()));
            }
        }
    };

    private final BroadcastReceiver mLinkBleReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            BluetoothAdapter adapter = ((BluetoothManager) getSystemService(BLUETOOTH_SERVICE)).getAdapter();
            // Yields null when there is no adapter or Bluetooth is off. The receiver then returns
            // at once, and no scan-finished broadcast is sent for that request.
            final BluetoothLeScanner scanner = adapter == null || !adapter.isEnabled() ? null : adapter.getBluetoothLeScanner();
            if (scanner == null) {
                return;
            }
            scanner.startScan(mScanCallback);
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The same callback instance passed to startScan identifies which scan to
                    // stop.
                    scanner.stopScan(mScanCallback);
                    sendBroadcast(new Intent("com.junkchen.blelib.ACTION_SCAN_FINISHED").setPackage(getPackageName()));
                }
            }, SCAN_PERIOD);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only senders holding PERMISSION_BLE can deliver "linkble" here.
        registerReceiver(mLinkBleReceiver, new IntentFilter("linkble"), PERMISSION_BLE, null);
        // On recreation the framework restores the fragment stack, so pushing HomeFragment again
        // would stack a duplicate.
        if (savedInstanceState == null) {
            startFragment(new HomeFragment());
        }
        // 工单页面上传图片用的 OSS 策略
        OkGo.<DCOSSResponse>get(AppUtils.getServerAddress() + "/oss/signature")
                .tag(this)
                .headers("Content-Type", "application/json")
                .execute(new JsonCallback<DCOSSResponse>() {
                    @Override
                    public void onSuccess(Response<DCOSSResponse> response) {
                        // A null body leaves whatever OSS item AppUtils already held unchanged.
                        if (response.body() != null) {
                            AppUtils.setmOSSItem(response.body().getItem());
                        }
                    }
                });
    }

    @Override
    protected void onDestroy() {
        // Unregistered before super.onDestroy so that no broadcast reaches a destroyed activity.
        unregisterReceiver(mLinkBleReceiver);
        super.onDestroy();
    }
}
