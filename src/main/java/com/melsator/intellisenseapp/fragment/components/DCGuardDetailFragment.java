/*
 * Shows the detail screen for one patrol route: a map, up to five checkpoint rows, the latest
 * patrol record's status, times and patrol people, and buttons to start a patrol, check in at a
 * checkpoint over Bluetooth LE, and open the report form. Building the view requests the first
 * page of patrol records. The first record fills the shared mPatrolRecordsList and
 * mPatrolAnchorStatusList, which then drive the checkpoint rows, the map markers and the status
 * text. Starting a patrol replaces both lists from the server's reply and redraws the same views.
 * A check-in scans for at most 8 seconds, and the first advertisement that decodes to anchor data
 * has its serial number posted to the check-in endpoint.
 */
package com.melsator.intellisenseapp.fragment.components;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.ScanCallback;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.Projection;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.melsator.intellisenseapp.R;
import com.melsator.intellisenseapp.base.BaseFragment;
import com.melsator.intellisenseapp.common.http.callback.json.JsonCallback;
import com.melsator.intellisenseapp.common.http.callback.json.JsonDialogCallback;
import com.melsator.intellisenseapp.common.utils.AppUtils;
import com.melsator.intellisenseapp.common.utils.CoordinateUtil;
import com.melsator.intellisenseapp.model.AnchorData;
import com.melsator.intellisenseapp.model.AnchorDataDecoder;
import com.melsator.intellisenseapp.model.AnchorPoint;
import com.melsator.intellisenseapp.model.Guard;
import com.melsator.intellisenseapp.model.PatrolAnchorStatusItem;
import com.melsator.intellisenseapp.model.PatrolRecordsItem;
import com.melsator.intellisenseapp.model.RecordsResponse;
import com.melsator.intellisenseapp.model.UserInfo;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.utils.HttpUtils;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Acts as the map's location source and receives AMap location fixes and map touches.
 * mapView.onDestroy runs in onDestroy, and the scan and dialogs are torn down in onDestroyView.
 */
