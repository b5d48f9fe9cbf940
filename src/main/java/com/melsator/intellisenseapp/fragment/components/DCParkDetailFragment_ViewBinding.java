/*
 * Connects six views of a parking detail layout to the fields of a DCParkDetailFragment and later
 * releases them. The constructor finds each view by id in the given root and casts it to the
 * field's type. unbind clears those fields and the stored target, so it can succeed only once per
 * binding.
 */
package com.melsator.intellisenseapp.fragment.components;

import android.view.View;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melsator.intellisenseapp.R;
import com.melsator.intellisenseapp.view.EchartView;
import com.github.mikephil.charting.charts.LineChart;
import com.haibin.calendarview.CalendarView;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.qmuiteam.qmui.widget.grouplist.QMUIGroupListView;

public class DCParkDetailFragment_ViewBinding implements Unbinder {
  /**
   * Held until unbind runs; null here means the bindings were already cleared.
   */
  private DCParkDetailFragment target;

  public DCParkDetailFragment_ViewBinding(DCParkDetailFragment target, View source) {
    this.target = target;

    // Each lookup fails if the id is missing from the layout or the view has a different type, so
    // all six ids must exist in the inflated layout.
    target.mParkListView = Utils.findRequiredViewAsType(source, R.id.park_list_view, "field 'mParkListView'", QMUIGroupListView.class);
    target.mTopBar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'mTopBar'", QMUITopBarLayout.class);
    target.mLineChartParkRecord = Utils.findRequiredViewAsType(source, R.id.park_record_line_chart, "field 'mLineChartParkRecord'", LineChart.class);
    target.mCalendarView = Utils.findRequiredViewAsType(source, R.id.calendarView, "field 'mCalendarView'", CalendarView.class);
    target.echart_car_data = Utils.findRequiredViewAsType(source, R.id.echart_car_data, "field 'echart_car_data'", EchartView.class);
    target.rg_select_group = Utils.findRequiredViewAsType(source, R.id.rg_select_group, "field 'rg_select_group'", RadioGroup.class);
  }

  @Override
  public void unbind() {
    DCParkDetailFragment target = this.target;
    // A second unbind call throws here instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mParkListView = null;
    target.mTopBar = null;
    target.mLineChartParkRecord = null;
    target.mCalendarView = null;
    target.echart_car_data = null;
    target.rg_select_group = null;
  }
}
