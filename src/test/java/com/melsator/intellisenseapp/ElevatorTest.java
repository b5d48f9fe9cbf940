/*
 * Covers the elevator management screen. It checks which elevators appear on the abnormal and
 * normal tabs, and how the yard and building spinners narrow the list. It also checks the detail
 * page: its status, the record chart's week and month ranges, and the jump to maintenance orders.
 * setUp signs in with the first account and opens the screen, so each test starts on its list.
 * Data arrives asynchronously, so the tests poll with waitFor and waitShown instead of asserting
 * right after a click.
 */
package com.melsator.intellisenseapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonElement;
import com.melsator.intellisenseapp.fragment.components.DCSendTaskManageFragment;
import com.melsator.intellisenseapp.view.EchartView;
import com.qmuiteam.qmui.widget.tab.QMUITabSegment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Elevators: the list with its tabs and yard/building filter, the detail's status and record chart. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class ElevatorTest {
    private AppDriver app;
    /**
     * The Activity returned by signIn; root() reads its decor view afresh on each call.
     */
    private Activity main;

    @Before
    public void setUp() throws Exception {
        app = new AppDriver();
        main = app.signIn("zhangsan", "123456");
        AppDriver.click(root(), "电梯管理");
    }

    @After
    public void tearDown() {
        app.stop();
    }

    private View root() {
        return main.getWindow().getDecorView();
    }

    private void waitShown(String text) {
        AppDriver.waitFor(() -> AppDriver.findText(root(), text) != null);
    }

    /** The sum of the first series of the ECharts option last handed to a chart. */
    static int seriesSum(EchartView chart) {
        // Walks series[0].data of the option that AppDriver.chartOption reads and adds each value
        // as an int; data [1, 2, 3] gives 6.
        int sum = 0;
        for (JsonElement value : AppDriver.chartOption(chart).getAsJsonArray("series").get(0).getAsJsonObject().getAsJsonArray("data")) {
            sum += value.getAsInt();
        }
        return sum;
    }

    @Test
    public void listShowsAbnormalFirstThenNormalAndFiltersByBuilding() {
        // The default tab lists abnormal elevators: the two shown appear, while one with no bound
        // sensor and one that is normal do not.
        waitShown("1号楼2号梯");
        assertTrue(AppDriver.texts(root()).contains("5号楼1号梯"));
        assertNull("no bound sensor: not listed", AppDriver.findText(root(), "5号楼2号梯"));
        assertNull(AppDriver.findText(root(), "1号楼1号梯"));

        AppDriver.click(root(), "正常");
        waitShown("2号楼1号梯");
        assertTrue(AppDriver.texts(root()).contains("1号楼1号梯"));

        // Each spinner has a leading entry, so a count of 3 means two yards, and position 1 is the
        // first yard.
        Spinner yard = main.findViewById(R.id.spanner_yard);
        Spinner build = main.findViewById(R.id.spanner_build);
        AppDriver.waitFor(() -> yard.getCount() == 3);
        assertEquals("阳光花园", yard.getItemAtPosition(1));
        yard.setSelection(1);
        // Choosing a yard loads its buildings into the second spinner, but the list still spans
        // the whole yard until a building is picked.
        AppDriver.waitFor(() -> build.getCount() == 3);
        assertEquals("1号楼", build.getItemAtPosition(1));
        waitShown("2号楼1号梯"); // the yard's other building is still listed
        build.setSelection(1);
        // Picking a building removes the other building's elevator; the wait is on its absence, so
        // the old list can't satisfy the check.
        AppDriver.waitFor(() -> AppDriver.findText(root(), "2号楼1号梯") == null);
        waitShown("1号楼1号梯");
    }

    @Test
    public void detailShowsStatusMaintenanceAndRecordChart() {
        AppDriver.click(root(), "正常");
        waitShown("1号楼1号梯");
        AppDriver.click(root(), "1号楼1号梯");
        TextView floor = main.findViewById(R.id.tv_elevator_status_image);
        // The status view shows the current floor as text, and the detail has loaded once it reads
        // 5.
        AppDriver.waitFor(() -> "5".contentEquals(floor.getText()));
        waitShown("DT-0001");
        assertTrue(AppDriver.texts(root()).contains("迅捷维保公司"));
        // The expected maintenance time is built with the app's own TimeUtils and pattern, so it
        // matches the screen's formatting of the fixed timestamp.
        waitShown(com.melsator.intellisenseapp.common.utils.TimeUtils.dateFormat(new java.util.Date(1767225600000L), "yyyy-MM-dd HH:mm"));

        Fragment detail = AppDriver.currentFragment(main);
        QMUITabSegment tabs = detail.getView().findViewById(R.id.tabSegment);
        assertEquals("历史记录", tabs.getTab(1).getText().toString());
        tabs.selectTab(1);
        AppDriver.idle();
        ViewPager pager = detail.getView().findViewById(R.id.contentViewPager);
        // instantiateItem is used to reach the fragment behind page 1, the record page, and
        // through it the chart view.
        Fragment record = (Fragment) pager.getAdapter().instantiateItem(pager, 1);
        EchartView chart = record.getView().findViewById(R.id.echart_car_data);
        // Robolectric does not load the chart's page, so the page-finished callback is fired by
        // hand to let the chart start evaluating options.
        shadowOf(chart).getWebViewClient().onPageFinished(chart, "about:blank");
        AppDriver.waitFor(() -> shadowOf(chart).getLastEvaluatedJavascript() != null);
        AppDriver.settle(500); // today's reply first, so that it can't land after the week's
        String today = shadowOf(chart).getLastEvaluatedJavascript();
        record.getView().findViewById(R.id.rb_week).performClick();
        // A changed script shows that the week reply has arrived: the week data sums to 6, and the
        // month data then sums to 7.
        AppDriver.waitFor(() -> !today.equals(shadowOf(chart).getLastEvaluatedJavascript()));
        assertEquals(6, seriesSum(chart));
        record.getView().findViewById(R.id.rb_month).performClick();
        AppDriver.waitFor(() -> seriesSum(chart) != 6);
        assertEquals(7, seriesSum(chart));

        // 维保记录 opens the maintenance orders for this elevator, whose serial is passed under
        // DATA_KEY.
        AppDriver.click(record.getView(), "维保记录");
        Fragment orders = AppDriver.currentFragment(main);
        assertTrue(orders instanceof DCSendTaskManageFragment);
        assertEquals("DT-0001", orders.getArguments().getString(DCSendTaskManageFragment.DATA_KEY));
    }
}
