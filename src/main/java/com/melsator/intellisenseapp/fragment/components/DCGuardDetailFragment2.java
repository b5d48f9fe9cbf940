/*
 * Shows one patrol route as a map of anchor markers plus a status list, and turns Bluetooth LE
 * scan results into check-ins at those anchors. On creation it loads the route's latest patrol
 * record and the user's current patrol state from the server, registers receivers for BLE scan
 * broadcasts and connectivity changes, and starts a one-minute timer. A scanned serial number that
 * belongs to the current route is posted by startSwiping, and a successful answer replaces
 * mPatrolRecordsList and mPatrolAnchorStatusList and rebuilds the list and map. Check-ins that
 * cannot reach the server go into a comma-joined pending list in SPUtils storage, which
 * startMakeUpSwiping retries on the timer, on reconnect and on the mark button. A second,
 * hour-stamped list stops the same anchor being posted twice within one clock hour. The flags
 * isBeginGuard, isAuto and aotoBegin are shared by the click handlers, HTTP callbacks, timer and
 * receivers, and decide whether scans are acted on and whether dialogs appear.
 */
package com.melsator.intellisenseapp.fragment.components;

import android.Manifest;
import android.app.Activity;
import android.app.NotificationManager;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.ScanCallback;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RemoteViews;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.core.content.ContextCompat;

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
import com.melsator.intellisenseapp.common.utils.DisplayUtils;
import com.melsator.intellisenseapp.DCMainActivity;
import com.melsator.intellisenseapp.R;
import com.melsator.intellisenseapp.base.BaseFragment;
import com.melsator.intellisenseapp.common.http.callback.json.JsonCallback;
import com.melsator.intellisenseapp.common.http.callback.json.JsonDialogCallback;
import com.melsator.intellisenseapp.common.utils.AppUtils;
import com.melsator.intellisenseapp.common.utils.CoordinateUtil;
import com.melsator.intellisenseapp.common.utils.DateTool;
import com.melsator.intellisenseapp.common.utils.NetworkUtils;
import com.melsator.intellisenseapp.common.utils.PermissionUtils;
import com.melsator.intellisenseapp.common.utils.PreferenceUtils;
import com.melsator.intellisenseapp.common.utils.SPUtils;
import com.melsator.intellisenseapp.common.utils.TimeUtils;
import com.melsator.intellisenseapp.common.utils.ToastUtils;
import com.melsator.intellisenseapp.model.AnchorData;
import com.melsator.intellisenseapp.model.AnchorDataDecoder;
import com.melsator.intellisenseapp.model.AnchorPoint;
import com.melsator.intellisenseapp.model.CurrentGuardLineResponse;
import com.melsator.intellisenseapp.model.DCGuardSwipResponse;
import com.melsator.intellisenseapp.model.Guard;
import com.melsator.intellisenseapp.model.PatrolAnchorStatusItem;
import com.melsator.intellisenseapp.model.PatrolRecordsItem;
import com.melsator.intellisenseapp.model.RecordsResponse;
import com.melsator.intellisenseapp.model.UserInfo;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.request.base.Request;
import com.lzy.okgo.utils.OkLogger;
import com.permissionx.guolindev.PermissionX;
import com.permissionx.guolindev.callback.RequestCallback;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;
import com.qmuiteam.qmui.widget.grouplist.QMUICommonListItemView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

/**
 * Acts as the map's LocationSource, so AMap calls activate/deactivate to start and stop location
 * updates; fixes then arrive in onLocationChanged, and any map touch arrives in onTouch.
 */
public class DCGuardDetailFragment2 extends BaseFragment implements LocationSource, AMapLocationListener , AMap.OnMapTouchListener {
    /**
     * Request code for the system enable-Bluetooth prompt launched in initBluetooth;
     * onActivityResult matches replies against it.
     */
    private static final int REQUEST_ENABLE_BT = 2;

    /**
     * Holds the marker that location updates and MyCancelCallback move. drawGuardPath reassigns it
     * to each anchor marker it adds, so after a redraw it refers to the last anchor drawn.
     */
    Marker locationMarker;

    /**
     * Filled lazily on the first startMoveLocationAndMap call.
     */
    Projection projection;

    @BindView(R.id.guard_mark_btn)
    FloatingActionButton mGuardMarkBtn;
    @BindView(R.id.tv_info_message)
    TextView tv_info_message;

    @BindView(R.id.topbar)
    QMUITopBarLayout mTopBar;

    @BindView(R.id.patrol_status)
    TextView mPatrolStatus;

    @BindView(R.id.patrol_name)
    TextView mPatrolPersonName;

    @BindView(R.id.map)
    MapView mapView;

    @BindView(R.id.guard_point_list)
    LinearLayout mGuardPointList;

    @BindView(R.id.guard_begin_btn)
    Button mGuardBeginBtn;

    @BindView(R.id.create_report_btn)
    Button mCreateReportBtn;

    @BindView(R.id.show_more_point)
    Button mShowMoreBtn;

    /**
     * Auto-patrol switch. Its click handler flips aotoBegin and stores or clears the route id
     * under SP_CACHE_AUTO_GEIN_NO.
     */
    @BindView(R.id.rb_auto_guard)
    AppCompatRadioButton rb_auto_guard;

    /**
     * Preference key holding the route id for which auto patrol is switched on, or an empty string
     * when it is off.
     */
    public static final String SP_CACHE_AUTO_GEIN_NO = "AUTO_GEGIN_GUARD_NO";

    public static final String EXTRA_TITLE = "EXTRA_TITLE";

    /**
     * Preference key for the hour-stamped list of posted serials, stored as "HH,serial,serial,…".
     * It is read by ifHasMarked and written by saveMarkedSerialNo.
     */
    public static final String EXTRA_DATA_KEY_MARK_SERIAL_NO = "markedSerialNos";

    /**
     * Preference flag that is true while a check-in request is in flight. startSwiping drops new
     * check-ins while it is set.
     */
    private static final String SP_DATA_KEY_CACHE_SWIPING_FLAG = "swiping_flag";

    private  static  final String EXTRA_ID = "EXTRA_ID";
    private static final String EXTRA_SOURCE = "EXTRA_SOURCE";

    private String mTitle = "";

    private String mId = "";

    /**
     * Preference key for the comma-joined serials still waiting to be posted. It is maintained by
     * updateMissMarkPoint and drained by startMakeUpSwiping.
     */
    public static final String MISS_MARK_POINT = "missMarkPoint";

    private String mPatrolPerson = "";

    private ArrayList<Guard> mGuardList = new ArrayList<>();

    /**
     * Latest answer from getCurrentGuardRecord, or null when the user has no active patrol. The
     * mark button compares its id with mId to refuse check-ins while another route is in progress.
     */
    private CurrentGuardLineResponse currentGuardLineResponse;

    /**
     * One entry per anchor of the displayed record, parsed from its status map. The BLE receiver
     * only accepts serials whose devEui appears here, and drawGuardPath plots these entries.
     */
    private ArrayList<PatrolAnchorStatusItem> mPatrolAnchorStatusList = new ArrayList<>();

    /**
     * Patrol records for this route. Only index 0 is ever displayed or updated, so callers check
     * that the list is non-empty before reading it.
     */
    private ArrayList<PatrolRecordsItem> mPatrolRecordsList = new ArrayList<>();

    /**
     * Rows in the order addPointTextView added them: optional start and end time rows first, then
     * anchors. The show-more toggle hides or shows rows by index.
     */
    private ArrayList<QMUICommonListItemView> mPatrolPointListView = new ArrayList<>();

    private AMap aMap;

    private LocationSource.OnLocationChangedListener mListener;

    /**
     * 声明AMapLocationClient类对象
     */
    private AMapLocationClient mlocationClient;

    /**
     * 声明AMapLocationClientOption对象
     */
    private AMapLocationClientOption mLocationOption;

    /**
     * Makes later location fixes pan the camera with the marker. onTouch sets it to false, and
     * nothing in this class sets it back to true.
     */
    boolean useMoveToLocationWithMapMode = true;

    /**
     * Runs the delayed dialog timeouts in initBluetooth, initTipCompleteDialog and startSwiping.
     */
    private Handler handler = new Handler();

    private QMUITipDialog tipDialog;

    private QMUITipDialog tipCompletedDialog;

    /**
     * Whether every row is currently shown. The show-more button flips it.
     */
    private boolean isShowMore = false;

    /**
     * Id that onDestroyView and the timer cancel on notificationManager.
     */
    private int NOTIFICATION_ID = 0;

