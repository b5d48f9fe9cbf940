/*
 * Finds eight views of DCMinWeatherStationRecordFragment and assigns them to its fields: the
 * record list, three line charts, a radio group and three EchartView views. Each lookup fails if
 * the id is missing from the layout or the view has another type.
 */
package com.melsator.intellisenseapp.fragment.components.viewpager;

import android.view.View;
import android.widget.RadioGroup;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melsator.intellisenseapp.R;
import com.melsator.intellisenseapp.view.EchartView;
import com.github.mikephil.charting.charts.LineChart;
import com.qmuiteam.qmui.widget.grouplist.QMUIGroupListView;

public class DCMinWeatherStationRecordFragment_ViewBinding implements Unbinder {
  /**
   * Holds the fragment whose fields are filled; unbind sets it to null.
   */
  private DCMinWeatherStationRecordFragment target;

  @UiThread
  public DCMinWeatherStationRecordFragment_ViewBinding(DCMinWeatherStationRecordFragment target,
      View source) {
    this.target = target;

    // The description string names the field, so a failed lookup reports which binding broke.
    target.mMinWeatherStationRecordListView = Utils.findRequiredViewAsType(source, R.id.min_weather_station_record_list, "field 'mMinWeatherStationRecordListView'", QMUIGroupListView.class);
    target.mTemperatureLineChart = Utils.findRequiredViewAsType(source, R.id.temperature_line_chart, "field 'mTemperatureLineChart'", LineChart.class);
    target.mHumidityLineChart = Utils.findRequiredViewAsType(source, R.id.humidity_line_chart, "field 'mHumidityLineChart'", LineChart.class);
    target.mPm25LineChart = Utils.findRequiredViewAsType(source, R.id.pm25_line_chart, "field 'mPm25LineChart'", LineChart.class);
    target.rg_select_group= Utils.findRequiredViewAsType(source, R.id.rg_select_group, "field 'rg_select_group'", RadioGroup.class);
    target.echart_car_wendu=Utils.findRequiredViewAsType(source,R.id.echart_car_wendu,"field 'echart_car_wendu'", EchartView.class);
    target.echart_air_pm=Utils.findRequiredViewAsType(source,R.id.echart_air_pm,"field 'echart_air_pm'", EchartView.class);
    target.echart_air_press=Utils.findRequiredViewAsType(source,R.id.echart_air_press,"field 'echart_air_press'", EchartView.class);

  }

  @Override
  public void unbind() {
    DCMinWeatherStationRecordFragment target = this.target;
    // Guards against a second unbind; the target is detached before its fields are cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears the same eight fields the constructor set, so the fragment stops holding views from a
    // destroyed layout.
    target.mMinWeatherStationRecordListView = null;
    target.mTemperatureLineChart = null;
    target.mHumidityLineChart = null;
    target.mPm25LineChart = null;
    target.rg_select_group=null;
    target.echart_car_wendu = null;
    target.echart_air_pm = null;
    target.echart_air_press = null;

  }
}
