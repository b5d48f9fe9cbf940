/*
 * Groups patrol records under a heading: title and timeStr describe the group and patrolAchors
 * holds its items. All three have setters, so a group can be built field by field.
 */
package com.melsator.intellisenseapp.model;

import java.util.List;

// 巡更列表分组 (客户端按小时生成)，patrolAchors 为该时段的巡更记录
public class GuardManageListRecord {
    private String title;
    private String timeStr;
    private List<GuardManageListItem> patrolAchors;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTimeStr() {
        return timeStr;
    }

    public void setTimeStr(String timeStr) {
        this.timeStr = timeStr;
    }

    public List<GuardManageListItem> getPatrolAchors() {
        return patrolAchors;
    }

    /**
     * Stores the given list reference as is, so later changes to that list show through
     * getPatrolAchors.
     */
    public void setPatrolAchors(List<GuardManageListItem> patrolAchors) {
        this.patrolAchors = patrolAchors;
    }

    // 巡更记录 (/community/patrol/record/list 的记录)；userIds 为 null 表示未加入
    public static class GuardManageListItem {
        private String id;
        private String name;
        /**
         * Boxed Long start time; null if the record has none.
         */
        private Long startTime;
        /**
         * Null and an empty list are different cases here, so code testing membership must check
         * for null first.
         */
        private List<String> userIds;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public Long getStartTime() {
            return startTime;
        }

        public List<String> getUserIds() {
            return userIds;
        }
    }
}
