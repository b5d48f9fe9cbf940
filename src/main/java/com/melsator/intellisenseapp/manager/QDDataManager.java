package com.melsator.intellisenseapp.manager;

import com.melsator.intellisenseapp.base.BaseFragment;
import com.melsator.intellisenseapp.fragment.components.DCElevatorManageFragment;
import com.melsator.intellisenseapp.fragment.components.DCFireFightManageFragment;
import com.melsator.intellisenseapp.fragment.components.QDPriorityLinearLayoutFragment;
import com.melsator.intellisenseapp.fragment.components.viewpager.DCTaskCategoryFragment;
import com.melsator.intellisenseapp.model.QDItemDescription;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

// 首页模块登记表：页面类 -> 名称(也是页面标题)
public class QDDataManager {
    private static QDDataManager sInstance;
    private final Map<Class<? extends BaseFragment>, QDItemDescription> mWidgetsNameMap = new LinkedHashMap<>();
    private final List<Class<? extends BaseFragment>> mComponentsNames = new ArrayList<>();

    private QDDataManager() {
        put(DCTaskCategoryFragment.class, "报事工单", true);
        put(QDPriorityLinearLayoutFragment.class, "QMUIPriorityLinearLayout", true);
        put(DCElevatorManageFragment.class, "电梯管理", true);
        put(DCFireFightManageFragment.class, "消防综合管理", true);
    }

    public static QDDataManager getInstance() {
        if (sInstance == null) {
            sInstance = new QDDataManager();
        }
        return sInstance;
    }

    private void put(Class<? extends BaseFragment> cls, String name, boolean onHome) {
        mWidgetsNameMap.put(cls, new QDItemDescription(cls, name));
        if (onHome) {
            mComponentsNames.add(cls);
        }
    }

    public QDItemDescription getDescription(Class<?> cls) {
        return mWidgetsNameMap.get(cls);
    }

    /** 首页宫格中的模块 */
    public List<QDItemDescription> getComponentsDescriptions() {
        List<QDItemDescription> list = new ArrayList<>();
        for (Class<? extends BaseFragment> cls : mComponentsNames) {
            list.add(mWidgetsNameMap.get(cls));
        }
        return list;
    }
}
