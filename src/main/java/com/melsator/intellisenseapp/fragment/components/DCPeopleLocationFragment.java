/*
 * Shows staff positions as role-specific markers on an AMap map, with per-role head counts and a
 * filter by department group. Every server load goes through getPeopleLocations, whose success
 * callback clears the markers. setUserImagesLocation then builds markers through makeMarker, which
 * also tallies roles for updateUserStatInfo, and updateDepartmentAndPeopMap regroups the records
 * for the bottom sheet. Loads start on view creation, map load, resume, the floating button and a
 * 30 second timer that posts back to the main thread.
 */
package com.melsator.intellisenseapp.fragment.components;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.animation.Animation;
import com.amap.api.maps.model.animation.RotateAnimation;
import com.amap.api.maps.model.animation.ScaleAnimation;
import com.melsator.intellisenseapp.R;
import com.melsator.intellisenseapp.base.BaseFragment;
import com.melsator.intellisenseapp.common.http.callback.json.JsonDialogCallback;
import com.melsator.intellisenseapp.common.utils.AppUtils;
import com.melsator.intellisenseapp.common.utils.CoordinateUtil;
import com.melsator.intellisenseapp.common.utils.PreferenceUtils;
import com.melsator.intellisenseapp.common.view.ScrollFloatinigButton;
import com.melsator.intellisenseapp.fragment.components.viewpager.QDLazyTestObserver;
import com.melsator.intellisenseapp.model.DCPeopleLocationResponse;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.utils.OkLogger;
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.qmuiteam.qmui.widget.dialog.QMUIBottomSheet;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class DCPeopleLocationFragment extends BaseFragment {
    /**
     * Map controller taken from map_peoples in initTopBar; clearUserImageLocation dereferences it,
     * so it must be set before any response arrives.
     */
    AMap aMap;
    @BindView(R.id.map_peoples)
    MapView map_peoples;

    @BindView(R.id.rl_parent)
    RelativeLayout rl_parent;

    @BindView(R.id.people_search_btn)
    ScrollFloatinigButton people_online_offline_btn;

    @BindView(R.id.topbar)
    QMUITopBarLayout mTopBar;

    @BindView(R.id.people_location_cleaner_count)
    TextView mLocationCleanerCount;
    @BindView(R.id.people_location_repair_count)
    TextView mLocationRepairCount;
    @BindView(R.id.people_location_security_count)
    TextView mLocationSecurityCount;
    @BindView(R.id.people_location_service_count)
    TextView mLocationServiceCount;
    @BindView(R.id.people_location_manager_count)
    TextView mLocationManagercount;
    /**
     * Status query value sent by the lifecycle, map-load and timer requests; the floating button
     * sends 1 directly.
     */
    Integer peopleStatus = 1;

    /**
     * Last clicked marker, paired with infoWindowShown for the map click handler: the first map
     * click after the info window opens only sets the flag, and the second one hides the window.
     */
    private Marker curShowWindowMarker;
    private boolean infoWindowShown = false;

    /**
     * Maps group name to the records in that group, rebuilt from each non-empty response and read
     * by the department sheet; a null group name becomes a null key.
     */
    Map<String, List<DCPeopleLocationResponse>> departNameAndPeopMap = new HashMap<>();

    @Override
    protected View onCreateView() {
        eventBundle();
        final View root = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_people_location_layout, null);
        ButterKnife.bind(this, root);
        // The counters are zeroed right after the request is sent, before its asynchronous
        // response fills them again.
        people_online_offline_btn.setOnClickListener(view -> {
            getPeopleLocations(1, true);
            resetUserStatInfo();
        });
        // initTopBar also creates the map and sets aMap, so it has to run before the first
        // getPeopleLocations, whose callback calls aMap.clear().
        initTopBar();
        getPeopleLocations(peopleStatus, true);
        return root;

    }

    public static String DATA_KEY = "deviceNo";
    private String bundleDeviceNo;

    private void eventBundle() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            bundleDeviceNo = bundle.getString(DATA_KEY);
        }
    }
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getLazyViewLifecycleOwner().getLifecycle().addObserver(new QDLazyTestObserver("QDTabSegment"));
    }

    private void initTopBar() {
        QMUIAlphaImageButton backButton = mTopBar.addLeftBackImageButton();
        backButton.setOnClickListener(v -> {
            popBackStack();
        });
        mTopBar.setTitle("人员定位");
        // The button gets view id 3 so the next line can find it again and set its accessibility
        // description.
        mTopBar.addRightImageButton(R.mipmap.eye, 3).setOnClickListener(v -> {
            showBottomSheetList("部门列表", 0);
        });
        mTopBar.findViewById(3).setContentDescription("部门列表");
        // The MapView needs onCreate before getMap is used; the fragment arguments are passed as
        // its state bundle.
        map_peoples.onCreate(getArguments());
        aMap = map_peoples.getMap();
        aMap.setOnMapLoadedListener(new AMap.OnMapLoadedListener() {

            @Override
            public void onMapLoaded() {
                //经纬度
                LatLng latLng = new LatLng(34.6827803841841, 113.6413714122938);
                // The fixed point is given in WGS-84 and converted to GCJ-02, the system AMap
                // draws in; makeMarker applies the same conversion to each marker.
                LatLng gcjLatLng = CoordinateUtil.transformFromWGSToGCJ(latLng);
                setCamaraCenter(gcjLatLng.latitude, gcjLatLng.longitude);
                getPeopleLocations(peopleStatus, true);
            }
        });

        // Remembers the clicked marker and resets the flag; returning false keeps the map's
        // default marker handling, such as opening the info window.
        aMap.setOnMarkerClickListener(marker -> {
            curShowWindowMarker = marker;
            infoWindowShown = false;
            return false;
        });
        aMap.setOnMapClickListener(latLng -> {
            if (curShowWindowMarker == null) {
                return;
            }
            // Trace: a marker click sets the flag to false, the first map click with the window
            // open sets it to true, and the next map click hides the window. Nothing happens while
            // the window is closed.
            if (curShowWindowMarker.isInfoWindowShown() && !infoWindowShown) {
                infoWindowShown = true;
            } else if (curShowWindowMarker.isInfoWindowShown() && infoWindowShown) {
                curShowWindowMarker.hideInfoWindow();
            }
        });
    }

    @Override
    public void onDestroy() {
        // Releases the map and cancels the periodic refresh so no further ticks run; the timer is
        // nulled so a later onResume would start a new one.
        map_peoples.onDestroy();
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        super.onDestroy();
    }


    @Override
    public void onResume() {
        super.onResume();
        map_peoples.onResume();
        // Reloads on every resume and starts the 30 second refresh only when no timer exists yet,
        // so returning to the fragment does not stack timers.
        getPeopleLocations(peopleStatus, true);
        if (timer == null) {
            startTimer();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        map_peoples.onPause();
    }

    /**
     * 在 activity 执行 onSaveInstanceState 时执行 mMapView.onSaveInstanceState (outState)，
     * 保存地图当前的状态
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        map_peoples.onSaveInstanceState(outState);
    }

    /**
     * Builds a marker for one record and counts its role in personCountMap, or returns null
     * without counting when latitude or longitude is missing, or when the group code is null or
     * none of the six known codes. Codes match case-insensitively but are counted under their
     * received spelling: records cleaner, cleaner, security give {cleaner=2, security=1}.
     */
    private MarkerOptions makeMarker(DCPeopleLocationResponse userLoacation, Map<String, Integer> personCountMap) {
        Double lat = userLoacation.getLatitude();  //纬度
        Double lng = userLoacation.getLongitude();//经度
        String departName = userLoacation.getGroupName() == null ? "" : userLoacation.getGroupName();
        String userName = userLoacation.getName() == null ? "" : userLoacation.getName();
        String mobile = userLoacation.getMobile() == null ? "" : userLoacation.getMobile();
        if (lat == null || lng == null) {
            return null;
        }
        // The snippet lists phone, group name and time on three lines; Date reads getTime as epoch
        // milliseconds, and the result is formatted in the device's default time zone.
        String desc = "电话：" + mobile + "\n部门：" + departName + "\n时间：" + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(userLoacation.getTime()));
        String roleDesc = userLoacation.getGroupCode();
        int iconId = -1;
        if (roleDesc != null) {
            if (roleDesc.equalsIgnoreCase("cleaner")) {  //保洁
                iconId = R.mipmap.icon_baojie;
            } else if (roleDesc.equalsIgnoreCase("security")) { //安保
                iconId = R.mipmap.icon_anbao;
            } else if (roleDesc.equalsIgnoreCase("service")) { //客服
                iconId = R.mipmap.icon_kefu;
            } else if (roleDesc.equalsIgnoreCase("maintain")) { //维修
                iconId = R.mipmap.icon_weixiu;
            } else if (roleDesc.equalsIgnoreCase("manager")) { //经理
                iconId = R.mipmap.icon_jingli;
            } else if (roleDesc.equalsIgnoreCase("administrative")) { //内勤管理
                iconId = R.mipmap.icon_neiqin;
            } else {
                return null;
            }
        } else {
            return null;
        }
        if (!personCountMap.containsKey(roleDesc)) {
            personCountMap.put(roleDesc, 1);
        } else {
            personCountMap.put(roleDesc, personCountMap.get(roleDesc) + 1);
        }
        MarkerOptions markerOption = new MarkerOptions();
        LatLng latLng = new LatLng(userLoacation.getLatitude(), userLoacation.getLongitude());
        LatLng gcjLatLng = CoordinateUtil.transformFromWGSToGCJ(latLng);
        markerOption.position(gcjLatLng);
        markerOption.title(userName).snippet(desc);
        markerOption.draggable(false);
        markerOption.icon(BitmapDescriptorFactory
                .fromBitmap(BitmapFactory.decodeResource(getResources(), iconId)));
        // 将Marker设置为贴地显示，可以双指下拉地图查看效果
        markerOption.setFlat(true);
        return markerOption;
    }

    private void resetUserStatInfo() {
        mLocationCleanerCount.setText("0");
        mLocationSecurityCount.setText("0");
        mLocationServiceCount.setText("0");
        mLocationRepairCount.setText("0");
        mLocationManagercount.setText("0");
    }

    /**
     * Writes each counted role into its label. Keys that match no label, such as administrative,
     * change nothing, and labels of roles missing from stat keep their previous text.
     */
    private void updateUserStatInfo(Map<String, Integer> stat) {
        for (Map.Entry<String, Integer> entry : stat.entrySet()) {
            String roleDesc = entry.getKey();
            int count = entry.getValue();
            if (roleDesc.equalsIgnoreCase("cleaner")) {
                mLocationCleanerCount.setText(count + "");
            } else if (roleDesc.equalsIgnoreCase("security")) {
                mLocationSecurityCount.setText(count + "");
            } else if (roleDesc.equalsIgnoreCase("service")) {
                mLocationServiceCount.setText(count + "");
            } else if (roleDesc.equalsIgnoreCase("maintain")) {
                mLocationRepairCount.setText(count + "");
            } else if (roleDesc.equalsIgnoreCase("manager")) {
                mLocationManagercount.setText(count + "");
            }
        }
    }

    private void addMarkerAnimation(Marker maker) {
        // Attaches a one second grow-from-zero scale animation to the new marker.
        ScaleAnimation animation = new ScaleAnimation(0,1,0,1);
        animation.setDuration(1000);
        maker.setAnimation(animation);
    }
    /**
     * Rotates the marker half a turn from its current angle, at constant speed over one second,
     * and starts the animation at once.
     */
    private void addMarkerAnimation2(Marker maker) {
        //获取初始角度
        float currentReultion = maker.getRotateAngle();
        //创建旋转动画
        Animation animation = new RotateAnimation(currentReultion, 180 + currentReultion, 0,0,0);
        //动画效果
        animation.setDuration(1000);
        LinearInterpolator interpolator = new LinearInterpolator();//匀速
        animation.setInterpolator(interpolator);
        maker.setAnimation(animation);
        maker.startAnimation();
    }

    /**
     * Centres and zooms to level 16 only when aMap is already set; if it is null, the map is
     * fetched and the camera stays where it is.
     */
    private void setCamaraCenter(Double lat, Double lng) {
        LatLng latLng = new LatLng(lat, lng);
        if (aMap == null) {
            aMap = map_peoples.getMap();
        } else {
            aMap.moveCamera(CameraUpdateFactory.changeLatLng(latLng));
            aMap.moveCamera(CameraUpdateFactory.zoomTo(16));
        }
    }

    /**
     * Draws markers for the given records and then writes this list's tally into the role
     * counters, so a department filter changes the counts too.
     */
    private void setUserImagesLocation(List<DCPeopleLocationResponse> userLoacationList) {
        Map<String, Integer> stat = new HashMap<>();
        for (int i = 0; i < userLoacationList.size(); i++) {
            DCPeopleLocationResponse userLoacation = userLoacationList.get(i);
            // Skips null records and records that have a group code but no name; a record with
            // neither passes here and is then rejected by makeMarker for its null code.
            if (userLoacation == null || (userLoacation.getName() == null && userLoacation.getGroupCode() != null)) {
                continue;
            }
            MarkerOptions markerOption = makeMarker(userLoacation, stat);
            if (markerOption != null) {
                // Markers are only added here, so both callers clear the map first to avoid
                // duplicates.
                Marker maker = map_peoples.getMap().addMarker(markerOption);
                addMarkerAnimation(maker);
            }
        }
        updateUserStatInfo(stat);
    }

    private void updateDepartmentAndPeopMap(List<DCPeopleLocationResponse> userLoacationList) {
        // The map is cleared first, so a null or empty list leaves it empty; onSuccess calls this
        // only for non-empty lists, so an empty response keeps the previous groups.
        departNameAndPeopMap.clear();
        if (userLoacationList == null || userLoacationList.size() <= 0) return;
        for (DCPeopleLocationResponse userLoacation : userLoacationList) {
            String departName = userLoacation.getGroupName();
            List<DCPeopleLocationResponse> locations = departNameAndPeopMap.get(departName);
            if (locations == null) {
                locations = new ArrayList<>();
                departNameAndPeopMap.put(departName, locations);
            }
            locations.add(userLoacation);
        }
    }

    private void clearUserImageLocation() {
        aMap.clear();
    }

    private void getPeopleLocations(Integer status, boolean showDialog) {
        // Users whose stored role names contain manager or director request locations without a
        // user filter; everyone else also sends their stored userId.
        String roleNames = PreferenceUtils.getString("roleNames", null);
        // Tagging the request with the fragment lets OkGo cancel it by tag. showDialog is handed
        // to JsonDialogCallback, and the timer passes false.
        OkGo.<List<DCPeopleLocationResponse>>
                get(roleNames.contains("manager") || roleNames.contains("director")? AppUtils.getServerAddress() + "/user/location"+"?status="+status : AppUtils.getServerAddress() + "/user/location"+"?status="+status+"&userId="+PreferenceUtils.getString("userId", null))
                .tag(this)
                .headers("Content-Type", "application/json")
                .headers("tentantId", "YOUR_TENANT_ID")
                .execute(new JsonDialogCallback<List<DCPeopleLocationResponse>>(getContext(), showDialog) {

                    @Override
                    public void onSuccess(Response<List<DCPeopleLocationResponse>> response) {
                        OkLogger.d("==>locations:" + new Gson().toJson(response.body()));
                        List<DCPeopleLocationResponse> locations = response.body();
                        // Markers are cleared on every successful response, even an empty one, but
                        // redrawn and regrouped only when records came back.
                        clearUserImageLocation();
                        if (locations != null && locations.size() > 0) {
                            setUserImagesLocation(locations);
                            updateDepartmentAndPeopMap(locations);
                        }

                    }
                });
    }

    private Timer timer;

    private void startTimer() {
        // Timer runs its task on a background thread, so each tick posts the reload to the main
        // looper where views and the map may be touched. The first tick comes 30 s after start and
        // then one every 30 s, each without a loading dialog.
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        getPeopleLocations(peopleStatus, false);
                    }
                });
            }
        }, 30000, 30000);
    }

    /**
     * Offers the current group names as sheet items, in HashMap order. QMUI uses an item's text as
     * its tag, so picking one clears the map and draws only that group's records, until the next
     * reload draws everyone again.
     */
    private void showBottomSheetList(CharSequence title, final int curSelIndex) {
        QMUIBottomSheet.BottomListSheetBuilder builder = new QMUIBottomSheet.BottomListSheetBuilder(getContext())
                .setGravityCenter(true)
                .setTitle(title)
                .setAddCancelBtn(false)
                .setAllowDrag(true)
                .setNeedRightMark(false)
                .setOnSheetItemClickListener(new QMUIBottomSheet.BottomListSheetBuilder.OnSheetItemClickListener() {
                    @Override
                    public void onClick(QMUIBottomSheet dialog, View itemView, int position, String tag) {
                        dialog.dismiss();
                        clearUserImageLocation();
                        List<DCPeopleLocationResponse> locations = departNameAndPeopMap.get(tag);
                        if (locations != null && locations.size() > 0) {
                            setUserImagesLocation(locations);
                        }
                    }
                });

        Iterator iterator = departNameAndPeopMap.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, List<DCPeopleLocationResponse>> entry = (Map.Entry<String, List<DCPeopleLocationResponse>>) iterator.next();
            String mapKey = entry.getKey();
            builder.addItem(mapKey);
        }
        builder.build().show();
    }
}
