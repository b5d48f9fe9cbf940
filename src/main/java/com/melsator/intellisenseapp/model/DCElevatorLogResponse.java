/*
 * Wraps a status string and one ElevatorStatus; item is null when absent.
 */
package com.melsator.intellisenseapp.model;

// 电梯最新状态 {status, item}
public class DCElevatorLogResponse {
    private String status;
    private ElevatorStatus item;

    public String getStatus() {
        return status;
    }

    public ElevatorStatus getItem() {
        return item;
    }
}
