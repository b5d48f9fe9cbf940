// Stand-in for MPAndroidChart (not served), written for this project: only the members the app calls.
package com.github.mikephil.charting.data;

import android.graphics.DashPathEffect;

import com.github.mikephil.charting.formatter.IFillFormatter;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.ArrayList;
import java.util.List;

/** A labelled list of entries plus the drawing options the app sets (kept, not drawn). */
public class LineDataSet implements ILineDataSet {

    private List<Entry> values;
    private final String label;

    private float xMin, xMax, yMin, yMax;

    private boolean drawIcons = true;
    private boolean drawValues = true;
    private boolean drawFilled = false;
    private boolean drawCircleHole = true;
    private float[] dashedLine;          // {lineLength, spaceLength, phase} or null
    private float[] dashedHighlightLine; // same
    private int color = 0xFF8CEAFF;
    private int circleColor = 0xFF8CEAFF;
    private int fillColor = 0xFF8CEAFF;
    private float lineWidth = 2.5f;
    private float circleRadius = 8f;
    private float formLineWidth = Float.NaN;
    private DashPathEffect formLineDashEffect;
    private float formSize = Float.NaN;
    private float valueTextSize = 17f;
    private IFillFormatter fillFormatter;

    public LineDataSet(List<Entry> yVals, String label) {
        this.values = yVals != null ? yVals : new ArrayList<Entry>();
        this.label = label;
        calcMinMax();
    }

    public List<Entry> getValues() {
        return values;
    }

    public void setValues(List<Entry> values) {
        this.values = values != null ? values : new ArrayList<Entry>();
        notifyDataSetChanged();
    }

    public void notifyDataSetChanged() {
        calcMinMax();
    }

    @Override
    public String getLabel() {
        return label;
    }

    @Override
    public int getEntryCount() {
        return values.size();
    }

    @Override
    public Entry getEntryForIndex(int index) {
        return values.get(index);
    }

    @Override
    public void calcMinMax() {
        xMin = Float.MAX_VALUE;
        xMax = -Float.MAX_VALUE;
        yMin = Float.MAX_VALUE;
        yMax = -Float.MAX_VALUE;
        for (Entry e : values) {
            if (e == null) {
                continue;
            }
            xMin = Math.min(xMin, e.getX());
            xMax = Math.max(xMax, e.getX());
            yMin = Math.min(yMin, e.getY());
            yMax = Math.max(yMax, e.getY());
        }
    }

    @Override
    public float getXMin() {
        return xMin;
    }

    @Override
    public float getXMax() {
        return xMax;
    }

    @Override
    public float getYMin() {
        return yMin;
    }

    @Override
    public float getYMax() {
        return yMax;
    }

    public void setDrawIcons(boolean enabled) {
        drawIcons = enabled;
    }

    public boolean isDrawIconsEnabled() {
        return drawIcons;
    }

    public void setDrawValues(boolean enabled) {
        drawValues = enabled;
    }

    public boolean isDrawValuesEnabled() {
        return drawValues;
    }

    public void setDrawFilled(boolean enabled) {
        drawFilled = enabled;
    }

    public boolean isDrawFilledEnabled() {
        return drawFilled;
    }

    public void setDrawCircleHole(boolean enabled) {
        drawCircleHole = enabled;
    }

    public boolean isDrawCircleHoleEnabled() {
        return drawCircleHole;
    }

    public void enableDashedLine(float lineLength, float spaceLength, float phase) {
        dashedLine = new float[]{lineLength, spaceLength, phase};
    }

    /** {lineLength, spaceLength, phase}, or null when the line is solid. */
    public float[] getDashedLine() {
        return dashedLine;
    }

    public void enableDashedHighlightLine(float lineLength, float spaceLength, float phase) {
        dashedHighlightLine = new float[]{lineLength, spaceLength, phase};
    }

    public float[] getDashedHighlightLine() {
        return dashedHighlightLine;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public int getColor() {
        return color;
    }

    public void setCircleColor(int color) {
        circleColor = color;
    }

    public int getCircleColor() {
        return circleColor;
    }

    public void setFillColor(int color) {
        fillColor = color;
    }

    public int getFillColor() {
        return fillColor;
    }

    /**
     * The library also converts the clamped width from dp to pixels, while this stub stores the
     * clamped value as given.
     */
    public void setLineWidth(float width) {
        // the library keeps the width within 0..10
        lineWidth = Math.max(0f, Math.min(10f, width));
    }

    public float getLineWidth() {
        return lineWidth;
    }

    /**
     * The library ignores radii below 1 and converts the rest from dp to pixels, while this stub
     * stores any radius unchanged.
     */
    public void setCircleRadius(float radius) {
        circleRadius = radius;
    }

    public float getCircleRadius() {
        return circleRadius;
    }

    public void setFormLineWidth(float width) {
        formLineWidth = width;
    }

    public float getFormLineWidth() {
        return formLineWidth;
    }

    public void setFormLineDashEffect(DashPathEffect effect) {
        formLineDashEffect = effect;
    }

    public DashPathEffect getFormLineDashEffect() {
        return formLineDashEffect;
    }

    public void setFormSize(float size) {
        formSize = size;
    }

    public float getFormSize() {
        return formSize;
    }

    /**
     * The library converts this size from dp to pixels, while this stub keeps the raw value.
     */
    public void setValueTextSize(float size) {
        valueTextSize = size;
    }

    public float getValueTextSize() {
        return valueTextSize;
    }

    public void setFillFormatter(IFillFormatter formatter) {
        fillFormatter = formatter;
    }

    @Override
    public IFillFormatter getFillFormatter() {
        return fillFormatter;
    }

    @Override
    public String toString() {
        return "DataSet, label: " + label + ", entries: " + values.size();
    }
}
