package com.melsator.intellisenseapp;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.melsator.intellisenseapp.activity.DCLoginActivity;
import com.melsator.intellisenseapp.common.utils.AppUtils;
import com.qmuiteam.qmui.qqface.QMUIQQFaceView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import standin.CommunityServer;

/** Drives the app as a user does, against the community-server stand-in on 127.0.0.1. */
public class AppDriver {
    public final CommunityServer server;
    /** The activities a test started, closed at the end so that their timers stop with them. */
    private static final List<org.robolectric.android.controller.ActivityController<?>> STARTED = new ArrayList<>();

    public AppDriver() throws Exception {
        // TimeZone.setDefault is JVM-wide, so this zone also holds for every later test in the
        // same run.
        java.util.TimeZone.setDefault(java.util.TimeZone.getTimeZone("GMT+8")); // a phone in Beijing, as the server expects
        server = new CommunityServer();
        // commit, not apply, so both addresses are written before the first screen reads them.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString(AppUtils.KEY_SERVER_ADDRESS, server.getAddress())
                .putString(com.melsator.intellisenseapp.common.utils.AliyunUploadFile.KEY_OSS_ADDRESS, server.getAddress() + "/oss")
                .commit();
    }

    /** Adds n copies of a record of the server's data, under the ids id-copy0, id-copy1, ... */
    public void copies(String table, String id, int n) {
        // The id must exist in the table, and n = 0 adds nothing. copies("assetItems", "5", 2)
        // adds ids 5-copy0 and 5-copy1, each a deep copy that shares no nested objects.
        JsonObject record = server.find(table, "id", id);
        for (int i = 0; i < n; i++) {
            JsonObject copy = record.deepCopy();
            copy.addProperty("id", id + "-copy" + i);
            server.getData().getAsJsonArray(table).add(copy);
        }
    }

    /** Starts the app at its launcher, the sign-in screen. */
    public Activity launch() {
        return track(Robolectric.buildActivity(DCLoginActivity.class)).setup().get();
    }

