/*
 * Binds the top bar, pull layout and asset recycler of DCAssetListFragment to their ids in a
 * layout root, and clears them on unbind.
 */
package com.melsator.intellisenseapp.fragment.components;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melsator.intellisenseapp.R;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.qmuiteam.qmui.widget.pullLayout.QMUIPullLayout;

public class DCAssetListFragment_ViewBinding implements Unbinder {
  private DCAssetListFragment target;

  public DCAssetListFragment_ViewBinding(DCAssetListFragment target, View source) {
    this.target = target;

    // A missing id or a wrong view type fails immediately, and the error names the field.
    target.mTopBar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'mTopBar'", QMUITopBarLayout.class);
    target.mPullLayout = Utils.findRequiredViewAsType(source, R.id.pull_layout, "field 'mPullLayout'", QMUIPullLayout.class);
    target.asset_list = Utils.findRequiredViewAsType(source, R.id.asset_list, "field 'asset_list'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    DCAssetListFragment target = this.target;
    // A repeat unbind throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTopBar = null;
    target.mPullLayout = null;
    target.asset_list = null;
  }
}
