/*
 * Read-only device entry that keeps only a name and an address.
 */
package com.melsator.intellisenseapp.model;

// 门禁/e摩托设备 (/iot/sensor/status/list?appType=2 的记录)
public class Door {
    private String name;
    private String address;

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }
}
