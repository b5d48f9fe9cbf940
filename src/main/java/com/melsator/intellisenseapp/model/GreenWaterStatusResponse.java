/*
 * Holds only the status string returned by a start or stop request.
 */
package com.melsator.intellisenseapp.model;

// 灌溉区启停结果 {status}
public class GreenWaterStatusResponse {
    private String status;

    public String getStatus() {
        return status;
    }
}
