/*
 * One date bucket with boxed temperature and humidity values; either may be null on its own.
 */
package com.melsator.intellisenseapp.model;

// 土壤温湿度统计 (/iot/logs/temphumidity/history)
public class GreenWaterBusiness {
    private String date;
    private Double temperature;
    private Double humidity;

    public String getDate() {
        return date;
    }

    public Double getTemperature() {
        return temperature;
    }

    public Double getHumidity() {
        return humidity;
    }
}
