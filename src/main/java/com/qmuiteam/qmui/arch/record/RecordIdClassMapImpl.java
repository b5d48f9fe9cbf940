/*
 * Keeps a two-way registry between an activity plus several fragment classes and fixed integer
 * ids. The constructor fills it once, and two lookups read it, one in each direction. Each pair is
 * stored in both maps so that either lookup gives the matching value.
 */
package com.qmuiteam.qmui.arch.record;

import com.melsator.intellisenseapp.DCMainActivity;
import com.melsator.intellisenseapp.fragment.components.QDPopupFragment;
import com.melsator.intellisenseapp.fragment.components.pullLayout.QDPullHorizontalTestFragment;
import com.melsator.intellisenseapp.fragment.components.pullLayout.QDPullRefreshAndLoadMoreTestFragment;
import com.melsator.intellisenseapp.fragment.components.pullLayout.QDPullVerticalTestFragment;
import com.melsator.intellisenseapp.fragment.components.swipeAction.QDRVSwipeMutiActionFragment;

import java.util.HashMap;
import java.util.Map;

public class RecordIdClassMapImpl implements RecordIdClassMap {
    private Map<Class, Integer> mClassToIdMap = new HashMap<>();
    private Map<Integer, Class> mIdToClassMap = new HashMap<>();

    public RecordIdClassMapImpl() {
        // Every entry needs both puts with the same id. If one is left out or the ids differ, the
        // two lookups stop agreeing, and a class's id would not lead back to that class.
        mClassToIdMap.put(DCMainActivity.class, -1359468025);
        mIdToClassMap.put(-1359468025, DCMainActivity.class);
        mClassToIdMap.put(QDPullHorizontalTestFragment.class, 632893534);
        mIdToClassMap.put(632893534, QDPullHorizontalTestFragment.class);
        mClassToIdMap.put(QDPullRefreshAndLoadMoreTestFragment.class, 1170742833);
        mIdToClassMap.put(1170742833, QDPullRefreshAndLoadMoreTestFragment.class);
        mClassToIdMap.put(QDPullVerticalTestFragment.class, -1036515664);
        mIdToClassMap.put(-1036515664, QDPullVerticalTestFragment.class);
        mClassToIdMap.put(QDPopupFragment.class, -1789155383);
        mIdToClassMap.put(-1789155383, QDPopupFragment.class);
        mClassToIdMap.put(QDRVSwipeMutiActionFragment.class, 1375738214);
        mIdToClassMap.put(1375738214, QDRVSwipeMutiActionFragment.class);
    }

    @Override
    public Class<?> getRecordClassById(int id) {
        // An id that was never registered returns null.
        return mIdToClassMap.get(id);
    }

    @Override
    public int getIdByRecordClass(Class<?> clazz) {
        // For a class that was never registered, the map returns null, and unboxing that null to
        // int throws NullPointerException.
        return mClassToIdMap.get(clazz);
    }
}
