/*
 * Connects a DCGuardDetailFragment2 to the views of its inflated layout, a map screen with guard
 * controls and a container for guard points. The constructor resolves each required id under the
 * root view with a type check and stores the view in the matching fragment field. unbind releases
 * every one of those fields by setting it to null. Each binding is single-use: after unbind the
 * target is gone, and any further unbind throws.
 */
package com.melsator.intellisenseapp.fragment.components;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatRadioButton;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.amap.api.maps.MapView;
import com.melsator.intellisenseapp.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

public class DCGuardDetailFragment2_ViewBinding implements Unbinder {
  private DCGuardDetailFragment2 target;

  @UiThread
  public DCGuardDetailFragment2_ViewBinding(DCGuardDetailFragment2 target, View source) {
    this.target = target;

    target.mTopBar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'mTopBar'", QMUITopBarLayout.class);
    // The map view comes from the AMap SDK. Binding only stores the reference and passes no
    // lifecycle calls to the map.
    target.mapView = Utils.findRequiredViewAsType(source, R.id.map, "field 'mapView'", MapView.class);
    // Unlike DCGuardDetailFragment, the name field here uses R.id.patrol_name rather than
    // patrol_person_name, so each fragment's layout must carry its own id.
    target.mPatrolPersonName = Utils.findRequiredViewAsType(source, R.id.patrol_name, "field 'mPatrolPersonName'", TextView.class);
    target.mPatrolStatus = Utils.findRequiredViewAsType(source, R.id.patrol_status, "field 'mPatrolStatus'", TextView.class);
    target.mGuardBeginBtn = Utils.findRequiredViewAsType(source, R.id.guard_begin_btn, "field 'mGuardBeginBtn'", Button.class);
    target.mCreateReportBtn = Utils.findRequiredViewAsType(source, R.id.create_report_btn, "field 'mCreateReportBtn'", Button.class);
    target.mShowMoreBtn = Utils.findRequiredViewAsType(source, R.id.show_more_point, "field 'mShowMoreBtn'", Button.class);
    // Bound as a material FloatingActionButton, so a view of another class under guard_mark_btn
    // fails the type check.
    target.mGuardMarkBtn = Utils.findRequiredViewAsType(source, R.id.guard_mark_btn, "field 'mGuardMarkBtn'", FloatingActionButton.class);
    // Held as a LinearLayout container, in contrast to the five fixed guard point labels bound in
    // DCGuardDetailFragment.
    target.mGuardPointList = Utils.findRequiredViewAsType(source, R.id.guard_point_list, "field 'mGuardPointList'", LinearLayout.class);
    target.rb_auto_guard = Utils.findRequiredViewAsType(source, R.id.rb_auto_guard, "field 'rb_auto_guard'", AppCompatRadioButton.class);
    target.tv_info_message = Utils.findRequiredViewAsType(source, R.id.tv_info_message, "field 'tv_info_message'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DCGuardDetailFragment2 target = this.target;
    // A repeated unbind throws, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Setting each view field to null keeps the fragment from holding the old view hierarchy,
    // including the map, after its views are gone.
    target.mTopBar = null;
    target.mapView = null;
    target.mPatrolPersonName = null;
    target.mPatrolStatus = null;
    target.mGuardBeginBtn = null;
    target.mCreateReportBtn = null;
    target.mShowMoreBtn = null;
    target.mGuardMarkBtn = null;
    target.mGuardPointList = null;
    target.rb_auto_guard = null;
    target.tv_info_message = null;
  }
}
