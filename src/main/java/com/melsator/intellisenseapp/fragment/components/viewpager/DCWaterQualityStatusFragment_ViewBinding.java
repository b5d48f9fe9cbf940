/*
 * Finds the status list and the three reading text views in an inflated root and assigns them to a
 * DCWaterQualityStatusFragment, clearing them again on unbind.
 */
package com.melsator.intellisenseapp.fragment.components.viewpager;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melsator.intellisenseapp.R;
import com.qmuiteam.qmui.widget.grouplist.QMUIGroupListView;

public class DCWaterQualityStatusFragment_ViewBinding implements Unbinder {
  private DCWaterQualityStatusFragment target;

  /**
   * Every lookup is required, so a layout without one of these ids or with a view of another type
   * makes the constructor throw.
   */
  public DCWaterQualityStatusFragment_ViewBinding(DCWaterQualityStatusFragment target, View source) {
    this.target = target;

    target.mWaterQualityStatusListView = Utils.findRequiredViewAsType(source, R.id.water_quality_status_list, "field 'mWaterQualityStatusListView'", QMUIGroupListView.class);
    target.mPh = Utils.findRequiredViewAsType(source, R.id.water_quality_ph, "field 'mPh'", TextView.class);
    target.mChlorine = Utils.findRequiredViewAsType(source, R.id.water_quality_chlorine, "field 'mChlorine'", TextView.class);
    target.mTurbidity = Utils.findRequiredViewAsType(source, R.id.water_quality_turbidity, "field 'mTurbidity'", TextView.class);
  }

  @Override
  public void unbind() {
    DCWaterQualityStatusFragment target = this.target;
    // Unbinding twice throws; target is nulled first so that a second call is detected here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mWaterQualityStatusListView = null;
    target.mPh = null;
    target.mChlorine = null;
    target.mTurbidity = null;
  }
}
