/*
 * Connects the three views DCMinWeatherStationFragment uses to its inflated layout: the
 * constructor looks up the top bar, the pull layout and the recycler view by id and assigns them
 * to the fragment, and unbind sets them back to null.
 */
package com.melsator.intellisenseapp.fragment.components;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melsator.intellisenseapp.R;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.qmuiteam.qmui.widget.pullLayout.QMUIPullLayout;

public class DCMinWeatherStationFragment_ViewBinding implements Unbinder {
  private DCMinWeatherStationFragment target;

  public DCMinWeatherStationFragment_ViewBinding(DCMinWeatherStationFragment target, View source) {
    this.target = target;

    target.mTopBar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'mTopBar'", QMUITopBarLayout.class);
    target.mPullLayout = Utils.findRequiredViewAsType(source, R.id.pull_layout, "field 'mPullLayout'", QMUIPullLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    DCMinWeatherStationFragment target = this.target;
    // A second unbind throws, since target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTopBar = null;
    target.mPullLayout = null;
    target.mRecyclerView = null;
  }
}
