/*
 * Connects a DCGreenWaterZoneFragment to its top bar, pull layout, zone RecyclerView and no-data
 * panel. ButterKnife.bind(this, root) in that fragment's onCreateView creates it, so these fields
 * are set before initTopBar and initData use them. unbind sets the same four fields to null and
 * throws if it is called twice.
 */
package com.melsator.intellisenseapp.fragment.components;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melsator.intellisenseapp.R;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.qmuiteam.qmui.widget.pullLayout.QMUIPullLayout;

public class DCGreenWaterZoneFragment_ViewBinding implements Unbinder {
  private DCGreenWaterZoneFragment target;

  @UiThread
  public DCGreenWaterZoneFragment_ViewBinding(DCGreenWaterZoneFragment target, View source) {
    this.target = target;

    target.mTopBar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'mTopBar'", QMUITopBarLayout.class);
    target.mPullLayout = Utils.findRequiredViewAsType(source, R.id.pull_layout, "field 'mPullLayout'", QMUIPullLayout.class);
    // The layout inflated by the fragment must contain this id as a RecyclerView, or
    // findRequiredViewAsType throws during onCreateView.
    target.rcl_environmental_list = Utils.findRequiredViewAsType(source, R.id.rcl_environmental_list, "field 'rcl_environmental_list'", RecyclerView.class);
    target.ll_no_guard_date_message = Utils.findRequiredViewAsType(source, R.id.ll_no_guard_date_message, "field 'll_no_guard_date_message'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DCGreenWaterZoneFragment target = this.target;
    // The target reference doubles as the bound flag, so a repeated unbind is reported instead of
    // ignored.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTopBar = null;
    target.mPullLayout = null;
    target.rcl_environmental_list = null;
    target.ll_no_guard_date_message = null;
  }
}