    private String NOTIFICATION_CHANNEL_ID = "intellisense_10001";

    private Timer timer;

    private NotificationManager notificationManager;

    private RemoteViews remoteViews;

    /**
     * False only between a press of the mark button and the next accepted beacon. That beacon is
     * then posted as a manual check-in with visible feedback, and the receiver sets this back to
     * true.
     */
    private  boolean isAuto = true;

    /**
     * Mirrors the auto-patrol radio button. It is restored from SP_CACHE_AUTO_GEIN_NO when the
     * server reports this route in progress.
     */
    private boolean aotoBegin=false;

    /**
     * True while the user is patrolling this route. It gates BLE parsing, stops the start button
     * from posting again, and selects what the timer does each minute.
     */
    private boolean isBeginGuard = false;

    private  NetworkChange networkChange;

    private  BluetoothAdapter mBluetoothAdapter;

    private ScanCallback mScanCallback;

    //自定义callback
    MyCancelCallback myCancelCallback = new MyCancelCallback();

    /**
     * Builds the view and then wires everything in order: arguments, binding, top bar and first
     * requests, buttons, map, permissions, receivers, timer. Arguments must be read before
     * initTopBar, because it sends mId in its requests and shows mTitle.
     */
    @Override
    protected View onCreateView() {

        Bundle bundle = getArguments();
        // Without arguments, mTitle and mId keep their empty defaults, so the requests in
        // initTopBar go out with an empty route id.
        if (bundle != null){
            mTitle = bundle.getString(EXTRA_TITLE);
            mId = bundle.getString(EXTRA_ID);
        }

        View root = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_guard_detail2, null);

        // Binding must happen before any @BindView field is touched; every method below assumes
        // those fields are set.
        ButterKnife.bind(this, root);

        // Clears any in-flight flag left set from an earlier run. Otherwise startSwiping would
        // drop every check-in until a request finished.
        SPUtils.putBoolean(getContext(), SP_DATA_KEY_CACHE_SWIPING_FLAG, false);

        initTopBar();

        mGuardBeginBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Ignored while a patrol is already running, so repeated taps cannot post a second
                // start.
                if(!isBeginGuard) {
                    startGuard(false);
                }
            }
        });

        mCreateReportBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                // The report fragment receives 2 under EXTRA_SOURCE. What the value means is
                // decided by that fragment.
                bundle.putInt(EXTRA_SOURCE, 2);
                DCCreateReportFragment fragment = new DCCreateReportFragment();
                fragment.setArguments(bundle);
                startFragment(fragment);
            }
        });

        mGuardMarkBtn .setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Retries pending check-ins first, then refuses when the server says another route
                // is in progress (ids compared ignoring case). Otherwise it silently starts the
                // patrol if needed. Clearing isAuto makes the next matching beacon a manual
                // check-in with dialogs, and the permission request finally leads to initBluetooth
                // and a scan.
                startMakeUpSwiping();
                if(currentGuardLineResponse!=null && currentGuardLineResponse.getId()!=null && !currentGuardLineResponse.getId().equalsIgnoreCase(mId)){
                    ToastUtils.info("您已参与其它线路巡更，当前无法打卡");
                    return;
                }
                if (!isBeginGuard && mGuardBeginBtn.isEnabled()){
                    startGuard(true);
                }
                isAuto = false;
                //开启蓝牙广播
                requireBluetoothPermission();
            }
        });


        mShowMoreBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Collapsing keeps the first 7 rows, which matches showPatrolAnchorStatus: 2 time
                // rows + 5 anchors = 7. If a time row is missing, collapsing leaves 6 anchors
                // visible instead of 5.
                if(isShowMore){
                    isShowMore = false;
                    mShowMoreBtn.setText("展示更多");
                    for (int i = 0; i < mPatrolPointListView.size(); i++) {
                        if(i < 7){
                            mPatrolPointListView.get(i).setVisibility(View.VISIBLE);
                        } else {
                            mPatrolPointListView.get(i).setVisibility(View.GONE);
                        }
                    }
                } else {
                    isShowMore = true;
                    mShowMoreBtn.setText("收起巡更点");
                    for (int i = 0; i < mPatrolPointListView.size(); i++) {
                        mPatrolPointListView.get(i).setVisibility(View.VISIBLE);
                    }
                }
            }
        });

        initLayoutParameter();

        // MapView needs its host's lifecycle calls forwarded: onCreate here, and onResume, onPause
        // and onDestroy in the matching callbacks below.
        mapView.onCreate(bundle);

        aMap = mapView.getMap();
        // When getMap first returns null, the map view is resized to DisplayUtils.px7502px(560)
        // high and fetched again. setUpMap is then deferred until the map reports it has loaded.
        if (aMap == null) {
            LinearLayout.LayoutParams ll = (LinearLayout.LayoutParams) mapView.getLayoutParams();
            ll.height = DisplayUtils.px7502px(560);
            mapView.setLayoutParams(ll);
            aMap = mapView.getMap();
            aMap.setOnMapLoadedListener(new AMap.OnMapLoadedListener() {

                @Override
                public void onMapLoaded() {
                    setUpMap();
                }
            });
        }

        // Each of these four registers something that outlives this call: a delayed permission
        // prompt, two broadcast receivers and a repeating timer. onDestroyView undoes the
        // receivers and the timer.
        initPermission();

        listenerNetWorkChange();

        initBleLib();

        startTimer2();

        return root;
    }


    //开启蓝牙广播
    private void requireBluetoothPermission() {
        // Asks for Bluetooth and fine-location permissions. When they are granted and both
        // Bluetooth and location service are on, it retries pending check-ins and starts a scan
        // through initBluetooth; otherwise it leaves a prompt in tv_info_message.
        PermissionX.init(getActivity())
                .permissions(Manifest.permission.BLUETOOTH, Manifest.permission.BLUETOOTH_ADMIN,
                        Manifest.permission.ACCESS_FINE_LOCATION)
                .request(new RequestCallback() {
                    @Override
                    public void onResult(boolean allGranted, @NonNull List<String> grantedList, @NonNull List<String> deniedList) {

                        //开启蓝牙广播
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {


                                if (allGranted) {
                                    //权限打开
                                    if (mBluetoothAdapter == null) {
                                        final BluetoothManager bluetoothManager = (BluetoothManager) (getActivity().getSystemService(Context.BLUETOOTH_SERVICE));
                                        mBluetoothAdapter = bluetoothManager.getAdapter();
                                    }
                                    // BluetoothAdapter.enable() returns before the radio is on.
                                    // The isEnabled check just below can therefore still be false
                                    // on this pass, in which case the prompt is shown and a later
                                    // pass, such as the next timer tick, starts the scan.
                                    if (mBluetoothAdapter != null && (mBluetoothAdapter == null || !mBluetoothAdapter.isEnabled())) {
                                        mBluetoothAdapter.enable();
                                    }
                                    if (PermissionUtils.isLocServiceEnable(getContext()) && mBluetoothAdapter != null && mBluetoothAdapter.isEnabled()) {
                                        String info_str = tv_info_message.getText().toString();
                                        // Only the GPS/Bluetooth prompt is hidden here. A
                                        // pending-check-in notice set by the timer stays visible.
                                        if (info_str != null && info_str.contains("GPS")) {
                                            tv_info_message.setVisibility(View.GONE);
                                        }
                                        startMakeUpSwiping();
                                        initBluetooth();
                                    } else {
                                        tv_info_message.setVisibility(View.VISIBLE);
                                        tv_info_message.setText("请授权使用GPS和蓝牙进行打卡...");
                                    }

                                } else {
                                    tv_info_message.setVisibility(View.VISIBLE);
                                    tv_info_message.setText("请授权使用GPS和蓝牙进行打卡...");
                                    ToastUtils.error("请授权使用GPS和蓝牙进行打卡");
                                }
                            }
                        });
                    }
                });
    }

    /**
     * Adds or removes one serial in the comma-joined pending list. Example: "A,B" with add C gives
     * "A,B,C", and then remove A gives "B,C". Adding a serial already present changes nothing.
     * Removing from an empty stored value writes nothing, while removing the last entry stores "".
     */
    private void updateMissMarkPoint(boolean isAdd, String serialNo) {
        String points = SPUtils.getString(getContext(), MISS_MARK_POINT, "");
        if (points.length() > 0) {
            List<String> list = new ArrayList<String>(Arrays.asList(points.split(",")));
            if (list.size() > 0) {
                if (isAdd) {
                    if (list.indexOf(serialNo) == -1) {
                        list.add(serialNo);
                    }
                } else {
                    // List.remove(Object) drops only the first match. The add branch never inserts
                    // a duplicate, so one call clears the serial.
                    list.remove(serialNo);
                }
                String result = TextUtils.join(",", list);
                SPUtils.putString(getContext(), MISS_MARK_POINT, result);
            }
        } else {
            if(isAdd) {
                SPUtils.putString(getContext(), MISS_MARK_POINT, serialNo);
            }
        }
    }

    /**
     * Wires the back button and the auto-patrol switch, sets the title and name, then fires the
     * record-list request (page 1, size 10) and a status request with its dialog enabled.
     */
    private void initTopBar() {
        mTopBar.addLeftBackImageButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popBackStack();
            }
        });

        rb_auto_guard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Turning auto patrol on also starts the patrol silently when it is not running,
                // and remembers mId so a later status load restores the switch. Turning it off
                // stores "".
                if (aotoBegin){
                    aotoBegin = false;
                    rb_auto_guard.setChecked(false);
                    SPUtils.putString(getContext(), SP_CACHE_AUTO_GEIN_NO, "");
                } else {
                    aotoBegin = true;
                    rb_auto_guard.setChecked(true);
                    if(!isBeginGuard) {
                        startGuard(true);
                    }

                    SPUtils.putString(getContext(), SP_CACHE_AUTO_GEIN_NO, mId);
                }
            }
        });
        mTopBar.setTitle(mTitle);
        mPatrolPersonName.setText(mPatrolPerson);
        getPatrolRecordList(1, 10);
        getCurrentGuardRecord(false);
  }

    /**
     * The same LayoutParams instance is given to both buttons, so both get the width
     * DisplayUtils.px7502px(325).
     */
    private void initLayoutParameter() {
        LinearLayout.LayoutParams ll = (LinearLayout.LayoutParams) mGuardBeginBtn.getLayoutParams();
        ll.width = DisplayUtils.px7502px(325);
        mGuardBeginBtn.setLayoutParams(ll);
        mCreateReportBtn.setLayoutParams(ll);

    }


    /**
     * Makes sure the adapter exists and is switched on. If Bluetooth is still off, it launches the
     * system enable prompt and shows a toast. Otherwise it broadcasts the scan request, and on the
     * main thread it shows a loading dialog for manual check-ins that turns into a failure tip
     * after 10 seconds if nothing hides it first.
     */
    private void initBluetooth() {
        if (mBluetoothAdapter == null) {
            final BluetoothManager bluetoothManager =
                    (BluetoothManager) (getActivity().getSystemService(Context.BLUETOOTH_SERVICE));
            mBluetoothAdapter = bluetoothManager.getAdapter();
        }
        if (mBluetoothAdapter != null && (mBluetoothAdapter == null || !mBluetoothAdapter.isEnabled())) {
            mBluetoothAdapter.enable();
        }

        // Ensures Bluetooth is available on the device and it is enabled. If not,
        // displays a dialog requesting user permission to enable Bluetooth.
        if (mBluetoothAdapter == null || !mBluetoothAdapter.isEnabled()) {
            // The reply comes back to onActivityResult with REQUEST_ENABLE_BT.
            Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            startActivityForResult(enableBtIntent, REQUEST_ENABLE_BT);
            // Posted through a view so the toast runs on the UI thread.
            tv_info_message.post(new Runnable() {
                @Override
                public void run() {
                    ToastUtils.error("未检测到打开蓝牙");
                }
            });
        } else {
            //do something, BT is enabled
            startScanBleLib();

            // Dialogs need the main thread. When called from requireBluetoothPermission this
            // branch runs, because that work was moved onto the UI thread.
            if (Looper.getMainLooper() == Looper.myLooper()) {
                if (isAuto == false) {
                    // The loading dialog appears only for a manual check-in (after the mark
                    // button). The BLE receiver hides it when a matching beacon arrives, and
                    // startSwiping hides it on a reply.
                    initTipDialog();
                }
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // If the dialog is still up 10 000 ms later, no matching beacon was
                        // handled, so it is swapped for the failure tip.
                        if (tipDialog != null && tipDialog.isShowing()) {
                            hideTipDialog();
                            initTipCompleteDialog("打卡失败", QMUITipDialog.Builder.ICON_TYPE_FAIL);
                        }
                    }
                }, 10000);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only logs the outcome; the next scan attempt rechecks isEnabled itself.
        if (requestCode == REQUEST_ENABLE_BT && resultCode == Activity.RESULT_OK) {
            Log.d("TAG", "onActivityResult: ok");
        } else {
            Log.d("TAG", "onActivityResult: failure");
        }
    }

    private void initTipDialog() {
        // Each call creates a fresh dialog and replaces the tipDialog reference.
        tipDialog = new QMUITipDialog.Builder(getContext())
                .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
                .setTipWord("正在打卡，请稍等...")
                .create();
        tipDialog.show();
    }

    private void initTipCompleteDialog(String tips, int type) {
        tipCompletedDialog = new QMUITipDialog.Builder(getContext())
                .setIconType(type)
                .setTipWord(tips)
                .create();
        tipCompletedDialog.show();
        // Closes the result tip by itself 1500 ms after showing it.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (tipCompletedDialog != null && tipCompletedDialog.isShowing()) {
                    tipCompletedDialog.dismiss();
                }
            }
        }, 1500);
    }

    private void hideTipDialog() {
        if (tipDialog != null && tipDialog.isShowing()) {
            tipDialog.dismiss();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();
    }

    /**
     * Registers this class as the location source and touch listener. The built-in location button
     * and layer are turned off, and zoom is capped at 20.
     */
    private void setUpMap() {
        aMap.setLocationSource(this);// 设置定位监听
        aMap.getUiSettings().setMyLocationButtonEnabled(false);// 设置默认定位按钮是否显示
        aMap.setMyLocationEnabled(false);// 设置为true表示显示定位层并可触发定位，false表示隐藏定位层并不可触发定位
        aMap.setMaxZoomLevel(20);

        aMap.setOnMapTouchListener(this);
    }

    //蓝点
    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // Runs only between activate and deactivate (mListener set). An error code of 0 marks a
        // good fix; other codes are only logged.
        if (mListener != null && aMapLocation != null) {
            if (aMapLocation != null
                    && aMapLocation.getErrorCode() == 0) {
                LatLng latLng = new LatLng(aMapLocation.getLatitude(), aMapLocation.getLongitude());

                // When no marker exists yet, the first good fix adds one and jumps to zoom 15. If
                // drawGuardPath already ran, locationMarker is an anchor marker, so the else
                // branch runs instead.
                if (locationMarker == null) {
                    locationMarker = aMap.addMarker(new MarkerOptions().
                            position(latLng).
                            icon(BitmapDescriptorFactory.
                                    fromResource(R.drawable.location_marker)).
                            anchor(0.5f, 0.5f));
                    aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 15));
                }

                else {
                    //marker随地图一起移动
                    if (useMoveToLocationWithMapMode) {
                        // Follow mode stays on until the first map touch.
                        startMoveLocationAndMap(latLng);
                    }
                }

            } else {
                String errText = "定位失败," + aMapLocation.getErrorCode()+ ": " + aMapLocation.getErrorInfo();
                Log.e("AmapErr",errText);
            }
        }
    }

    /**
     * Moves the marker only when the position actually changed, or when the marker has no position
     * yet.
     */
    private void startChangeLocation(LatLng latLng){
        if (locationMarker != null) {
            LatLng curLatlng = locationMarker.getPosition();
            if (curLatlng == null || !curLatlng.equals(latLng)) {
                locationMarker.setPosition(latLng);
            }
        }
    }

    /**
     * Keeps the marker fixed on screen while the camera pans. It pins the marker to its current
     * pixel position, animates the camera to latLng over 1000 ms, and MyCancelCallback then puts
     * the marker back on latLng in map coordinates.
     */
    private void startMoveLocationAndMap(LatLng latLng){
        //将小蓝点提到受到手势的最前层.
        if (projection == null) {
            projection = aMap.getProjection();
        }
        if (locationMarker != null && projection != null) {
            LatLng markerLocation = locationMarker.getPosition();
            Point screenPosition = aMap.getProjection().toScreenLocation(markerLocation);
            locationMarker.setPositionByPixels(screenPosition.x, screenPosition.y);
        }
        //移动地图，移动结束后，将小蓝点放到放到地图的中心点。
        myCancelCallback.setTargetLatlng(latLng);
        // MyCancelCallback restores the marker whether the animation finishes or is cancelled, for
        // example by a later camera move.
        aMap.animateCamera(CameraUpdateFactory.changeLatLng(latLng), 1000, myCancelCallback);
    }

    @Override
    public void onTouch(MotionEvent motionEvent) {
        Log.i("amap","onTouch 关闭地图和小蓝点一起移动的模式");
        // Any touch disables following for the rest of this fragment's life.
        useMoveToLocationWithMapMode = false;

    }

    /**
     * 激活定位
     */

    @Override
    public void activate(LocationSource.OnLocationChangedListener listener) {
        // The listener is replaced on every call, but the location client is built only once. A
        // second activate without deactivate reuses the running client.
        mListener = listener;
        if (mlocationClient == null) {
            mlocationClient = new AMapLocationClient(getContext());
            mLocationOption = new AMapLocationClientOption();
            // 设置定位监听
            mlocationClient.setLocationListener(this);
            // 设置为高精度定位模式
            mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            // 设置定位间隔,单位毫秒
            mLocationOption.setInterval(2000);
            // 设置定位参数
            mlocationClient.setLocationOption(mLocationOption);
            mlocationClient.startLocation();

        }
    }

    /**
     * 停止定位
     */

    @Override
    public void deactivate() {
        // Stops and destroys the client and clears the reference, so the next activate builds a
        // new one. onDestroy calls this before destroying the MapView.
        mListener = null;
        if (mlocationClient != null) {
            mlocationClient.stopLocation();
            mlocationClient.onDestroy();
        }
        mlocationClient = null;
    }

    /**
     * Walks the loaded routes whose name equals mTitle and reads each anchor's update time.
     */
    private void onDataLoaded() {

        if(mGuardList!=null && mGuardList.size()>0) {

            for (Guard guard : mGuardList) {
                if (guard.getName().equals(mTitle)) {
                    if (guard.getAnchorPointList() != null) {
                        ArrayList<AnchorPoint> anchorPointList = guard.getAnchorPointList();

                        if(anchorPointList!=null && anchorPointList.size()>0) {
                            for (int i = 0; i < anchorPointList.size(); i++) {
                                Date date = new Date(anchorPointList.get(i).getUpdateTime());
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Rebuilds the status list from index 0 of mPatrolRecordsList, so the caller must ensure that
     * list is non-empty. Time rows come first, then anchors with only the first 5 visible. The map
     * is redrawn from the same anchor list.
     */
    private void showPatrolAnchorStatus(){

        mGuardPointList.removeAllViews();
        mPatrolPointListView.clear();

        if(mPatrolRecordsList.get(0).getStartTime()!=null) {
            // Start and end times are epoch milliseconds, shown as "yyyy-MM-dd HH:mm:ss". A null
            // time adds no row, which shifts the indexes the show-more toggle uses.
            addPointTextView("开始时间：", DateTool.ISODate2String(new Date(mPatrolRecordsList.get(0).getStartTime().longValue()), "yyyy-MM-dd HH:mm:ss"), View.VISIBLE);
        }
        if(mPatrolRecordsList.get(0).getEndTime()!=null) {
            addPointTextView("结束时间：", DateTool.ISODate2String(new Date(mPatrolRecordsList.get(0).getEndTime().longValue()), "yyyy-MM-dd HH:mm:ss"), View.VISIBLE);
        }
        if(mPatrolAnchorStatusList!=null && mPatrolAnchorStatusList.size()>0) {
            for (int i = 0; i < mPatrolAnchorStatusList.size(); i++) {

                if(i < 5) {
                    addPointTextView(mPatrolAnchorStatusList.get(i).getName(), mPatrolAnchorStatusList.get(i).getStatus(), View.VISIBLE);
                } else {
                    addPointTextView(mPatrolAnchorStatusList.get(i).getName(), mPatrolAnchorStatusList.get(i).getStatus(), View.GONE);
                }
            }
            // The show-more button appears only when anchors are hidden. With an empty anchor list
            // its visibility is left as it was.
            if(mPatrolAnchorStatusList.size() > 5) {
                mShowMoreBtn.setVisibility(View.VISIBLE);
            } else {
                mShowMoreBtn.setVisibility(View.GONE);
            }
        }

        drawGuardPath(mPatrolAnchorStatusList);

    }

    private void addPointTextView(CharSequence name, String status, int visibility) {
        // When the fragment is detached no row is created, so mGuardPointList and
        // mPatrolPointListView stay the same length.
        if(getContext() == null) {
            return;
        }
        QMUICommonListItemView itemWithDetailBelow = new QMUICommonListItemView(getContext());
        // Every row is DisplayUtils.px7502px(58) high and fills the width. The status is shown as
        // the detail text below the name.
        int height = DisplayUtils.px7502px(58);
        itemWithDetailBelow.setOrientation(QMUICommonListItemView.VERTICAL);
        LinearLayout.LayoutParams itemWithDetailBelowLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height);
        itemWithDetailBelow.setLayoutParams(itemWithDetailBelowLp);
        itemWithDetailBelow.setText(name);
        itemWithDetailBelow.setDetailText(status);
        itemWithDetailBelow.setAccessoryType(QMUICommonListItemView.ACCESSORY_TYPE_NONE);
        itemWithDetailBelow.setVisibility(visibility);
        mGuardPointList.addView(itemWithDetailBelow);
        mPatrolPointListView.add(itemWithDetailBelow);
    }

    /**
     * Asks the server which patrol the logged-in user is on, using the "userId" preference. It
     * then sets the start button, the auto switch and isBeginGuard for one of three cases: no
     * patrol, this route, or another route. When background is true the callback's second argument
     * is false.
     */
    private void getCurrentGuardRecord(boolean background){

        String id = PreferenceUtils.getString("userId", "");

        PostRequest<CurrentGuardLineResponse> postRequest = (PostRequest<CurrentGuardLineResponse>) OkGo.<CurrentGuardLineResponse>post(AppUtils.getServerAddress() + "/community/patrol/record/status/" + id).tag(this);


        postRequest.execute(new JsonDialogCallback<CurrentGuardLineResponse>(getContext(),!background) {

            @Override
            public void onSuccess(Response<CurrentGuardLineResponse> response) {
                CurrentGuardLineResponse result = response.body();

                currentGuardLineResponse = result;

                // A null body means no patrol is running. The screen goes back to its start state
                // and the record list is reloaded.
                if(result==null){
                    mGuardBeginBtn.setEnabled(true);
                    mGuardBeginBtn.setText("开始巡更");
                    aotoBegin = false;
                    isBeginGuard = false;
                    rb_auto_guard.setChecked(false);
                    rb_auto_guard.setEnabled(true);
                    rb_auto_guard.setVisibility(View.VISIBLE);
                    getPatrolRecordList(1,10);
                    if(isBeginGuard){
                        startGuard(true);
                        requireBluetoothPermission();
                    }
                } else {
                    // This route is in progress. The auto switch is restored from the stored id,
                    // and mId is then stored in both cases, so the next status load on this route
                    // turns the switch on.
                    if(result.getId()!=null && mId.equalsIgnoreCase(result.getId())){
                        isBeginGuard = true;
                        mGuardBeginBtn.setText("巡更中");
                        mGuardBeginBtn.setEnabled(true);
                        String auto_no = SPUtils.getString(getContext(), SP_CACHE_AUTO_GEIN_NO);
                        if(auto_no!=null && auto_no.equalsIgnoreCase(mId)){
                            aotoBegin = true;
                            rb_auto_guard.setChecked(true);
                            rb_auto_guard.setEnabled(true);
                            rb_auto_guard.setVisibility(View.VISIBLE);
                        } else {
                            aotoBegin = false;
                            rb_auto_guard.setChecked(false);
                            rb_auto_guard.setEnabled(true);
                            rb_auto_guard.setVisibility(View.VISIBLE);
                        }
                        SPUtils.putString(getContext(), SP_CACHE_AUTO_GEIN_NO, mId);
                    } else {
                        // Another route is in progress. Starting and auto patrol are disabled
                        // here, and the mark button separately refuses check-ins.
                        mGuardBeginBtn.setText("开始巡更");
                        mGuardBeginBtn.setEnabled(false);
                        aotoBegin = false;
                        isBeginGuard = false;
                        rb_auto_guard.setChecked(false);
                        rb_auto_guard.setEnabled(false);
                        rb_auto_guard.setVisibility(View.GONE);
                    }
                }


            }

        });

    }

    /**
     * Loads one page of patrol records for mId and, when there is at least one record, rebuilds
     * the status label, list, map, name and colours from the first record.
     */
    private void getPatrolRecordList(Integer page, Integer size){

        String API_RECORDS = AppUtils.getServerAddress() + "/community/patrol/record/list";

        HashMap<String, Object> paramsTemp = new HashMap<>();
        paramsTemp.put("page", page);
        paramsTemp.put("size", size);
        paramsTemp.put("id", mId);
        JSONObject paramsJSON = new JSONObject(paramsTemp);

        PostRequest<RecordsResponse> postRequestBean = (PostRequest<RecordsResponse>) OkGo.<RecordsResponse>post(API_RECORDS).tag(this);
        postRequestBean.upJson(paramsJSON.toString())
                .execute(new JsonDialogCallback<RecordsResponse>(getContext()) {

                    @Override
                    public void onSuccess(Response<RecordsResponse> response) {
                        RecordsResponse result = response.body();
                        if (result != null) {
                            Gson gson = new Gson();
                            // The records payload is parsed into PatrolRecordsItem with Gson. A
                            // null parse becomes an empty list, so later index-0 readers find no
                            // records rather than null.
                            mPatrolRecordsList = gson.fromJson(result.getRecords(), new TypeToken<List<PatrolRecordsItem>>() {
                            }.getType());
                            if (mPatrolRecordsList == null) {
                                mPatrolRecordsList = new ArrayList<>();
                            }
                            if(mPatrolRecordsList!=null && mPatrolRecordsList.size()>0) {

                                Map<String, Object> patrolAnchorStatusMap = mPatrolRecordsList.get(0).getPatrolAnchorStatusMap();

                                Iterator<Map.Entry<String, Object>> iterator = patrolAnchorStatusMap.entrySet().iterator();

                                // Cleared only when there is a record, so an empty answer keeps
                                // the anchors from earlier loads.
                                mPatrolAnchorStatusList.clear();

                                while (iterator.hasNext()) {
                                    Map.Entry<String, Object> next = iterator.next();
                                    // Each map value is turned back into its string form and
                                    // parsed again. The list order is the map's iteration order.
                                    PatrolAnchorStatusItem patrolAnchorStatusItem = gson.fromJson(next.getValue().toString(), PatrolAnchorStatusItem.class);

                                    mPatrolAnchorStatusList.add(patrolAnchorStatusItem);
                                }
                                showPatrolStatus(false);
                                showPatrolAnchorStatus();

                                updatePatrolName();

                                //根据打卡状态更新巡更点列表记录
                                updateListItemViewColor();
                            }
                        }
                    }
                });



    }

    /**
     * Boolean.TRUE.equals treats a null done flag as not finished. A finished record ends
     * patrolling and hides auto patrol, and only after a check-in (afterSwiping) are the pending
     * and hour caches cleared. An unfinished one broadcasts another scan request.
     */
    private void showPatrolStatus(boolean afterSwiping){
        if(Boolean.TRUE.equals(mPatrolRecordsList.get(0).getDone())){
            mPatrolStatus.setText("已完成");
            rb_auto_guard.setVisibility(View.GONE);
            isBeginGuard = false;
            if(afterSwiping) {
                //清空缓存
                SPUtils.putString(getContext(), MISS_MARK_POINT, "");
                SPUtils.putString(getContext(), EXTRA_DATA_KEY_MARK_SERIAL_NO, "");
            }
        } else {
            rb_auto_guard.setVisibility(View.VISIBLE);
            mPatrolStatus.setText("未完成");
            startScanBleLib();
        }
        mPatrolStatus.setVisibility(View.VISIBLE);
    }

    private void getUserNameById(String id){
        // Looks up one user by id (page 1) and appends the first match's name to mPatrolPerson.
        GetRequest<RecordsResponse> getRequest = (GetRequest<RecordsResponse>) OkGo.<RecordsResponse>get(AppUtils.getServerAddress() + "/user/list?id=" + id + "&page=1").tag(this);

        getRequest.execute(new JsonCallback<RecordsResponse>() {
            @Override
            public void onSuccess(Response<RecordsResponse> response) {
                RecordsResponse result = response.body();

                if(result!=null){
                    Gson gson = new Gson();
                    ArrayList<UserInfo> userNameItems = new ArrayList<>();
                    userNameItems = gson.fromJson(result.getRecords(), new TypeToken<List<UserInfo>>(){}.getType());
                    if(userNameItems!=null && userNameItems.size()>0) {
                        // Names are appended with a leading space. Two ids therefore give " name1
                        // name2", ordered by which response arrives first.
                        mPatrolPerson = mPatrolPerson + " " + userNameItems.get(0).getUserName();
                        mPatrolPersonName.setText(mPatrolPerson);
                    }
                }

            }
        });

    }
    private void updatePatrolName(){
        // Resets the name text, then starts one lookup per user id. The lookups run side by side
        // and each appends its name on arrival.
        ArrayList<String> userIds = mPatrolRecordsList.get(0).getUserIds();

        mPatrolPerson = "";
        mPatrolPersonName.setText("");

        if(userIds!=null && userIds.size()>0) {
            for (int i = 0; i < userIds.size(); i++) {
                getUserNameById(userIds.get(i));
            }
        }

    }


    /**
     * Posts a start request for mId with JSON and tenant headers; isAutoStart is passed negated as
     * JsonDialogCallback's second argument. A body whose parsed id is set marks the patrol as
     * running, makes it the only record, clears both check-in caches and appends its anchors.
     */
    private void startGuard(boolean isAutoStart){

        String API_START = AppUtils.getServerAddress() + "/community/patrol/record/start/" + mId;
        Log.d("TAG", "startGuard: " + API_START);

        PostRequest<String> patrolStartPostRequest
                = (PostRequest<String>) (((PostRequest<String>) (
                ((PostRequest<String>)OkGo.<String>post(API_START).tag(this))
                        .headers("Content-Type","application/json")
        )).headers("tentantId","YOUR_TENANT_ID"));


        patrolStartPostRequest.execute(new JsonDialogCallback<String>(getContext(),!isAutoStart) {

            @Override
            public void onSuccess(Response<String> response) {

                String result = response.body();
                if(result!=null) {
                    // The record list is emptied as soon as any body arrives, even if the parse
                    // below yields no id.
                    mPatrolRecordsList.clear();
                    Gson gson = new Gson();
                    try{
                        PatrolRecordsItem patrolRecordsItem = gson.fromJson(result, PatrolRecordsItem.class);
                        if(patrolRecordsItem!=null && patrolRecordsItem.getId()!=null){
                            isBeginGuard  = true;
                            mGuardBeginBtn.setText("巡更中");

                            mPatrolRecordsList.add(patrolRecordsItem);
                            // A new patrol starts with no pending or already-posted serials.
                            SPUtils.putString(getContext(), MISS_MARK_POINT, "");
                            SPUtils.putString(getContext(), EXTRA_DATA_KEY_MARK_SERIAL_NO, "");

                            //添加巡更点状态数据
                            Map<String, Object> patrolAnchorStatusMap = mPatrolRecordsList.get(0).getPatrolAnchorStatusMap();

                            Iterator<Map.Entry<String, Object>> iterator = patrolAnchorStatusMap.entrySet().iterator();
                            while (iterator.hasNext()) {
                                Map.Entry<String, Object> next = iterator.next();
                                PatrolAnchorStatusItem item = gson.fromJson(next.getValue().toString(), PatrolAnchorStatusItem.class);

                                mPatrolAnchorStatusList.add(item);
                            }

                            // Only the name row is refreshed here. The list and map are rebuilt by
                            // the next record load or successful check-in.
                            updatePatrolName();
                        }

                    }catch (Exception ex){
                        if(getContext()!=null) {
                            initTipCompleteDialog("开始巡更失败", QMUITipDialog.Builder.ICON_TYPE_FAIL);
                        }
                    }
                }
            }

        });
    }

    /**
     * Posts one check-in for serialNo, in this order: skip it if already posted this hour (unless
     * it is a pending retry), queue it when the network check fails, drop it while another request
     * is in flight, then post it. Success rebuilds the whole screen; failure or error queues the
     * serial.
     */
    private void startSwiping(String serialNo, boolean isAutoStart, boolean isMakeUpCard){

        OkLogger.d("==>startSwiping thisAuto:"+isAutoStart+"reMark:"+isMakeUpCard);;

        // Pending retries pass isMakeUpCard = true, so they bypass the hour cache. The serial is
        // already in that cache from the offline path.
        if(!isMakeUpCard && ifHasMarked(serialNo)){
            //已打卡，跳过
            OkLogger.d("==>already marked point :"+serialNo);
            if (this.tipDialog != null && tipDialog.isShowing()) {
                hideTipDialog();
            }
            return;
        }

        // NetworkUtils.ping3() must return 1 to count as online; any other value takes the offline
        // path.
        Integer result = NetworkUtils.ping3();

        OkLogger.d("==>debug:network enable:"+result);

        //无网络情况下, 存储补卡点，fix 已打卡点记录
        if(result!=1) {
            // Offline example: serial X at 14:xx with both caches empty gives pending "X" and hour
            // cache "14,X". Further sightings this hour are then skipped, and the retry waits for
            // the network.
            updateMissMarkPoint(true, serialNo);
            saveMarkedSerialNo(serialNo);
            if (this.tipDialog != null && tipDialog.isShowing()) {
                hideTipDialog();
            }
            return;
        }

        //判断刷卡标志位，如果正在刷卡，则停止本次刷卡
        if(SPUtils.getBoolean(getContext(), SP_DATA_KEY_CACHE_SWIPING_FLAG, false)){
            return;
        }

        String API_SWIPING = AppUtils.getServerAddress() + "/community/patrol/swiping/"+serialNo.trim();
        Log.d("TAG", "startGuard: " + API_SWIPING);

        String time = "";
        try{
            // The time is formatted with the ISO-like pattern and then converted by
            // DateTool.string2Timezone to "UTC". If either step throws, time stays "" and the body
            // becomes {"time":""}.
            time = TimeUtils.dateFormat(TimeUtils.getGMT8(new Date()), "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
            time = DateTool.string2Timezone("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", time, "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", "UTC");
        }catch (Exception e){

        }
        String params = "{\"time\":\""+time+"\"}";

        //延迟5s判断打卡失败
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (tipDialog != null && tipDialog.isShowing()) {
                    hideTipDialog();
                    initTipCompleteDialog("打卡失败", QMUITipDialog.Builder.ICON_TYPE_FAIL);
                }
            }
        }, 5000);

        PostRequest<DCGuardSwipResponse> patrolSwipingRequest
                = (PostRequest<DCGuardSwipResponse>) (((PostRequest<DCGuardSwipResponse>) (
                ((PostRequest<DCGuardSwipResponse>) OkGo.<DCGuardSwipResponse>post(API_SWIPING).tag(this))
                        .headers("Content-Type","application/json")
        )).headers("tentantId","YOUR_TENANT_ID")
                .upJson(params)
        );

        // The dialog argument reads the isAuto field at this moment. A manual check-in from the
        // receiver passes false before the receiver sets isAuto back to true.
        patrolSwipingRequest.execute(new JsonDialogCallback<DCGuardSwipResponse>(getContext(),!isAuto && !isMakeUpCard) {

            @Override
            public void onStart(Request<DCGuardSwipResponse, ? extends Request> request) {
                super.onStart(request);
                // Set once the request starts and cleared in onFinish or onError, so only one
                // check-in is outstanding at a time.
                SPUtils.putBoolean(getContext(),SP_DATA_KEY_CACHE_SWIPING_FLAG, true);
            }

            @Override
            public void onSuccess(Response<DCGuardSwipResponse> response) {

                if (tipDialog != null && tipDialog.isShowing()) {
                    hideTipDialog();
                }
                DCGuardSwipResponse result = response.body();

                // The status must equal "Success", ignoring case. Anything else is treated like a
                // failure, and the serial is queued for retry.
                if(result!=null && result.getStatus().equalsIgnoreCase("Success")){
                    PatrolRecordsItem patrolRecordsItem = new Gson().fromJson(result.getItem(), PatrolRecordsItem.class);
                    OkLogger.d("==>rsp:"+new Gson().toJson(result));
                    if(patrolRecordsItem!=null && patrolRecordsItem.getId()!=null){
                        // The success tip appears only for manual, first-try check-ins; auto and
                        // retry check-ins stay silent.
                        if(getContext()!=null && !isAutoStart && !isMakeUpCard) {
                            initTipCompleteDialog("打卡成功", QMUITipDialog.Builder.ICON_TYPE_SUCCESS);
                        }
                        //缓存已打卡的序列号
                        saveMarkedSerialNo(serialNo);

                        Gson gson = new Gson();
                        // The response record replaces the list entirely and becomes index 0 for
                        // every reader.
                        mPatrolRecordsList.clear();
                        mPatrolAnchorStatusList.clear();
                        mPatrolRecordsList.add(patrolRecordsItem);
                        if(mPatrolRecordsList!=null && mPatrolRecordsList.get(0)!=null && mPatrolRecordsList.get(0).getPatrolAnchorStatusMap()!=null) {
                            Map<String, Object> patrolAnchorStatusMap = mPatrolRecordsList.get(0).getPatrolAnchorStatusMap();

                            Iterator<Map.Entry<String, Object>> iterator = patrolAnchorStatusMap.entrySet().iterator();
                            while (iterator.hasNext()) {
                                Map.Entry<String, Object> next = iterator.next();
                                PatrolAnchorStatusItem item = gson.fromJson(next.getValue().toString(), PatrolAnchorStatusItem.class);

                                mPatrolAnchorStatusList.add(item);
                            }

                            removeAllPatrolPoint();
                            showPatrolStatus(true);
                            showPatrolAnchorStatus();
                            updatePatrolName();
                            updateListItemViewColor();
                            // Removing the serial from the pending list here is what ends its
                            // retries.
                            updateMissMarkPoint(false, serialNo);
                        }
                    } else {
                        updateMissMarkPoint(true, serialNo);
                        if(getContext()!=null && !isAutoStart && !isMakeUpCard) {
                            initTipCompleteDialog("打卡失败", QMUITipDialog.Builder.ICON_TYPE_FAIL);
                        }
                    }

                } else {
                    updateMissMarkPoint(true, serialNo);
                    if(getContext()!=null && !isAutoStart && !isMakeUpCard) {
                        initTipCompleteDialog("打卡失败", QMUITipDialog.Builder.ICON_TYPE_FAIL);
                    }
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                OkLogger.d("==>swip onFinish()");
                SPUtils.putBoolean(getContext(),SP_DATA_KEY_CACHE_SWIPING_FLAG, false);
            }

            @Override
            public void onError(Response<DCGuardSwipResponse> response) {
                super.onError(response);
                OkLogger.d("==>swip onError()");
                updateMissMarkPoint(true, serialNo);
                if(getContext()!=null && !isAutoStart && !isMakeUpCard) {
                    initTipCompleteDialog("打卡失败", QMUITipDialog.Builder.ICON_TYPE_FAIL);
                }
                SPUtils.putBoolean(getContext(),SP_DATA_KEY_CACHE_SWIPING_FLAG, false);
            }

        });

    }

    /**
     * Retries every pending serial, but only when ping3() returns 1. Each one is posted as a
     * silent make-up check-in, and each success removes it from the list.
     */
    private void startMakeUpSwiping() {
        //判断网络情况
        Integer result = NetworkUtils.ping3();
        if(result!=1) {
            return;
        }
        String points = SPUtils.getString(getContext(), MISS_MARK_POINT, "");
        if (points.length() > 0) {
            List<String> list = new ArrayList<String>(Arrays.asList(points.split(",")));
            if (list.size() > 0) {
                OkLogger.d("==>startMakeUpSwiping："+list.size());
                for (int i = 0; i < list.size(); i++) {
                    // These calls run back to back, while startSwiping drops a call whenever the
                    // in-flight flag is already set; dropped serials stay pending for the next
                    // retry.
                    startSwiping(list.get(i), true, true);
                }
            }
        }
    }

    private void removeAllPatrolPoint(){
        mGuardPointList.removeAllViews();
        mPatrolPointListView.clear();
    }

    private void updateListItemViewColor(){
        // Delayed 100 ms so rows added in the same pass exist first. Labels turn grey, the detail
        // turns blue when it equals the not-started status "未开始", and dark otherwise, so time rows
        // get dark text.
        mGuardPointList.postDelayed(new Runnable() {
            @Override
            public void run() {
                for (QMUICommonListItemView view : mPatrolPointListView) {
                    view.getTextView().setTextColor(Color.parseColor("#999999"));
                    if(view.getDetailText().equals("未开始")){
                        view.getDetailTextView().setTextColor(Color.parseColor("#00a4ff"));

                    } else {
                        view.getDetailTextView().setTextColor(Color.parseColor("#333333"));
                    }
                }
            }
        }, 100);
    }

    private Bitmap resizeMapIcons(int iconId,int width, int height) {
        // Decodes the drawable and scales it to width×height pixels without bitmap filtering.
        Bitmap imageBitmap = BitmapFactory.decodeResource(getResources(), iconId);
        Bitmap resizedBitmap = Bitmap.createScaledBitmap(imageBitmap, width, height, false);
        return resizedBitmap;
    }

    /**
     * Clears every map overlay and adds one marker per anchor. Positions are converted from WGS-84
     * to GCJ-02, the coordinate system AMap draws in. Orange 40×50 icons mark anchors whose status
     * is "未开始" and green ones mark the rest. The camera then centres on the first anchor at zoom
     * 18.
     */
    private void drawGuardPath(ArrayList<PatrolAnchorStatusItem> mPatrolAnchorStatusList){
        List<LatLng> latLngs = new ArrayList<>();
        // clear() removes every marker on the map, including the user-position marker, so
        // locationMarker is reassigned in the loop.
        aMap.clear();
        Log.d("TAG", "drawGuardPath: " + mPatrolAnchorStatusList.size());
        for (int i = 0; i < mPatrolAnchorStatusList.size(); i++) {

            PatrolAnchorStatusItem patrolAnchorStatusItem = mPatrolAnchorStatusList.get(i);

            latLngs.add(CoordinateUtil.transformFromWGSToGCJ(new LatLng(patrolAnchorStatusItem.getLatitude(), patrolAnchorStatusItem.getLongitude())));

            LatLng latLng = CoordinateUtil.transformFromWGSToGCJ(new LatLng(patrolAnchorStatusItem.getLatitude(), patrolAnchorStatusItem.getLongitude()));
            if(patrolAnchorStatusItem.getStatus().equals("未开始")) {
                locationMarker = aMap.addMarker(new MarkerOptions().
                        position(latLng).
                        icon(BitmapDescriptorFactory.
                                fromBitmap(resizeMapIcons(R.mipmap.icon_guard_orange, 40, 50))).
                        anchor(0.5f, 0.5f));
            } else {
                locationMarker = aMap.addMarker(new MarkerOptions().
                        position(latLng).
                        icon(BitmapDescriptorFactory.
                                fromBitmap(resizeMapIcons(R.mipmap.icon_guard_green, 40, 50))).
                        anchor(0.5f, 0.5f));
            }

        }
        // With no anchors the camera is left where it was.
        if(latLngs.size()>0) {
            startMoveLocationAndMap(latLngs.get(0));
            aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLngs.get(0), 18));
        }

    }

    /**
     * Camera callback that puts locationMarker back at targetLatlng in map coordinates once an
     * animation finishes or is cancelled, undoing the pixel pinning in startMoveLocationAndMap.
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

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Both receivers were registered on the activity, so they must be unregistered on the same
        // activity here.
        getActivity().unregisterReceiver(bleReceiver);
        if (networkChange != null) {
            getActivity().unregisterReceiver(networkChange);
        }

        OkLogger.d("==>onDestroyView");

        if(mBluetoothAdapter!=null && mBluetoothAdapter.isEnabled()){
            Log.d("TAG", "onDestroyView: stop le scan");

        }

        // Stops the minute timer and removes notification NOTIFICATION_ID. The timer may already
        // have cancelled itself when the patrol finished.
        if(timer!=null){
            timer.cancel();
            if(notificationManager!=null) {
                notificationManager.cancel(NOTIFICATION_ID);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The location client is stopped before the MapView is destroyed.
        deactivate();
        mapView.onDestroy();
    }


    @Override
    protected void onBackPressed() {
        super.onBackPressed();

        if(mBluetoothAdapter!=null && mBluetoothAdapter.isEnabled()){
            Log.d("TAG", "onDestroyView: stop le scan");
        }
    }

    private  void  listenerNetWorkChange(){
        // Listens for connectivity changes. Each change pings the server and, when online,
        // refreshes the patrol status and retries pending check-ins.
        IntentFilter intentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        networkChange = new NetworkChange();
        getActivity().registerReceiver(networkChange, intentFilter);
    }

    class NetworkChange extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            OkLogger.d("==>网络连接变化");
            Integer ping3 = NetworkUtils.ping3();
            if (ping3==1){
                // The status is refreshed only when not patrolling. The refresh runs in background
                // mode, with JsonDialogCallback's second argument set to false.
                if(!isBeginGuard) {
                    getCurrentGuardRecord(true);
                }
                startMakeUpSwiping();
            }

        }
    }

    /**
     * Answers whether serialNo was posted during the current clock hour. The stored value's first
     * two characters are the hour; an unparsable hour counts as 0. Example: with "09,A,B", "B" is
     * true at 09:40 and false at 10:05.
     */
    public boolean ifHasMarked(String serialNo){

        String markedPoint = SPUtils.getString(getContext(), EXTRA_DATA_KEY_MARK_SERIAL_NO, "");
        OkLogger.d("==>markedPoint1:"+markedPoint);
        if(markedPoint!=null && markedPoint.length()>0) {

            int hour = 0;
            try {
                hour = Integer.valueOf(markedPoint.substring(0, 2));
            } catch (Exception e) {

            }

            Date now = new Date();
            //缓存只在同一小时内有效
            if (hour == TimeUtils.getHour(now)) {
                return markedPoint.indexOf(serialNo) != -1;
            } else {
                return false;
            }
        }

        return false;
    }

    /**
     * Appends serialNo to the hour cache, starting a new cache when the hour has changed.
     * Examples: empty at 9:xx is seeded to "09" and becomes "09,A"; "09,A" at 10:xx becomes
     * "10,B". It returns the stored string.
     */
    private String saveMarkedSerialNo(String serialNo){

        String markedPoint = SPUtils.getString(getContext(), EXTRA_DATA_KEY_MARK_SERIAL_NO, "");

        OkLogger.d("==>markedPoint2:"+markedPoint);

        if(markedPoint==null || markedPoint.length()<=2){
            // A value of two characters or fewer holds no serial, so it is reseeded with the
            // current hour as two digits (for example "07").
            markedPoint = TimeUtils.getHour(new Date())<10?"0"+TimeUtils.getHour(new Date()):TimeUtils.getHour(new Date())+"";
        }

        String markedValue = "";

        int hour = 0;
        try{
            hour = Integer.valueOf(markedPoint.substring(0,2));
        }catch (Exception e){

        }

        Date now = new Date();

        //换小时了，更新打卡缓存
        if(hour == TimeUtils.getHour(now)){
            markedValue = markedPoint + "," + serialNo;
        } else {
            markedValue = (TimeUtils.getHour(now)<10?"0"+TimeUtils.getHour(now):TimeUtils.getHour(now)+"") + "," + serialNo;
        }

        OkLogger.d("==>markedPoint3:"+markedValue);

        SPUtils.putString(getContext(), EXTRA_DATA_KEY_MARK_SERIAL_NO, markedValue);

        return markedValue;
    }

    /**
     * Every 60 s, starting 60 s after creation, it retries pending check-ins. While patrolling it
     * either stops itself once the record is done or asks for permissions again, which triggers a
     * new scan. Otherwise it refreshes the patrol status silently. Each tick it also shows or
     * hides the pending-check-in notice.
     */
    private void startTimer2(){
        // Only the NotificationManager is fetched, so the timer and onDestroyView can cancel
        // NOTIFICATION_ID.
        showNotification();
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // TimerTask runs on the timer's own thread, so all work is moved to the UI thread.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        startMakeUpSwiping();

                        if(isBeginGuard) {
                            if(mPatrolRecordsList!=null && mPatrolRecordsList.size()>0) {
                                // A finished record ends the timer for good; nothing in this class
                                // restarts it.
                                if (mPatrolRecordsList.get(0) != null && mPatrolRecordsList.get(0).getDone()!=null && mPatrolRecordsList.get(0).getDone()) {
                                    timer.cancel();
                                    if (notificationManager != null) {
                                        notificationManager.cancel(NOTIFICATION_ID);
                                    }
                                } else {
                                    //开启蓝牙广播
                                    requireBluetoothPermission();
                                }
                            }
                        } else {
                            //判断是否开始巡更
                            getCurrentGuardRecord(true);
                        }

                        //提示补卡信息
                        String points = SPUtils.getString(getContext(), MISS_MARK_POINT, "");
                        if (points.length() > 0) {
                            List<String> list = new ArrayList<String>(Arrays.asList(points.split(",")));
                            if (list.size() > 0) {
                                tv_info_message.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        int hour = TimeUtils.getHour(new Date());

                                        // The notice gives the top of the next hour as its
                                        // deadline. At 14:xx it reads "15:00".
                                        tv_info_message.setText("当前有未补卡数据，请在"+(hour+1)+":00前联网补卡");
                                        tv_info_message.setVisibility(View.VISIBLE);
                                    }
                                });
                            } else {
                                tv_info_message.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        String info_str = tv_info_message.getText().toString();
                                        // The GPS/Bluetooth prompt is left visible; only the
                                        // pending notice is hidden.
                                        if (info_str != null && !info_str.contains("GPS")) {
                                            tv_info_message.setVisibility(View.GONE);
                                        }
                                    }
                                });
                            }
                        } else {
                            tv_info_message.post(new Runnable() {
                                @Override
                                public void run() {
                                    String info_str = tv_info_message.getText().toString();
                                    if (info_str != null && !info_str.contains("GPS")) {
                                        tv_info_message.setVisibility(View.GONE);
                                    }
                                }
                            });
                        }

                    }
                });
            }
        }, 1000*60, 1000*60);

    }

    //Ble 搜索点接收
    public BroadcastReceiver bleReceiver = new BroadcastReceiver() {
        // Handles broadcasts from the BLE library. Only device-found broadcasts do work: while a
        // patrol runs, the scan record is decoded into a serial number, kept only if it belongs to
        // this route, and posted via startSwiping.
        @Override
        public void onReceive(Context context, Intent intent) {

            //记录时间
            long timestamp = System.currentTimeMillis();

            //蓝牙链接
            if (intent.getAction().equals("com.junkchen.blelib.ACTION_GATT_CONNECTED")) {
                Log.d("mytag","蓝牙链接");
            }
            //蓝牙断开
            else if (intent.getAction().equals("com.junkchen.blelib.ACTION_GATT_DISCONNECTED")) {
                Log.d("mytag","蓝牙断开");
            }

            //蓝牙开始搜索(此处不操作)
            else if (intent.getAction().equals("linkble")) {

            }

            //检测蓝牙设备
            else if (intent.getAction().equals("com.junkchen.blelib.ACTION_BLUETOOTH_DEVICE")) {

                //如果未处于巡更中，不解析点位
                if(!isBeginGuard){
                    return;
                }

                byte[] scanRecord = intent.getByteArrayExtra("scanRecord");
                int rssi = intent.getIntExtra("rssi", 0);

                // AnchorDataDecoder turns the raw advertisement bytes and signal strength into
                // anchor data. A null result or a null serial ends handling.
                AnchorData anchorData = AnchorDataDecoder.Decode(null, rssi, scanRecord);

                if(anchorData==null || anchorData.getSerialNo()==null){
                    return;
                }
                String serialNo = anchorData.getSerialNo().trim();

                //非当前巡更点内的锚点过滤掉
                int foundInThisPatrolFlag = 0;

                // A serial counts only if it equals some anchor's devEui exactly, after trimming,
                // on the current record.
                for (PatrolAnchorStatusItem item : mPatrolAnchorStatusList) {
                    if(item.getDevEui().equals(serialNo)){
                        foundInThisPatrolFlag =1;
                    }
                }
                if(foundInThisPatrolFlag!=1){
                    OkLogger.d("==>Skip found beacon serialNo:"+serialNo+", not belong to this patrol.");
                    return;
                }

                OkLogger.d("==>guard device serialNo:"+anchorData.getSerialNo());

                //控制滑卡时间
                int discoveryRate = 0;
                long currentTimeMillis;
                if("".equalsIgnoreCase(serialNo)){
                    discoveryRate = 1;
                    currentTimeMillis = timestamp;
                } else {
                    discoveryRate = 0;
                    currentTimeMillis = System.currentTimeMillis();
                }

                long currentTimeMillis1 = System.currentTimeMillis();
                if(discoveryRate>5 && currentTimeMillis1-currentTimeMillis<1000*60*5) {
                    return;
                }

                // Removes the loading dialog from initBluetooth before posting.
                hideTipDialog();

                // A manual check-in is posted with dialogs, and isAuto goes back to true so later
                // beacons are posted silently.
                if (!isAuto) {
                    startSwiping(serialNo, false, false);
                    isAuto = true;
                } else {

                    startSwiping(serialNo, isAuto, false);
                }


            }

            //蓝牙搜索结束(不操作)
            else if (intent.getAction().equals("com.junkchen.blelib.ACTION_SCAN_FINISHED")) {

            }


        }
    };

    /**
     * Registers bleReceiver for the BLE library's broadcasts, switches Bluetooth on when possible,
     * and warns by toast when the location service is off.
     */
    public void initBleLib(){
        IntentFilter intentFilter = new IntentFilter();
        //蓝牙连接状态广播
        intentFilter.addAction("com.junkchen.blelib.ACTION_GATT_CONNECTED");
        intentFilter.addAction("com.junkchen.blelib.ACTION_GATT_DISCONNECTED");

        //自定义蓝牙开始搜索广播
        intentFilter.addAction("linkble");

        //蓝牙扫描Ble设备执行广播
        intentFilter.addAction("com.junkchen.blelib.ACTION_BLUETOOTH_DEVICE");
        intentFilter.addAction("com.junkchen.blelib.ACTION_SCAN_FINISHED");

        // Only senders holding DCMainActivity.PERMISSION_BLE can deliver to this receiver; the
        // null handler means onReceive runs on the main thread.
        getActivity().registerReceiver(bleReceiver, intentFilter, DCMainActivity.PERMISSION_BLE, null);

        //获取蓝牙
        if (mBluetoothAdapter == null) {
            final BluetoothManager bluetoothManager =
                    (BluetoothManager) (getActivity().getSystemService(Context.BLUETOOTH_SERVICE));
            mBluetoothAdapter = bluetoothManager.getAdapter();
        }
        if (mBluetoothAdapter != null && (mBluetoothAdapter == null || !mBluetoothAdapter.isEnabled())) {
            mBluetoothAdapter.enable();
        }

        //检查GPS
        if(!PermissionUtils.isLocServiceEnable(getContext())){
            ToastUtils.error("请开启蓝牙和GPS进行巡更打卡");
        }
    }

    /**
     * Sends the "linkble" broadcast that asks for a scan. The broadcast is skipped when the
     * fragment is detached.
     */
    private void startScanBleLib(){
        Intent intent = new Intent();
        intent.setAction("linkble");

        if(getActivity()!=null){
            getActivity().sendBroadcast(intent);
        }
    }

    private void showNotification(){
        OkLogger.d("==show notification");
        notificationManager = (NotificationManager) getActivity().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * Runs the same permission prompt as requireBluetoothPermission 10 ms after creation, but only
     * updates tv_info_message; it neither switches Bluetooth on nor scans.
     */
    private void initPermission(){
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                PermissionX.init(getActivity())
                        .permissions(Manifest.permission.BLUETOOTH, Manifest.permission.BLUETOOTH_ADMIN,
                                Manifest.permission.ACCESS_FINE_LOCATION)
                        .request(new RequestCallback() {
                            @Override
                            public void onResult(boolean allGranted, @NonNull List<String> grantedList, @NonNull List<String> deniedList) {
                                if (allGranted) {
                                    //权限打开
                                    if (mBluetoothAdapter == null) {
                                        final BluetoothManager bluetoothManager =
                                                (BluetoothManager) (getActivity().getSystemService(Context.BLUETOOTH_SERVICE));
                                        mBluetoothAdapter = bluetoothManager.getAdapter();
                                    }

                                    if(PermissionUtils.isLocServiceEnable(getContext()) && mBluetoothAdapter!=null && mBluetoothAdapter.isEnabled()){
                                        String info_str = tv_info_message.getText().toString();
                                        if (info_str != null && info_str.contains("GPS")) {
                                            tv_info_message.setVisibility(View.GONE);
                                        }
                                    } else {
                                        tv_info_message.setVisibility(View.VISIBLE);
                                        tv_info_message.setText("请授权使用GPS和蓝牙进行打卡...");
                                    }

                                } else {
                                    tv_info_message.setVisibility(View.VISIBLE);
                                    tv_info_message.setText("请授权使用GPS和蓝牙进行打卡...");
                                    ToastUtils.error("请授权使用GPS和蓝牙进行打卡");
                                }
                            }
                        });
            }
        }, 10);
    }

}
