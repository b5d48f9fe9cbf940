// Stand-in for MPAndroidChart (not served), written for this project: only the members the app calls.
package com.github.mikephil.charting.components;

/** A left or right value axis; everything the app uses is in AxisBase. */
public class YAxis extends AxisBase {
}
