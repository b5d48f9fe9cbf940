/*
 * Latest readings for one weather station: temperature, humidity, PM2.5 and wind speed as boxed
 * Doubles, plus wind direction as a text code. Any reading may be null, and unboxing a null one
 * throws NullPointerException.
 */
package com.melsator.intellisenseapp.model;

// 气象站最新数据：id 为设备序列号，winddir 为 N/NNE/... 风向代码
public class MinWeatherStationStatus {
    private String id;
    private Double temp;
    private Double humidity;
    private Double pm25;
    private Double windspeed;
    private String winddir;

    public String getId() {
        return id;
    }

    public Double getTemp() {
        return temp;
    }

    public Double getHumidity() {
        return humidity;
    }

    public Double getPm25() {
        return pm25;
    }

    public Double getWindspeed() {
        return windspeed;
    }

    public String getWinddir() {
        return winddir;
    }
}
