/*
 * Covers a staff account's work on orders reached from the manager list: completing order wo35
 * through the deal form, checking in at a patrol point from its detail with a simulated BLE
 * advertisement, and reporting on order wo36 so that a linked order is created. Each test reaches
 * its card through cardOf, which signs in and sets main; pickPhoto and the helpers after it read
 * main, so cardOf must come first. Outcomes are checked in the driver server's JSON data and
 * stored objects as well as on screen. Permissions are granted in setUp, before any screen opens.
 */
package com.melsator.intellisenseapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.melsator.intellisenseapp.base.BaseRecyclerAdapter;
import com.melsator.intellisenseapp.fragment.components.DCSendTaskManageFragment;
import com.melsator.intellisenseapp.fragment.components.DCTaskDealFragment;
import com.melsator.intellisenseapp.model.WorkOrderItem;
import com.zhihu.matisse.Matisse;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/** Dealing with a work order, its detail and check-in and a new report. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp") // a tall screen: the detail's timeline and points sit below the fold
public class WorkOrderDealTest {
    private AppDriver app;
    /**
     * Set by cardOf and read by pickPhoto and the tests; null until cardOf runs.
     */
    private Activity main;

    @Before
    public void setUp() throws Exception {
        app = new AppDriver();
        // Granted on the application's shadow, so every activity started later already holds
        // camera, storage, audio, Bluetooth and location permissions.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.BLUETOOTH, Manifest.permission.BLUETOOTH_ADMIN,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_BACKGROUND_LOCATION);
    }

    @After
    public void tearDown() {
        app.stop();
    }

    private JsonObject order(String id) {
        // requireNonNull carries the id as its message, so a missing order fails here with its id.
        // The tests change and reread the returned object and expect the server's state to match
        // it.
        return java.util.Objects.requireNonNull(app.server.find("workorders", "id", id), id);
    }

    /** Signs in as the staff member and returns the card of the order on the manager's first list. */
    private View cardOf(String orderId) {
        // Reassigns main on every call, so later helpers work on this sign-in's activity.
        main = app.signIn("lisi", "654321");
        AppDriver.click(main.getWindow().getDecorView(), "我的");
        main.findViewById(R.id.tr_check_gongdan).performClick();
        AppDriver.idle();
        DCSendTaskManageFragment manager = (DCSendTaskManageFragment) AppDriver.currentFragment(main);
        RecyclerView list = manager.getView().findViewById(R.id.recyclerView);
        // The list fills from a server reply, so the adapter must hold items before its data is
        // read.
        AppDriver.waitFor(() -> list.getAdapter().getItemCount() > 0);
        @SuppressWarnings("unchecked")
        List<WorkOrderItem> items = (List<WorkOrderItem>) ((BaseRecyclerAdapter) list.getAdapter()).getData();
        int position = 0;
        // Linear search by id. If the order is not among the loaded items, get throws
        // IndexOutOfBoundsException.
        while (!orderId.equals(items.get(position).getId())) {
            position++;
        }
        // Scroll, then idle, so the row at that position is laid out;
        // findViewHolderForAdapterPosition returns null for a row that is not laid out, and
        // .itemView would throw.
        list.scrollToPosition(position);
        AppDriver.idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Answers the image picker the screen opened with one photo. */
    private void pickPhoto() throws Exception {
        // Takes the next activity started for result, which must be the Matisse pick; any other
        // start in between would fail the action check.
        Intent pick = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(Matisse.ACTION_PICK, pick.getAction());
        File photo = new File(main.getCacheDir(), "site.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // Three arbitrary bytes. Only the file's path reaches the screen, and the test never
            // checks its content.
            out.write(new byte[]{1, 2, 3});
        }
        ArrayList<String> paths = new ArrayList<>();
        paths.add(photo.getPath());
        // Answers the same intent with RESULT_OK and the path list under Matisse's selection-path
        // extra, as a real pick would return it.
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra(Matisse.EXTRA_RESULT_SELECTION_PATH, paths));
        AppDriver.idle();
    }

    private static void press(View view, int action) {
        long now = SystemClock.uptimeMillis();
        // One event at the view's centre with down time and event time both now. DOWN and UP are
        // sent by separate calls, so the hold lasts as long as the caller advances the looper
        // between them.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, view.getWidth() / 2f, view.getHeight() / 2f, 0));
        AppDriver.idle();
    }

    @Test
    public void dealFormChecksThenCompletesWithPhotoAndVoice() throws Exception {
        // qb_done on wo35's card opens the deal form, whose save button must read 完成.
        cardOf("wo35").findViewById(R.id.qb_done).performClick();
        AppDriver.idle();
        DCTaskDealFragment deal = (DCTaskDealFragment) AppDriver.currentFragment(main);
        View form = deal.getView();
        AppDriver.settle(300);
        TextView save = form.findViewById(R.id.asset_save_btn);
        assertEquals("完成", save.getText().toString());

        save.performClick();
        // With nothing entered, the form asks for an image first. Only after a photo is added does
        // it ask for text or voice.
        assertEquals("请先上传图片信息。", AppDriver.toast());

        RecyclerView images = form.findViewById(R.id.images_view);
        // The first slot's image view opens the picker that pickPhoto answers next.
        images.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_high_parabola_image).performClick();
        AppDriver.idle();
        pickPhoto();
        save.performClick();
        assertEquals("请先填写文字或上传录音信息。", AppDriver.toast());

        View record = form.findViewById(R.id.pressed_view);
        press(record, MotionEvent.ACTION_DOWN);
        // idleFor moves the main looper's clock three seconds while the view is held, so callbacks
        // timed within the recording run before the release.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3));
        press(record, MotionEvent.ACTION_UP);
        save.performClick();

        JsonObject wo35 = order("wo35");
        // Waits for status 3, two stored objects (one of them the .wav checked below) and a return
        // to the manager fragment, all together.
        AppDriver.waitFor(() -> wo35.get("status").getAsInt() == 3 && app.server.getObjects().size() == 2
                && AppDriver.currentFragment(main) instanceof DCSendTaskManageFragment);
        JsonObject done = wo35.getAsJsonArray("records").get(0).getAsJsonObject();
        assertEquals("已完成", done.get("statusDesc").getAsString());
        JsonArray media = done.getAsJsonArray("imageEntityList");
        // The record's media list must hold a type 0 entry first and a type 1 entry second; the
        // test depends on this order.
        assertEquals(0, media.get(0).getAsJsonObject().get("type").getAsInt());
        assertEquals(1, media.get(1).getAsJsonObject().get("type").getAsInt());
        assertTrue(app.server.getObjects().keySet().stream().anyMatch(key -> key.endsWith(".wav")));
    }

    /** An iBeacon advertisement whose major/minor make the serial 000100A2 (see AnchorDataDecoder). */
    private static android.bluetooth.le.ScanResult beacon() {
        // A 30-byte advertisement: a six-byte header copied to offset 0 and five id bytes copied
        // to offset 22, with every other byte left zero.
        byte[] record = new byte[30];
        byte[] head = {0x1A, (byte) 0xFF, 0x4C, 0x00, 0x02, 0x15};
        System.arraycopy(head, 0, record, 0, head.length);
        byte[] id = {0x00, 0x01, 0x00, (byte) 0xA2, (byte) 0xC5};
        System.arraycopy(id, 0, record, 22, id.length);
        // ScanRecord.parseFromBytes is hidden from the public SDK, so it is called by reflection
        // through Robolectric's ReflectionHelpers.
        android.bluetooth.le.ScanRecord scanRecord = org.robolectric.util.ReflectionHelpers.callStaticMethod(
                android.bluetooth.le.ScanRecord.class, "parseFromBytes",
                org.robolectric.util.ReflectionHelpers.ClassParameter.from(byte[].class, record));
        android.bluetooth.BluetoothDevice device = android.bluetooth.BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:44:55");
        return new android.bluetooth.le.ScanResult(device, scanRecord, -60, 0);
    }

    @Test
    public void detailShowsTimelineAndChecksInAtABeacon() {
        View card = cardOf("wo35");
        // Builds a record and appends it to wo35's records before the detail opens, so the
        // timeline below must show exactly one entry.
        JsonObject done = new JsonObject();
        done.addProperty("statusDesc", "处理中");
        done.addProperty("executor", "李四");
        done.addProperty("sceneDesc", "已到现场");
        done.addProperty("updateTime", 1765300000000L);
        done.add("imageEntityList", new JsonArray());
        order("wo35").getAsJsonArray("records").add(done);
        card.findViewById(R.id.ll_task_root).performClick();
        AppDriver.idle();
        View detail = AppDriver.currentFragment(main).getView();
        RecyclerView timeline = detail.findViewById(R.id.task_list_recyclerView);
        AppDriver.waitFor(() -> timeline.getAdapter().getItemCount() == 1);
        RecyclerView points = detail.findViewById(R.id.rcl_point_list);
        // The points list must reach two entries; the check-in later changes the second.
        AppDriver.waitFor(() -> points.getAdapter().getItemCount() == 2);
        AppDriver.idle();
        assertTrue(AppDriver.texts(detail).containsAll(java.util.Arrays.asList("已到现场", "配电房A点", "未开始")));

        android.location.LocationManager location = (android.location.LocationManager) main.getSystemService(android.content.Context.LOCATION_SERVICE);
        // The GPS provider and the Bluetooth adapter are both switched on through shadows before
        // the check-in button is pressed.
        shadowOf(location).setProviderEnabled(android.location.LocationManager.GPS_PROVIDER, true);
        shadowOf(android.bluetooth.BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        detail.findViewById(R.id.guard_mark_btn).performClick();
        AppDriver.idle();
        android.bluetooth.le.BluetoothLeScanner scanner = android.bluetooth.BluetoothAdapter.getDefaultAdapter().getBluetoothLeScanner();
        // Results can only be fed once the screen has registered a scan callback, so the test
        // waits for one.
        AppDriver.waitFor(() -> !shadowOf(scanner).getScanCallbacks().isEmpty());
        // Every registered callback gets the same result, so whichever one the screen listens on
        // receives it.
        for (android.bluetooth.le.ScanCallback callback : shadowOf(scanner).getScanCallbacks()) {
            callback.onScanResult(android.bluetooth.le.ScanSettings.CALLBACK_TYPE_ALL_MATCHES, beacon());
        }
        // Index 1 is the second point; its status must become 已打卡 in the adapter's data.
        AppDriver.waitFor(() -> "已打卡".equals(((com.melsator.intellisenseapp.model.PatrolAnchorStatusItem)
                ((BaseRecyclerAdapter) points.getAdapter()).getData().get(1)).getStatus()));
        // On the server, the first patrol record's anchor map must hold a p2 value containing the
        // same status text.
        String point = app.server.getData().getAsJsonArray("patrolRecords").get(0).getAsJsonObject()
                .getAsJsonObject("patrolAnchorStatusMap").get("p2").getAsString();
        assertTrue(point.contains("已打卡"));
    }

    @Test
    public void reportOnAMultiTaskOrderCreatesALinkedOrder() throws Exception {
        // qb_begin_deal on wo36 opens a form whose empty save asks for text or voice first, where
        // the completion form asked for an image first.
        cardOf("wo36").findViewById(R.id.qb_begin_deal).performClick();
        AppDriver.idle();
        View form = AppDriver.currentFragment(main).getView();
        AppDriver.settle(300);
        form.findViewById(R.id.asset_save_btn).performClick();
        assertEquals("请先填写文字或上传录音信息。", AppDriver.toast());

        View record = form.findViewById(R.id.pressed_view);
        press(record, MotionEvent.ACTION_DOWN);
        // A two-second hold on the record view, as in the completion test.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        press(record, MotionEvent.ACTION_UP);
        RecyclerView images = form.findViewById(R.id.images_view);
        images.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_high_parabola_image).performClick();
        pickPhoto();
        form.findViewById(R.id.asset_save_btn).performClick();

        JsonArray orders = app.server.getData().getAsJsonArray("workorders");
        // 37 orders means one was added; the new order is read at index 36, the last. Its two
        // stored objects are the recording and the photo.
        AppDriver.waitFor(() -> orders.size() == 37 && app.server.getObjects().size() == 2);
        JsonObject report = orders.get(36).getAsJsonObject();
        assertEquals("wo36", report.get("parentId").getAsString());
        // The new order points back to wo36 as its parent, has source 3, is created by u2 and
        // carries both media entries.
        assertEquals(3, report.get("source").getAsInt());
        assertEquals("u2", report.get("createUserId").getAsString());
        assertEquals(2, report.getAsJsonArray("imageEntityList").size());

        AppDriver.waitFor(() -> AppDriver.currentFragment(main) instanceof DCSendTaskManageFragment);
        // Reuses WorkOrderTest.page to select tab 4; the new order must be first on that list.
        RecyclerView created = WorkOrderTest.page((DCSendTaskManageFragment) AppDriver.currentFragment(main), "待分配", 4);
        assertEquals(report.get("id").getAsString(), ((WorkOrderItem) ((BaseRecyclerAdapter) created.getAdapter()).getData().get(0)).getId());
        assertTrue(AppDriver.texts(created).contains("紧急程度：一般"));
    }
}
