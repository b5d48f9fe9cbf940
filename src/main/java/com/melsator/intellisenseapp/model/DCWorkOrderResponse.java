/*
 * Work-order call result holding status text, a desc message and a paged DataObject, which is null
 * when absent.
 */
package com.melsator.intellisenseapp.model;

// 工单接口结果 {status, item:{total, records}, desc}
public class DCWorkOrderResponse {
    private String status;
    private String desc;
    private DataObject item;

    public String getStatus() {
        return status;
    }

    public String getDesc() {
        return desc;
    }

    public DataObject getItem() {
        return item;
    }
}
