/*
 * Base page; getAppType stays null unless a page overrides it.
 */
package com.melsator.intellisenseapp.base;

import com.qmuiteam.qmui.arch.QMUIFragment;

public abstract class BaseFragment extends QMUIFragment {

    /** 页面对应的应用类型(Constants.APP_TYPE_*)，没有则为 null */
    public Integer getAppType() {
        return null;
    }
}
