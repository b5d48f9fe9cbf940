/*
 * Links the fragment's four annotated fields to views in the inflated layout, throwing with the
 * field's name if an id is missing or has a different view type, and clears the fields again on
 * unbind.
 */
package com.melsator.intellisenseapp.fragment.components.viewpager;

import android.view.View;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melsator.intellisenseapp.R;
import com.melsator.intellisenseapp.view.EchartView;
import com.haibin.calendarview.CalendarView;
import com.qmuiteam.qmui.widget.grouplist.QMUIGroupListView;

public class DCGreenWaterRecordFragment_ViewBinding implements Unbinder {
  private DCGreenWaterRecordFragment target;

  public DCGreenWaterRecordFragment_ViewBinding(DCGreenWaterRecordFragment target, View source) {
    this.target = target;

    target.mCalendarView = Utils.findRequiredViewAsType(source, R.id.calendarView, "field 'mCalendarView'", CalendarView.class);
    target.mGreenWaterRecordListView = Utils.findRequiredViewAsType(source, R.id.green_water_record_list, "field 'mGreenWaterRecordListView'", QMUIGroupListView.class);
    target.echart_greenwater_data = Utils.findRequiredViewAsType(source, R.id.echart_greenwater_data, "field 'echart_greenwater_data'", EchartView.class);
    target.rg_select_group = Utils.findRequiredViewAsType(source, R.id.rg_select_group, "field 'rg_select_group'", RadioGroup.class);
  }

  @Override
  public void unbind() {
    DCGreenWaterRecordFragment target = this.target;
    // Unbind can run only once; target is nulled below, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping the view references lets the views be released while the fragment object lives on.
    target.mCalendarView = null;
    target.mGreenWaterRecordListView = null;
    target.echart_greenwater_data = null;
    target.rg_select_group = null;
  }
}
