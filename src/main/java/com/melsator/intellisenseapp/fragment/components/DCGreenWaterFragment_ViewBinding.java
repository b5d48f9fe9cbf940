/*
 * Connects a DCGreenWaterFragment to the views of its inflated layout and later detaches them
 * again. The constructor looks up each resource id under the given root view, checks the view
 * against the expected widget class and stores it in the matching field of the fragment. unbind
 * sets those same fields back to null. A binding must be created after the layout is inflated and
 * before the fragment touches any of these fields, and it can be unbound only once.
 */
package com.melsator.intellisenseapp.fragment.components;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melsator.intellisenseapp.R;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.qmuiteam.qmui.widget.pullLayout.QMUIPullLayout;

public class DCGreenWaterFragment_ViewBinding implements Unbinder {
  /**
   * Fragment whose fields are filled. unbind sets it to null so that a second call can be
   * detected.
   */
  private DCGreenWaterFragment target;

  @UiThread
  public DCGreenWaterFragment_ViewBinding(DCGreenWaterFragment target, View source) {
    this.target = target;

    // ButterKnife's findRequiredViewAsType throws IllegalStateException if the id is absent under
    // source or the view has another class. The quoted field name is used in that error message.
    target.mTopBar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'mTopBar'", QMUITopBarLayout.class);
    target.mPullLayout = Utils.findRequiredViewAsType(source, R.id.pull_layout, "field 'mPullLayout'", QMUIPullLayout.class);
    target.rcl_green_water_list = Utils.findRequiredViewAsType(source, R.id.rcl_green_water_list, "field 'rcl_green_water_list'", RecyclerView.class);
    target.tv_cancel_search = Utils.findRequiredViewAsType(source, R.id.tv_cancel_search, "field 'tv_cancel_search'", TextView.class);
    target.rcl_searchResult = Utils.findRequiredViewAsType(source, R.id.rcl_searchResult, "field 'rcl_searchResult'", RecyclerView.class);
    target.ll_no_guard_date_message = Utils.findRequiredViewAsType(source, R.id.ll_no_guard_date_message, "field 'll_no_guard_date_message'", LinearLayout.class);
    target.rl_fast_search = Utils.findRequiredViewAsType(source, R.id.rl_fast_search, "field 'rl_fast_search'", RelativeLayout.class);
    target.spanner_yard = Utils.findRequiredViewAsType(source, R.id.spanner_yard, "field 'spanner_yard'", AppCompatSpinner.class);
    target.spanner_build = Utils.findRequiredViewAsType(source, R.id.spanner_build, "field 'spanner_build'", AppCompatSpinner.class);
    target.edit_name = Utils.findRequiredViewAsType(source, R.id.edit_name, "field 'edit_name'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DCGreenWaterFragment target = this.target;
    // A second unbind throws instead of passing silently, because target was already set to null
    // by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Setting every view reference to null lets the fragment instance outlive its view hierarchy
    // without keeping those views reachable.
    target.mTopBar = null;
    target.mPullLayout = null;
    target.rcl_green_water_list = null;
    target.tv_cancel_search = null;
    target.rcl_searchResult = null;
    target.ll_no_guard_date_message = null;
    target.rl_fast_search = null;
    target.spanner_yard = null;
    target.spanner_build = null;
    target.edit_name = null;
  }
}
