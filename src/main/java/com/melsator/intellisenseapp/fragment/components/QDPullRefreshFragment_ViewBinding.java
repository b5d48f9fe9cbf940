/*
 * Connects the pull-to-refresh fragment to its layout by finding the top bar, the
 * QMUIPullRefreshLayout and a RecyclerView stored in mListView, and clears all three on unbind.
 * Lookups run in field order, and each one throws on a missing or mistyped view.
 */
package com.melsator.intellisenseapp.fragment.components;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melsator.intellisenseapp.R;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.qmuiteam.qmui.widget.pullRefreshLayout.QMUIPullRefreshLayout;

public class QDPullRefreshFragment_ViewBinding implements Unbinder {
  private QDPullRefreshFragment target;

  public QDPullRefreshFragment_ViewBinding(QDPullRefreshFragment target, View source) {
    this.target = target;

    target.mTopBar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'mTopBar'", QMUITopBarLayout.class);
    target.mPullRefreshLayout = Utils.findRequiredViewAsType(source, R.id.pull_to_refresh, "field 'mPullRefreshLayout'", QMUIPullRefreshLayout.class);
    // Despite the field name, the view with id listview must be a RecyclerView, or the type check
    // throws.
    target.mListView = Utils.findRequiredViewAsType(source, R.id.listview, "field 'mListView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    QDPullRefreshFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTopBar = null;
    target.mPullRefreshLayout = null;
    target.mListView = null;
  }
}
