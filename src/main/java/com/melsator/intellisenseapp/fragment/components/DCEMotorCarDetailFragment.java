/*
 * Shows a device detail screen whose top bar title comes from the EXTRA_TITLE argument, with two
 * tabs over a ViewPager. The pager holds two empty FrameLayout pages, and the tab segment is
 * attached to it so that switching tabs and swiping stay in step. If there are no arguments, the
 * title stays null.
 */
package com.melsator.intellisenseapp.fragment.components;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.melsator.intellisenseapp.R;
import com.melsator.intellisenseapp.base.BaseFragment;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.qmuiteam.qmui.widget.tab.QMUITabBuilder;
import com.qmuiteam.qmui.widget.tab.QMUITabIndicator;
import com.qmuiteam.qmui.widget.tab.QMUITabSegment;

import butterknife.BindView;
import butterknife.ButterKnife;

/**
 * 电摩/门禁设备详情(实时状态、历史记录两页)，由 EMotorCarManageFragment 的设备列表打开，参数 EXTRA_TITLE 为设备名称
 */
public class DCEMotorCarDetailFragment extends BaseFragment {
    /**
     * Private argument key, so callers must pass the same literal string "EXTRA_TITLE".
     */
    private static final String EXTRA_TITLE = "EXTRA_TITLE";

    @BindView(R.id.topbar)
    QMUITopBarLayout mTopBar;
    @BindView(R.id.tabSegment)
    QMUITabSegment mTabSegment;
    @BindView(R.id.contentViewPager)
    ViewPager mContentViewPager;

    private String mTitle;

    @Override
    protected View onCreateView() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            mTitle = bundle.getString(EXTRA_TITLE);
        }
        View root = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_tab_viewpager_layout, null);
        // Must run before the bound fields are used below; until then they are null.
        ButterKnife.bind(this, root);
        mTopBar.addLeftBackImageButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popBackStack();
            }
        });
        mTopBar.setTitle(mTitle);
        initTabAndPager();
        return root;
    }

    private void initTabAndPager() {
        mContentViewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                // Fixed at 2 to match the two tabs added in initTabAndPager.
                return 2;
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                // Identity check works because instantiateItem returns the page view itself as the
                // key object.
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                // Each page is an empty frame that is created when the page is needed and removed
                // again in destroyItem.
                View page = new FrameLayout(getContext());
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }
        });
        QMUITabBuilder builder = mTabSegment.tabBuilder();
        // Indicator 2dp thick at the bottom, with its width following the tab content.
        mTabSegment.setIndicator(new QMUITabIndicator(QMUIDisplayHelper.dp2px(getContext(), 2), false, true));
        mTabSegment.addTab(builder.setText(getString(R.string.tabSegment_item_1_title)).build(getContext()));
        mTabSegment.addTab(builder.setText(getString(R.string.tabSegment_item_2_title)).build(getContext()));
        // false keeps the manually added tab texts instead of taking page titles from the adapter,
        // which defines none.
        mTabSegment.setupWithViewPager(mContentViewPager, false);
        // Fixed mode splits the width evenly between the two tabs.
        mTabSegment.setMode(QMUITabSegment.MODE_FIXED);
    }
}
