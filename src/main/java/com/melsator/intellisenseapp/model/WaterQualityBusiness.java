/*
 * One point of water-quality history: a date label with chlorine, pH and turbidity. Double leaves
 * a missing reading null instead of 0.
 */
package com.melsator.intellisenseapp.model;

// 水质统计 (/iot/logs/waterquality/history)
public class WaterQualityBusiness {
    private String date;
    private Double chlorine;
    private Double ph;
    private Double turbidity;

    public String getDate() {
        return date;
    }

    public Double getChlorine() {
        return chlorine;
    }

    public Double getPh() {
        return ph;
    }

    public Double getTurbidity() {
        return turbidity;
    }
}
