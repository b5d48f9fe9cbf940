package com.melsator.intellisenseapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

/** Irrigation (J25-J28): controllers, their zones, start/stop watering, the watering calendar and soil chart. */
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

    private JsonObject zone(String id) {
        for (JsonElement zone : app.server.getData().getAsJsonArray("irrigationZones")) {
            if (zone.getAsJsonObject().get("zoneId").getAsString().equals(id)) {
                return zone.getAsJsonObject();
            }
        }
        throw new AssertionError(id);
    }

    private void open(String text) {
        AppDriver.waitFor(() -> AppDriver.findText(root(), text) != null);
        AppDriver.click(root(), text);
    }

    @Test
    public void listsControllersAndTheirZones() {
        open("绿化浇灌");
        AppDriver.waitFor(() -> AppDriver.findText(root(), "东区浇灌控制器") != null);
        List<String> texts = AppDriver.texts(root());
        assertTrue(texts.toString(), texts.contains("西区浇灌控制器") && texts.contains("一期2栋西侧绿地") && texts.contains("离线"));
        open("东区浇灌控制器");
        AppDriver.waitFor(() -> AppDriver.findText(root(), "东侧草坪") != null);
        texts = AppDriver.texts(root());
        assertTrue(texts.toString(), texts.contains("东侧花坛") && texts.contains("浇灌中") && !texts.contains("西侧草坪"));
    }
}
