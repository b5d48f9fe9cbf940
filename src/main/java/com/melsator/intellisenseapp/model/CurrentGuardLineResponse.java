/*
 * Carries only the id of the user's current patrol record.
 */
package com.melsator.intellisenseapp.model;

// 当前用户参与的巡更记录 (/community/patrol/record/status/{userId})
public class CurrentGuardLineResponse {
    private String id;

    public String getId() {
        return id;
    }
}
