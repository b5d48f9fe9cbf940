/*
 * Read-only anchor point on a patrol route; updateTime is a boxed Long and may be null.
 */
package com.melsator.intellisenseapp.model;

// 巡更线路上的锚点 (Guard.anchorPointList 的元素)
public class AnchorPoint {
    private String name;
    private Long updateTime;

    public String getName() {
        return name;
    }

    public Long getUpdateTime() {
        return updateTime;
    }
}
