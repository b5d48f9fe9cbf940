/*
 * Robolectric tests that drive sign-in, the user page, password change and log-out through
 * AppDriver against a local server. Each test gets a new driver and server in setUp, and tearDown
 * closes the activities it started and stops that server, so a changed password never carries into
 * another test. The password test reads the server's stored user data directly to confirm each
 * change.
 */
package com.melsator.intellisenseapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.melsator.intellisenseapp.activity.DCChangePasswordActivity;
import com.melsator.intellisenseapp.activity.DCLoginActivity;
import com.melsator.intellisenseapp.fragment.home.HomeFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Sign-in, the user's page, change password and log-out. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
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
    public void wrongPasswordIsRefusedAndRightOneOpensHome() {
        // A wrong password starts no activity, so signIn returns null once the error toast
        // appears.
        assertNull(app.signIn("zhangsan", "wrong"));
        assertEquals("账号或密码错误", AppDriver.toast());

        // signIn launches a fresh sign-in screen, so the failed attempt above leaves nothing
        // behind.
        Activity main = app.signIn("zhangsan", "123456");
        assertTrue(main instanceof DCMainActivity);
        assertTrue(AppDriver.currentFragment(main) instanceof HomeFragment);
    }

    @Test
    public void userPageShowsTheUserAndLogsOut() {
        Activity main = app.signIn("zhangsan", "123456");
        // Clicks the tab labelled with that text and then runs the main looper.
        AppDriver.click(main.getWindow().getDecorView(), "我的");
        assertTrue(AppDriver.texts(main.getWindow().getDecorView()).containsAll(
                java.util.Arrays.asList("我的", "张三", "工程部", "zhangsan", "13800000001")));
        assertEquals("zhangsan@example.com", ((TextView) main.findViewById(R.id.tv_item_email)).getText().toString());

        main.findViewById(R.id.exit_login_btn).performClick();
        // Log-out must start the sign-in activity; next creates it so its views can be checked.
        Activity login = AppDriver.next(main);
        assertTrue(login instanceof DCLoginActivity);
        assertTrue(login.findViewById(R.id.btn_login) != null);
    }

    @Test
    public void changePasswordChecksThenChangesIt() {
        Activity main = app.signIn("zhangsan", "123456");
        AppDriver.click(main.getWindow().getDecorView(), "我的");
        main.findViewById(R.id.tr_set_password).performClick();
        Activity change = AppDriver.next(main);
        assertTrue(change instanceof DCChangePasswordActivity);

        // Each invalid form trips one check in turn (empty old password, wrong old password,
        // mismatched new passwords), and the screen stays open for the next try.
        submit(change, "", "abc", "abc");
        assertEquals("请先填写旧密码", AppDriver.toast());
        submit(change, "999999", "abc", "abc");
        assertEquals("旧密码填写错误", AppDriver.toast());
        submit(change, "123456", "abc", "abd");
        assertEquals("两次新密码不一致", AppDriver.toast());
        submit(change, "123456", "abc", "abc");
        // A valid change closes the screen only after the server replies; waitFor runs the looper
        // until it is finishing.
        AppDriver.waitFor(change::isFinishing);

        // The signed-in account is the first entry of the server's users array, and the stored
        // password equals the one typed.
        assertEquals("abc", app.server.getData().getAsJsonArray("users").get(0).getAsJsonObject().get("password").getAsString());

        // The change screen has finished, so it is opened again from the same main activity.
        main.findViewById(R.id.tr_set_password).performClick();
        Activity again = AppDriver.next(main);
        submit(again, "abc", "xyz", "xyz"); // the new password is now the old one
        AppDriver.waitFor(again::isFinishing);
        assertEquals("xyz", app.server.getData().getAsJsonArray("users").get(0).getAsJsonObject().get("password").getAsString());
    }

    /**
     * Fills the old, new and repeated password fields, presses the change button, and idles so
     * that any toast exists before the caller reads it.
     */
    private static void submit(Activity change, String old, String password, String again) {
        AppDriver.type(change, R.id.et_account_password, old);
        AppDriver.type(change, R.id.et_password_new, password);
        AppDriver.type(change, R.id.et_password_new2, again);
        change.findViewById(R.id.btn_change).performClick();
        AppDriver.idle();
    }
}
