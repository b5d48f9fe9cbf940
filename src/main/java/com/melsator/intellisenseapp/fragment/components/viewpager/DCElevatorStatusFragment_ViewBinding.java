/*
 * Connects the fragment's annotated view fields to views in the inflated layout and clears them
 * again on unbind. Each lookup by id requires the view to exist and to have the expected type, and
 * otherwise fails with the field name in the message.
 */
package com.melsator.intellisenseapp.fragment.components.viewpager;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melsator.intellisenseapp.R;
import com.qmuiteam.qmui.widget.grouplist.QMUIGroupListView;

public class DCElevatorStatusFragment_ViewBinding implements Unbinder {
  private DCElevatorStatusFragment target;

  /**
   * Assigns the fields directly, so they must not be private in the fragment.
   */
  public DCElevatorStatusFragment_ViewBinding(DCElevatorStatusFragment target, View source) {
    this.target = target;

    target.mElevatorStatusListView = Utils.findRequiredViewAsType(source, R.id.elevator_status_list, "field 'mElevatorStatusListView'", QMUIGroupListView.class);
    target.ll_floor = Utils.findRequiredViewAsType(source, R.id.ll_floor, "field 'll_floor'", LinearLayout.class);
    target.mElevatorFloor = Utils.findRequiredViewAsType(source, R.id.elevator_status_floor, "field 'mElevatorFloor'", TextView.class);
    target.upImage = Utils.findRequiredViewAsType(source, R.id.elevator_status_up, "field 'upImage'", ImageView.class);
    target.downImage = Utils.findRequiredViewAsType(source, R.id.elevator_status_down, "field 'downImage'", ImageView.class);
    target.tv_elevator_status_image = Utils.findRequiredViewAsType(source, R.id.tv_elevator_status_image, "field 'tv_elevator_status_image'", TextView.class);
  }

  @Override
  public void unbind() {
    DCElevatorStatusFragment target = this.target;
    // A second call throws, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the views be released while the fragment object lives on.
    target.mElevatorStatusListView = null;
    target.ll_floor = null;
    target.mElevatorFloor = null;
    target.upImage = null;
    target.downImage = null;
    target.tv_elevator_status_image = null;
  }
}
