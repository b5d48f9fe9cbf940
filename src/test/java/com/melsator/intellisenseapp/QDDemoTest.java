/*
 * Drives the app under Robolectric to open each listed QMUI demo from the home grid and check its
 * page, then presses the progress bar demo's two buttons. Each test gets a new AppDriver in setUp,
 * stops it in tearDown and signs in before it touches any screen.
 */
package com.melsator.intellisenseapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.melsator.intellisenseapp.fragment.components.QDProgressBarFragment;
import com.melsator.intellisenseapp.fragment.components.swipeAction.QDRVSwipeMutiActionFragment;
import com.melsator.intellisenseapp.fragment.home.HomeFragment;
import com.qmuiteam.qmui.arch.record.RecordIdClassMapImpl;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The QMUI demo screens: each opens from the home grid; the record map knows its screens. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class QDDemoTest {
    /**
     * Created again before each test and stopped after it, so no screen or server state carries
     * over from one test to the next.
     */
    private AppDriver app;

    @Before
    public void setUp() throws Exception {
        app = new AppDriver();
    }

    @After
    public void tearDown() {
        app.stop();
    }

    @Test
    public void eachDemoOpensFromHome() {
        Activity main = app.signIn("zhangsan", "123456");
        // Each label is both the text clicked on the home grid and the text the opened page must
        // show, so the two must match exactly.
        String[] names = {"QMUILayout", "QMUIPopup", "QMUIProgressBar", "QMUIPullRefreshLayout", "QMUIRVDraggableScrollBar",
                "QMUISpanTouchFixTextView", "QMUIPullLayout 纵向", "QMUIPullLayout 横向", "QMUIPullLayout 刷新与加载",
                "QMUIRVItemSwipeAction"};
        for (String name : names) {
            AppDriver.click(main.getWindow().getDecorView(), name);
            View page = AppDriver.currentFragment(main).getView();
            // The label is the assertion message, so a failure names the demo whose page lacked
            // its title.
            assertTrue(name, AppDriver.texts(page).contains(name));
            // Back must return to HomeFragment before the next label is clicked; otherwise the
            // next click would search the demo page instead of the grid.
            main.onBackPressed();
            AppDriver.idle();
            assertTrue(AppDriver.currentFragment(main) instanceof HomeFragment);
        }
        // Checks that the record map resolves this id to the swipe-action fragment class; the id
        // is used as given.
        assertEquals(QDRVSwipeMutiActionFragment.class, new RecordIdClassMapImpl().getRecordClassById(1375738214));
    }

    @Test
    public void progressBarStartsAndGoesBack() {
        Activity main = app.signIn("zhangsan", "123456");
        AppDriver.click(main.getWindow().getDecorView(), "QMUIProgressBar");
        // The bar is looked up once, before any click, so both reads below see the same view.
        com.qmuiteam.qmui.widget.QMUIProgressBar bar = main.findViewById(R.id.rectProgressBar);
        AppDriver.click(main.getWindow().getDecorView(), "开始");
        // Idling after the first button lets posted updates run so the progress is above zero; the
        // second button is checked without idling, so it must set zero at once.
        AppDriver.idle();
        assertTrue(bar.getProgress() > 0);
        AppDriver.click(main.getWindow().getDecorView(), "归零");
        assertEquals(0, bar.getProgress());
        // The page is still the progress bar fragment, so neither button navigates away.
        assertTrue(AppDriver.currentFragment(main) instanceof QDProgressBarFragment);
    }
}
