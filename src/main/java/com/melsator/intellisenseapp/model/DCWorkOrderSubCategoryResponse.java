/*
 * One subcategory and its count; both are boxed, so either may be null.
 */
package com.melsator.intellisenseapp.model;

// 工单子类统计 (/workorder/stat/subcategory)，sub_category 为 0-4
public class DCWorkOrderSubCategoryResponse {
    private Integer sub_category;
    private Long count;

    public Integer getSub_category() {
        return sub_category;
    }

    public Long getCount() {
        return count;
    }
}
