/*
 * One irrigation run with a status code, a start time kept as text and a weather description;
 * parsing startTime is left to the caller.
 */
package com.melsator.intellisenseapp.model;

// 灌溉记录 (/iot/logs/irrigate/detail)：status 0=正常，startTime 格式 yyyy-MM-dd HH:mm:ss
public class GreenWaterHistory2 {
    private Integer status;
    private String startTime;
    private String weatherDesc;

    public Integer getStatus() {
        return status;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getWeatherDesc() {
        return weatherDesc;
    }
}
