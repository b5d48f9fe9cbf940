/*
 * Read-only position report for one staff member: name, group name and code, phone, latitude,
 * longitude and time. The coordinates are boxed Doubles and time a boxed Long, so unboxing any
 * missing one throws NullPointerException.
 */
package com.melsator.intellisenseapp.model;

// 人员位置 (/user/location)；groupCode: cleaner/security/service/maintain/manager/administrative
public class DCPeopleLocationResponse {
    private String name;
    private String groupName;
    private String groupCode;
    private String mobile;
    private Double latitude;
    private Double longitude;
    private Long time;

    public String getName() {
        return name;
    }

    public String getGroupName() {
        return groupName;
    }

    public String getGroupCode() {
        return groupCode;
    }

    public String getMobile() {
        return mobile;
    }

    public Double getLatitude() {
        return latitude;
    }

    public Double getLongitude() {
        return longitude;
    }

    public Long getTime() {
        return time;
    }
}
