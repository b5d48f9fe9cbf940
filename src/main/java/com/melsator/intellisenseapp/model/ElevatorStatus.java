/*
 * Latest reading for one elevator; status, dir and floor are boxed Integers, so each can be null
 * when missing.
 */
package com.melsator.intellisenseapp.model;

// 电梯状态：status 0=正常运行；dir 0停 1上 2下
public class ElevatorStatus {
    private String id;
    private Integer status;
    private Integer dir;
    private Integer floor;

    public String getId() {
        return id;
    }

    public Integer getStatus() {
        return status;
    }

    public Integer getDir() {
        return dir;
    }

    public Integer getFloor() {
        return floor;
    }
}
