/*
 * One date bucket with its run count; count is a boxed Integer.
 */
package com.melsator.intellisenseapp.model;

// 电梯运行次数统计 (/iot/logs/elevator/history)
public class ElevatorBusinessData {
    private String date;
    private Integer count;

    public String getDate() {
        return date;
    }

    public Integer getCount() {
        return count;
    }
}
