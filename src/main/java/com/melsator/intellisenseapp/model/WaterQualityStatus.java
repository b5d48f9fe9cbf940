/*
 * Latest water readings as primitive floats, so a field missing from the JSON reads as 0.0f, not
 * null.
 */
package com.melsator.intellisenseapp.model;

// 水质最新数据
public class WaterQualityStatus {
    private float ph;
    private float chlorine;
    private float turbidity;

    public float getPh() {
        return ph;
    }

    public float getChlorine() {
        return chlorine;
    }

    public float getTurbidity() {
        return turbidity;
    }
}
