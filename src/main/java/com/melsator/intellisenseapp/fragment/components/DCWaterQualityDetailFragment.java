/*
 * Shows one piece of water-quality equipment as a two-page tab screen, with a running-status page
 * and a record page hosted in a ViewPager under a QMUI tab segment. onCreateView reads the
 * equipment details from the arguments and builds both child fragments with their own argument
 * bundles. It then wraps them in an adapter, sets up the top bar and tabs, and sends a request for
 * the maintenance plan. The list fragments is shared by the adapter, the tab listener and the plan
 * callback, and all three assume the status page sits at index 0.
 */
package com.melsator.intellisenseapp.fragment.components;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melsator.intellisenseapp.R;
import com.melsator.intellisenseapp.base.BaseFragment;
import com.melsator.intellisenseapp.common.http.callback.json.JsonDialogCallback;
import com.melsator.intellisenseapp.common.utils.AppUtils;
import com.melsator.intellisenseapp.fragment.components.viewpager.DCWaterQualityRecordFragment;
import com.melsator.intellisenseapp.fragment.components.viewpager.DCWaterQualityStatusFragment;
import com.melsator.intellisenseapp.model.MaintianPlan;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.qmuiteam.qmui.widget.tab.QMUITabBuilder;
import com.qmuiteam.qmui.widget.tab.QMUITabIndicator;
import com.qmuiteam.qmui.widget.tab.QMUITabSegment;

import java.util.ArrayList;
import java.util.List;

public class DCWaterQualityDetailFragment extends BaseFragment {
    /**
     * Argument keys. Only EXTRA_TITLE is public; the other keys also serve as the keys of the
     * bundle handed to the status page.
     */
    public static final String EXTRA_TITLE = "EXTRA_TITLE";
    private static final String EXTRA_ID = "EXTRA_ID";
    private static final String EXTRA_ADDRESS = "EXTRA_ADDRESS";
    private static final String EXTRA_VENDOR = "EXTRA_VENDOR";
    private static final String EXTRA_CONTACT = "EXTRA_CONTACT";
    private static final String EXTRA_CONTACT_PHONE = "EXTRA_CONTACT_PHONE";
    private static final String EXTRA_SERIAL_NO = "EXTRA_SERIAL_NO";
    private String mTitle;
    private String mId;

    private String mAddress;
    private String mVendor;
    private String mContact;
    private String mContactPhone;
    private String mSerialNo;

    @BindView(R.id.topbar)
    QMUITopBarLayout mTopBar;
    @BindView(R.id.tabSegment)
    QMUITabSegment mTabSegment;
    @BindView(R.id.contentViewPager)
    ViewPager mContentViewPager;
    private PagerAdapter mPagerAdapter;
    /**
     * The page shown first. The default is position 0, the status page.
     */
    private ContentPage mDestPage = ContentPage.WaterQualityRunningStatus;
    /**
     * Child pages in tab order. The list is filled in onCreateView and read by index from the
     * adapter, updateStatus and updateWeibao.
     */
    private List<BaseFragment> fragments;

    public DCWaterQualityDetailFragment() {
        fragments = new ArrayList<>();
    }

