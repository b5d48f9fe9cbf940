/*
 * Connects a DCGuardDetailFragment to the views of its inflated layout, a map screen with patrol
 * labels and guard buttons. The constructor looks up each required id under the root view, checks
 * its class and stores it in the fragment, so the layout must contain every one of these ids.
 * unbind reverses this by setting each field to null. It can run once per binding, and a second
 * call throws.
 */
package com.melsator.intellisenseapp.fragment.components;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.amap.api.maps.MapView;
import com.melsator.intellisenseapp.R;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

public class DCGuardDetailFragment_ViewBinding implements Unbinder {
  private DCGuardDetailFragment target;

  @UiThread
  public DCGuardDetailFragment_ViewBinding(DCGuardDetailFragment target, View source) {
    this.target = target;

    target.mTopBar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'mTopBar'", QMUITopBarLayout.class);
    // The map view is the AMap SDK class. Only the reference is stored here.
    target.mapView = Utils.findRequiredViewAsType(source, R.id.map, "field 'mapView'", MapView.class);
    // This layout uses patrol_person_name, while DCGuardDetailFragment2 binds its name label to
    // patrol_name.
    target.mPatrolPersonName = Utils.findRequiredViewAsType(source, R.id.patrol_person_name, "field 'mPatrolPersonName'", TextView.class);
    target.mGuardStatus = Utils.findRequiredViewAsType(source, R.id.guard_status, "field 'mGuardStatus'", TextView.class);
    target.mPatrolBeginTv = Utils.findRequiredViewAsType(source, R.id.patrol_begin, "field 'mPatrolBeginTv'", TextView.class);
    target.mPatrolEndTv = Utils.findRequiredViewAsType(source, R.id.patrol_end, "field 'mPatrolEndTv'", TextView.class);
    // The guard points are five fixed labels, guard_point_a through guard_point_e, so the layout
    // must provide all five.
    target.mGuardPointA = Utils.findRequiredViewAsType(source, R.id.guard_point_a, "field 'mGuardPointA'", TextView.class);
    target.mGuardPointB = Utils.findRequiredViewAsType(source, R.id.guard_point_b, "field 'mGuardPointB'", TextView.class);
    target.mGuardPointC = Utils.findRequiredViewAsType(source, R.id.guard_point_c, "field 'mGuardPointC'", TextView.class);
    target.mGuardPointD = Utils.findRequiredViewAsType(source, R.id.guard_point_d, "field 'mGuardPointD'", TextView.class);
    target.mGuardPointE = Utils.findRequiredViewAsType(source, R.id.guard_point_e, "field 'mGuardPointE'", TextView.class);
    target.mGuardBeginBtn = Utils.findRequiredViewAsType(source, R.id.guard_begin_btn, "field 'mGuardBeginBtn'", Button.class);
    // The id is matched exactly as written, including its capital S, because resource ids are case
    // sensitive.
    target.mGuardSignBtn = Utils.findRequiredViewAsType(source, R.id.guard_Sign_btn, "field 'mGuardSignBtn'", Button.class);
    target.mCreateReportBtn = Utils.findRequiredViewAsType(source, R.id.create_report_btn, "field 'mCreateReportBtn'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DCGuardDetailFragment target = this.target;
    // A repeated unbind throws, since the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every bound field, including the five guard point labels, is set to null so that the
    // fragment no longer references the released views.
    target.mTopBar = null;
    target.mapView = null;
    target.mPatrolPersonName = null;
    target.mGuardStatus = null;
    target.mPatrolBeginTv = null;
    target.mPatrolEndTv = null;
    target.mGuardPointA = null;
    target.mGuardPointB = null;
    target.mGuardPointC = null;
    target.mGuardPointD = null;
    target.mGuardPointE = null;
    target.mGuardBeginBtn = null;
    target.mGuardSignBtn = null;
    target.mCreateReportBtn = null;
  }
}
