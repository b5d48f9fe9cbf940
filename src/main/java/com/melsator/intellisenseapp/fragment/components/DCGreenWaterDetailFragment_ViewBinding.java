/*
 * Fills a DCGreenWaterDetailFragment's top bar, tab segment and view pager fields by looking each
 * one up by id in the given root view; unbind() sets them back to null and may be called once.
 */
package com.melsator.intellisenseapp.fragment.components;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melsator.intellisenseapp.R;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.qmuiteam.qmui.widget.tab.QMUITabSegment;

public class DCGreenWaterDetailFragment_ViewBinding implements Unbinder {
  private DCGreenWaterDetailFragment target;

  public DCGreenWaterDetailFragment_ViewBinding(DCGreenWaterDetailFragment target, View source) {
    this.target = target;

    // A missing id or wrong view type throws, naming the field in its message.
    target.mTopBar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'mTopBar'", QMUITopBarLayout.class);
    target.mTabSegment = Utils.findRequiredViewAsType(source, R.id.tabSegment, "field 'mTabSegment'", QMUITabSegment.class);
    target.mContentViewPager = Utils.findRequiredViewAsType(source, R.id.contentViewPager, "field 'mContentViewPager'", ViewPager.class);
  }

  @Override
  public void unbind() {
    DCGreenWaterDetailFragment target = this.target;
    // target is set to null before the fields, so a repeated unbind() is caught here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTopBar = null;
    target.mTabSegment = null;
    target.mContentViewPager = null;
  }
}
