/*
 * Exercises the irrigation screens under Robolectric against the AppDriver's server data, checking
 * what they show and what the server rows hold afterwards. setUp gives each test a fresh AppDriver
 * signed in as zhangsan, and tearDown stops it, so copied rows and zone status changes stay within
 * one test. openZone chains open calls from the module to one zone's detail page and waits for its
 * timestamp.
 */
package com.melsator.intellisenseapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.CalendarView;
import com.melsator.intellisenseapp.base.BaseRecyclerAdapter;
import com.melsator.intellisenseapp.model.GreenWater;
import com.melsator.intellisenseapp.view.EchartView;

import org.robolectric.Shadows;

/** Irrigation: controllers, their zones, start/stop watering, the watering calendar and soil chart. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class IrrigationTest {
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
     * Fetches an irrigationZones row by zoneId; requireNonNull fails with the id as message when
     * nothing matches, instead of a later NullPointerException.
     */
    private JsonObject zone(String id) {
        return java.util.Objects.requireNonNull(app.server.find("irrigationZones", "zoneId", id), id);
    }

    /**
     * Waits for the text before clicking, because the screens fill from the server after earlier
     * clicks and an early click would find no view.
     */
    private void open(String text) {
        AppDriver.waitFor(() -> AppDriver.findText(root(), text) != null);
        AppDriver.click(root(), text);
    }

    @Test
    public void listsControllersAndTheirZonesAndPages() {
        // 23 copies of gw2 make 25 controllers, more than the first page of 20 checked below, so
        // pulling up must add exactly 5.
        app.copies("sensors", "gw2", 23); // 25 controllers
        open("绿化浇灌");
        AppDriver.waitFor(() -> AppDriver.findText(root(), "东区浇灌控制器") != null);
        List<String> texts = AppDriver.texts(root());
        assertTrue(texts.toString(), texts.contains("西区浇灌控制器") && texts.contains("阳光花园2号楼西侧绿地") && texts.contains("离线"));
        open("东区浇灌控制器");
        AppDriver.waitFor(() -> AppDriver.findText(root(), "东侧草坪") != null);
        texts = AppDriver.texts(root());
        assertTrue(texts.toString(), texts.contains("东侧花坛") && texts.contains("浇灌中") && !texts.contains("西侧草坪"));
        main.onBackPressed();
        AppDriver.idle();
        RecyclerView controllers = main.findViewById(R.id.rcl_green_water_list);
        assertEquals(20, controllers.getAdapter().getItemCount());
        AppDriver.pull(main.findViewById(R.id.pull_layout), true);
        AppDriver.waitFor(() -> controllers.getAdapter().getItemCount() == 25);

        AppDriver.choose(main, "翠湖苑", "5号楼"); // no controller there
        AppDriver.waitFor(() -> AppDriver.texts(root()).contains("暂无数据"));
        // A yard and building without controllers hides the list and shows the empty placeholder.
        assertEquals(View.GONE, controllers.getVisibility());
        AppDriver.choose(main, "阳光花园", "1号楼");
        // read from the list's data: the pull above may leave the list offset, clipping its first row's top line
        AppDriver.waitFor(() -> controllers.getAdapter().getItemCount() == 1
                && "东区浇灌控制器".equals(((GreenWater) ((BaseRecyclerAdapter<?>) controllers.getAdapter()).getItem(0)).getName()));
        assertFalse(AppDriver.texts(root()).contains("暂无数据"));
    }

    private void openZone(String zone) {
        open("绿化浇灌");
        open("东区浇灌控制器");
        open(zone);
        // Detects the zone detail by a fixed epoch-millisecond value formatted with the test JVM's
        // default time zone, so the expected text follows whatever zone the run uses.
        AppDriver.waitFor(() -> AppDriver.texts(root()).contains(new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(new java.util.Date(1804896000000L))));
    }

    @Test
    public void startAndStopWateringChangeTheZone() {
        openZone("东侧草坪");
        List<String> texts = AppDriver.texts(root());
        assertTrue(texts.toString(), texts.contains("绿源科技") && texts.contains("13800000001"));
        View start = root().findViewById(R.id.start_btn);
        View stop = root().findViewById(R.id.stop_btn);
        assertTrue(start.isEnabled());
        assertFalse(stop.isEnabled());
        start.performClick();
        AppDriver.waitFor(() -> "开启浇灌成功".equals(AppDriver.toast()));
        // The toast is not enough: the server row of Z-101 must also have status 1, and stop must
        // become enabled.
        assertEquals(1, zone("Z-101").get("status").getAsInt());
        assertTrue(stop.isEnabled());
        stop.performClick();
        AppDriver.waitFor(() -> "停止浇灌成功".equals(AppDriver.toast()));
        assertEquals(0, zone("Z-101").get("status").getAsInt());
        assertEquals("未浇灌", zone("Z-101").get("statusDesc").getAsString());
    }

    @Test
    public void recordShowsWateringCalendarAndSoilChart() {
        openZone("东侧草坪");
        ViewPager pager = root().findViewById(R.id.contentViewPager);
        // instantiateItem at position 1 creates the pager's second fragment without swiping; idle
        // lets it build its view before the lookup.
        Fragment record = (Fragment) pager.getAdapter().instantiateItem(pager, 1);
        AppDriver.idle();
        CalendarView calendar = AppDriver.findView(record.getView(), CalendarView.class);
        AppDriver.waitFor(() -> calendar.getSchemeDate() != null && !calendar.getSchemeDate().isEmpty());
        Calendar today = calendar.getSchemeDate().values().iterator().next();
        assertEquals("雨", today.getScheme());
        EchartView chart = AppDriver.findView(record.getView(), EchartView.class);
        // The chart gets its data as evaluated JavaScript, which the shadow records, so the wait
        // ends once the last script contains 21.5, and 45 is then checked in that same script.
        AppDriver.waitFor(() -> String.valueOf(Shadows.shadowOf(chart).getLastEvaluatedJavascript()).contains("21.5"));
        assertTrue(Shadows.shadowOf(chart).getLastEvaluatedJavascript().contains("45"));
    }
}
