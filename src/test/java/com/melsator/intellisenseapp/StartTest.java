/*
 * Walks every module in QDDataManager's component list from the home screen. For each one it
 * scrolls the list to the module, opens it, checks that the fragment class equals the
 * description's demo class, lets its network calls end and goes back home. After the loop, one
 * more back press must finish the main activity.
 */
package com.melsator.intellisenseapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.melsator.intellisenseapp.fragment.home.HomeFragment;
import com.melsator.intellisenseapp.manager.QDDataManager;
import com.melsator.intellisenseapp.model.QDItemDescription;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** The start: DCMainActivity's home lists the registered modules; each opens and back returns home. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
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
    public void homeListsModulesThatOpenAndGoBack() {
        Activity main = app.signIn("zhangsan", "123456");
        // The size check keeps an empty list from passing the loop with no iterations.
        List<QDItemDescription> modules = QDDataManager.getInstance().getComponentsDescriptions();
        assertTrue(modules.size() > 0);
        for (int i = 0; i < modules.size(); i++) {
            QDItemDescription module = modules.get(i);
            ((androidx.recyclerview.widget.RecyclerView) main.findViewById(R.id.recyclerView)).scrollToPosition(i);
            AppDriver.idle();
            AppDriver.click(main.getWindow().getDecorView(), module.getName());
            // Exact class equality, so a subclass of the demo class would fail here.
            assertEquals(module.getDemoClass(), AppDriver.currentFragment(main).getClass());
            // let the screen's replies land while it is shown: the screens never cancel their requests
            AppDriver.waitFor(() -> com.lzy.okgo.OkGo.getClient().dispatcher().runningCallsCount() == 0);
            // The extra idle lets callbacks from the finished calls run before the page is left.
            AppDriver.idle();
            main.onBackPressed();
            AppDriver.idle();
            assertTrue(AppDriver.currentFragment(main) instanceof HomeFragment);
        }
        // With home on top, back leaves the activity itself, so it must be finishing.
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }
}
