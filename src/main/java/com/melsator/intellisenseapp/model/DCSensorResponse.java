/*
 * Page holder: a total count plus a raw JsonArray of records that the caller maps to a model type.
 */
package com.melsator.intellisenseapp.model;

import com.google.gson.JsonArray;

// 分页结果 {total, records}
public class DCSensorResponse {
    private Integer total;
    private JsonArray records;

    public Integer getTotal() {
        return total;
    }

    public JsonArray getRecords() {
        return records;
    }
}
