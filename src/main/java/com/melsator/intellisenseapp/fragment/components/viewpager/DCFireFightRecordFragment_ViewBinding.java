/*
 * Connects the record fragment's four ButterKnife-annotated fields to views in the inflated
 * layout. The constructor looks up each one by id and fails if a view is missing or has the wrong
 * type. unbind clears those fields and the stored target.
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

public class DCFireFightRecordFragment_ViewBinding implements Unbinder {
  private DCFireFightRecordFragment target;

  public DCFireFightRecordFragment_ViewBinding(DCFireFightRecordFragment target, View source) {
    this.target = target;

    target.mFireFightRecordListView = Utils.findRequiredViewAsType(source, R.id.firefight_record_list, "field 'mFireFightRecordListView'", QMUIGroupListView.class);
    target.mLinechart = Utils.findRequiredViewAsType(source, R.id.firefight_line_chart, "field 'mLinechart'", LineChart.class);
    target.echart_firfight_data = Utils.findRequiredViewAsType(source, R.id.echart_firfight_data, "field 'echart_firfight_data'", EchartView.class);
    target.rg_select_group = Utils.findRequiredViewAsType(source, R.id.rg_select_group, "field 'rg_select_group'", RadioGroup.class);
  }

  @Override
  public void unbind() {
    DCFireFightRecordFragment target = this.target;
    // A second call to unbind throws, because the first call already nulled the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mFireFightRecordListView = null;
    target.mLinechart = null;
    target.echart_firfight_data = null;
    target.rg_select_group = null;
  }
}
