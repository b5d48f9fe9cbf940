/*
 * Connects the views of DCMyPropertyStatisticsFragment to its inflated layout. The constructor
 * finds the top bar, two spinners, a radio group, eleven work order text views and four chart
 * views by id and stores them in the fragment's fields. unbind nulls those same fields.
 */
package com.melsator.intellisenseapp.fragment.components;

import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSpinner;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melsator.intellisenseapp.R;
import com.melsator.intellisenseapp.view.EchartView;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

public class DCMyPropertyStatisticsFragment_ViewBinding implements Unbinder {
  private DCMyPropertyStatisticsFragment target;

  public DCMyPropertyStatisticsFragment_ViewBinding(DCMyPropertyStatisticsFragment target, View source) {
    // target is stored so that unbind can later clear the same fragment's fields.
    this.target = target;

    // findRequiredViewAsType throws an exception naming the field from its description string when
    // an id is absent from the layout or the view is not of the requested class. Every id here
    // must therefore exist in the layout with a matching view type.
    target.mTopBar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'mTopBar'", QMUITopBarLayout.class);
    target.spanner_department = Utils.findRequiredViewAsType(source, R.id.spanner_department, "field 'spanner_department'", AppCompatSpinner.class);
    target.spanner_staff = Utils.findRequiredViewAsType(source, R.id.spanner_staff, "field 'spanner_staff'", AppCompatSpinner.class);
    target.rg_select_group = Utils.findRequiredViewAsType(source, R.id.rg_select_group, "field 'rg_select_group'", RadioGroup.class);
    // Work order counters: each TextView is bound to the id of the same name.
    target.new_workorder = Utils.findRequiredViewAsType(source, R.id.new_workorder, "field 'new_workorder'", TextView.class);
    target.done_workorder = Utils.findRequiredViewAsType(source, R.id.done_workorder, "field 'done_workorder'", TextView.class);
    target.finished_workorder = Utils.findRequiredViewAsType(source, R.id.finished_workorder, "field 'finished_workorder'", TextView.class);
    target.timeout_workorder = Utils.findRequiredViewAsType(source, R.id.timeout_workorder, "field 'timeout_workorder'", TextView.class);
    target.routine_workorder = Utils.findRequiredViewAsType(source, R.id.routine_workorder, "field 'routine_workorder'", TextView.class);
    target.report_and_repair_workorder = Utils.findRequiredViewAsType(source, R.id.report_and_repair_workorder, "field 'report_and_repair_workorder'", TextView.class);
    target.intelliense_workorder = Utils.findRequiredViewAsType(source, R.id.intelliense_workorder, "field 'intelliense_workorder'", TextView.class);
    target.elec_vehicle_workorder = Utils.findRequiredViewAsType(source, R.id.elec_vehicle_workorder, "field 'elec_vehicle_workorder'", TextView.class);
    target.fire_ctl_workorder = Utils.findRequiredViewAsType(source, R.id.fire_ctl_workorder, "field 'fire_ctl_workorder'", TextView.class);
    target.high_toss_workorder = Utils.findRequiredViewAsType(source, R.id.high_toss_workorder, "field 'high_toss_workorder'", TextView.class);
    target.elevator_workorder = Utils.findRequiredViewAsType(source, R.id.elevator_workorder, "field 'elevator_workorder'", TextView.class);
    // The chart fields have names unlike their ids, e.g. echartTimeTrand is bound to
    // echart_car_time_trend, so renaming either side means editing the matching line here.
    target.echartTimeTrand = Utils.findRequiredViewAsType(source, R.id.echart_car_time_trend, "field 'echartTimeTrand'", EchartView.class);
    target.echartDepartComp = Utils.findRequiredViewAsType(source, R.id.echart_car_department_compare, "field 'echartDepartComp'", EchartView.class);
    target.echartWorkorderType = Utils.findRequiredViewAsType(source, R.id.echart_car_workorder_type, "field 'echartWorkorderType'", EchartView.class);
    target.echartIntelliense = Utils.findRequiredViewAsType(source, R.id.echart_car_intelliense, "field 'echartIntelliense'", EchartView.class);
  }

  @Override
  public void unbind() {
    DCMyPropertyStatisticsFragment target = this.target;
    // A second unbind throws, because target was cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls every field that the constructor assigned, so the fragment keeps no references into
    // the old view tree after unbinding.
    target.mTopBar = null;
    target.spanner_department = null;
    target.spanner_staff = null;
    target.rg_select_group = null;
    target.new_workorder = null;
    target.done_workorder = null;
    target.finished_workorder = null;
    target.timeout_workorder = null;
    target.routine_workorder = null;
    target.report_and_repair_workorder = null;
    target.intelliense_workorder = null;
    target.elec_vehicle_workorder = null;
    target.fire_ctl_workorder = null;
    target.high_toss_workorder = null;
    target.elevator_workorder = null;
    target.echartTimeTrand = null;
    target.echartDepartComp = null;
    target.echartWorkorderType = null;
    target.echartIntelliense = null;
  }
}
