/*
 * Fills seven view fields of DCFireFightManageFragment from a laid-out view tree: a top bar, a
 * pull-to-refresh container, an empty-state message, two separate record lists, a Material
 * TabLayout and a search bar. unbind nulls the same seven fields. The constructor and unbind touch
 * exactly the same set, so a field added to one must also be added to the other.
 */
package com.melsator.intellisenseapp.fragment.components;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melsator.intellisenseapp.R;
import com.google.android.material.tabs.TabLayout;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.qmuiteam.qmui.widget.pullLayout.QMUIPullLayout;

public class DCFireFightManageFragment_ViewBinding implements Unbinder {
  /**
   * Holds the fragment between binding and unbind, and is null afterwards.
   */
  private DCFireFightManageFragment target;

  @UiThread
  public DCFireFightManageFragment_ViewBinding(DCFireFightManageFragment target, View source) {
    this.target = target;

    target.mTopBar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'mTopBar'", QMUITopBarLayout.class);
    target.mPullLayout = Utils.findRequiredViewAsType(source, R.id.pull_layout, "field 'mPullLayout'", QMUIPullLayout.class);
    target.ll_no_guard_date_message = Utils.findRequiredViewAsType(source, R.id.ll_no_guard_date_message, "field 'll_no_guard_date_message'", LinearLayout.class);
    // The two lists come from different IDs and are bound independently, so the layout must
    // contain both.
    target.rcl_fire_fight_list1 = Utils.findRequiredViewAsType(source, R.id.rcl_fire_fight_list1, "field 'rcl_fire_fight_list1'", RecyclerView.class);
    target.rcl_fire_fight_list2 = Utils.findRequiredViewAsType(source, R.id.rcl_fire_fight_list2, "field 'rcl_fire_fight_list2'", RecyclerView.class);
    // This is the Material Components TabLayout, not the QMUI tab segment used by the detail
    // screens.
    target.tab_parent = Utils.findRequiredViewAsType(source, R.id.tab_parent, "field 'tab_parent'", TabLayout.class);
    target.rl_fast_search = Utils.findRequiredViewAsType(source, R.id.rl_fast_search, "field 'rl_fast_search'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DCFireFightManageFragment target = this.target;
    // Guards against a double unbind by throwing once target has been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTopBar = null;
    target.mPullLayout = null;
    target.ll_no_guard_date_message = null;
    target.rcl_fire_fight_list1 = null;
    target.rcl_fire_fight_list2 = null;
    target.tab_parent = null;
    target.rl_fast_search = null;
  }
}