    @Override
    protected View onCreateView() {
        // Without arguments every field stays null. Those nulls are still put into the child
        // bundles, and mId is still passed to getMaintainPlan.
        Bundle args = getArguments();
        if (args != null) {
            mTitle = args.getString(EXTRA_TITLE);
            mId = args.getString(EXTRA_ID);
            mAddress = args.getString(EXTRA_ADDRESS);
            mVendor = args.getString(EXTRA_VENDOR);
            mContact = args.getString(EXTRA_CONTACT);
            mContactPhone = args.getString(EXTRA_CONTACT_PHONE);
            mSerialNo = args.getString(EXTRA_SERIAL_NO);
        }
        // The layout is inflated with no parent. ButterKnife.bind must run before initTopBar and
        // initTabAndPager, because both use mTopBar, mTabSegment and mContentViewPager.
        View rootView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_tab_viewpager_layout, null);
        ButterKnife.bind(this, rootView);
        Bundle bun = new Bundle();
        bun.putString(EXTRA_ID, mId);
        bun.putString(EXTRA_ADDRESS, mAddress);
        bun.putString(EXTRA_VENDOR, mVendor);
        bun.putString(EXTRA_CONTACT, mContact);
        bun.putString(EXTRA_CONTACT_PHONE, mContactPhone);
        bun.putString(EXTRA_SERIAL_NO, mSerialNo);
        // The status page gets all six equipment fields under the same keys. The record page below
        // gets only the serial number, under its own DATA_NO_KEY.
        DCWaterQualityStatusFragment status = new DCWaterQualityStatusFragment();
        status.setArguments(bun);
        fragments.add(status);
        DCWaterQualityRecordFragment record = new DCWaterQualityRecordFragment();
        Bundle bundle2 = new Bundle();
        bundle2.putString(DCWaterQualityRecordFragment.DATA_NO_KEY, mSerialNo);
        record.setArguments(bundle2);
        fragments.add(record);
        // The adapter serves pages straight from fragments, so the order of the two add calls
        // above fixes which page is at position 0 and which at 1. That order must match the tab
        // order in initTabAndPager.
        mPagerAdapter = new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public BaseFragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }
        };
        // Order matters here. initTabAndPager needs mPagerAdapter to be set, and the plan request
        // runs last so that its callback finds both pages already in fragments.
        initTopBar();
        initTabAndPager();
        getMaintainPlan(mId);
        return rootView;
    }

    private void initTopBar() {
        mTopBar.addLeftBackImageButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popBackStack();
            }
        });
        mTopBar.setTitle(mTitle);
    }

    private void initTabAndPager() {
        mContentViewPager.setAdapter(mPagerAdapter);
        // Passing false jumps without the scroll animation. With the default mDestPage this
        // selects position 0.
        mContentViewPager.setCurrentItem(mDestPage.getPosition(), false);

        QMUITabBuilder builder = mTabSegment.tabBuilder();
        // Converted from 2dp to pixels, so the indicator keeps the same physical size at any
        // screen density.
        int space = QMUIDisplayHelper.dp2px(getContext(), 2);
        QMUITabIndicator indicator = new QMUITabIndicator(space, false, false);
        mTabSegment.setIndicator(indicator);
        // Tabs are added in the same order as the pages in fragments: status first, record second.
        mTabSegment.addTab(builder.setText(getString(R.string.tabSegment_item_1_title)).build(getContext()));
        mTabSegment.addTab(builder.setText(getString(R.string.tabSegment_item_2_title)).build(getContext()));
        // Passing false keeps the two tabs built above instead of taking titles from the adapter,
        // which defines none.
        mTabSegment.setupWithViewPager(mContentViewPager, false);
        mTabSegment.setMode(QMUITabSegment.MODE_FIXED);
        mTabSegment.addOnTabSelectedListener(new QMUITabSegment.OnTabSelectedListener() {
            @Override
            public void onTabSelected(int index) {
                updateStatus(index);
            }

            @Override
            public void onTabUnselected(int index) {

            }

            @Override
            public void onTabReselected(int index) {

            }

            @Override
            public void onDoubleTap(int index) {
                // Double-tapping a tab clears the sign count shown on that tab.
                mTabSegment.clearSignCountView(index);
            }
        });
    }

    /**
     * Only selecting the status tab triggers a refresh; selecting index 1 does nothing here. The
     * cast relies on fragments.get(0) being the status page added first in onCreateView.
     */
    private void updateStatus(int index) {
        if (index == 0) {
            DCWaterQualityStatusFragment statusFragment = (DCWaterQualityStatusFragment) fragments.get(0);
            statusFragment.getWaterQualityStatus();
        }
    }

    private void updateWeibao(MaintianPlan maintianPlan) {
        // A response with no body is ignored, and the status page keeps whatever it already shows.
        if (maintianPlan == null) return;
        // The plan is passed only to the status page at index 0; the record page never receives
        // it.
        DCWaterQualityStatusFragment wq = (DCWaterQualityStatusFragment) fragments.get(0);
        if (wq != null)
            wq.upDateWeibao(maintianPlan);
    }

    private void getMaintainPlan(String equId) {
        // Fetches the plan for one equipment id by appending it to the server path. tag(this)
        // files the request under this fragment, so OkGo can cancel it by that tag.
        OkGo.<MaintianPlan>get(AppUtils.getServerAddress() + "/maintain/plan/" + equId)
                .tag(this)
                .headers("Content-Type", "application/json")
                .headers("tentantId", "YOUR_TENANT_ID")
                .execute(new JsonDialogCallback<MaintianPlan>(getContext()) {
                    @Override
                    public void onSuccess(Response<MaintianPlan> response) {
                        // The body is logged before use and then passed on. A null body is handled
                        // in updateWeibao.
                        Log.d("TAG", "onSuccess: " + response.body());
                        MaintianPlan maintianPlan = response.body();
                        updateWeibao(maintianPlan);
                    }
                });
    }

    /**
     * Maps tab positions to pages. The positions match the order of fragments and of the tabs.
     */
    public enum ContentPage {
        WaterQualityRunningStatus(0),//水质运行状态
        WaterQualityRunningRecord(1);//水质运行记录

        public static final int SIZE = 2;

        private final int position;

        ContentPage(int position) {
            this.position = position;
        }

        /**
         * Any position other than 1, including negative values or values past SIZE, falls back to
         * the status page. For example, getPage(5) returns WaterQualityRunningStatus.
         */
        public static ContentPage getPage(int position) {
            switch (position) {
                case 1:
                    return WaterQualityRunningRecord;
                case 0:
                default:
                    return WaterQualityRunningStatus;
            }
        }

        public int getPosition() {
            return position;
        }
    }
}
