/*
 * Covers the fire-fighting device screens. These are the fault and normal tabs with their yard and
 * building filters, the smoke detector and pressure device detail pages with their week charts,
 * and adding a device with a photo through the add-device dialog. setUp signs in and opens the
 * screen. weekChart is the shared way into a chart: it opens the device, switches to the record
 * tab and fires the page-finished callback by hand. It then lets the day's reply land, picks the
 * 7-day range and waits for a new option with at least seven x-axis entries. The add test reaches
 * the dialog by reflection, then checks the uploaded object's key and the new row in the list.
 */
package com.melsator.intellisenseapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.melsator.intellisenseapp.view.EchartView;
import com.qmuiteam.qmui.widget.tab.QMUITabSegment;
import com.zhihu.matisse.Matisse;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Method;
import java.util.ArrayList;

/** Fire-fighting devices and the add-device dialog against the stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class FireFightTest {
    private AppDriver app;
    private Activity main;

    @Before
    public void setUp() throws Exception {
        app = new AppDriver();
        main = app.signIn("zhangsan", "123456");
        AppDriver.click(root(), "消防综合管理");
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

    /**
     * Sums series[0].data as doubles, since pressure values can be fractional; the pressure
     * device's week sums to 0.8.
     */
    private static double seriesSum(EchartView chart) {
        JsonObject option = AppDriver.chartOption(chart);
        double sum = 0;
        for (JsonElement value : option.getAsJsonArray("series").get(0).getAsJsonObject().getAsJsonArray("data")) {
            sum += value.getAsDouble();
        }
        return sum;
    }

    /** Opens a device's record tab, lets its chart page finish loading and picks the 7-day range. */
    private EchartView weekChart(String device) {
        AppDriver.click(root(), device);
        Fragment detail = AppDriver.currentFragment(main);
        QMUITabSegment tabs = detail.getView().findViewById(R.id.tabSegment);
        tabs.selectTab(1);
        AppDriver.idle();
        ViewPager pager = detail.getView().findViewById(R.id.contentViewPager);
        Fragment record = (Fragment) pager.getAdapter().instantiateItem(pager, 1);
        EchartView chart = record.getView().findViewById(R.id.echart_firfight_data);
        // Robolectric does not load the chart's page, so the page-finished callback is fired by
        // hand to let the chart start evaluating options.
        shadowOf(chart).getWebViewClient().onPageFinished(chart, "about:blank");
        AppDriver.waitFor(() -> shadowOf(chart).getLastEvaluatedJavascript() != null);
        AppDriver.settle(500); // today's reply first, so that it can't land after the week's
        String today = shadowOf(chart).getLastEvaluatedJavascript();
        record.getView().findViewById(R.id.rb_week).performClick();
        // Besides a changed script, the x axis must have at least seven labels, so a late reply
        // with fewer labels is not taken for the week's.
        AppDriver.waitFor(() -> !today.equals(shadowOf(chart).getLastEvaluatedJavascript())
                && AppDriver.chartOption(chart).getAsJsonObject("xAxis").getAsJsonArray("data").size() >= 7);
        return chart;
    }

    @Test
    public void listShowsFaultsFirstThenNormalAndFiltersByBuilding() {
        // The default tab lists faults: the fault devices shown appear, while a normal device does
        // not.
        waitShown("阳光花园1号楼地下车库");
        assertTrue(AppDriver.texts(root()).contains("翠湖苑5号楼大堂"));
        assertNull(AppDriver.findText(root(), "阳光花园1号楼大堂"));

        Spinner yard = main.findViewById(R.id.spanner_yard);
        Spinner build = main.findViewById(R.id.spanner_build);
        AppDriver.waitFor(() -> yard.getCount() == 3);
        // Position 2 is the second yard; its buildings fill the second spinner, with its one
        // building after the leading entry.
        yard.setSelection(2);
        AppDriver.waitFor(() -> build.getCount() == 2);
        assertEquals("5号楼", build.getItemAtPosition(1));
        // settle gives any repeated reload time to finish, so a duplicated row would show up in
        // the frequency count.
        AppDriver.settle(300);
        assertEquals(1, java.util.Collections.frequency(AppDriver.texts(root()), "翠湖苑5号楼大堂")); // listed once
        build.setSelection(1);
        AppDriver.waitFor(() -> AppDriver.findText(root(), "阳光花园1号楼地下车库") == null);
        waitShown("翠湖苑5号楼大堂");

        // Switching to the normal tab keeps the building filter, so a device in the other yard
        // stays hidden.
        AppDriver.click(root(), "正常");
        AppDriver.settle(300);
        assertNull("filter kept on the other tab", AppDriver.findText(root(), "阳光花园1号楼大堂"));
    }

    @Test
    public void smokeDetectorShowsStatusAndAlarmCounts() {
        AppDriver.click(root(), "正常");
        waitShown("阳光花园1号楼大堂");
        AppDriver.click(root(), "阳光花园1号楼大堂");
        waitShown("YG-0001");
        assertTrue(AppDriver.texts(root()).contains("安消维保公司"));
        // Built with the app's TimeUtils and pattern, so the expected text follows the same
        // formatting as the screen.
        waitShown(com.melsator.intellisenseapp.common.utils.TimeUtils.dateFormat(new java.util.Date(1767398400000L), "yyyy-MM-dd HH:mm"));
        // Back, then the normal tab again, because weekChart starts by clicking the device in the
        // list.
        main.onBackPressed();
        AppDriver.idle();
        AppDriver.click(root(), "正常");
        waitShown("阳光花园1号楼大堂");
        // The smoke detector's alarm counts over the week add up to 3.
        assertEquals(3, seriesSum(weekChart("阳光花园1号楼大堂")), 0.001);
    }

    @Test
    public void pressureDeviceChartsDailyAveragePressure() {
        AppDriver.click(root(), "正常");
        waitShown("阳光花园2号楼泵房");
        // The daily average pressures over the week add up to 0.8.
        assertEquals(0.8, seriesSum(weekChart("阳光花园2号楼泵房")), 0.001);
    }

    @Test
    public void deviceAddedThroughTheDialogAppearsInTheList() throws Exception {
        waitShown("阳光花园1号楼地下车库");
        // the list screens keep the add-device trigger without a button; call it as the button would
        Method show = AppDriver.currentFragment(main).getClass().getDeclaredMethod("showAddDeviceDialog");
        // setAccessible allows the reflective call whatever access the method declares.
        show.setAccessible(true);
        show.invoke(AppDriver.currentFragment(main));
        AppDriver.idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        View form = dialog.getWindow().getDecorView();
        ((TextView) AppDriver.findText(form, "请输入设备编号")).setText("YG-0099");
        ((TextView) AppDriver.findText(form, "请输入设备名称")).setText("3号楼烟感");
        ((TextView) AppDriver.findText(form, "请输入安装地址")).setText("阳光花园3号楼大堂");
        // The picker is started for a result; the test answers it with a three-byte file in the
        // cache directory, passed as the Matisse selection.
        AppDriver.click(form, "添加图片");
        Intent pick = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(Matisse.ACTION_PICK, pick.getAction());
        File photo = new File(main.getCacheDir(), "device.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            out.write(new byte[]{1, 2, 3});
        }
        ArrayList<String> paths = new ArrayList<>();
        paths.add(photo.getPath());
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().putStringArrayListExtra(Matisse.EXTRA_RESULT_SELECTION_PATH, paths));
        AppDriver.click(form, "确定");
        // Success needs both the toast and exactly one stored object, the uploaded photo, whose
        // key must then match device-<digits>.jpg.
        AppDriver.waitFor(() -> "添加成功".equals(AppDriver.toast()) && app.server.getObjects().size() == 1);
        String key = app.server.getObjects().keySet().iterator().next();
        assertTrue(key.matches(".*device-\\d+\\.jpg"));

        // Leaving and reopening the screen reloads the list, where the new device shows on the
        // normal tab under its address.
        main.onBackPressed();
        AppDriver.idle();
        AppDriver.click(root(), "消防综合管理");
        AppDriver.click(root(), "正常");
        waitShown("阳光花园3号楼大堂");
    }
}
