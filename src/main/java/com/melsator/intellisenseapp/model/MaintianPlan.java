/*
 * Holds only the next maintenance time, as a boxed Long.
 */
package com.melsator.intellisenseapp.model;

// 维保计划 (/maintain/plan/{id})
public class MaintianPlan {
    private Long nextMaintainTime;

    public Long getNextMaintainTime() {
        return nextMaintainTime;
    }
}
