/*
 * Exercises the work order screens against the driver's server: the dashboard count and its
 * category list, status tabs with pull-to-load paging, replying with a photo, rating, a card's
 * photos and voice note, a staff account's points list and time edit, and an order photo that
 * opens the image screen. The helpers build on each other. openManager signs in and sets main,
 * page selects a tab and returns its loaded RecyclerView, and card scrolls to a position and
 * returns the bound row. page is package-visible and static, so WorkOrderDealTest calls it too.
 */
package com.melsator.intellisenseapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonObject;
import com.melsator.intellisenseapp.activity.BigImageActivity;
import com.melsator.intellisenseapp.base.BaseRecyclerAdapter;
import com.melsator.intellisenseapp.fragment.components.DCSendTaskManageFragment;
import com.melsator.intellisenseapp.fragment.components.DCWorkOrderDetailFragment;
import com.melsator.intellisenseapp.model.WorkOrderItem;
import com.qmuiteam.qmui.widget.tab.QMUITabSegment;
import com.zhihu.matisse.Matisse;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/** Work orders: the dashboard, the manager's lists and the card's actions against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class WorkOrderTest {
    private AppDriver app;
    /**
     * Set by openManager or directly by a test; root() reads it, so it must be set first.
     */
    private Activity main;

    @Before
    public void setUp() throws Exception {
        app = new AppDriver();
    }

    @After
    public void tearDown() {
        app.stop();
    }

    private View root() {
        return main.getWindow().getDecorView();
    }

    /**
     * The message is the id, so a missing order fails naming it. The tests mutate and reread the
     * returned object.
     */
    private JsonObject order(String id) {
        return java.util.Objects.requireNonNull(app.server.find("workorders", "id", id), id);
    }

    /** Opens the manager from the user page and returns it with its pages' RecyclerViews ready. */
    private DCSendTaskManageFragment openManager(String account, String password) {
        main = app.signIn(account, password);
        AppDriver.click(root(), "我的");
        main.findViewById(R.id.tr_check_gongdan).performClick();
        AppDriver.idle();
        return (DCSendTaskManageFragment) AppDriver.currentFragment(main);
    }

    /** Shows a page of the manager, as a tap on its tab does (QMUI draws tab titles itself), and waits for its list. */
    static RecyclerView page(DCSendTaskManageFragment manager, String tab, int index) {
        QMUITabSegment tabs = manager.getView().findViewById(R.id.tabSegment);
        // The tab title is checked before selecting, so a reordered tab bar fails with both texts
        // instead of testing the wrong page.
        assertEquals(tab, tabs.getTab(index).getText().toString());
        tabs.selectTab(index);
        AppDriver.idle();
        ViewPager pager = manager.getView().findViewById(R.id.contentViewPager);
        // The pager must follow the tab selection before its page is fetched.
        assertEquals(index, pager.getCurrentItem());
        // Gets the page fragment for index from the pager's adapter to reach its view; that page
        // must already have a view here.
        Fragment page = (Fragment) pager.getAdapter().instantiateItem(pager, index);
        RecyclerView list = page.getView().findViewById(R.id.recyclerView);
        // An empty tab never meets this condition, so page cannot be used on a tab with no orders.
        AppDriver.waitFor(() -> list.getAdapter().getItemCount() > 0);
        AppDriver.idle();
        return list;
    }

    @SuppressWarnings("unchecked")
    private static List<WorkOrderItem> items(RecyclerView list) {
        return (List<WorkOrderItem>) ((BaseRecyclerAdapter) list.getAdapter()).getData();
    }

    /**
     * Scroll, then idle, before asking for the holder; a position that is not laid out gives null
     * and .itemView throws.
     */
    private static View card(RecyclerView list, int position) {
        list.scrollToPosition(position);
        AppDriver.idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static Dialog dialog() {
        // The most recently shown dialog; it must be the one the preceding click opened.
        Dialog dialog = ShadowDialog.getLatestDialog();
        AppDriver.idle();
        return dialog;
    }

    @Test
    public void dashboardCountsOpenTheirCategory() {
        main = app.signIn("zhangsan", "123456");
        AppDriver.click(root(), "报事工单");
        TextView repairs = main.findViewById(R.id.tv_baoshibaoxiu_count);
        AppDriver.waitFor(() -> repairs.getText().length() > 0);
        // The count must be 6, the same number of orders the category list must show below.
        assertEquals("6", repairs.getText().toString());

        AppDriver.click(root(), "报事报修");
        DCSendTaskManageFragment manager = (DCSendTaskManageFragment) AppDriver.currentFragment(main);
        RecyclerView list = page(manager, "全部", 0);
        assertEquals(6, items(list).size());
        for (WorkOrderItem item : items(list)) {
            // Every listed order has subCategory 3 on the server, so the list holds only that
            // category.
            assertEquals(3, order(item.getId()).get("subCategory").getAsInt());
        }
    }

    @Test
    public void listsShowTheUsersOrdersByStatusAndLoadTheNextPage() {
        // Adds 15 copies of wo1, which the inline comment counts as 25 orders in hand.
        app.copies("workorders", "wo1", 15); // 25 orders in hand
        DCSendTaskManageFragment manager = openManager("zhangsan", "123456");
        RecyclerView all = page(manager, "全部", 0);
        assertEquals(20, items(all).size());
        AppDriver.pull((View) all.getParent(), true);
        // One pull to load more brings the all tab from 20 to 40, so a page is 20 items.
        AppDriver.waitFor(() -> items(all).size() == 40);
        RecyclerView handling = page(manager, "处理中", 1);
        assertEquals(20, items(handling).size());
        AppDriver.pull((View) handling.getParent(), true);
        // The handling tab goes from 20 to 25 after one pull, so it has 25 orders in all and its
        // second page holds only 5.
        AppDriver.waitFor(() -> items(handling).size() == 25);

        // Each pair is a tab title and the status every item on that tab must have. The tab index
        // is i + 1 because 全部 sits at 0.
        String[][] tabs = {{"处理中", "2"}, {"已完成", "3"}, {"已超时", "6"}};
        for (int i = 0; i < tabs.length; i++) {
            List<WorkOrderItem> shown = items(page(manager, tabs[i][0], i + 1));
            for (WorkOrderItem item : shown) {
                assertEquals(Integer.valueOf(tabs[i][1]), item.getStatus());
                // Every order on these tabs is assigned to u1.
                assertEquals("u1", order(item.getId()).get("assigneeId").getAsString());
            }
        }
        RecyclerView createdList = page(manager, "待分配", 4);
        List<WorkOrderItem> created = items(createdList);
        // The created tab holds two orders, with wo32 first.
        assertEquals(2, created.size());
        assertEquals("wo32", created.get(0).getId());
        card(createdList, 0).performClick();
        AppDriver.idle();
        assertTrue(AppDriver.currentFragment(main) instanceof DCWorkOrderDetailFragment);
        assertTrue(AppDriver.texts(root()).contains("工单编号：WO20250032"));
        main.onBackPressed();
        AppDriver.idle();
        // After back the list still holds two items, so returning neither reloads extra items nor
        // drops any.
        assertEquals(2, items(createdList).size());
    }

    @Test
    public void replyWithAPhotoMovesTheOrderToHandling() throws Exception {
        DCSendTaskManageFragment manager = openManager("zhangsan", "123456");
        RecyclerView assigned = page(manager, "已分配", 5);
        card(assigned, 0).findViewById(R.id.reply_btn).performClick();
        Dialog reply = dialog();
        ((TextView) AppDriver.findText(reply.getWindow().getDecorView(), "请输入内容")).setText("已联系物业处理");
        AppDriver.click(reply.getWindow().getDecorView(), "添加图片");
        // Adding an image must start the Matisse pick for result; the reply dialog stays open
        // while the result is delivered.
        Intent pick = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(Matisse.ACTION_PICK, pick.getAction());
        File photo = new File(main.getCacheDir(), "site.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            out.write(new byte[]{1, 2, 3});
        }
        ArrayList<String> paths = new ArrayList<>();
        paths.add(photo.getPath());
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().putStringArrayListExtra(Matisse.EXTRA_RESULT_SELECTION_PATH, paths));
        AppDriver.click(reply.getWindow().getDecorView(), "确定");

        JsonObject wo32 = order("wo32");
        // Status 2 and exactly one stored object, the uploaded photo.
        AppDriver.waitFor(() -> wo32.get("status").getAsInt() == 2 && app.server.getObjects().size() == 1);
        JsonObject record = wo32.getAsJsonArray("records").get(0).getAsJsonObject();
        assertEquals("已联系物业处理", record.get("sceneDesc").getAsString());
        assertEquals("处理中", record.get("statusDesc").getAsString());
        String key = app.server.getObjects().keySet().iterator().next();
        // The record's image URL must end with the stored key minus everything up to its first
        // slash; for a key a/b.jpg the URL must end in b.jpg.
        assertTrue(record.getAsJsonArray("imageEntityList").get(0).getAsJsonObject().get("url").getAsString().endsWith(key.substring(key.indexOf('/') + 1)));
    }

    @Test
    public void rateMovesTheOrderToRated() {
        DCSendTaskManageFragment manager = openManager("zhangsan", "123456");
        RecyclerView toRate = page(manager, "待评价", 6);
        assertEquals("wo34", items(toRate).get(0).getId());
        // On this tab the same reply_btn opens the rating dialog.
        card(toRate, 0).findViewById(R.id.reply_btn).performClick();
        Dialog rate = dialog();
        ((TextView) AppDriver.findText(rate.getWindow().getDecorView(), "请输入内容")).setText("满意");
        AppDriver.click(rate.getWindow().getDecorView(), "确定");

        JsonObject wo34 = order("wo34");
        // Rating moves wo34 to status 5 and adds exactly one record.
        AppDriver.waitFor(() -> wo34.get("status").getAsInt() == 5 && wo34.getAsJsonArray("records").size() == 1);
        assertEquals("已评价", wo34.getAsJsonArray("records").get(0).getAsJsonObject().get("statusDesc").getAsString());
        main.onBackPressed();
        AppDriver.idle();
        assertTrue(main.findViewById(R.id.tr_check_gongdan).isShown()); // back on 我的, the tab it was opened from
    }

    @Test
    public void cardShowsPhotosAndPlaysTheVoiceNote() {
        JsonObject photo2 = new JsonObject();
        photo2.addProperty("type", 0);
        photo2.addProperty("url", "https://dc-bucket.oss.example.com/workorder/photo2.jpg");
        // Adds a second photo to wo30 before the list opens, so its card shows two thumbnails.
        order("wo30").getAsJsonArray("imageEntityList").add(photo2);
        DCSendTaskManageFragment manager = openManager("zhangsan", "123456");
        RecyclerView all = page(manager, "全部", 0);
        assertEquals("wo30", items(all).get(0).getId());
        View card = card(all, 0);
        RecyclerView photos = card.findViewById(R.id.rcl_report_imgs);
        AppDriver.idle();
        photos.findViewHolderForAdapterPosition(0).itemView.performClick();
        Activity big = AppDriver.next(main);
        assertTrue(big instanceof BigImageActivity);
        // Each thumbnail starts the viewer with only its own URL, so both viewers show 1/1 instead
        // of 1/2 and 2/2.
        assertEquals("https://dc-bucket.oss.example.com/workorder/photo1.jpg", big.getIntent().getStringArrayListExtra("IMAGES").get(0));
        assertEquals("1/1", ((TextView) big.findViewById(R.id.tv_bigimage_index)).getText().toString());
        photos.findViewHolderForAdapterPosition(1).itemView.performClick();
        Activity second = AppDriver.next(main);
        assertEquals("https://dc-bucket.oss.example.com/workorder/photo2.jpg", second.getIntent().getStringArrayListExtra("IMAGES").get(0));
        assertEquals("1/1", ((TextView) second.findViewById(R.id.tv_bigimage_index)).getText().toString());

        // Robolectric's MediaPlayer shadow needs media info registered for a data source before it
        // accepts that source; this gives the voice URL a 5000 ms duration.
        org.robolectric.shadows.ShadowMediaPlayer.addMediaInfo(
                org.robolectric.shadows.util.DataSource.toDataSource("https://dc-bucket.oss.example.com/workorder/voice1.wav"),
                new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(5000, 0));
        TextView play = card.findViewById(R.id.qb_play_radio);
        assertEquals("播放语音", play.getText().toString());
        play.performClick();
        AppDriver.idle();
        // The card is fetched again after playing. Its label must still contain 播放 but must no
        // longer be the idle text.
        assertTrue(((TextView) card(all, 0).findViewById(R.id.qb_play_radio)).getText().toString().contains("播放"));
        assertTrue(!"播放语音".contentEquals(((TextView) card(all, 0).findViewById(R.id.qb_play_radio)).getText()));
    }

    @Test
    public void staffSeesTheOrdersBeaconsAndEditsItsWorkTime() {
        DCSendTaskManageFragment manager = openManager("lisi", "654321");
        RecyclerView all = page(manager, "全部", 0);
        int position = 0;
        // Linear search for wo35 among the loaded items; it throws if the order is not loaded.
        while (!"wo35".equals(items(all).get(position).getId())) {
            position++;
        }
        View card = card(all, position);
        card.findViewById(R.id.tv_check_point).performClick();
        TextView points = card.findViewById(R.id.tv_point_list);
        AppDriver.waitFor(() -> points.getText().length() > 0);
        // The points text is the route name followed by its two points, one per line.
        assertEquals("配电房巡检\n配电房A点\n配电房B点", points.getText().toString());

        card.findViewById(R.id.rl_task_time_edit).performClick();
        Dialog edit = dialog();
        NumberPicker picker = AppDriver.findView(edit.getWindow().getDecorView(), NumberPicker.class);
        assertEquals(3, picker.getMaxValue());
        picker.setValue(3);
        // NumberPicker.setValue does not notify the change listener, so the test calls the
        // listener itself with old value 1 and new value 3.
        shadowOf(picker).getOnValueChangeListener().onValueChange(picker, 1, 3);
        AppDriver.click(edit.getWindow().getDecorView(), "确定");
        // The picked value must reach the server as wo35's timeout.
        AppDriver.waitFor(() -> order("wo35").get("timeout").getAsInt() == 3);
    }

    @Test
    public void orderPhotoOpensTheImageViewer() {
        DCSendTaskManageFragment manager = openManager("zhangsan", "123456");
        RecyclerView assigned = page(manager, "已分配", 5);
        // img1 on the first assigned card opens the order image fragment in place of the list.
        card(assigned, 0).findViewById(R.id.img1).performClick();
        AppDriver.idle();
        assertTrue(AppDriver.currentFragment(main) instanceof com.melsator.intellisenseapp.fragment.components.DCWorkOrderImageFragment);
        assertTrue(AppDriver.texts(root()).contains("工单图片"));
    }
}
