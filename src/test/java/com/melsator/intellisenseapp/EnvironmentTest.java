/*
 * Exercises the environment monitoring screens. These are the device list with its yard/building
 * chooser and search, the weather-station and water-quality detail pages with their latest
 * readings and record charts, and the weather-station list with its add-device dialog. setUp only
 * signs in; each test opens its own entry by text through open. open waits for the label first,
 * because the menus and lists fill in asynchronously. Chart checks read the last JavaScript the
 * chart's WebView evaluated, through Robolectric's shadow, and wait until it contains an expected
 * reading.
 */
package com.melsator.intellisenseapp;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonElement;
import com.melsator.intellisenseapp.view.EchartView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.List;

/** Environment: devices, weather-station and water-quality latest readings and history charts. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class EnvironmentTest {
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

    private void open(String text) {
        // Clicking before the label exists would find no view, so open polls until it is shown.
        AppDriver.waitFor(() -> AppDriver.findText(root(), text) != null);
        AppDriver.click(root(), text);
    }

    /** The record page's chart with this id. */
    private EchartView chartView(int id) {
        // Page 1 of contentViewPager is the record page; idle lets that fragment finish before its
        // chart is looked up.
        ViewPager pager = root().findViewById(R.id.contentViewPager);
        Fragment record = (Fragment) pager.getAdapter().instantiateItem(pager, 1);
        AppDriver.idle();
        return record.getView().findViewById(id);
    }

    /** The record page's chart with this id, once it shows a value. */
    private String chart(int id, String value) {
        EchartView chart = chartView(id);
        // String.valueOf turns a script that is still null into "null", so contains can run safely
        // before the chart has had any data.
        AppDriver.waitFor(() -> String.valueOf(Shadows.shadowOf(chart).getLastEvaluatedJavascript()).contains(value));
        return Shadows.shadowOf(chart).getLastEvaluatedJavascript();
    }

    @Test
    public void weatherStationShowsLatestReadingsAndHistory() {
        open("环境监测");
        AppDriver.waitFor(() -> AppDriver.texts(root()).contains("一期水质监测"));
        // Choosing a building with no device replaces the list with 暂无数据, and the device that was
        // listed before must disappear.
        AppDriver.choose(main, "翠湖苑", "5号楼"); // no device there
        AppDriver.waitFor(() -> AppDriver.texts(root()).contains("暂无数据"));
        assertFalse(AppDriver.texts(root()).contains("一期水质监测"));
        AppDriver.choose(main, "阳光花园", "1号楼");
        open("一期气象站");
        AppDriver.waitFor(() -> AppDriver.texts(root()).contains("风向：东北"));
        List<String> texts = AppDriver.texts(root());
        // The texts list is passed as the failure message, so a failure prints what the screen
        // actually showed.
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("26.5", "60.0", "35.0", "风速：3.2", "云测气象")));
        // The temperature chart's script must hold both the 26.5 reading and 60, both read from
        // the same evaluated string.
        assertTrue(chart(R.id.echart_car_wendu, "26.5").contains("60"));
    }

    @Test
    public void waterQualityShowsLatestReadingsAndHistory() {
        open("环境监测");
        open("一期水质监测");
        AppDriver.waitFor(() -> AppDriver.texts(root()).contains("7.2"));
        List<String> texts = AppDriver.texts(root());
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("0.35", "0.8", "清源仪器")));
        chart(R.id.echart_car_ph, "7.2");
        // the chart's page finishing after its data arrived keeps the data
        EchartView ph = chartView(R.id.echart_car_ph);
        // A null URL is passed this time; the check is only that the last script still holds 7.2
        // afterwards.
        Shadows.shadowOf(ph).getWebViewClient().onPageFinished(ph, null);
        assertTrue(Shadows.shadowOf(ph).getLastEvaluatedJavascript().contains("7.2"));
    }

    @Test
    public void searchingAgainAfterCancelAndResettingTheYardFilterTheList() {
        open("环境监测");
        AppDriver.waitFor(() -> AppDriver.texts(root()).contains("一期气象站"));
        // The search is run twice with a cancel in between, so filtering must still work after a
        // cancel.
        AppDriver.search(main, "2号楼");
        assertFalse(AppDriver.texts(root()).contains("一期气象站"));
        AppDriver.click(root(), "取消");
        AppDriver.search(main, "2号楼");
        assertFalse(AppDriver.texts(root()).contains("一期气象站"));
        AppDriver.click(root(), "取消");
        AppDriver.choose(main, "翠湖苑", "5号楼"); // no device there
        AppDriver.waitFor(() -> AppDriver.texts(root()).contains("暂无数据"));
        ((Spinner) main.findViewById(R.id.spanner_yard)).setSelection(0);
        AppDriver.waitFor(() -> AppDriver.texts(root()).contains("一期气象站"));
    }

    @Test
    public void weatherStationListJoinsLatestReadingsAndAddsDevice() {
        open("微型气象站");
        AppDriver.waitFor(() -> AppDriver.texts(root()).contains("一期气象站"));
        // Each list row joins the station's latest temperature, humidity and third reading into
        // one text, matching the detail's 26.5, 60.0 and 35.0.
        assertTrue(AppDriver.texts(root()).contains("26.5°C  60.0%  35.0μg/m"));
        AppDriver.click(root(), "一期气象站");
        AppDriver.waitFor(() -> AppDriver.texts(root()).contains("风向：东北"));
        // Back returns to the station list, whose top-bar button opens the add dialog.
        main.onBackPressed();
        AppDriver.idle();
        root().findViewById(R.id.topbar_right_change_button).performClick();
        AppDriver.idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The serial goes into the EditText that findView locates in the dialog.
        AppDriver.findView(dialog.getWindow().getDecorView(), EditText.class).setText("WS-009");
        AppDriver.click(dialog.getWindow().getDecorView(), "确定");
        AppDriver.waitFor(() -> "添加成功".equals(AppDriver.toast()));
        boolean added = false;
        // A device counts as added only when a single sensor has both this serial and type 36; the
        // |= keeps a match once found.
        for (JsonElement device : app.server.getData().getAsJsonArray("sensors")) {
            added |= device.getAsJsonObject().get("serialNo").getAsString().equals("WS-009")
                    && device.getAsJsonObject().get("type").getAsInt() == 36;
        }
        assertTrue(added);
    }
}
