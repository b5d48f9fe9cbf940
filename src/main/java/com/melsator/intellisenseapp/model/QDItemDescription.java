/*
 * Immutable pair of a page's BaseFragment class and its display name; it holds the class, not an
 * instance.
 */
package com.melsator.intellisenseapp.model;

import com.melsator.intellisenseapp.base.BaseFragment;

// 首页模块：页面类与其名称
public class QDItemDescription {
    private final Class<? extends BaseFragment> mKitDemoClass;
    private final String mKitName;

    public QDItemDescription(Class<? extends BaseFragment> kitDemoClass, String kitName) {
        mKitDemoClass = kitDemoClass;
        mKitName = kitName;
    }

    public Class<? extends BaseFragment> getDemoClass() {
        return mKitDemoClass;
    }

    public String getName() {
        return mKitName;
    }
}
