/*
 * Tests the fee section: the unpaid counts on its home, the property-fee list with its two tabs
 * and paging, parking fees, the yard filter and address search. setUp signs in, opens the fee home
 * and waits until a count of 3 is shown, so every test starts with the counts loaded. The list
 * helper waits for an adapter with at least one item and then idles, because the lists fill only
 * after a server reply.
 */
package com.melsator.intellisenseapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.view.View;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.melsator.intellisenseapp.base.BaseRecyclerAdapter;
import com.melsator.intellisenseapp.model.DCFee;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Fee home with the unpaid counts, property fees and parking fees. */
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
        // The adapter can still be null before the fragment binds it, hence the null check before
        // the count.
        AppDriver.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        AppDriver.idle();
        return list;
    }

    @Test
    public void unpaidCountsPerKind() {
        // Another kind shows an unpaid count of 1 next to the 3 awaited in setUp.
        assertNotNull(AppDriver.findText(root(), "1"));
    }

    @Test
    public void propertyFeesByTabAndPage() {
        // copies is given bill f1 and 20 so that the unpaid bills outgrow one page: the first page
        // holds 20 and a pull loads 3 more, 23 in all.
        app.copies("fees", "f1", 20);
        AppDriver.click(root(), "物业费");
        RecyclerView unpaid = list(R.id.rcl_park_fee_not);
        TabLayout tabs = main.findViewById(R.id.tab_parent);
        // Tab 1 shows the other list, rcl_park_fee, which holds a single bill.
        tabs.getTabAt(1).select();
        AppDriver.idle();
        assertEquals(1, list(R.id.rcl_park_fee).getAdapter().getItemCount());
        assertNotNull(AppDriver.findText(root(), "周八"));

        tabs.getTabAt(0).select();
        Spinner yard = main.findViewById(R.id.spanner_yard);
        AppDriver.waitFor(() -> yard.getAdapter().getCount() == 3);
        // The yards arriving reload page 1, so the count is checked only after that reload
        // settles.
        AppDriver.settle(300); // the yards' arrival reloads the first page
        assertEquals(20, unpaid.getAdapter().getItemCount());
        // Pulling the layout loads page 2, growing the unpaid list from 20 to 23.
        AppDriver.pull(main.findViewById(R.id.pull_layout), true);
        AppDriver.waitFor(() -> unpaid.getAdapter().getItemCount() == 23);
        // the first bill of page 2 (the server lists the newest first)
        assertEquals("孙七", ((DCFee) ((BaseRecyclerAdapter<?>) unpaid.getAdapter()).getItem(20)).getName());
    }

    @Test
    public void parkingFeesAreTheirOwnBills() {
        AppDriver.click(root(), "车位费");
        // Parking fees come from their own bills: one unpaid bill, for a different name than the
        // property fees.
        assertEquals(1, list(R.id.rcl_park_fee_not).getAdapter().getItemCount());
        assertNotNull(AppDriver.findText(root(), "王五"));
    }

    @Test
    public void yardFilterNarrowsTheBillsAndLoadsItsBuildings() {
        AppDriver.click(root(), "物业费");
        RecyclerView unpaid = list(R.id.rcl_park_fee_not);
        Spinner yard = main.findViewById(R.id.spanner_yard);
        // A count of 3 means a leading entry plus two yards, so position 2 is the second yard.
        AppDriver.waitFor(() -> yard.getAdapter().getCount() == 3);
        assertEquals("翠湖苑", yard.getAdapter().getItem(2));
        yard.setSelection(2);
        // Both the single item and its name are awaited, so a stale one-item list can't pass.
        AppDriver.waitFor(() -> unpaid.getAdapter().getItemCount() == 1 && AppDriver.findText(root(), "孙七") != null);
        Spinner building = main.findViewById(R.id.spanner_build);
        // The chosen yard's buildings load into the second spinner: one building after the leading
        // entry.
        AppDriver.waitFor(() -> building.getAdapter().getCount() == 2);
        assertEquals("5号楼", building.getAdapter().getItem(1));
    }

    @Test
    public void searchMatchesAddressesAndCancelRestoresTheList() {
        AppDriver.click(root(), "物业费");
        list(R.id.rcl_park_fee_not);
        RecyclerView result = main.findViewById(R.id.rcl_searchResult);
        AppDriver.search(main, "阳光花园");
        assertEquals(View.VISIBLE, result.getVisibility());
        // The search matches addresses: two bills lie in 阳光花园.
        assertEquals(2, result.getAdapter().getItemCount());
        AppDriver.search(main, "幸福里");
        // With no match the result list is hidden and the no-data message is shown instead.
        assertEquals(View.GONE, result.getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.ll_no_guard_date_message).getVisibility());
        main.findViewById(R.id.tv_cancel_search).performClick();
        AppDriver.idle();
        // Cancel restores the unpaid list.
        assertEquals(View.VISIBLE, main.findViewById(R.id.rcl_park_fee_not).getVisibility());
    }
}
