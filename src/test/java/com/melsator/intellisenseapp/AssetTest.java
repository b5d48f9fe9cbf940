/*
 * Drives the asset screens end to end through AppDriver. Each test signs in, opens the asset-type
 * list from the "我的" tab and picks a type. It then checks what the list, detail and add screens
 * show, and what the server data holds after a save. setUp builds a fresh AppDriver and tearDown
 * stops it, so no signed-in state or saved asset carries over between tests. openTypes is the
 * shared entry path: it returns the type page only once its list has loaded, so callers can click
 * a type by its text right away.
 */
package com.melsator.intellisenseapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.melsator.intellisenseapp.fragment.components.DCAddAssetFragment;
import com.melsator.intellisenseapp.fragment.components.DCAssetInfoFragment;
import com.melsator.intellisenseapp.fragment.components.DCAssetListFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;

/** Assets by type, asset detail and adding an asset. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class AssetTest {
    /**
     * Recreated for each test; it holds the running app and its server, whose data the add tests
     * read back.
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

    /**
     * Taps "我的", then the given row (the check-assets or the add-assets row), and waits until the
     * type list holds 4 items; clicking a type label before the adapter fills would find no view.
     */
    private View openTypes(Activity main, int row) {
        AppDriver.click(main.getWindow().getDecorView(), "我的");
        main.findViewById(row).performClick();
        AppDriver.idle();
        View page = AppDriver.currentFragment(main).getView();
        RecyclerView types = page.findViewById(R.id.asset_list);
        AppDriver.waitFor(() -> types.getAdapter().getItemCount() == 4);
        AppDriver.idle();
        return page;
    }

    @Test
    public void assetsOfATypeAndTheirDetail() {
        Activity main = app.signIn("zhangsan", "123456");
        AppDriver.click(openTypes(main, R.id.tr_check_zichan), "楼栋");
        View list = AppDriver.currentFragment(main).getView();
        assertTrue(AppDriver.currentFragment(main) instanceof DCAssetListFragment);
        RecyclerView assets = list.findViewById(R.id.asset_list);
        // The adapter holds two buildings, while three texts are checked below; the third is the
        // address that the detail screen also shows for 2号楼.
        AppDriver.waitFor(() -> assets.getAdapter().getItemCount() == 2);
        AppDriver.idle();
        assertTrue(AppDriver.texts(list).containsAll(Arrays.asList("1号楼", "2号楼", "阳光花园2号楼")));
        // An elevator name must not appear in the building list, which shows that the list is
        // limited to the chosen type.
        assertFalse(AppDriver.texts(list).contains("1号楼1号梯"));
        assertNull("managers do not add assets", list.findViewById(R.id.topbar_right_change_button));

        AppDriver.click(list, "2号楼");
        assertTrue(AppDriver.currentFragment(main) instanceof DCAssetInfoFragment);
        assertTrue(AppDriver.texts(AppDriver.currentFragment(main).getView()).containsAll(Arrays.asList(
                "资产详情", "名称：2号楼", "联系人：赵六", "联系电话：13900000002", "地址：阳光花园2号楼")));
    }

    @Test
    public void staffAddsAnAssetFromTheListWithItsLocation() {
        Activity main = app.signIn("lisi", "654321");
        AppDriver.click(openTypes(main, R.id.tr_check_zichan), "电梯");
        View list = AppDriver.currentFragment(main).getView();
        // The second account gets the top-bar add button that the first account lacks, and the
        // form opens with the list's type already shown.
        list.findViewById(R.id.topbar_right_change_button).performClick();
        AppDriver.idle();
        assertTrue(AppDriver.currentFragment(main) instanceof DCAddAssetFragment);
        assertTrue(AppDriver.texts(AppDriver.currentFragment(main).getView()).contains("电梯"));

        // Saving with no name is rejected with a toast, so no asset is stored yet.
        main.findViewById(R.id.asset_save_btn).performClick();
        assertEquals("请先填写资产名称。", AppDriver.toast());
        // A GPS fix is pushed through Robolectric's LocationManager shadow before the location
        // button is pressed, so the saved asset must carry 113.5 and 22.25.
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLongitude(113.5);
        fix.setLatitude(22.25);
        fix.setAltitude(12.0);
        shadowOf((LocationManager) main.getSystemService(android.content.Context.LOCATION_SERVICE))
                .simulateLocation(fix);
        main.findViewById(R.id.get_location_btn).performClick();
        AppDriver.type(main, R.id.asset_name_editText, "2号楼1号梯");
        AppDriver.type(main, R.id.asset_contact, "孙八");
        main.findViewById(R.id.asset_save_btn).performClick();
        // Returning to the list screen marks the save as done; only after that is the server data
        // read.
        AppDriver.waitFor(() -> AppDriver.currentFragment(main) instanceof DCAssetListFragment);

        JsonArray saved = app.server.getData().getAsJsonArray("assetItems");
        // The newest asset is taken as the last element of assetItems.
        JsonObject asset = saved.get(saved.size() - 1).getAsJsonObject();
        assertEquals("2号楼1号梯", asset.get("name").getAsString());
        // The 电梯 type chosen from the list is stored as "3".
        assertEquals("3", asset.get("type").getAsString());
        assertEquals("113.5", asset.get("longitude").getAsString());
        assertEquals("22.25", asset.get("latitude").getAsString());
        assertEquals("孙八", asset.get("contact").getAsString());
    }

    @Test
    public void addAssetRowSavesToTheChosenType() {
        Activity main = app.signIn("zhangsan", "123456");
        // The add-assets row opens the form for the clicked type directly, with no list in
        // between.
        AppDriver.click(openTypes(main, R.id.tr_add_zichan), "公共设施");
        assertTrue(AppDriver.currentFragment(main) instanceof DCAddAssetFragment);
        AppDriver.type(main, R.id.asset_name_editText, "东门岗亭");
        main.findViewById(R.id.asset_save_btn).performClick();
        // Completion is seen here through the success toast rather than a change of fragment; the
        // null check guards the poll before any toast appears.
        AppDriver.waitFor(() -> AppDriver.toast() != null && AppDriver.toast().equals("添加成功"));
        JsonArray saved = app.server.getData().getAsJsonArray("assetItems");
        // 公共设施 is stored as type "4".
        assertEquals("4", saved.get(saved.size() - 1).getAsJsonObject().get("type").getAsString());
    }
}
