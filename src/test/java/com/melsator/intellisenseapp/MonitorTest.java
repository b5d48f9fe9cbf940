/*
 * Drives the high-toss, e-vehicle and camera modules of the signed-in app under Robolectric,
 * checking tabs, paging, filters, search and detail screens against the driver's server data.
 * setUp gives each test a fresh AppDriver signed in as zhangsan; tearDown stops it. open clicks a
 * home module by its label and waits for a known row text, and log reads an iotLogs row so tests
 * can confirm that marking an alarm handled reached the server. Yard and building filters are set
 * both through the Spinners directly and through AppDriver.choose.
 */
package com.melsator.intellisenseapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;

import com.melsator.intellisenseapp.fragment.components.DCHighParabolaDetailFragment;
import com.melsator.intellisenseapp.fragment.components.DCVideoDetailFragment;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** High-toss and e-vehicle alarms, cameras against the stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class MonitorTest {
    private AppDriver app;
    private Activity main;

    @Before
    public void setUp() throws Exception {
        app = new AppDriver();
        main = app.signIn("zhangsan", "123456");
    }

    @After
    public void tearDown() {
        app.stop();
    }

    private View root() {
        return main.getWindow().getDecorView();
    }

    /**
     * The wait is needed because the list fills from the server after the click; the row text must
     * equal a whole view text, since texts() is matched with contains on a List.
     */
    private void open(String module, String shown) {
        AppDriver.click(root(), module);
        AppDriver.waitFor(() -> AppDriver.texts(root()).contains(shown));
    }

    @Test
    public void highTossTabsListUnhandledAndHandledAlarms() {
        open("高空抛物", "设备HT0002检测高空抛物请立即查看");
        assertTrue(AppDriver.texts(root()).contains("设备HT0001检测高空抛物请立即查看"));
        // Handled rows carry the shorter text without the trailing call to look, so the checks use
        // that form; HT0001 shows on both tabs, HT0002 only on the unhandled one.
        AppDriver.click(root(), "已处理事件");
        AppDriver.waitFor(() -> AppDriver.texts(root()).contains("设备HT0001检测高空抛物"));
        assertFalse(AppDriver.texts(root()).contains("设备HT0002检测高空抛物"));
    }

    private JsonObject log(String id) {
        // requireNonNull names the missing id in the failure instead of letting get() throw a bare
        // NullPointerException.
        return java.util.Objects.requireNonNull(app.server.find("iotLogs", "id", id), id);
    }

    @Test
    public void highTossLoadsItsSecondPage() {
        // 23 copies of ht-1 give 25 unhandled alarms: the first page stops at 20 and one pull-up
        // must add the last 5.
        app.copies("iotLogs", "ht-1", 23); // 25 unhandled alarms
        open("高空抛物", "设备HT0002检测高空抛物请立即查看");
        RecyclerView alarms = main.findViewById(R.id.section_layout);
        AppDriver.waitFor(() -> alarms.getAdapter().getItemCount() == 20);
        AppDriver.pull(main.findViewById(R.id.pull_layout), true);
        AppDriver.waitFor(() -> alarms.getAdapter().getItemCount() == 25);
    }

    @Test
    public void markingHighTossHandledMovesItToTheHandledTab() {
        open("高空抛物", "设备HT0002检测高空抛物请立即查看");
        AppDriver.click(root(), "设备HT0002检测高空抛物请立即查看");
        assertTrue(AppDriver.currentFragment(main) instanceof DCHighParabolaDetailFragment);
        assertTrue(AppDriver.texts(root()).contains("高空抛物详情"));
        AppDriver.click(root(), "处理");
        // Waits on the stored row, not the screen, since the handled state must reach the server
        // before the list is reloaded on going back.
        AppDriver.waitFor(() -> log("ht-2").get("status").getAsInt() == 1);
        main.onBackPressed();
        AppDriver.waitFor(() -> AppDriver.texts(root()).contains("设备HT0001检测高空抛物请立即查看"));
        assertFalse(AppDriver.texts(root()).contains("设备HT0002检测高空抛物请立即查看"));
        AppDriver.click(root(), "已处理事件");
        AppDriver.waitFor(() -> AppDriver.texts(root()).contains("设备HT0002检测高空抛物"));
    }

    @Test
    public void highTossBuildingFilterListsThatBuildingsAlarms() {
        open("高空抛物", "设备HT0002检测高空抛物请立即查看");
        Spinner yard = main.findViewById(R.id.spanner_yard);
        // Three entries with 阳光花园 at position 1; selecting it fills the building spinner, whose
        // entry 1 is then chosen.
        AppDriver.waitFor(() -> yard.getCount() == 3);
        assertEquals("阳光花园", yard.getItemAtPosition(1));
        yard.setSelection(1);
        Spinner build = main.findViewById(R.id.spanner_build);
        AppDriver.waitFor(() -> build.getCount() == 3);
        build.setSelection(1);
        // the list empties while the building's alarms load
        AppDriver.waitFor(() -> !AppDriver.texts(root()).contains("设备HT0002检测高空抛物请立即查看")
                && AppDriver.texts(root()).contains("设备HT0001检测高空抛物请立即查看"));
        // After settle(300) lets any late response arrive, the check repeats, so a reload that
        // brought HT0002 back would fail.
        AppDriver.settle(300);
        assertFalse(AppDriver.texts(root()).contains("设备HT0002检测高空抛物请立即查看"));
    }

    @Test
    public void highTossSearchMatchesAddressesAndCancelRestoresTheList() {
        open("高空抛物", "设备HT0002检测高空抛物请立即查看");
        // Searching 翠湖 matches by address: only HT0002 stays and the tab header is hidden until
        // cancel restores both.
        AppDriver.search(main, "翠湖");
        assertTrue(AppDriver.texts(root()).contains("设备HT0002检测高空抛物请立即查看"));
        assertFalse(AppDriver.texts(root()).contains("设备HT0001检测高空抛物请立即查看"));
        assertFalse(AppDriver.texts(root()).contains("未处理事件"));
        AppDriver.click(root(), "取消");
        assertTrue(AppDriver.texts(root()).contains("设备HT0001检测高空抛物请立即查看"));
        assertTrue(AppDriver.texts(root()).contains("未处理事件"));
    }

    @Test
    public void markingAnElectricVehicleAlarmHandled() {
        open("电动车监控", "设备 EV0001 检测到电动车进入轿厢请立即查看");
        // EV0002 is missing here yet expected on the handled tab below, so the seed data already
        // has it handled.
        assertFalse(AppDriver.texts(root()).contains("设备 EV0002 检测到电动车进入轿厢"));
        AppDriver.search(main, "阳光花园");
        RecyclerView found = main.findViewById(R.id.rcl_searchResult);
        // The first search result opens a screen showing its elevator location; back returns to
        // the alarm list before an alarm is opened.
        found.findViewHolderForAdapterPosition(0).itemView.performClick();
        AppDriver.idle();
        assertTrue(AppDriver.texts(root()).contains("阳光花园2号楼1号电梯"));
        main.onBackPressed();
        AppDriver.idle();
        AppDriver.click(root(), "设备 EV0001 检测到电动车进入轿厢请立即查看");
        assertTrue(AppDriver.texts(root()).contains("电动车监控详情"));
        AppDriver.click(root(), "处理");
        AppDriver.waitFor(() -> log("ev-1").get("status").getAsInt() == 1);
        main.onBackPressed();
        AppDriver.idle();
        AppDriver.click(root(), "已处理事件");
        AppDriver.waitFor(() -> AppDriver.texts(root()).contains("设备 EV0001 检测到电动车进入轿厢"));
        assertTrue(AppDriver.texts(root()).contains("设备 EV0002 检测到电动车进入轿厢"));
    }

    @Test
    public void cameraTabsSplitNormalAndFaultyAndFallBackToRtsp() {
        open("视频监控状态", "南门摄像头");
        assertFalse(AppDriver.texts(root()).contains("车库摄像头"));
        AppDriver.click(root(), "异常");
        AppDriver.waitFor(() -> AppDriver.texts(root()).contains("车库摄像头"));
        assertFalse(AppDriver.texts(root()).contains("南门摄像头"));
        AppDriver.click(root(), "正常");
        AppDriver.search(main, "翠湖");
        assertFalse(AppDriver.texts(root()).contains("南门摄像头"));
        AppDriver.click(root(), "取消");
        assertTrue(AppDriver.texts(root()).contains("南门摄像头"));
        // a yard's cameras are listed once; a building narrows them
        RecyclerView normal = main.findViewById(R.id.rcl_video_monitor_list1);
        Spinner yards = main.findViewById(R.id.spanner_yard);
        AppDriver.waitFor(() -> yards.getCount() == 3);
        yards.setSelection(2);
        AppDriver.waitFor(() -> ((Spinner) main.findViewById(R.id.spanner_build)).getCount() == 2);
        // settle(500) lets a second load for the yard land before counting, so a duplicated camera
        // would push the count past 1.
        AppDriver.settle(500);
        assertEquals(1, normal.getAdapter().getItemCount());
        AppDriver.choose(main, "阳光花园", "1号楼");
        AppDriver.waitFor(() -> !AppDriver.texts(root()).contains("南门摄像头"));
        AppDriver.choose(main, "翠湖苑", "5号楼");
        AppDriver.waitFor(() -> AppDriver.texts(root()).contains("大堂摄像头"));
        AppDriver.click(root(), "大堂摄像头");
        StandardGSYVideoPlayer player = AppDriver.findView(AppDriver.currentFragment(main).getView(), StandardGSYVideoPlayer.class);
        // 大堂摄像头 plays an rtsp address, whereas 南门摄像头 in the last test plays an http .m3u8 address.
        assertEquals("rtsp://video.example/live/cam-3", player.getUrl());
    }

    @Test
    public void cameraListKeepsItsFirstPageWhenLoadingMore() {
        // 22 copies of cam-1 plus the three seeded cameras asserted in the last test make 25: a
        // first page of 20, then 5 more.
        app.copies("sensors", "cam-1", 22); // 25 cameras
        open("视频监控", "南门摄像头");
        RecyclerView cameras = main.findViewById(R.id.rcl_video_monitor_list);
        AppDriver.waitFor(() -> cameras.getAdapter().getItemCount() == 20);
        AppDriver.pull(main.findViewById(R.id.pull_layout), true);
        // Reaching 25 shows the second page was appended to the first rather than replacing it.
        AppDriver.waitFor(() -> cameras.getAdapter().getItemCount() == 25);
    }

    @Test
    public void cameraOpensItsDetailPlayingItsStream() {
        open("视频监控", "南门摄像头");
        AppDriver.idle();
        // the three cameras, not the irrigation controllers beside them
        assertEquals(3, ((RecyclerView) main.findViewById(R.id.rcl_video_monitor_list)).getAdapter().getItemCount());
        AppDriver.click(root(), "南门摄像头");
        assertTrue(AppDriver.currentFragment(main) instanceof DCVideoDetailFragment);
        StandardGSYVideoPlayer player = AppDriver.findView(AppDriver.currentFragment(main).getView(), StandardGSYVideoPlayer.class);
        assertEquals("http://video.example/live/cam-1.m3u8", player.getUrl());
        assertEquals(StandardGSYVideoPlayer.CURRENT_STATE_PLAYING, player.getCurrentState());
    }
}
