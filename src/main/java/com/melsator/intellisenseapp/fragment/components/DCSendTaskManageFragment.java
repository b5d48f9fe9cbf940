/*
 * Shows the work order screen: seven list fragments inside a ViewPager, each paired with a tab
 * title. The page list and TITLES share one order, index by index, so the tab at position n shows
 * the page at position n. Each page gets its own copy of this fragment's arguments, so the device
 * number and sub-category keys reach every list.
 */
package com.melsator.intellisenseapp.fragment.components;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.melsator.intellisenseapp.R;
import com.melsator.intellisenseapp.base.BaseFragment;
import com.melsator.intellisenseapp.fragment.components.viewpager.workorder.DCAllWorkOrderFragment;
import com.melsator.intellisenseapp.fragment.components.viewpager.workorder.DCAssignedFragment;
import com.melsator.intellisenseapp.fragment.components.viewpager.workorder.DCCompletedFragment;
import com.melsator.intellisenseapp.fragment.components.viewpager.workorder.DCHandlingFragment;
import com.melsator.intellisenseapp.fragment.components.viewpager.workorder.DCNeedAssignFragment;
import com.melsator.intellisenseapp.fragment.components.viewpager.workorder.DCNeedRateFragment;
import com.melsator.intellisenseapp.fragment.components.viewpager.workorder.DCTimeoutFragment;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.qmuiteam.qmui.widget.tab.QMUITabBuilder;
import com.qmuiteam.qmui.widget.tab.QMUITabIndicator;
import com.qmuiteam.qmui.widget.tab.QMUITabSegment;

import java.util.ArrayList;
import java.util.List;

/**
 * 工单管理：指派给我的(全部/处理中/已完成/已超时)与我创建的(待分配/已分配/待评价)工单列表，
 * 参数(设备编号 DATA_KEY、子类别 DATA_SUB_CATEGORY_KEY)原样传给各列表
 */
public class DCSendTaskManageFragment extends BaseFragment {
    /**
     * Aliases of the list fragment's key names, so callers can build arguments without referring
     * to DCAllWorkOrderFragment.
     */
    public static String DATA_KEY = DCAllWorkOrderFragment.DATA_KEY;
    public static String DATA_SUB_CATEGORY_KEY = DCAllWorkOrderFragment.DATA_SUB_CATEGORY_KEY;

    /**
     * Order must match the fragments list below; reordering one without the other mislabels the
     * tabs.
     */
    private static final String[] TITLES = {"全部", "处理中", "已完成", "已超时", "待分配", "已分配", "待评价"};

    @Override
    protected View onCreateView() {
        View root = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_tab_viewpager_layout, null);
        QMUITopBarLayout topBar = root.findViewById(R.id.topbar);
        topBar.addLeftBackImageButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popBackStack();
            }
        });
        topBar.setTitle("工单管理");

        // Pages are created at once, each time the view is built, and handed to the adapter
        // through this list.
        final List<BaseFragment> fragments = new ArrayList<>();
        fragments.add(new DCAllWorkOrderFragment());
        fragments.add(new DCHandlingFragment());
        fragments.add(new DCCompletedFragment());
        fragments.add(new DCTimeoutFragment());
        fragments.add(new DCNeedAssignFragment());
        fragments.add(new DCAssignedFragment());
        fragments.add(new DCNeedRateFragment());
        for (BaseFragment fragment : fragments) {
            // Each page gets its own Bundle copy, so one page changing its arguments cannot affect
            // the others; with no arguments each gets an empty Bundle.
            fragment.setArguments(getArguments() == null ? new Bundle() : new Bundle(getArguments()));
        }

        ViewPager viewPager = root.findViewById(R.id.contentViewPager);
        // The child fragment manager keeps the pages nested under this fragment.
        viewPager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public BaseFragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }
        });

        QMUITabSegment tabSegment = root.findViewById(R.id.tabSegment);
        QMUITabBuilder builder = tabSegment.tabBuilder();
        tabSegment.setIndicator(new QMUITabIndicator(QMUIDisplayHelper.dp2px(getContext(), 2), false, true));
        for (String title : TITLES) {
            tabSegment.addTab(builder.setText(title).build(getContext()));
        }
        // false keeps the titles added above, because the adapter supplies no page titles.
        tabSegment.setupWithViewPager(viewPager, false);
        // Scrollable mode lets the seven tabs scroll sideways instead of sharing a fixed width.
        tabSegment.setMode(QMUITabSegment.MODE_SCROLLABLE);
        return root;
    }
}
