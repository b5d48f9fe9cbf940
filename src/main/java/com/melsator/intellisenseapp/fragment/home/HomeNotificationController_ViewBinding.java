/*
 * Binds the notification controller's seven view fields to the views with matching ids, and clears
 * them again on unbind. ButterKnife.bind in the controller's constructor creates it with the
 * controller as both target and view source, so it must run after the layout is inflated into the
 * controller. Every lookup is required: a missing id, or a view of another type, fails with an
 * exception that names the field.
 */
package com.melsator.intellisenseapp.fragment.home;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melsator.intellisenseapp.R;
import com.google.android.material.tabs.TabLayout;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.qmuiteam.qmui.widget.pullLayout.QMUIPullLayout;

/**
 * 消息通知模块 Controller_ViewBinding
 */

public class HomeNotificationController_ViewBinding implements Unbinder {
    /**
     * Kept only until unbind, which resets it to null to mark the bindings as cleared.
     */
    private HomeNotificationController target;

    @UiThread
    public HomeNotificationController_ViewBinding(HomeNotificationController target) {
        // The controller is itself the View holding the inflated layout, so it also serves as the
        // lookup root.
        this(target, target);
    }

    @UiThread
    public HomeNotificationController_ViewBinding(HomeNotificationController target, View source) {
        this.target = target;

        // The quoted field name only appears in the error raised for a missing or mistyped view.
        target.mTopBar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'mTopBar'", QMUITopBarLayout.class);
        target.mPullLayout = Utils.findRequiredViewAsType(source, R.id.pullLayoutMessage, "field 'mPullLayout'", QMUIPullLayout.class);
        target.rcl_alarm_list = Utils.findRequiredViewAsType(source, R.id.rcl_alarm_list, "field 'rcl_alarm_list'", RecyclerView.class);
        target.rcl_system_list = Utils.findRequiredViewAsType(source, R.id.rcl_system_list, "field 'rcl_system_list'", RecyclerView.class);
        target.ll_no_guard_date_message = Utils.findRequiredViewAsType(source, R.id.ll_no_guard_date_message, "field 'll_no_guard_date_message'", LinearLayout.class);
        target.tv_to_notify_permission = Utils.findRequiredViewAsType(source, R.id.tv_to_notify_permission, "field 'tv_to_notify_permission'", TextView.class);
        target.tab_parent = Utils.findRequiredViewAsType(source, R.id.tab_parent, "field 'tab_parent'", TabLayout.class);
    }

    @Override
    public void unbind() {
        HomeNotificationController target = this.target;
        // A second call fails here instead of nulling the fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTopBar = null;
        target.mPullLayout = null;
        target.rcl_alarm_list = null;
        target.rcl_system_list = null;
        target.ll_no_guard_date_message = null;
        target.tv_to_notify_permission = null;
        target.tab_parent = null;
    }
}
