package com.melsator.intellisenseapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Fee home with the unpaid counts (J47), property fees (J48) and parking fees (J49). */
@RunWith(RobolectricTestRunner.class)
public class FeeTest {
    private AppDriver app;
    private Activity main;

    @Before
    public void setUp() throws Exception {
        app = new AppDriver();
        main = app.signIn("zhangsan", "123456");
        AppDriver.click(root(), "物业缴费");
        AppDriver.waitFor(() -> AppDriver.findText(root(), "3") != null);
        AppDriver.idle();
    }

    @After
    public void tearDown() {
        app.stop();
    }

    private View root() {
        return main.getWindow().getDecorView();
    }

    private RecyclerView list(int id) {
        RecyclerView list = main.findViewById(id);
        AppDriver.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        AppDriver.idle();
        return list;
    }

    @Test
    public void unpaidCountsPerKind() {
        assertNotNull(AppDriver.findText(root(), "1"));
    }

    @Test
    public void propertyFeesByTab() {
        AppDriver.click(root(), "物业费");
        assertEquals(3, list(R.id.rcl_park_fee_not).getAdapter().getItemCount());
        assertNotNull(AppDriver.findText(root(), "孙七"));
        TabLayout tabs = main.findViewById(R.id.tab_parent);
        tabs.getTabAt(1).select();
        AppDriver.idle();
        assertEquals(1, list(R.id.rcl_park_fee).getAdapter().getItemCount());
        assertNotNull(AppDriver.findText(root(), "周八"));
    }

    @Test
    public void parkingFeesAreTheirOwnBills() {
        AppDriver.click(root(), "车位费");
        assertEquals(1, list(R.id.rcl_park_fee_not).getAdapter().getItemCount());
        assertNotNull(AppDriver.findText(root(), "王五"));
    }
}
