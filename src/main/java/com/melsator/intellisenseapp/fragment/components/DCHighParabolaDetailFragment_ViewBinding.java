/*
 * Finds the fragment's top bar by R.id.topbar in the given view and stores it in mTopBar, throwing
 * if the view is missing. unbind clears both the target and the field.
 */
package com.melsator.intellisenseapp.fragment.components;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melsator.intellisenseapp.R;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

public class DCHighParabolaDetailFragment_ViewBinding implements Unbinder {
  private DCHighParabolaDetailFragment target;

  public DCHighParabolaDetailFragment_ViewBinding(DCHighParabolaDetailFragment target,
      View source) {
    this.target = target;

    target.mTopBar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'mTopBar'", QMUITopBarLayout.class);
  }

  @Override
  public void unbind() {
    DCHighParabolaDetailFragment target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTopBar = null;
  }
}
