/*
 * Looks up five views in the progress-bar fragment's layout and assigns them to the fragment's
 * fields: the top bar, a rectangular and a circular QMUIProgressBar, and two round buttons. unbind
 * nulls the same five fields. Each lookup is required, so a missing id or a view of the wrong
 * class throws during construction and leaves the fragment partly bound.
 */
package com.melsator.intellisenseapp.fragment.components;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melsator.intellisenseapp.R;
import com.qmuiteam.qmui.widget.QMUIProgressBar;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;

public class QDProgressBarFragment_ViewBinding implements Unbinder {
  private QDProgressBarFragment target;

  public QDProgressBarFragment_ViewBinding(QDProgressBarFragment target, View source) {
    this.target = target;

    target.mTopBar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'mTopBar'", QMUITopBarLayout.class);
    target.mRectProgressBar = Utils.findRequiredViewAsType(source, R.id.rectProgressBar, "field 'mRectProgressBar'", QMUIProgressBar.class);
    target.mCircleProgressBar = Utils.findRequiredViewAsType(source, R.id.circleProgressBar, "field 'mCircleProgressBar'", QMUIProgressBar.class);
    target.mStartBtn = Utils.findRequiredViewAsType(source, R.id.startBtn, "field 'mStartBtn'", QMUIRoundButton.class);
    target.mBackBtn = Utils.findRequiredViewAsType(source, R.id.backBtn, "field 'mBackBtn'", QMUIRoundButton.class);
  }

  @Override
  public void unbind() {
    QDProgressBarFragment target = this.target;
    // A second unbind throws, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTopBar = null;
    target.mRectProgressBar = null;
    target.mCircleProgressBar = null;
    target.mStartBtn = null;
    target.mBackBtn = null;
  }
}
