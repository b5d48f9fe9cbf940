/*
 * One date bucket with a boxed alarm count that may be null.
 */
package com.melsator.intellisenseapp.model;

// 消防报警次数统计 (/iot/logs/firectl/history)
public class FireFightDeviceBusiness {
    private String date;
    private Integer count;

    public String getDate() {
        return date;
    }

    public Integer getCount() {
        return count;
    }
}
