package com.melsator.intellisenseapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.view.View;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;

/** Patrols: the record list, today's lines by hour, patrol details. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class PatrolTest {
    private AppDriver app;
    private Activity main;

    @Before
    public void setUp() throws Exception {
        app = new AppDriver();
        // Granted up front so the check-in flow's permission checks pass without a prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH,
                Manifest.permission.BLUETOOTH_ADMIN, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_BACKGROUND_LOCATION);
    }

    @After
    public void tearDown() {
        app.stop();
    }

    private JsonObject record(String id) {
        // A missing record fails here, naming its id, rather than with a bare null error further
        // on.
        return java.util.Objects.requireNonNull(app.server.find("patrolRecords", "id", id), id);
    }

    private View open(String module) {
        // Signs in anew on every call, so each test calls it once.
        main = app.signIn("lisi", "654321");
        AppDriver.click(main.getWindow().getDecorView(), module);
        AppDriver.idle();
        return AppDriver.currentFragment(main).getView();
    }

    @Test
    public void recordListShowsEachRecordWithItsState() {
        View list = open("巡更记录");
        AppDriver.waitFor(() -> AppDriver.texts(list).contains("园区外围巡更"));
        assertTrue(AppDriver.texts(list).containsAll(Arrays.asList("配电房巡检", "一号楼夜巡", "地库巡更", "已完成", "未完成")));
        // an afternoon start reads as such
        java.util.Calendar afternoon = java.util.Calendar.getInstance();
        // Calendar months count from 0, so 11 is December, matching 2025-12-08 15:30:00 below.
        // Milliseconds keep their current value, but the shown format drops them.
        afternoon.set(2025, 11, 8, 15, 30, 0);
        record("pr-day1").addProperty("startTime", afternoon.getTimeInMillis());
        AppDriver.click(list, "园区外围巡更");
        AppDriver.waitFor(() -> AppDriver.texts(AppDriver.currentFragment(main).getView()).contains("开始时间：2025-12-08 15:30:00"));
    }

    @Test
    public void todaysLinesAreGroupedByHour() {
        View list = open("巡更管理");
        AppDriver.waitFor(() -> AppDriver.texts(list).contains("一号楼夜巡"));
        assertTrue(AppDriver.texts(list).containsAll(Arrays.asList("地库巡更", "未加入")));
        assertTrue(!AppDriver.texts(list).contains("园区外围巡更")); // not today's
    }

    /** Opens line1's detail (v2) from today's list. */
    private View lineDetail() {
        View list = open("巡更管理");
        AppDriver.waitFor(() -> AppDriver.texts(list).contains("一号楼夜巡"));
        AppDriver.click(list, "一号楼夜巡");
        AppDriver.idle();
        View detail = AppDriver.currentFragment(main).getView();
        AppDriver.waitFor(() -> AppDriver.texts(detail).contains("一号楼屋顶"));
        return detail;
    }

    @Test
    public void startingThePatrolJoinsTheLine() {
        View list = open("巡更记录");
        AppDriver.waitFor(() -> AppDriver.texts(list).contains("地库巡更"));
        AppDriver.click(list, "地库巡更");
        AppDriver.idle();
        View detail = AppDriver.currentFragment(main).getView();
        // The point name appears inside a longer text, so a contains match is used.
        AppDriver.waitFor(() -> AppDriver.texts(detail).stream().anyMatch(t -> t.contains("地库水泵房")));
        detail.findViewById(R.id.guard_begin_btn).performClick();
        // the server adds the list of users first, then the user: wait for both
        AppDriver.waitFor(() -> record("line2").has("userIds") && record("line2").getAsJsonArray("userIds").size() > 0);
        // The joining user is stored as u2 and shown below by name as 李四.
        assertEquals("u2", record("line2").getAsJsonArray("userIds").get(0).getAsString());
        AppDriver.waitFor(() -> AppDriver.texts(detail).stream().anyMatch(t -> t.contains("李四")));
    }

    @Test
    public void aBeaconChecksInItsPoint() {
        View detail = lineDetail();
        android.location.LocationManager location = (android.location.LocationManager) main.getSystemService(android.content.Context.LOCATION_SERVICE);
        // Location and Bluetooth are switched on before the mark button is pressed.
        shadowOf(location).setProviderEnabled(android.location.LocationManager.GPS_PROVIDER, true);
        shadowOf(android.bluetooth.BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        detail.findViewById(R.id.guard_mark_btn).performClick();
        // Marking joins line1 first. Wait for that before looking for the scan.
        AppDriver.waitFor(() -> record("line1").has("userIds"));
        android.bluetooth.le.BluetoothLeScanner scanner = android.bluetooth.BluetoothAdapter.getDefaultAdapter().getBluetoothLeScanner();
        // The scan starts asynchronously, so wait until a callback is registered.
        AppDriver.waitFor(() -> !shadowOf(scanner).getScanCallbacks().isEmpty());
        for (android.bluetooth.le.ScanCallback callback : shadowOf(scanner).getScanCallbacks()) {
            // Every registered callback gets the beacon, so the test doesn't depend on which one
            // the app uses. Minor 2 must check in anchor a2 only, and a1 stays 未开始.
            callback.onScanResult(android.bluetooth.le.ScanSettings.CALLBACK_TYPE_ALL_MATCHES, beacon(0x02));
        }
        AppDriver.waitFor(() -> AppDriver.texts(detail).contains("已打卡"));
        assertTrue(record("line1").getAsJsonObject("patrolAnchorStatusMap").get("a2").getAsString().contains("已打卡"));
        assertTrue(record("line1").getAsJsonObject("patrolAnchorStatusMap").get("a1").getAsString().contains("未开始"));
    }

    @Test
    public void checkInIsRefusedWhilePatrollingAnotherLine() {
        // u2 is already on line2 before line1 opens, which counts as patrolling another line. The
        // begin button is expected to turn disabled.
        com.google.gson.JsonArray users = new com.google.gson.JsonArray();
        users.add("u2");
        record("line2").add("userIds", users);
        View detail = lineDetail();
        AppDriver.waitFor(() -> !detail.findViewById(R.id.guard_begin_btn).isEnabled());
        detail.findViewById(R.id.guard_mark_btn).performClick();
        AppDriver.idle();
        assertEquals("您已参与其它线路巡更，当前无法打卡", AppDriver.toast());
        // A refused check-in must not add the user to line1.
        assertTrue(!record("line1").has("userIds"));
    }

    @Test
    public void gpsCoordinatesAreShiftedToTheMapDatum() {
        // The WGS-84 point (39.915, 116.404) shifts to about (39.91640, 116.41024), within 1e-6
        // degrees.
        com.amap.api.maps.model.LatLng gcj = com.melsator.intellisenseapp.common.utils.CoordinateUtil
                .transformFromWGSToGCJ(new com.amap.api.maps.model.LatLng(39.915, 116.404));
        assertEquals(39.91640428150164, gcj.latitude, 1e-6);
        assertEquals(116.41024449916938, gcj.longitude, 1e-6);
    }

    /** An iBeacon advertisement of serial 0003000{minor} (major 0x0003, see AnchorDataDecoder). */
    private static android.bluetooth.le.ScanResult beacon(int minor) {
        // The record is 30 bytes, with the header at offset 0 and the id bytes at offset 22. All
        // other bytes stay zero.
        byte[] record = new byte[30];
        byte[] head = {0x1A, (byte) 0xFF, 0x4C, 0x00, 0x02, 0x15};
        System.arraycopy(head, 0, record, 0, head.length);
        byte[] id = {0x00, 0x03, 0x00, (byte) minor, (byte) 0xC5};
        System.arraycopy(id, 0, record, 22, id.length);
        // parseFromBytes isn't public API, so it is called by reflection.
        android.bluetooth.le.ScanRecord scanRecord = org.robolectric.util.ReflectionHelpers.callStaticMethod(
                android.bluetooth.le.ScanRecord.class, "parseFromBytes",
                org.robolectric.util.ReflectionHelpers.ClassParameter.from(byte[].class, record));
        android.bluetooth.BluetoothDevice device = android.bluetooth.BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:44:55");
        // Signal strength -60, timestamp 0.
        return new android.bluetooth.le.ScanResult(device, scanRecord, -60, 0);
    }
}
