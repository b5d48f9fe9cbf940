/*
 * Drives the barrier, e-motor door and work-order query screens and a car's calendar and chart,
 * with a fresh AppDriver signed in as zhangsan per test. waitText waits for a text and then idles
 * the main looper so pending layout settles before the next click. Tests edit server rows first
 * (copies, inTime, devEui) so the screens load the changed data.
 */
package com.melsator.intellisenseapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import com.haibin.calendarview.CalendarView;
import com.melsator.intellisenseapp.view.EchartView;

import com.melsator.intellisenseapp.fragment.components.DCEMotorCarDetailFragment;
import com.melsator.intellisenseapp.fragment.components.DCParkDetailFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.robolectric.Shadows.shadowOf;

/** Parking barriers, their car log and car detail; e-motor doors and their detail. */
@RunWith(RobolectricTestRunner.class)
public class ParkingTest {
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

    private void waitText(String text) {
        AppDriver.waitFor(() -> AppDriver.findText(root(), text) != null);
        AppDriver.idle();
    }

    @Test
    public void barrierListOpensItsCarsAndACarDetailAndPages() {
        // 23 copies of sd2 make 25 barriers: a first page of 20, and a pull-up must add 5.
        app.copies("sensors", "sd2", 23); // 25 barriers
        AppDriver.click(root(), "道闸管理");
        waitText("东门道闸");
        assertNotNull(AppDriver.findText(root(), "西门道闸"));
        AppDriver.click(root(), "东门道闸");
        waitText("豫A12345");
        assertNotNull(AppDriver.findText(root(), "豫B67890"));
        // 豫C11111 is not among this barrier's cars; 西门道闸 later loses it once its log moves away.
        assertTrue(AppDriver.findText(root(), "豫C11111") == null);
        AppDriver.click(root(), "豫A12345");
        AppDriver.idle();
        assertTrue(AppDriver.currentFragment(main) instanceof DCParkDetailFragment);
        waitText("车牌号：豫A12345");
        assertNotNull(AppDriver.findText(root(), "车辆类型：月租车"));

        main.onBackPressed();
        // Each back is followed by settle(300) so the previous screen finishes redrawing before
        // its text is checked.
        AppDriver.settle(300);
        assertNotNull(AppDriver.findText(root(), "豫B67890"));
        main.onBackPressed();
        AppDriver.settle(300);
        assertNotNull(AppDriver.findText(root(), "西门道闸"));
        RecyclerView barriers = main.findViewById(R.id.rcl_park_manager_list);
        assertEquals(20, barriers.getAdapter().getItemCount());
        AppDriver.pull(main.findViewById(R.id.pull_layout), true);
        AppDriver.waitFor(() -> barriers.getAdapter().getItemCount() == 25);

        // no barrier stands at 翠湖苑5号楼; the yard alone lists its own again
        AppDriver.choose(main, "翠湖苑", "5号楼");
        waitText("暂无数据");
        assertEquals(View.GONE, barriers.getVisibility());
        ((Spinner) main.findViewById(R.id.spanner_build)).setSelection(0);
        waitText("西门道闸");
        assertFalse(AppDriver.texts(root()).contains("暂无数据"));
        // Moves log pl4 to devEui PARK009, leaving 西门道闸 with no car log.
        app.server.find("iotLogs", "id", "pl4").addProperty("devEui", "PARK009");
        AppDriver.click(root(), "西门道闸");
        waitText("暂无数据"); // a barrier with no car log
        assertFalse(AppDriver.texts(root()).contains("豫C11111"));
    }

    @Test
    public void eMotorDoorsOpenTheirDetail() {
        AppDriver.click(root(), "电摩管理");
        waitText("1号楼电摩门禁");
        assertNotNull(AppDriver.findText(root(), "2号楼电摩门禁"));
        assertFalse(AppDriver.texts(root()).contains("东门道闸"));
        AppDriver.click(root(), "2号楼电摩门禁");
        AppDriver.idle();
        assertTrue(AppDriver.currentFragment(main) instanceof DCEMotorCarDetailFragment);
        assertTrue(AppDriver.texts(root()).contains("2号楼电摩门禁"));
    }

    @Test
    public void workOrderQueryRowsOpenTheirDoor() {
        AppDriver.click(root(), "工单信息查询");
        RecyclerView rows = main.findViewById(R.id.recyclerView);
        // Two rows; position 1 opens the 2号楼 door detail.
        AppDriver.waitFor(() -> rows.getAdapter().getItemCount() == 2);
        AppDriver.idle();
        rows.findViewHolderForAdapterPosition(1).itemView.performClick();
        AppDriver.idle();
        assertTrue(AppDriver.currentFragment(main) instanceof DCEMotorCarDetailFragment);
        assertTrue(AppDriver.texts(root()).contains("2号楼电摩门禁"));
    }

    @Test
    public void carDetailMarksParkedDaysAndChartsTodaysEntries() throws Exception {
        // inTime is in seconds: pl1 sixty seconds ago, pl2 90 * 86400 s back; the calendar must
        // mark one day and the chart total 1.
        long now = System.currentTimeMillis() / 1000;
        app.server.find("iotLogs", "id", "pl1").addProperty("inTime", now - 60);
        app.server.find("iotLogs", "id", "pl2").addProperty("inTime", now - 90 * 86400L);
        AppDriver.click(root(), "道闸管理");
        waitText("东门道闸");
        AppDriver.click(root(), "东门道闸");
        waitText("豫A12345");
        AppDriver.click(root(), "豫A12345");
        AppDriver.idle();
        CalendarView calendar = main.findViewById(R.id.calendarView);
        AppDriver.waitFor(() -> calendar.getSchemeDate() != null && !calendar.getSchemeDate().isEmpty());
        assertEquals(1, calendar.getSchemeDate().size());
        EchartView chart = main.findViewById(R.id.echart_car_data);
        assertTrue(java.util.Arrays.asList(main.getAssets().list("")).contains("echarts.min.js")); // the page's script
        // Calling the client's onPageFinished directly triggers the chart script, which the shadow
        // records, instead of waiting for a page load.
        shadowOf(chart).getWebViewClient().onPageFinished(chart, "about:blank");
        AppDriver.waitFor(() -> shadowOf(chart).getLastEvaluatedJavascript() != null);
        assertEquals(1, ElevatorTest.seriesSum(chart));
    }
}
