/*
 * Looks up eight views of the water-quality record screen in a given root view and assigns them to
 * the matching fields of a DCWaterQualityRecordFragment, then clears those fields again on unbind.
 * The constructor must run after the layout is inflated, and unbind may be called only once per
 * instance.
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

public class DCWaterQualityRecordFragment_ViewBinding implements Unbinder {
  /**
   * Held only between construction and unbind; null marks the bindings as already cleared.
   */
  private DCWaterQualityRecordFragment target;

  /**
   * Each lookup is required: a missing id or a view of another class makes ButterKnife throw, and
   * the quoted field name appears in that error message.
   */
  public DCWaterQualityRecordFragment_ViewBinding(DCWaterQualityRecordFragment target, View source) {
    this.target = target;

    target.mWaterQualityRecordListView = Utils.findRequiredViewAsType(source, R.id.water_quality_record_list, "field 'mWaterQualityRecordListView'", QMUIGroupListView.class);
    target.mPhLinechart = Utils.findRequiredViewAsType(source, R.id.ph_line_chart, "field 'mPhLinechart'", LineChart.class);
    target.mChlorineLinechart = Utils.findRequiredViewAsType(source, R.id.chlorine_line_chart, "field 'mChlorineLinechart'", LineChart.class);
    target.mTurbidityLinechart = Utils.findRequiredViewAsType(source, R.id.turbidity_line_chart, "field 'mTurbidityLinechart'", LineChart.class);
    target.rg_select_group = Utils.findRequiredViewAsType(source, R.id.rg_select_group, "field 'rg_select_group'", RadioGroup.class);
    target.echart_car_ph = Utils.findRequiredViewAsType(source, R.id.echart_car_ph, "field 'echart_car_ph'", EchartView.class);
    target.echart_car_zhudu = Utils.findRequiredViewAsType(source, R.id.echart_car_zhudu, "field 'echart_car_zhudu'", EchartView.class);
    target.echart_car_yulv = Utils.findRequiredViewAsType(source, R.id.echart_car_yulv, "field 'echart_car_yulv'", EchartView.class);
  }

  @Override
  public void unbind() {
    DCWaterQualityRecordFragment target = this.target;
    // A second call fails here instead of silently nulling the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the fragment's references to the old view tree.
    target.mWaterQualityRecordListView = null;
    target.mPhLinechart = null;
    target.mChlorineLinechart = null;
    target.mTurbidityLinechart = null;
    target.rg_select_group = null;
    target.echart_car_ph = null;
    target.echart_car_zhudu = null;
    target.echart_car_yulv = null;
  }
}
