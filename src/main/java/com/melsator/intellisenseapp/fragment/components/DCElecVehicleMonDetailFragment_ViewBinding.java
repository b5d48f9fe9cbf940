/*
 * Assigns the detail fragment's top bar from an inflated layout and clears it on unbind. It throws
 * during construction if the topbar id is missing.
 */
package com.melsator.intellisenseapp.fragment.components;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melsator.intellisenseapp.R;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

public class DCElecVehicleMonDetailFragment_ViewBinding implements Unbinder {
  private DCElecVehicleMonDetailFragment target;

  public DCElecVehicleMonDetailFragment_ViewBinding(DCElecVehicleMonDetailFragment target,
      View source) {
    this.target = target;

    target.mTopBar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'mTopBar'", QMUITopBarLayout.class);
  }

  @Override
  public void unbind() {
    DCElecVehicleMonDetailFragment target = this.target;
    // A second unbind throws here, because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTopBar = null;
  }
}
