/*
 * Connects the views of a DCParkFeeFragment to its fields from a given root view, and clears them
 * again. The constructor looks up seven views by id and expected type and fails if one is missing
 * or of another type. unbind sets the same seven fields back to null and may run only once.
 */
package com.melsator.intellisenseapp.fragment.components.charge;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melsator.intellisenseapp.R;
import com.google.android.material.tabs.TabLayout;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.qmuiteam.qmui.widget.pullLayout.QMUIPullLayout;

public class DCParkFeeFragment_ViewBinding implements Unbinder {
  /**
   * Null once unbind has run; unbind checks it to detect a second call.
   */
  private DCParkFeeFragment target;

  public DCParkFeeFragment_ViewBinding(DCParkFeeFragment target, View source) {
    this.target = target;

    target.mTopBar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'mTopBar'", QMUITopBarLayout.class);
    target.mPullLayout = Utils.findRequiredViewAsType(source, R.id.pull_layout, "field 'mPullLayout'", QMUIPullLayout.class);
    target.rcl_park_fee_not = Utils.findRequiredViewAsType(source, R.id.rcl_park_fee_not, "field 'rcl_park_fee_not'", RecyclerView.class);
    target.rcl_park_fee = Utils.findRequiredViewAsType(source, R.id.rcl_park_fee, "field 'rcl_park_fee'", RecyclerView.class);
    target.ll_no_guard_date_message = Utils.findRequiredViewAsType(source, R.id.ll_no_guard_date_message, "field 'll_no_guard_date_message'", LinearLayout.class);
    target.tab_parent = Utils.findRequiredViewAsType(source, R.id.tab_parent, "field 'tab_parent'", TabLayout.class);
    target.rl_fast_search = Utils.findRequiredViewAsType(source, R.id.rl_fast_search, "field 'rl_fast_search'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    // Takes the target into a local and clears the field before nulling the views, so any later
    // unbind throws IllegalStateException.
    DCParkFeeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTopBar = null;
    target.mPullLayout = null;
    target.rcl_park_fee_not = null;
    target.rcl_park_fee = null;
    target.ll_no_guard_date_message = null;
    target.tab_parent = null;
    target.rl_fast_search = null;
  }
}
