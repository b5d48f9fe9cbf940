/*
 * Read-only yard or building record; sort is a boxed Integer, so code that orders by it must allow
 * null.
 */
package com.melsator.intellisenseapp.model;

// 小区/楼栋 (/asset/stat/list?type=YARD|BUILD 的记录)，按 sort 排序
public class Address {
    private String id;
    private String name;
    private Integer sort;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public Integer getSort() {
        return sort;
    }
}
