/*
 * Connects the list fragment's top bar, pull layout, two RecyclerViews and quick-search layout to
 * views in an inflated layout, and releases them on unbind. Every lookup is required and cast to
 * the field's type, so a missing id or a view of another class throws while binding.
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

public class DCElecVehicleMonFragment_ViewBinding implements Unbinder {
  private DCElecVehicleMonFragment target;

  public DCElecVehicleMonFragment_ViewBinding(DCElecVehicleMonFragment target, View source) {
    this.target = target;

    target.mTopBar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'mTopBar'", QMUITopBarLayout.class);
    target.mPullLayout = Utils.findRequiredViewAsType(source, R.id.pull_layout, "field 'mPullLayout'", QMUIPullLayout.class);
    target.section_layout = Utils.findRequiredViewAsType(source, R.id.section_layout, "field 'section_layout'", RecyclerView.class);
    target.section_layout2 = Utils.findRequiredViewAsType(source, R.id.section_layout2, "field 'section_layout2'", RecyclerView.class);
    target.rl_fast_search = Utils.findRequiredViewAsType(source, R.id.rl_fast_search, "field 'rl_fast_search'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    DCElecVehicleMonFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Target is nulled before the fields, so a repeated unbind hits the check above instead of
    // touching the fragment again.
    this.target = null;

    target.mTopBar = null;
    target.mPullLayout = null;
    target.section_layout = null;
    target.section_layout2 = null;
    target.rl_fast_search = null;
  }
}
