// Stand-in for MPAndroidChart (not served), written for this project: only the members the app calls.
package com.github.mikephil.charting.data;

/** One data point (x, y). */
public class Entry {

    private float x;
    private float y;

    public Entry(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    @Override
    public String toString() {
        return "Entry, x: " + x + " y: " + y;
    }
}
