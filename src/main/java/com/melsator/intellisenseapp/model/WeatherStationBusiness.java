/*
 * One point of weather-station history: a date label with temperature, humidity, PM2.5, PM10, wind
 * speed and air pressure. Each reading is a Double, so a missing value stays null instead of
 * becoming 0.
 */
package com.melsator.intellisenseapp.model;

// 气象站统计 (/iot/logs/weather/history)
public class WeatherStationBusiness {
    private String date;
    private Double temp;
    private Double humidity;
    private Double pm25;
    private Double pm10;
    private Double windspeed;
    private Double airPressure;

    public String getDate() {
        return date;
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

    public Double getPm10() {
        return pm10;
    }

    public Double getWindspeed() {
        return windspeed;
    }

    public Double getAirPressure() {
        return airPressure;
    }
}