public class DCGuardDetailFragment extends BaseFragment implements
        LocationSource,
        AMapLocationListener,
        AMap.OnMapTouchListener {
    /**
     * Argument key for the value this screen passes to the report fragment it opens.
     */
    private static final String EXTRA_SOURCE = "EXTRA_SOURCE";
    private static final String EXTRA_ID = "EXTRA_ID";

    /**
     * Argument key for the route name. It becomes the top bar title and is matched against Guard
     * names in onDataLoaded.
     */
    public static final String EXTRA_TITLE = "EXTRA_TITLE";
    @BindView(R.id.topbar)
    QMUITopBarLayout mTopBar;
    /**
     * The five point rows A to E are filled by position. Row E is used only by
     * showPatrolAnchorStatus.
     */
    @BindView(R.id.guard_point_a)
    TextView mGuardPointA;
    @BindView(R.id.guard_point_b)
    TextView mGuardPointB;
    @BindView(R.id.guard_point_c)
    TextView mGuardPointC;
    @BindView(R.id.guard_point_d)
    TextView mGuardPointD;
    @BindView(R.id.guard_point_e)
    TextView mGuardPointE;
    @BindView(R.id.guard_Sign_btn)
    Button mGuardSignBtn;
    @BindView(R.id.patrol_begin)
    TextView mPatrolBeginTv;
    @BindView(R.id.patrol_end)
    TextView mPatrolEndTv;
    @BindView(R.id.create_report_btn)
    Button mCreateReportBtn;
    @BindView(R.id.guard_status)
    TextView mGuardStatus;
    @BindView(R.id.patrol_person_name)
    TextView mPatrolPersonName;
    @BindView(R.id.map)
    MapView mapView;
    @BindView(R.id.guard_begin_btn)
    Button mGuardBeginBtn;

    /**
     * Set from the arguments in onCreateView, before initTopBar uses it. Stays empty when no
     * arguments are given.
     */
    private String mTitle = "";
    /**
     * Route id from the arguments. It goes into the record list request body and the start-patrol
     * URL.
     */
    private String mId = "";
    /**
     * Label prefix. updatePatrolName resets it to this text, and each name lookup that succeeds
     * appends to it.
     */
    private String mPatrolPerson = "巡更人：";
    /**
     * Replaced as a whole by the route list response, then scanned by onDataLoaded.
     */
    private ArrayList<Guard> mGuardList = new ArrayList<>();
    /**
     * Checkpoint status items for the first patrol record. It feeds the point rows and the markers
     * drawn on the map.
     */
    private ArrayList<PatrolAnchorStatusItem> mPatrolAnchorStatusList = new ArrayList<>();
    /**
     * Only element 0 is ever read: status, times, user ids and the checkpoint status map all come
     * from it.
     */
    private ArrayList<PatrolRecordsItem> mPatrolRecordsList = new ArrayList<>();

    /**
     * 地图对象
     */
    private AMap aMap;
    /**
     * 定位变化监听
     */
    private LocationSource.OnLocationChangedListener mListener;

    /**
     * 定位服务类
     */
    private AMapLocationClient mlocationClient;

    /**
     * 定位参数配置类
     */
    private AMapLocationClientOption mLocationOption;

    // 定位的小蓝点
    Marker locationMarker;

    /**
     * Cleared by onTouch as soon as the user touches the map.
     */
    boolean useMoveToLocationWithMapMode = true;

    /**
     * Request code for the system prompt that enables Bluetooth. onActivityResult matches it to
     * start the scan.
     */
    private static final int REQUEST_ENABLE_BT = 2;
    // 巡更中提示框
    private QMUITipDialog tipDialog;

    // 打卡成功与失败提示框
    private QMUITipDialog tipCompletedDialog;

    // 蓝牙适配器
    private BluetoothAdapter mBluetoothAdapter;

    /**
     * Kept in a field so stopScan passes the same callback instance to stopLeScan that startLeScan
     * registered.
     */
    private BluetoothAdapter.LeScanCallback mLeScanCallback = null;
    private ScanCallback mScanCallback;


    /**
     * Runs the setup in order: read the arguments, inflate and bind the views, create the map
     * view, set up the top bar (which starts the records request), then attach the button
     * listeners.
     */
    @Override
    protected View onCreateView() {
        // The same Bundle is passed below to mapView.onCreate as its saved state.
        Bundle extra = getArguments();
        if (extra != null) {
            mTitle = extra.getString(EXTRA_TITLE);
            mId = extra.getString(EXTRA_ID);
        }
        // ButterKnife.bind must run before any @BindView field is used, including mapView on the
        // next lines.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_guard_detail, null);
        ButterKnife.bind(this, view);
        mapView.onCreate(extra);

        initTopBar();

        // The map is fetched and configured only once, so setUpMap does not re-register listeners
        // if the view is rebuilt.
        if (aMap == null) {
            aMap = mapView.getMap();
            setUpMap();
        }

        // 点击开始巡更按钮
        mGuardBeginBtn.setOnClickListener(new View.OnClickListener() {
            // Posts the start-patrol request; the reply refreshes the rows, status and map.
            @Override
            public void onClick(View view) {
                startGuard();
            }
        });
        // 打卡按钮，调用蓝牙获取巡更点信息
        mGuardSignBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // While a scan is running, further taps are ignored. isScanning is set only once
                // startLeScan runs, so a tap made while the enable-Bluetooth prompt is open still
                // goes through.
                if (!isScanning) {
                    // Either starts the scan right away or asks to enable Bluetooth. The loading
                    // dialog opened next is dismissed when a checkpoint is found, on timeout, or
                    // when the enable request is refused.
                    initBluetooth();
                    initTipDialog();
                }
            }
        });

        // 创建报告按钮
        mCreateReportBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only EXTRA_SOURCE is set, to 2; the route id and title are not forwarded.
                Bundle extra = new Bundle();
                extra.putInt(EXTRA_SOURCE, 2);
                DCCreateReportFragment createReportFragment = new DCCreateReportFragment();
                createReportFragment.setArguments(extra);
                startFragment(createReportFragment);
            }
        });

        return view;
    }

    /**
     * Besides the back button and title, this resets the person label and starts loading page 1 of
     * patrol records with 10 per page, so the record views fill in once the view exists.
     */
    private void initTopBar() {

        mTopBar.addLeftBackImageButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popBackStack();
            }
        });
        mTopBar.setTitle(mTitle);
        mPatrolPersonName.setText(mPatrolPerson);
        // 获取巡更记录列表
        getPatrolRecordList(1, 10);
    }

    /**
     * 初始化蓝牙，打开蓝牙
     */
    private void initBluetooth() {
        //获取蓝牙管理器
        final BluetoothManager bluetoothManager = (BluetoothManager) getActivity().getSystemService(Context.BLUETOOTH_SERVICE);
        //获取蓝牙管理器中得到蓝牙适配器
        mBluetoothAdapter = bluetoothManager.getAdapter();
        //判断蓝牙是否开启
        if (mBluetoothAdapter == null || !mBluetoothAdapter.isEnabled()) {
            //请求开启蓝牙
            Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            // The user's answer comes back in onActivityResult, which starts the scan only on
            // RESULT_OK.
            startActivityForResult(enableBtIntent, REQUEST_ENABLE_BT);
        } else {// 蓝牙已开启
            // The adapter is already on, so scanning starts at once with no round trip through
            // onActivityResult.
            startLeScan();
        }
    }

    /**
     * Registers a legacy LE scan callback and arms an 8000 ms timeout on the shared handler.
     * Whichever happens first, a decoded checkpoint or the timeout, clears isScanning and stops
     * the scan, so the other path does nothing.
     */
    private void startLeScan() {

        mLeScanCallback = new BluetoothAdapter.LeScanCallback() {
            @Override
            public void onLeScan(final BluetoothDevice device, final int rssi, final byte[] scanRecord) {
                final AnchorData data;
                // AnchorDataDecoder decides which advertisements are checkpoints. Any device it
                // returns null for is skipped and the scan continues.
                data = AnchorDataDecoder.Decode(device, rssi, scanRecord);
                // The first matching device ends the scan. The check-in request uses its serial
                // number, not the device address.
                if (data != null) {
                    stopScan();
                    hideTipDialog();
                    // 请求打卡接口
                    startSwiping(data.getSerialNo());
                }

                HttpUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                    }
                });
            }
        };

        // isScanning is set only after the scan is registered, and it guards both the button and
        // the timeout below.
        mBluetoothAdapter.startLeScan(mLeScanCallback);
        isScanning = true;
        // Timeout path. If a checkpoint was already found, stopScan has cleared isScanning and
        // this does nothing. onDestroyView also removes this runnable along with all other handler
        // callbacks.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Log.d("TAG", "onLeScan timeout: " + mBluetoothAdapter.isDiscovering());
                // Still scanning after 8 seconds means no checkpoint was decoded. The failure
                // dialog is shown only while the fragment has a Context, because building a dialog
                // needs one.
                if (isScanning) {
                    stopScan();
                    hideTipDialog();
                    if (getContext() != null)
                        // 弹出打卡失败弹窗
                        initTipCompleteDialog("打卡失败", 3);
                }
            }
        }, 8000);
    }

    /**
     * Shared by the scan timeout and the result dialog's auto-dismiss, so one
     * removeCallbacksAndMessages(null) in onDestroyView cancels both.
     */
    private Handler handler = new Handler();
    /**
     * True from the start of a scan until stopScan. It blocks repeat check-in taps and tells the
     * timeout whether a result already arrived.
     */
    private boolean isScanning = false;

    /**
     * Clears the flag first so a pending timeout sees the scan as done. Stops the scan only if an
     * adapter was obtained.
     */
    private void stopScan() {
        isScanning = false;
        if (mBluetoothAdapter != null) {
            mBluetoothAdapter.stopLeScan(mLeScanCallback);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result other than the Bluetooth-enable request with RESULT_OK, including other
        // request codes, takes the else branch and hides the loading dialog.
        super.onActivityResult(requestCode, resultCode, data);
        //判断是否需要开启蓝牙，只作了开启操作
        if (requestCode == REQUEST_ENABLE_BT && resultCode == Activity.RESULT_OK) {
            // Bluetooth is now on, so the check-in flow continues with the scan.
            Log.d("TAG", "onActivityResult: ok");
            startLeScan();
        } else {
            Log.d("TAG", "onActivityResult: failure");
            hideTipDialog();
        }
    }

    /**
     * Builds a new loading dialog on every check-in tap and keeps it in tipDialog so hideTipDialog
     * can dismiss it.
     */
    private void initTipDialog() {
        tipDialog = new QMUITipDialog.Builder(getContext())
                .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
                .setTipWord("正在打卡，请稍等...")
                .create();
        tipDialog.show();
    }

    /**
     * type is passed straight to setIconType. Callers use 2 for success and 3 for failure. The
     * dialog closes itself after 1500 ms.
     */
    private void initTipCompleteDialog(String tips, int type) {
        tipCompletedDialog = new QMUITipDialog.Builder(getContext())
                .setIconType(type)
                // 2 成功 3 失败

                .setTipWord(tips)
                .create();
        tipCompletedDialog.show();
        // The shared handler runs this, so onDestroyView cancels it. The dismissal it would have
        // done is then done directly there.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (tipCompletedDialog != null && tipCompletedDialog.isShowing()) {
                    tipCompletedDialog.dismiss();
                }
            }
        }, 1500);
    }

    /**
     * Safe to call when no dialog was ever built or it is already closed. The timeout, the
     * found-checkpoint path and refused Bluetooth all use it.
     */
    private void hideTipDialog() {
        if (tipDialog != null && tipDialog.isShowing()) {
            tipDialog.dismiss();
        }
    }

    /**
     * 设置一些amap的属性
     */
    private void setUpMap() {
        // 设置定位监听
        aMap.setLocationSource(this);
        // 设置默认定位按钮是否显示
        aMap.getUiSettings().setMyLocationButtonEnabled(false);
        // 设置为true表示显示定位层并可触发定位，false表示隐藏定位层并不可触发定位，默认是false
        aMap.setMyLocationEnabled(false);
        //设置地图的最大缩放级别

        aMap.setMaxZoomLevel(20);
        //地图触摸监听
        aMap.setOnMapTouchListener(this);

    }

    /**
     * 定位成功后回调函数
     */
    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        // Fixes are ignored until the map has activated the location source and set mListener.
        if (mListener != null && amapLocation != null) {
            if (amapLocation != null
                    && amapLocation.getErrorCode() == 0) {
                // 当前的经纬度
                LatLng location = new LatLng(amapLocation.getLatitude(), amapLocation.getLongitude());
                // Only the first successful fix adds the marker and centres the camera at zoom 15.
                // Later fixes, or any time after drawGuardPath has set locationMarker, change
                // nothing.
                if (locationMarker == null) {
                    locationMarker = aMap.addMarker(new MarkerOptions()
                            .position(location)
                            .icon(BitmapDescriptorFactory.fromResource(R.drawable.location_marker))
                            .anchor(0.5f, 0.5f));
                    // Zoom 15 is wider than the level 18 that drawGuardPath uses for the route.
                    aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(location, 15f));
                }
            } else {
                // A non-zero AMap error code is a failed fix. It is only logged and the map is
                // left unchanged.
                String errText = "定位失败," + amapLocation.getErrorCode() + ": "
                        + amapLocation.getErrorInfo();
                Log.e("AmapErr", errText);
            }
        }
    }

    /**
     * Moves the marker to newLocation only when it has no position or a different one, and only if
     * the marker exists.
     */
    private void startChangeLocation(final LatLng newLocation) {
        if (locationMarker != null) {
            LatLng location = locationMarker.getPosition();
            // LatLng.equals compares coordinates, so a repeat of the same fix does not reset the
            // marker.
            if (location == null || !(location.equals(newLocation))) {
                locationMarker.setPosition(newLocation);
            }
        }
    }

    /**
     * Cached on first use by startMoveLocationAndMap.
     */
    Projection projection;

    /**
     * Pins the marker to its current screen pixel so it stays still on screen while the camera
     * pans to newLocation over 1000 ms. MyCancelCallback then puts it back on newLocation in map
     * coordinates.
     */
    private void startMoveLocationAndMap(final LatLng newLocation) {
        if (projection == null) {
            projection = aMap.getProjection();
        }
        if (locationMarker != null && projection != null) {
            LatLng markerLocation = locationMarker.getPosition();
            // Converts the marker's map position to a screen point, for example the pixel where it
            // is drawn now, and fixes it there for the duration of the animation.
            Point screenPosition = aMap.getProjection().toScreenLocation(markerLocation);
            locationMarker.setPositionByPixels(screenPosition.x,
                    screenPosition.y);

        }
        // The target must be stored before animateCamera starts, because either callback may read
        // it.
        myCancelCallback.setTargetLatlng(newLocation);
        aMap.animateCamera(CameraUpdateFactory.changeLatLng(newLocation), 1000,
                myCancelCallback);

    }

    /**
     * Shared by all camera animations. Whether the animation finishes or is cut short, the marker
     * goes to the last target that was set.
     */
    class MyCancelCallback implements AMap.CancelableCallback {
        LatLng targetLatlng;

        public void setTargetLatlng(LatLng targetLatlng) {
            this.targetLatlng = targetLatlng;
        }

        @Override
        public void onFinish() {
            if (locationMarker != null && targetLatlng != null) {
                locationMarker.setPosition(targetLatlng);
            }
        }

        @Override
        public void onCancel() {
            if (locationMarker != null && targetLatlng != null) {
                locationMarker.setPosition(targetLatlng);
            }
        }
    }

    MyCancelCallback myCancelCallback = new MyCancelCallback();

    /**
     * Any touch on the map turns off follow mode.
     */
    @Override
    public void onTouch(MotionEvent motionEvent) {
        Log.i("amap", "onTouch 关闭地图和小蓝点一起移动的模式");
        useMoveToLocationWithMapMode = false;
    }

    /**
     * Called by the map when it wants location updates. The client is created once and reports to
     * onLocationChanged every 2000 ms in high-accuracy mode.
     */
    @Override
    public void activate(LocationSource.OnLocationChangedListener onLocationChangedListener) {
        mListener = onLocationChangedListener;
        // A second activate without a deactivate only updates mListener and keeps the running
        // client.
        if (mlocationClient == null) {
            //初始化定位
            mlocationClient = new AMapLocationClient(getContext());
            //初始化定位参数
            mLocationOption = new AMapLocationClientOption();
            //设置定位监听
            mlocationClient.setLocationListener(this);
            //设置为高精度定位模式
            mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            //设置定位参数
            mLocationOption.setInterval(2000);
            // The options must be set before startLocation for the interval and mode to apply.
            mlocationClient.setLocationOption(mLocationOption);
            // 启动定位
            mlocationClient.startLocation();

        }
    }

    /**
     * 停止定位
     */
    @Override
    public void deactivate() {
        // Clearing mListener first makes onLocationChanged drop any fix that arrives during
        // shutdown.
        mListener = null;
        if (mlocationClient != null) {
            mlocationClient.stopLocation();
            mlocationClient.onDestroy();
        }
        // Nulled so the next activate builds a fresh client rather than reusing the destroyed one.
        mlocationClient = null;

    }

    /**
     * Fills rows A to D with each anchor point's name and update time. It uses only the route
     * whose name equals mTitle.
     */
    private void onDataLoaded() {

        // An empty list leaves the rows untouched.
        if (mGuardList != null
                && mGuardList.size() > 0) {
            for (Guard guard : mGuardList) {
                // Every guard with a matching name is applied in turn, so a later match overwrites
                // the rows of an earlier one.
                if (guard.getName().equals(mTitle) && guard.getAnchorPointList() != null) {
                    ArrayList<AnchorPoint> mAnchorPointList = guard.getAnchorPointList();
                    if (mAnchorPointList != null && mAnchorPointList.size() > 0
                    ) {
                        for (int i = 0; i < mAnchorPointList.size(); i++) {
                            // The update time is handed to Date(long), so it is read as
                            // milliseconds since the epoch and shown in local time, for example "2
                            // o'clock" as HH 02.
                            Date date = new Date(mAnchorPointList.get(i).getUpdateTime());
                            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                            // Points past the fourth have no row and are skipped.
                            if (i == 0) {
                                // 添加a点名字、时间
                                mGuardPointA.setText(mAnchorPointList.get(i).getName() + "  " + formatter.format(date));
                                mGuardPointA.setVisibility(View.VISIBLE);
                            } else if (i == 1) {
                                mGuardPointB.setText(mAnchorPointList.get(i).getName() + "  " + formatter.format(date));
                                mGuardPointB.setVisibility(View.VISIBLE);
                            } else if (i == 2) {
                                mGuardPointC.setText(mAnchorPointList.get(i).getName() + "  " + formatter.format(date));
                                mGuardPointC.setVisibility(View.VISIBLE);
                            } else if (i == 3) {
                                mGuardPointD.setText(mAnchorPointList.get(i).getName() + "  " + formatter.format(date));
                                mGuardPointD.setVisibility(View.VISIBLE);
                            }
                        }
                    }

                }
            }
        }

    }

    // 显示巡更点状态
    private void showPatrolAnchorStatus() {
        // Writes each item as "name:  status" into rows A to E by list position. A sixth item
        // onward is still drawn on the map but gets no row.
        if (mPatrolAnchorStatusList != null
                && mPatrolAnchorStatusList.size() > 0) {
            // Rows are only written and shown, never hidden, so a shorter list leaves older text
            // in the rows it does not reach.
            for (int i = 0; i < mPatrolAnchorStatusList.size(); i++) {
                if (i == 0) {
                    // 添加a点名字、状态
                    mGuardPointA.setText(mPatrolAnchorStatusList.get(i).getName() + ":" + "  " + mPatrolAnchorStatusList.get(i).getStatus());
                    mGuardPointA.setVisibility(View.VISIBLE);
                } else if (i == 1) {
                    mGuardPointB.setText(mPatrolAnchorStatusList.get(i).getName() + ":" + "  " + mPatrolAnchorStatusList.get(i).getStatus());
                    mGuardPointB.setVisibility(View.VISIBLE);
                } else if (i == 2) {
                    mGuardPointC.setText(mPatrolAnchorStatusList.get(i).getName() + ":" + "  " + mPatrolAnchorStatusList.get(i).getStatus());
                    mGuardPointC.setVisibility(View.VISIBLE);
                } else if (i == 3) {
                    mGuardPointD.setText(mPatrolAnchorStatusList.get(i).getName() + ":" + "  " + mPatrolAnchorStatusList.get(i).getStatus());
                    mGuardPointD.setVisibility(View.VISIBLE);
                } else if (i == 4) {
                    mGuardPointE.setText(mPatrolAnchorStatusList.get(i).getName() + ":" + "  " + mPatrolAnchorStatusList.get(i).getStatus());
                    mGuardPointE.setVisibility(View.VISIBLE);
                }
            }
        }

        // 绘制路线图
        drawGuardPath(mPatrolAnchorStatusList);
    }

    /**
     * Loads all patrol routes and passes them to onDataLoaded. The dialog callback is built with
     * this fragment's Context.
     */
    private void getGuardPointList() {
        OkGo.<ArrayList<Guard>>get(AppUtils.getServerAddress() + "/community/patrol/list?type=patrol")
                .tag(this)
                .headers("Content-Type", "application/json")
                .headers("tentantId", "YOUR_TENANT_ID")
                .execute(new JsonDialogCallback<ArrayList<Guard>>(getContext()) {

                    @Override
                    public void onSuccess(Response<ArrayList<Guard>> response) {
                        // A null body keeps the previous mGuardList.
                        if (response.body() != null) {
                            mGuardList = response.body();
                            onDataLoaded();
                            Log.d("TAG", "onSuccess: " + mGuardList.get(0).getAnchorPointList().size());
                        }
                    }
                });
    }

    // 获取巡更记录列表
    private void getPatrolRecordList(Integer page, Integer size) {
        // Requests one page of records for this route, page and size being sent with the id in a
        // JSON body. For example, initTopBar sends page 1, size 10 and mId.
        String url = AppUtils.getServerAddress() + "/community/patrol/record/list";
        Map<String, Object> stringObjectMap = new HashMap<>();
        stringObjectMap.put("page", page);
        stringObjectMap.put("size", size);
        stringObjectMap.put("id", mId);
        // JSONObject turns the map into an object such as {"page":1,"size":10,"id":"..."}; key
        // order is not fixed.
        JSONObject jsonObject = new JSONObject(stringObjectMap);
        // 以JSON请求体上传
        OkGo.<RecordsResponse>post(url)
                .tag(this)
                .upJson(jsonObject.toString())
                .execute(new JsonDialogCallback<RecordsResponse>(getContext()) {
                    @Override
                    public void onSuccess(Response<RecordsResponse> response) {
                        // Only the first record is used, and it must be present before the three
                        // views below read element 0.
                        RecordsResponse body = response.body();
                        if (body != null) {
                            Gson gson = new Gson();
                            mPatrolRecordsList = gson.fromJson(body.getRecords(), new TypeToken<List<PatrolRecordsItem>>() {
                            }.getType());
                            // With no records the screen keeps its defaults, and the name, status
                            // and map steps are all skipped.
                            if (mPatrolRecordsList.isEmpty()) return;

                            // 获取巡更点状态信息，并展示及绘制路线图
                            for (Map.Entry<String, Object> itemEntry : mPatrolRecordsList.get(0).getPatrolAnchorStatusMap().entrySet()) {
                                // Each value of the status map is rendered with toString and
                                // parsed again as one status item. The order of the list follows
                                // the map's entry order, which decides which row each checkpoint
                                // lands in.
                                PatrolAnchorStatusItem data = gson.fromJson(itemEntry.getValue().toString(), PatrolAnchorStatusItem.class);
                                mPatrolAnchorStatusList.add(data);

                            }
                            // 展示巡更点状态信息，并在地图上绘制路线
                            showPatrolAnchorStatus();
                            // 更新巡更人名称
                            updatePatrolName();
                            // 展示巡更记录信息
                            showPatrolStatus();


                        }
                    }
                });
    }

    /**
     * 展示巡更记录信息
     */
    private void showPatrolStatus() {
        // 显示巡更状态
        if (mPatrolRecordsList.get(0).getDone()) {
            // getDone is unboxed here, so the record must carry a done value.
            mGuardStatus.setText("状态：" + "已完成");
        } else {
            mGuardStatus.setText("状态：" + "未完成");
        }
        mGuardStatus.setVisibility(View.VISIBLE);

        // 显示巡更开始时间
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // Start and end times are optional. A missing one leaves its row as it was, which is why
        // each is checked on its own.
        if (mPatrolRecordsList.get(0).getStartTime() != null) {
            Date start = new Date(mPatrolRecordsList.get(0).getStartTime());
            mPatrolBeginTv.setText("开始时间：" + formatter.format(start));
            mPatrolBeginTv.setVisibility(View.VISIBLE);
        }
        // 显示巡更结束时间
        if (mPatrolRecordsList.get(0).getEndTime() != null) {
            Date end = new Date(mPatrolRecordsList.get(0).getEndTime());
            mPatrolEndTv.setText("结束时间：" + formatter.format(end));
            mPatrolEndTv.setVisibility(View.VISIBLE);
        }

    }

    // 根据用户id获取用户名称
    private void getUserNameById(String id) {
        // Looks up one user by id on page 1 and appends the first match's name to the label. The
        // response is parsed the same way as the record list.
        String url = AppUtils.getServerAddress() + "/user/list?id=" + id + "&page=1";
        OkGo.<RecordsResponse>get(url)
                .tag(this)
                .execute(new JsonCallback<RecordsResponse>() {
                    @Override
                    public void onSuccess(Response<RecordsResponse> response) {
                        RecordsResponse body = response.body();
                        if (body != null) {
                            Gson gson = new Gson();
                            ArrayList<UserInfo> userInfoItemList = new ArrayList<>();
                            userInfoItemList = gson.fromJson(body.getRecords(), new TypeToken<List<UserInfo>>() {
                            }.getType());
                            if (userInfoItemList.isEmpty()) return;
                            // Names are appended in the order responses arrive, each after a
                            // space, so with several ids their order can differ from the id list.
                            mPatrolPerson = mPatrolPerson + " " + userInfoItemList.get(0).getUserName();
                            mPatrolPersonName.setText(mPatrolPerson);

                        }
                    }
                });
    }

    // 更新巡更人名称
    private void updatePatrolName() {
        // User ids of the first record. Each one starts its own name lookup.
        ArrayList<String> userIds = mPatrolRecordsList.get(0).getUserIds();
        // The label is reset before the lookups so names from an earlier call are not kept. Until
        // a lookup returns, only the prefix is shown.
        mPatrolPerson = "巡更人：";
        if (userIds != null && userIds.size() > 0) {
            for (int i = 0; i < userIds.size(); i++) {
                // 根据用户id请求用户列表获取对应的用户名称
                getUserNameById(userIds.get(i));
            }
        }

    }

    // 开始巡更接口请求
    private void startGuard() {
        // Starts a patrol for this route. The reply body is read as one patrol record, which
        // replaces both shared lists before the rows, status and names are redrawn.
        String url = AppUtils.getServerAddress() + "/community/patrol/record/start/" + mId;
        Log.d("TAG", "startGuard: " + url);
        OkGo.<String>post(url)
                .tag(this)
                .headers("Content-Type", "application/json")
                .headers("tentantId", "YOUR_TENANT_ID")
                .execute(new JsonDialogCallback<String>(getContext()) {

                    @Override
                    public void onSuccess(Response<String> response) {
                        // 获取最新的巡更点状态列表,巡更人
                        if (response.body() != null) {
                            // Clears the record list before adding, so the reply becomes element 0
                            // and every reader of the first record sees it.
                            mPatrolRecordsList.clear();
                            Gson gson = new Gson();
                            // 获取巡更状态、开始时间
                            PatrolRecordsItem patrolRecordsItem = gson.fromJson(response.body(), PatrolRecordsItem.class);
                            mPatrolRecordsList.add(patrolRecordsItem);
                            // Cleared here, unlike in getPatrolRecordList, so the rows and markers
                            // show only the new record's checkpoints.
                            mPatrolAnchorStatusList.clear();
                            // 获取最新的巡更点状态信息列表
                            for (Map.Entry<String, Object> itemEntry : mPatrolRecordsList.get(0).getPatrolAnchorStatusMap().entrySet()) {
                                PatrolAnchorStatusItem data = gson.fromJson(itemEntry.getValue().toString(), PatrolAnchorStatusItem.class);
                                mPatrolAnchorStatusList.add(data);
                            }
                            showPatrolAnchorStatus();
                            showPatrolStatus();
                            // 更新巡更人
                            updatePatrolName();
                        }
                    }
                });
    }

    // 打卡接口
    private void startSwiping(String serialNo) {
        // Reports the scanned checkpoint's serial number. Only a non-null reply shows the success
        // dialog; a failed request is left to the callback.
        String url = AppUtils.getServerAddress() + "/community/patrol/swiping/" + serialNo;
        Log.d("TAG", "startGuard: " + url);
        OkGo.<String>post(url)
                .tag(this)
                .headers("Content-Type", "application/json")
                .headers("tentantId", "YOUR_TENANT_ID")
                .execute(new JsonDialogCallback<String>(getContext()) {

                    @Override
                    public void onSuccess(Response<String> response) {
                        // 打卡成功显示
                        if (response.body() != null) {
                            // The reply can arrive after the fragment is detached. Without a
                            // Context the dialog cannot be built, so it is skipped.
                            if (getContext() != null) {
                                initTipCompleteDialog("打卡成功", 2);
                            }

                        }
                    }
                });
    }

    /**
     * Converts each checkpoint to map coordinates and drops a marker on it: orange for the
     * not-started status string, green for any other status. The camera then moves to the first
     * checkpoint.
     */
    private void drawGuardPath(ArrayList<PatrolAnchorStatusItem> patrolAnchorStatusList) {
        List<LatLng> list = new ArrayList<>();
        for (PatrolAnchorStatusItem item : patrolAnchorStatusList) {
            // Checkpoint coordinates are taken as WGS-84 and converted to GCJ-02 on the next line,
            // because AMap draws in GCJ-02.
            LatLng mLatlng = new LatLng(item.getLatitude(), item.getLongitude());
            // 高德的坐标转换
            LatLng convertTo = CoordinateUtil.transformFromWGSToGCJ(mLatlng);
            // The converted points are collected only so the first one can be used for the camera
            // below.
            list.add(convertTo);
            LatLng location = convertTo;
            // getStatus is compared with equals, so each item needs a non-null status.
            if (item.getStatus().equals("未开始")) {
                locationMarker = aMap.addMarker(new MarkerOptions()
                        .position(location)
                        .icon(BitmapDescriptorFactory.fromResource(R.mipmap.icon_guard_orange))
                        .anchor(0.5f, 0.5f));
            } else {
                locationMarker = aMap.addMarker(new MarkerOptions()
                        .position(location)
                        .icon(BitmapDescriptorFactory.fromResource(R.mipmap.icon_guard_green))
                        .anchor(0.5f, 0.5f));
            }

        }
        // With no checkpoints the camera is left where it was. Otherwise zoom 18 centres on the
        // first point.
        if (!list.isEmpty()) {
            aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(list.get(0), 18));
        }

    }

    /**
     * Closes everything that could outlive the view: pending handler tasks, both dialogs and any
     * running scan.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancels both the scan timeout and the delayed dialog dismiss, so neither runs after the
        // view is gone.
        handler.removeCallbacksAndMessages(null);
        hideTipDialog();
        if (tipCompletedDialog != null && tipCompletedDialog.isShowing()) {
            tipCompletedDialog.dismiss();
        }
        // The scan is stopped only when the adapter exists and is enabled.
        if (mBluetoothAdapter != null && mBluetoothAdapter.isEnabled()) {
            stopScan();
            Log.d("TAG", "onDestroyView: stop le scan");
        }
    }

    /**
     * The MapView's own onDestroy runs here, when the fragment is destroyed, not when its view is.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
    }

    /**
     * Stops a running scan when the user backs out. onDestroyView does the same again, and
     * stopScan handles a repeat call.
     */
    @Override
    protected void onBackPressed() {
        super.onBackPressed();
        if (mBluetoothAdapter != null && mBluetoothAdapter.isEnabled()) {
            stopScan();
            Log.d("TAG", "onDestroyView: stop le scan");
        }
    }


}
