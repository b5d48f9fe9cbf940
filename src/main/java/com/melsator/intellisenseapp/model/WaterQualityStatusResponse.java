/*
 * Reply whose item is parsed directly into WaterQualityStatus, instead of being kept as JSON text.
 */
package com.melsator.intellisenseapp.model;

// 水质最新数据 {status, item}
public class WaterQualityStatusResponse {
    private String status;
    private WaterQualityStatus item;

    public String getStatus() {
        return status;
    }

    public WaterQualityStatus getItem() {
        return item;
    }
}
