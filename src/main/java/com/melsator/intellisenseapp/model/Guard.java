/*
 * Read-only patrol route with a name and its anchor points; getAnchorPointList returns the stored
 * list itself, which may be null.
 */
package com.melsator.intellisenseapp.model;

import java.util.ArrayList;

// 巡更线路 (/community/patrol/list)
public class Guard {
    private String name;
    private ArrayList<AnchorPoint> anchorPointList;

    public String getName() {
        return name;
    }

    public ArrayList<AnchorPoint> getAnchorPointList() {
        return anchorPointList;
    }
}
