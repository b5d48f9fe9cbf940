package com.melsator.intellisenseapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.melsator.intellisenseapp.fragment.components.DCEMotorCarDetailFragment;
import com.melsator.intellisenseapp.fragment.components.DCParkDetailFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Parking barriers, their car log and car detail (J41-J43); e-motor doors and their detail (J44). */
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
    public void barrierListOpensItsCarsAndACarDetail() {
        AppDriver.click(root(), "道闸管理");
        waitText("东门道闸");
        assertNotNull(AppDriver.findText(root(), "西门道闸"));
        AppDriver.click(root(), "东门道闸");
        waitText("豫A12345");
        assertNotNull(AppDriver.findText(root(), "豫B67890"));
        assertTrue(AppDriver.findText(root(), "豫C11111") == null);
        AppDriver.click(root(), "豫A12345");
        AppDriver.idle();
        assertTrue(AppDriver.currentFragment(main) instanceof DCParkDetailFragment);
        waitText("车牌号：豫A12345");
        assertNotNull(AppDriver.findText(root(), "车辆类型：月租车"));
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
}
