/*
 * Robolectric tests that drive the app through AppDriver: signing in with different accounts, then
 * checking the people map, the online-person list, the work-order statistics and the web page.
 * Each test gets a fresh AppDriver and stops it afterwards. Tests that depend on dates first
 * rewrite createTime on work orders in the server data, so "today" and "this week" counts are
 * predictable. Asynchronous loads are awaited with waitFor, and the looper is idled before views
 * are read.
 */
package com.melsator.intellisenseapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.amap.api.maps.MapView;
import com.amap.api.maps.model.Marker;
import com.google.gson.JsonElement;
import com.melsator.intellisenseapp.activity.WebViewActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** People location, offline persons, work-order statistics and the in-app web page. */
@RunWith(RobolectricTestRunner.class)
public class PeopleTest {
    private AppDriver app;
    /**
     * Set by each test's sign-in; root() needs it, so it may only be called after signIn.
     */
    private Activity main;

    @Before
    public void setUp() throws Exception {
        app = new AppDriver();
    }

    @After
    public void tearDown() {
        app.stop();
    }

    private View root() {
        return main.getWindow().getDecorView();
    }

    @Test
    public void peopleMarkersAndCountsByGroup() {
        main = app.signIn("zhangsan", "123456");
        AppDriver.click(root(), "人员定位");
        MapView map = main.findViewById(R.id.map_peoples);
        // Markers appear asynchronously. Waiting for the first one and then idling lets the rest
        // of the main-thread work finish before titles are collected.
        AppDriver.waitFor(() -> !map.getMap().getMapScreenMarkers().isEmpty());
        AppDriver.idle();
        List<String> titles = new ArrayList<>();
        for (Marker marker : map.getMap().getMapScreenMarkers()) {
            titles.add(marker.getTitle());
        }
        // Three staff names must have markers and a fourth name must not. Each of the three group
        // counters then reads 1.
        assertTrue(titles.contains("张三") && titles.contains("李四") && titles.contains("陈保洁"));
        assertTrue(!titles.contains("刘访客"));
        assertEquals("1", ((TextView) main.findViewById(R.id.people_location_cleaner_count)).getText().toString());
        assertEquals("1", ((TextView) main.findViewById(R.id.people_location_security_count)).getText().toString());
        assertEquals("1", ((TextView) main.findViewById(R.id.people_location_repair_count)).getText().toString());

        // Finds the view by the literal id 3 inside the current fragment's view. Idling afterwards
        // lets the department dialog show before ShadowDialog.getLatestDialog reads it.
        AppDriver.currentFragment(main).getView().findViewById(3).performClick(); // the eye: departments
        AppDriver.idle();
        AppDriver.click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "安保部");
        AppDriver.idle();
        // Filtering to one department leaves exactly one marker on the map.
        assertEquals(1, map.getMap().getMapScreenMarkers().size());
        assertEquals("李四", map.getMap().getMapScreenMarkers().get(0).getTitle());
    }

    @Test
    public void staffSeesOnlyThemselves() {
        main = app.signIn("lisi", "654321");
        AppDriver.click(root(), "人员定位");
        MapView map = main.findViewById(R.id.map_peoples);
        AppDriver.waitFor(() -> !map.getMap().getMapScreenMarkers().isEmpty());
        AppDriver.idle();
        // A staff account sees exactly one marker: its own.
        assertEquals(1, map.getMap().getMapScreenMarkers().size());
        assertEquals("李四", map.getMap().getMapScreenMarkers().get(0).getTitle());
    }

    @Test
    public void offlinePersonsAreListed() {
        main = app.signIn("zhangsan", "123456");
        AppDriver.click(root(), "在线人员");
        // The first expected name showing up marks the list as loaded. Only then are presence and
        // absence checked.
        AppDriver.waitFor(() -> AppDriver.findText(root(), "杨客服") != null);
        AppDriver.idle();
        assertNotNull(AppDriver.findText(root(), "黄保洁"));
        assertNull(AppDriver.findText(root(), "陈保洁"));
        // Switching to the other tab and back must keep the same list visible.
        AppDriver.click(root(), "已处理事件");
        AppDriver.click(root(), "未处理事件");
        assertNotNull(AppDriver.findText(root(), "黄保洁"));
        AppDriver.choose(main, "阳光花园", "1号楼"); // the people carry no address: the list comes back whole
        AppDriver.idle();
        // Choosing an estate and building reloads the list, so the test waits for the name to
        // reappear.
        AppDriver.waitFor(() -> AppDriver.findText(root(), "黄保洁") != null);
    }

    @Test
    public void statisticsCountTodaysOrders() {
        // One minute ago, so the rewritten orders fall within today's period.
        long now = System.currentTimeMillis() - 60000;
        for (JsonElement order : app.server.getData().getAsJsonArray("workorders")) {
            int status = order.getAsJsonObject().get("status").getAsInt();
            // Only orders with status 3 or 6 are moved to today. The checks then expect 5 done, 5
            // timed out and 0 new.
            if (status == 3 || status == 6) {
                order.getAsJsonObject().addProperty("createTime", now);
            }
        }
        main = app.signIn("zhangsan", "123456");
        AppDriver.click(root(), "我的");
        main.findViewById(R.id.tr_statistics).performClick();
        AppDriver.idle();
        TextView done = main.findViewById(R.id.done_workorder);
        AppDriver.waitFor(() -> "5".equals(done.getText().toString()));
        assertEquals("5", ((TextView) main.findViewById(R.id.timeout_workorder)).getText().toString());
        assertEquals("0", ((TextView) main.findViewById(R.id.new_workorder)).getText().toString());
        // The label beside the done count must read the completed caption.
        assertEquals("完成", ((TextView) ((ViewGroup) done.getParent()).getChildAt(1)).getText().toString());
    }

    /**
     * Overwrites createTime on each listed order id. Every id must exist in the server data,
     * because find's result is used directly.
     */
    private void created(long time, String... ids) {
        for (String id : ids) {
            app.server.find("workorders", "id", id).addProperty("createTime", time);
        }
    }

    private TextView openStatistics(String account, String password) {
        main = app.signIn(account, password);
        AppDriver.click(root(), "我的");
        main.findViewById(R.id.tr_statistics).performClick();
        AppDriver.idle();
        // Returns the new-order count view, which the callers call processing.
        return main.findViewById(R.id.new_workorder);
    }

    @Test
    public void statisticsFollowThePeriodAndTheDepartment() {
        // 3 × 86,400,000 ms is three days back: outside today but inside the week.
        created(System.currentTimeMillis() - 3 * 86400000L, "wo1", "wo2", "wo35");
        TextView processing = openStatistics("zhangsan", "123456");
        TextView done = main.findViewById(R.id.done_workorder);
        AppDriver.settle(500); // today's counts (the screen starts with "0" too) land before the week is asked for
        assertEquals("0", processing.getText().toString());
        main.findViewById(R.id.rb_week).performClick();
        // In week mode the three back-dated orders count as 2 processing and 1 done.
        AppDriver.waitFor(() -> "2".equals(processing.getText().toString()));
        assertEquals("1", done.getText().toString());
        Spinner department = main.findViewById(R.id.spanner_department);
        // The department list loads separately, so the test waits for its three entries. Selecting
        // index 2 drops the counts to 1 processing and 0 done.
        AppDriver.waitFor(() -> department.getAdapter().getCount() == 3);
        assertEquals("安保部", department.getAdapter().getItem(2));
        department.setSelection(2);
        AppDriver.waitFor(() -> "1".equals(processing.getText().toString()));
        assertEquals("0", done.getText().toString());
    }

    @Test
    public void staffStatisticsAreTheirOwn() {
        // Two orders are dated today, but the staff account's processing count must become 1,
        // showing only its own orders are counted.
        created(System.currentTimeMillis() - 60000, "wo1", "wo35");
        TextView processing = openStatistics("lisi", "654321");
        AppDriver.waitFor(() -> "1".equals(processing.getText().toString()));
        Spinner staff = main.findViewById(R.id.spanner_staff);
        // Both staff and department spinners hold just the signed-in account's own entries.
        assertEquals(1, staff.getAdapter().getCount());
        assertEquals("李四", staff.getAdapter().getItem(0));
        assertEquals("安保部", ((Spinner) main.findViewById(R.id.spanner_department)).getAdapter().getItem(0));
    }

    @Test
    public void blankUrlIsRefused() {
        // A URL of a single space must be treated as invalid.
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), WebViewActivity.class)
                .putExtra("url", " ").putExtra("title", "页面");
        Activity web = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        // The page refuses with a toast and finishes itself immediately.
        assertEquals("url不合法", AppDriver.toast());
        assertTrue(web.isFinishing());
    }
}
