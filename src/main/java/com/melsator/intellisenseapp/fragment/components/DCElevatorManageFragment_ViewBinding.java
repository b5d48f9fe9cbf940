/*
 * Fills a DCElevatorManageFragment's top bar, pull-to-refresh layout, two elevator RecyclerViews
 * and quick-search row by looking each one up by id in the given root view. unbind() sets all five
 * fields back to null and throws if it is called again.
 */
package com.melsator.intellisenseapp.fragment.components;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melsator.intellisenseapp.R;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.qmuiteam.qmui.widget.pullLayout.QMUIPullLayout;

public class DCElevatorManageFragment_ViewBinding implements Unbinder {
  private DCElevatorManageFragment target;

  public DCElevatorManageFragment_ViewBinding(DCElevatorManageFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from the layout or the view is not of the stated
    // class, so the layout must contain all five views.
    target.mTopBar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'mTopBar'", QMUITopBarLayout.class);
    target.mPullLayout = Utils.findRequiredViewAsType(source, R.id.pull_layout, "field 'mPullLayout'", QMUIPullLayout.class);
    target.elevator_list1 = Utils.findRequiredViewAsType(source, R.id.elevator_list1, "field 'elevator_list1'", RecyclerView.class);
    target.elevator_list2 = Utils.findRequiredViewAsType(source, R.id.elevator_list2, "field 'elevator_list2'", RecyclerView.class);
    target.rl_fast_search = Utils.findRequiredViewAsType(source, R.id.rl_fast_search, "field 'rl_fast_search'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    DCElevatorManageFragment target = this.target;
    // Clearing target first makes any later unbind() throw instead of nulling twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTopBar = null;
    target.mPullLayout = null;
    target.elevator_list1 = null;
    target.elevator_list2 = null;
    target.rl_fast_search = null;
  }
}
