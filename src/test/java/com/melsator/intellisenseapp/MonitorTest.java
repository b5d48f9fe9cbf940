package com.melsator.intellisenseapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.melsator.intellisenseapp.fragment.components.DCHighParabolaDetailFragment;
import com.melsator.intellisenseapp.fragment.components.DCVideoDetailFragment;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** High-toss and e-vehicle alarms, cameras (J35-J40) against the stand-in. */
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

    private void open(String module, String shown) {
        AppDriver.click(root(), module);
        AppDriver.waitFor(() -> AppDriver.texts(root()).contains(shown));
    }

    @Test
    public void highTossTabsListUnhandledAndHandledAlarms() {
        open("高空抛物", "设备HT0002检测高空抛物请立即查看");
        assertTrue(AppDriver.texts(root()).contains("设备HT0001检测高空抛物请立即查看"));
        AppDriver.click(root(), "已处理事件");
        AppDriver.waitFor(() -> AppDriver.texts(root()).contains("设备HT0001检测高空抛物"));
        assertFalse(AppDriver.texts(root()).contains("设备HT0002检测高空抛物"));
    }

    @Test
    public void cameraOpensItsDetailPlayingItsStream() {
        open("视频监控", "南门摄像头");
        AppDriver.click(root(), "南门摄像头");
        assertTrue(AppDriver.currentFragment(main) instanceof DCVideoDetailFragment);
        StandardGSYVideoPlayer player = AppDriver.findView(AppDriver.currentFragment(main).getView(), StandardGSYVideoPlayer.class);
        assertEquals("http://video.example/live/cam-1.m3u8", player.getUrl());
        assertEquals(StandardGSYVideoPlayer.CURRENT_STATE_PLAYING, player.getCurrentState());
    }
}