    /** Signs in from the sign-in screen and returns the activity it opens. */
    public Activity signIn(String account, String password) {
        Activity login = launch();
        // Clears old toasts, so hasToast below reacts only to this sign-in.
        org.robolectric.shadows.ShadowToast.reset();
        type(login, R.id.et_account, account);
        type(login, R.id.et_password, password);
        login.findViewById(R.id.btn_login).performClick();
        // Either outcome ends the wait: a started activity on success, or a toast on refusal, for
        // which next returns null.
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null || hasToast());
        return next(login);
    }

    /** The activity the given one started, created and resumed, or null. */
    public static Activity next(Activity from) {
        // getNextStartedActivity consumes the intent, so a second call returns the following one
        // or null.
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null) {
            return null;
        }
        try {
            Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            // Built with the intent so its extras reach the activity. It is tracked so that stop()
            // destroys it.
            return track(Robolectric.buildActivity(cls, intent)).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    public static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    public static boolean hasToast() {
        return org.robolectric.shadows.ShadowToast.getLatestToast() != null;
    }

    public static String toast() {
        return org.robolectric.shadows.ShadowToast.getTextOfLatestToast();
    }

    /** Types into the screen's search box (edit_name) and presses the keyboard's search key. */
    public static void search(Activity activity, String text) {
        EditText box = activity.findViewById(R.id.edit_name);
        box.setText(text);
        box.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
        idle();
    }

    /** Chooses a yard, then, once its buildings are listed, a building in the screen's quick-search spinners. */
    public static void choose(Activity activity, String yard, String building) {
        android.widget.Spinner yards = activity.findViewById(R.id.spanner_yard);
        android.widget.Spinner buildings = activity.findViewById(R.id.spanner_build);
        // An item at index 0 never satisfies the wait; only an item at a later position does.
        waitFor(() -> position(yards, yard) > 0);
        yards.setSelection(position(yards, yard));
        waitFor(() -> position(buildings, building) > 0);
        settle(300);
        buildings.setSelection(position(buildings, building));
    }

    private static int position(android.widget.Spinner spinner, String item) {
        for (int i = 0; i < spinner.getCount(); i++) {
            if (item.equals(spinner.getItemAtPosition(i))) {
                return i;
            }
        }
        // -1 when the spinner does not hold the item.
        return -1;
    }

    /** Runs the main looper until the condition holds (network callbacks arrive from OkHttp's thread). */
    public static void waitFor(BooleanSupplier condition) {
        // The limit is 10 seconds of wall-clock time; past it, the assertion fails with "timed
        // out".
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // Idles before checking, so a condition already met after pending work returns without
            // sleeping.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                // The pause gives OkHttp's thread time to post its callbacks.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Runs the main looper for a while in real time, for replies whose arrival the screen does not show. */
    public static void settle(long millis) {
        long end = System.currentTimeMillis() + millis;
        // Runs through waitFor, so the main looper keeps working meanwhile. A wait of 10000 ms or
        // more hits waitFor's limit and fails.
        waitFor(() -> System.currentTimeMillis() >= end);
    }

    /** The ECharts option last handed to a chart's page: the argument of its last evaluated script. */
    public static JsonObject chartOption(WebView chart) {
        String js = shadowOf(chart).getLastEvaluatedJavascript();
        // Parses the text between the first '(' and the last ')'. For f("{\"a\":1}") that is a
        // string primitive, which is parsed a second time into {"a":1}.
        JsonElement arg = JsonParser.parseString(js.substring(js.indexOf('(') + 1, js.lastIndexOf(')')));
        return (arg.isJsonPrimitive() ? JsonParser.parseString(arg.getAsString()) : arg).getAsJsonObject();
    }

    /** Lets a second pass on the main looper: posted work, layout and animations such as a page scroll. */
    public static void idle() {
        // idleFor moves the looper clock forward one second and runs the tasks due within it.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
    }

    public static Fragment currentFragment(Activity activity) {
        // Only for a QMUIFragmentActivity; any other activity fails the cast.
        return ((com.qmuiteam.qmui.arch.QMUIFragmentActivity) activity).getCurrentFragment();
    }

    /** The texts of the visible text views under a view, in layout order. */
    public static List<String> texts(View root) {
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        // A hidden view is skipped together with all its children.
        if (!shown(view)) {
            return;
        }
        CharSequence text = text(view);
        if (text != null && text.length() > 0) {
            texts.add(text.toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /** Clicks the visible view showing exactly this text. */
    public static void click(View root, String text) {
        View view = find(root, text);
        assertTrue("no view shows " + text, view != null);
        // Climbs to the nearest clickable ancestor, so a label inside a clickable row clicks the
        // row. With no clickable ancestor, the topmost view is clicked.
        while (!view.isClickable() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
        idle();
    }

    /** Visible and on screen (a ViewPager's other pages are laid out beside it; QMUI's title view measures no size here). */
    private static boolean shown(View view) {
        // getGlobalVisibleRect is false for views off screen.
        return view.getVisibility() == View.VISIBLE
                && (view.getGlobalVisibleRect(new android.graphics.Rect()) || view instanceof QMUIQQFaceView);
    }

    private static CharSequence text(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText();
        }
        return view instanceof QMUIQQFaceView ? ((QMUIQQFaceView) view).getText() : null;
    }

    /** The visible view showing exactly this text, or null. */
    public static View findText(View root, String text) {
        View view = find(root, text);
        // Falls back to hints only when no shown view has the text. The hint search ignores
        // visibility.
        if (view == null && root instanceof ViewGroup) {
            return findHint((ViewGroup) root, text);
        }
        return view;
    }

    private static View findHint(ViewGroup group, String hint) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            // String.valueOf turns a null hint into the text "null", and find does the same with
            // null text.
            if (child instanceof TextView && hint.contentEquals(String.valueOf(((TextView) child).getHint()))) {
                return child;
            }
            if (child instanceof ViewGroup && findHint((ViewGroup) child, hint) != null) {
                // Searches the subtree a second time to return the match it found.
                return findHint((ViewGroup) child, hint);
            }
        }
        return null;
    }

    /** The first view of a type under a view, or null. */
    public static <T extends View> T findView(View view, Class<T> type) {
        // Depth first, checking the view itself before its children.
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = findView(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static View find(View view, String text) {
        if (!shown(view)) {
            return null;
        }
        if (text.equals(String.valueOf(text(view)))) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** A finger drag on a list inside a pull layout past its end: up (load more) or down (refresh), then waits for the action. */
    public static void pull(View pullLayout, boolean up) {
        com.qmuiteam.qmui.widget.pullLayout.QMUIPullLayout layout = (com.qmuiteam.qmui.widget.pullLayout.QMUIPullLayout) pullLayout;
        View target = layout.getChildAt(0);
        if (target instanceof androidx.recyclerview.widget.RecyclerView) {
            // the finger first scrolls the list to the edge it pulls past
            androidx.recyclerview.widget.RecyclerView list = (androidx.recyclerview.widget.RecyclerView) target;
            // Scrolls to the last item when pulling up and the first when pulling down. The list
            // must have an adapter.
            list.scrollToPosition(up ? list.getAdapter().getItemCount() - 1 : 0);
            idle();
        }
        int touch = androidx.core.view.ViewCompat.TYPE_TOUCH;
        // Starts and accepts a nested scroll, as a touch drag on the list would.
        layout.onStartNestedScroll(target, target, androidx.core.view.ViewCompat.SCROLL_AXIS_VERTICAL, touch);
        layout.onNestedScrollAccepted(target, target, androidx.core.view.ViewCompat.SCROLL_AXIS_VERTICAL, touch);
        // 20 steps of 50 px give 1000 px of unconsumed scroll: positive goes past the bottom,
        // negative past the top.
        for (int i = 0; i < 20; i++) {
            layout.onNestedScroll(target, 0, 0, 0, up ? 50 : -50, touch, new int[2]);
        }
        layout.onStopNestedScroll(target, touch);
        // 250 frames of 16 ms give 4 seconds of looper time for the layout to settle and run its
        // action.
        for (int frame = 0; frame < 250; frame++) {
            // no drawing here, so the layout's scroll animation is stepped by hand, a frame at a time
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(16));
            layout.computeScroll();
        }
    }

    private static <T extends org.robolectric.android.controller.ActivityController<?>> T track(T controller) {
        // STARTED is static, so it collects activities across driver instances until stop clears
        // it.
        STARTED.add(controller);
        return controller;
    }

    public void stop() {
        for (org.robolectric.android.controller.ActivityController<?> controller : STARTED) {
            // Only activities not yet destroyed go through pause, stop and destroy.
            if (!controller.get().isDestroyed()) {
                controller.pause().stop().destroy();
            }
        }
        STARTED.clear();
        // Every activity is ended before the server stops.
        server.stop();
    }
}
