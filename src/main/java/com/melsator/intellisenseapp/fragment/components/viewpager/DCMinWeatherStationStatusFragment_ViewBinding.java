/*
 * Attaches the views of a DCMinWeatherStationStatusFragment layout to the fragment. The
 * constructor looks up six views by resource ID in source and stores them in the fragment's
 * fields, and unbind clears those fields again. The layout must already be inflated when the
 * constructor runs, and unbind works only once per binding because the first call drops the target
 * reference.
 */
package com.melsator.intellisenseapp.fragment.components.viewpager;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melsator.intellisenseapp.R;
import com.qmuiteam.qmui.widget.grouplist.QMUIGroupListView;

public class DCMinWeatherStationStatusFragment_ViewBinding implements Unbinder {
	private DCMinWeatherStationStatusFragment target;

	public DCMinWeatherStationStatusFragment_ViewBinding(DCMinWeatherStationStatusFragment target, View source) {
		this.target = target;

		// Each lookup throws at bind time, naming the quoted field, when source lacks the ID or
		// the view has another type, so a layout mismatch shows up here and not as a later null
		// field.
		target.mMinWeatherStationStatusListView = Utils.findRequiredViewAsType(source, R.id.min_weather_station_status_list, "field 'mMinWeatherStationStatusListView'", QMUIGroupListView.class);
		target.mPm25 = Utils.findRequiredViewAsType(source, R.id.min_weather_station_pm25, "field 'mPm25'", TextView.class);
		target.mWindDir = Utils.findRequiredViewAsType(source, R.id.min_weather_station_wind_dir, "field 'mWindDir'", TextView.class);
		target.mWindSpeed = Utils.findRequiredViewAsType(source, R.id.min_weather_station_wind_speed, "field 'mWindSpeed'", TextView.class);
		target.mTemperature = Utils.findRequiredViewAsType(source, R.id.min_weather_station_temperature, "field 'mTemperature'", TextView.class);
		target.mHumidity = Utils.findRequiredViewAsType(source, R.id.min_weather_station_humidity, "field 'mHumidity'", TextView.class);
	}

	@Override
	public void unbind() {
		DCMinWeatherStationStatusFragment target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.mMinWeatherStationStatusListView = null;
		target.mPm25 = null;
		target.mWindDir = null;
		target.mWindSpeed = null;
		target.mTemperature = null;
		target.mHumidity = null;
	}
}
