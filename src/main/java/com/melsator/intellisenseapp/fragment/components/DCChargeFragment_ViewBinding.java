/*
 * Binds the top bar, fee grid and banner image of DCChargeFragment to their ids in a layout root,
 * and clears them on unbind.
 */
package com.melsator.intellisenseapp.fragment.components;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melsator.intellisenseapp.R;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

public class DCChargeFragment_ViewBinding implements Unbinder {
  private DCChargeFragment target;

  public DCChargeFragment_ViewBinding(DCChargeFragment target, View source) {
    this.target = target;

    // Each lookup is required, so a layout lacking one of these ids fails here, with the field
    // name in the message.
    target.mTopBar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'mTopBar'", QMUITopBarLayout.class);
    target.rcl_charge = Utils.findRequiredViewAsType(source, R.id.rcl_charge, "field 'rcl_charge'", RecyclerView.class);
    target.iv_category_top = Utils.findRequiredViewAsType(source, R.id.iv_category_top, "field 'iv_category_top'", ImageView.class);
  }

  @Override
  public void unbind() {
    DCChargeFragment target = this.target;
    // Only the first unbind succeeds; later calls throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTopBar = null;
    target.rcl_charge = null;
    target.iv_category_top = null;
  }
}
