/*
 * Patrol point status filled by Gson with name, status text, coordinates and the beacon id; boxed
 * types leave absent fields null.
 */
package com.melsator.intellisenseapp.model;

// 巡更点状态 (PatrolRecordsItem.patrolAnchorStatusMap 的值)，devEui 为信标序列号
public class PatrolAnchorStatusItem {
    private String name;
    private String status;
    private Double latitude;
    private Double longitude;
    /**
     * Matched against the decoded beacon serial, which is eight uppercase hex digits, so the
     * letter case must agree.
     */
    private String devEui;

    public String getName() {
        return name;
    }

    public String getStatus() {
        return status;
    }

    public Double getLatitude() {
        return latitude;
    }

    public Double getLongitude() {
        return longitude;
    }

    public String getDevEui() {
        return devEui;
    }
}
