/*
 * Holds the ButterKnife bindings for DCGuardManageFragment2. The constructor assigns the top bar,
 * pull-refresh layout and section layout from the inflated view, failing if one is missing or of
 * the wrong type, and unbind clears them.
 */
package com.melsator.intellisenseapp.fragment.components;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melsator.intellisenseapp.R;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.qmuiteam.qmui.widget.pullRefreshLayout.QMUIPullRefreshLayout;
import com.qmuiteam.qmui.widget.section.QMUIStickySectionLayout;

/**
 * 巡更管理
 */
public class DCGuardManageFragment2_ViewBinding implements Unbinder {
  private DCGuardManageFragment2 target;

  public DCGuardManageFragment2_ViewBinding(DCGuardManageFragment2 target, View source) {
    this.target = target;

    target.mTopBar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'mTopBar'", QMUITopBarLayout.class);
    target.mPullRefreshLayout = Utils.findRequiredViewAsType(source, R.id.pull_to_refresh, "field 'mPullRefreshLayout'", QMUIPullRefreshLayout.class);
    target.mSectionLayout = Utils.findRequiredViewAsType(source, R.id.section_layout, "field 'mSectionLayout'", QMUIStickySectionLayout.class);
  }

  @Override
  public void unbind() {
    DCGuardManageFragment2 target = this.target;
    // Unbinding twice throws, because the first call has already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTopBar = null;
    target.mPullRefreshLayout = null;
    target.mSectionLayout = null;
  }
}
