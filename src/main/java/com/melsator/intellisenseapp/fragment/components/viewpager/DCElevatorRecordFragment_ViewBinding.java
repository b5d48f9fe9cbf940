/*
 * Fills the fragment's five annotated view fields from an inflated layout and clears them again.
 * The constructor looks up each id and checks its type, and unbind sets the fields back to null.
 */
package com.melsator.intellisenseapp.fragment.components.viewpager;

import android.view.View;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melsator.intellisenseapp.R;
import com.melsator.intellisenseapp.view.EchartView;
import com.github.mikephil.charting.charts.LineChart;
import com.qmuiteam.qmui.widget.grouplist.QMUIGroupListView;

public class DCElevatorRecordFragment_ViewBinding implements Unbinder {
  private DCElevatorRecordFragment target;

  /**
   * findRequiredViewAsType fails when an id is missing from the layout or its view has a different
   * type, and the quoted field name appears in that error.
   */
  public DCElevatorRecordFragment_ViewBinding(DCElevatorRecordFragment target, View source) {
    this.target = target;

    target.mElevatorRecordListView = Utils.findRequiredViewAsType(source, R.id.elevator_record_list, "field 'mElevatorRecordListView'", QMUIGroupListView.class);
    target.mLinechart = Utils.findRequiredViewAsType(source, R.id.elevator_line_chart_failure, "field 'mLinechart'", LineChart.class);
    target.mLinechartRunning = Utils.findRequiredViewAsType(source, R.id.elevator_line_chart_running, "field 'mLinechartRunning'", LineChart.class);
    target.echart_car_data = Utils.findRequiredViewAsType(source, R.id.echart_car_data, "field 'echart_car_data'", EchartView.class);
    target.rg_select_group = Utils.findRequiredViewAsType(source, R.id.rg_select_group, "field 'rg_select_group'", RadioGroup.class);
  }

  @Override
  public void unbind() {
    DCElevatorRecordFragment target = this.target;
    // A second unbind throws, because the target reference is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mElevatorRecordListView = null;
    target.mLinechart = null;
    target.mLinechartRunning = null;
    target.echart_car_data = null;
    target.rg_select_group = null;
  }
}
