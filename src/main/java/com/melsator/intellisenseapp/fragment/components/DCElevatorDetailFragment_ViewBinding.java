/*
 * Fills a DCElevatorDetailFragment's top bar, view pager and tab segment fields by looking each
 * one up by id in the given root view; unbind() sets them back to null and can run only once.
 */
package com.melsator.intellisenseapp.fragment.components;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melsator.intellisenseapp.R;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.qmuiteam.qmui.widget.tab.QMUITabSegment;

public class DCElevatorDetailFragment_ViewBinding implements Unbinder {
  private DCElevatorDetailFragment target;

  public DCElevatorDetailFragment_ViewBinding(DCElevatorDetailFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from the layout or the view has the wrong
    // type, naming the field in its message.
    target.mTopBar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'mTopBar'", QMUITopBarLayout.class);
    target.mContentViewPager = Utils.findRequiredViewAsType(source, R.id.contentViewPager, "field 'mContentViewPager'", ViewPager.class);
    target.mTabSegment = Utils.findRequiredViewAsType(source, R.id.tabSegment, "field 'mTabSegment'", QMUITabSegment.class);
  }

  @Override
  public void unbind() {
    DCElevatorDetailFragment target = this.target;
    // target is cleared before the fields are, so a second unbind() fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTopBar = null;
    target.mContentViewPager = null;
    target.mTabSegment = null;
  }
}
