package com.melsator.intellisenseapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.view.View;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;

/** Patrols: the record list (J15), today's lines by hour (J17), patrol details (J16, J18). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class PatrolTest {
    private AppDriver app;
    private Activity main;

    @Before
    public void setUp() throws Exception {
        app = new AppDriver();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH,
                Manifest.permission.BLUETOOTH_ADMIN, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_BACKGROUND_LOCATION);
    }

    @After
    public void tearDown() {
        app.stop();
    }

    private JsonObject record(String id) {
        for (JsonElement record : app.server.getData().getAsJsonArray("patrolRecords")) {
            if (record.getAsJsonObject().get("id").getAsString().equals(id)) {
                return record.getAsJsonObject();
            }
        }
        throw new AssertionError(id);
    }

    private View open(String module) {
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
    }

    @Test
    public void todaysLinesAreGroupedAndSearchable() {
        View list = open("巡更管理");
        AppDriver.waitFor(() -> AppDriver.texts(list).contains("一号楼夜巡"));
        assertTrue(AppDriver.texts(list).containsAll(Arrays.asList("地库巡更", "未加入")));
        assertTrue(!AppDriver.texts(list).contains("园区外围巡更")); // not today's
    }
}
