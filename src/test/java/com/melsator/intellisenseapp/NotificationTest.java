/*
 * Checks the notification page against messages written to the local store through DCPushService
 * rather than to the server data. Messages are stored before sign-in and once more while the page
 * is open, and zhangsan sees only the u1 messages. A click marks a message read and starts
 * WebViewActivity with its url.
 */
package com.melsator.intellisenseapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.melsator.intellisenseapp.activity.WebViewActivity;
import com.melsator.intellisenseapp.common.orm.DCPushService;
import com.melsator.intellisenseapp.common.push.DCPushMessage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** The notifications page: messages of the local store by tab, read flag, following the url. */
@RunWith(RobolectricTestRunner.class)
public class NotificationTest {
    private AppDriver app;

    @Before
    public void setUp() throws Exception {
        // No sign-in here: the test stores messages first, so the page reads them when it opens.
        app = new AppDriver();
    }

    @After
    public void tearDown() {
        app.stop();
    }

    /**
     * The subtitle is derived from the title; only the title is asserted.
     */
    private static void push(String userId, int type, String title, String url) {
        DCPushMessage message = new DCPushMessage();
        message.setUserId(userId);
        message.setType(type);
        message.setTitle(title);
        message.setSubTitle(title + " detail");
        message.setUrl(url);
        new DCPushService().insertMessage(message);
    }

    @Test
    public void alarmsShowOnTheirTabAndOpenTheirUrl() {
        // Both messages are type 2, and the system messages tab checked at the end stays empty.
        push("u1", 2, "电梯告警", "https://example.com/alarm/1");
        push("u2", 2, "别人的告警", "https://example.com/alarm/2");
        Activity main = app.signIn("zhangsan", "123456");
        View root = main.getWindow().getDecorView();
        AppDriver.click(root, "消息通知");
        List<String> texts = AppDriver.texts(root);
        assertTrue(texts.contains("电梯告警"));
        assertTrue(texts.contains("未读"));
        assertFalse(texts.contains("别人的告警"));

        // a message stored after the page opened shows once the list is pulled down
        push("u1", 2, "消防告警", "https://example.com/alarm/3");
        assertFalse(AppDriver.texts(root).contains("消防告警"));
        AppDriver.pull(main.findViewById(R.id.pullLayoutMessage), false);
        assertTrue(AppDriver.texts(root).contains("消防告警"));

        AppDriver.click(root, "电梯告警");
        // Read back after the click with 1 as the last argument; the clicked message comes first.
        List<DCPushMessage> read = new DCPushService().getMessages("u1", 2, 1);
        assertEquals("电梯告警", read.get(0).getTitle());
        // The click started an activity: its intent targets WebViewActivity and carries the
        // message's url in the url extra.
        Intent web = shadowOf(main).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("https://example.com/alarm/1", web.getStringExtra("url"));

        AppDriver.click(root, "系统消息");
        assertEquals(View.VISIBLE, main.findViewById(R.id.ll_no_guard_date_message).getVisibility());
        assertEquals(0, ((RecyclerView) main.findViewById(R.id.rcl_system_list)).getAdapter().getItemCount());
    }
}
