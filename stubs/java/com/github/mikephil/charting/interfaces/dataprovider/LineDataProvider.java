// Stand-in for MPAndroidChart (not served), written for this project: only the members the app calls.
package com.github.mikephil.charting.interfaces.dataprovider;

import com.github.mikephil.charting.data.LineData;

/** What a fill formatter gets to see of the chart (LineChart implements it). */
public interface LineDataProvider {

    LineData getLineData();
}
