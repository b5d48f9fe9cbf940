/*
 * Shows one green-water device as a two-page screen, with a status page and a history page
 * switched by a tab strip under a top bar. onCreateView reads the title, ID, address, vendor,
 * contact, phone, serial number, status and extra properties from the arguments. It passes most of
 * these to the status child, and only the serial number and extra properties to the record child.
 * It then sets up the pager, top bar and tabs. Selecting the first tab pushes the stored device
 * fields into the status page, and a maintenance plan fetched for the same ID is pushed there on
 * success. Both pushes rely on the status fragment sitting at list index 0.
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
import com.melsator.intellisenseapp.fragment.components.viewpager.DCGreenWaterRecordFragment;
import com.melsator.intellisenseapp.fragment.components.viewpager.DCGreenWaterStatusFragment;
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

public class DCGreenWaterDetailFragment extends BaseFragment {

    /**
     * 视图 Page 位置
     */
    public enum ContentPage {
        GreenWaterRunningStatus(0),   // 运行状态
        GreenWaterRunningRecord(1),       // 历史数据

        ;
        /**
         * Number of pages. It matches the two constants and the two fragments added in
         * onCreateView.
         */
        public static final int SIZE = 2;
        private final int position;

        ContentPage(int position) {
            this.position = position;
        }

        /**
         * Maps a pager index back to a page. Any index other than 0 or 1, such as 3, falls back to
         * the running-status page.
         */
        public static ContentPage getPage(int index) {
            switch (index) {
                case 0:
                    return GreenWaterRunningStatus;
                case 1:
                    return GreenWaterRunningRecord;
                default:
                    return GreenWaterRunningStatus;
            }
        }

        public int getPosition() {
            return position;
        }
    }

    /**
     * Argument keys shared with the child pages. The status child receives a bundle under these
     * same keys, so it must read them with these constants.
     */
    public static final String EXTRA_TITLE = "EXTRA_TITLE";
    public static final String EXTRA_ID = "EXTRA_ID";
    public static final String EXTRA_ADDRESS = "EXTRA_ADDRESS";
    public static final String EXTRA_VENDOR = "EXTRA_VENDOR";
    public static final String EXTRA_CONTACT = "EXTRA_CONTACT";
    public static final String EXTRA_CONTACT_PHONE = "EXTRA_CONTACT_PHONE";
    public static final String EXTRA_SERIAL_NO = "EXTRA_SERIAL_NO";
    public static final String EXTRA_STATUS = "EXTRA_STATUS";
    public static final String EXTRA_STATUS_DESC = "EXTRA_STATUS_DESC";
    /**
     * Its value drops the EXTRA_ prefix used by the other keys, so callers must use the constant
     * rather than follow the pattern.
     */
    public static final String EXTRA_EXTRAPROPERTIES = "EXTRAPROPERTIES";

    @BindView(R.id.topbar)
    QMUITopBarLayout mTopBar;

    @BindView(R.id.tabSegment)
    QMUITabSegment mTabSegment;
    @BindView(R.id.contentViewPager)
    ViewPager mContentViewPager;

    /**
     * Page shown first when the pager is set up, at position 0.
     */
    private ContentPage mDestPage = ContentPage.GreenWaterRunningStatus;
    private String mTitle;
    private String mAddress;
    private String mVendor;
    private String mContact;
    private String mContactPhone;
    private String mSerialNo;
    private String mId;
    private PagerAdapter mPagerAdapter;
    /**
     * Child pages in pager order: index 0 is the status fragment and index 1 is the record
     * fragment.
     */
    List<BaseFragment>  fragments = new ArrayList<BaseFragment>();
    /**
     * Holds -1 when the arguments lack a status entry, and stays null when there are no arguments
     * at all.
     */
    private Integer status;
    private String extraProperties;

    @Override
    protected View onCreateView() {
        Bundle bundle_args = getArguments();
        if (bundle_args != null) {
            mTitle = bundle_args.getString(EXTRA_TITLE);
            mId = bundle_args.getString(EXTRA_ID);
            mAddress = bundle_args.getString(EXTRA_ADDRESS);
            mVendor = bundle_args.getString(EXTRA_VENDOR);
            mContact = bundle_args.getString(EXTRA_CONTACT);
            mContactPhone = bundle_args.getString(EXTRA_CONTACT_PHONE);;
            mSerialNo = bundle_args.getString(EXTRA_SERIAL_NO);
            // The default of -1 separates a missing status from a real status of 0.
            status = bundle_args.getInt(EXTRA_STATUS, -1);
            extraProperties = bundle_args.getString(EXTRA_EXTRAPROPERTIES);
        }

        // Inflated without a parent. ButterKnife then fills the @BindView fields, which initTopBar
        // and initTabAndPager need.
        View root = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_tab_viewpager_layout, null);
        ButterKnife.bind(this, root);

        //运行状态
        Bundle bundle_status = new Bundle();
        // The status child is handed the fields under this class's keys rather than keys of its
        // own, so both sides depend on these constants.
        bundle_status.putString(DCGreenWaterDetailFragment.EXTRA_ID, mId);
        bundle_status.putString(DCGreenWaterDetailFragment.EXTRA_ADDRESS, mAddress);
        bundle_status.putString(DCGreenWaterDetailFragment.EXTRA_VENDOR, mVendor);
        bundle_status.putString(DCGreenWaterDetailFragment.EXTRA_CONTACT, mContact);
        bundle_status.putString(DCGreenWaterDetailFragment.EXTRA_CONTACT_PHONE, mContactPhone);
        bundle_status.putString(DCGreenWaterDetailFragment.EXTRA_SERIAL_NO, mSerialNo);
        bundle_status.putInt(DCGreenWaterDetailFragment.EXTRA_STATUS, status);

        DCGreenWaterStatusFragment mStatusFragment = new DCGreenWaterStatusFragment();
        mStatusFragment.setArguments(bundle_status);

        fragments.add(mStatusFragment);
        //运行历史
        Bundle bundle_data = new Bundle();
        // The record child gets the serial number under its own DATA_NO_KEY and the extra
        // properties under this class's key.
        bundle_data.putString(DCGreenWaterRecordFragment.DATA_NO_KEY, mSerialNo);
        bundle_data.putString(DCGreenWaterDetailFragment.EXTRA_EXTRAPROPERTIES, extraProperties);
        DCGreenWaterRecordFragment mListFragment = new DCGreenWaterRecordFragment();
        mListFragment.setArguments(bundle_data);
        fragments.add(mListFragment);

        // The adapter returns the pre-built instances, so both fragments must be in the list
        // before the pager asks for items.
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

        // The adapter is built before initTabAndPager installs it. The plan request comes last, so
        // the status fragment is already in the list when the reply arrives.
        initTopBar();
        initTabAndPager();
        getMaintainPlan(mId);
        return root;
    }

    /**
     * 初始化 topBar
     */
    private void initTopBar() {
        mTopBar.addLeftBackImageButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popBackStack();     // 返回上一层
            }
        });
        mTopBar.setTitle(mTitle);
    }

    /**
     * 初始化 tabSegment 和 viewPage
     */
    private void initTabAndPager() {
        // ====== viewPage ======
        mContentViewPager.setAdapter(mPagerAdapter);
        // Passing false jumps to the start page without a scroll animation.
        mContentViewPager.setCurrentItem(mDestPage.getPosition(), false);   // 初始进入页面

        // ====== tabSegment ======
        QMUITabBuilder builder = mTabSegment.tabBuilder();
        int space = QMUIDisplayHelper.dp2px(getContext(), 2);
        mTabSegment.setIndicator(new QMUITabIndicator(space, false, false));

        // Tabs are added by hand in pager order, so their count must match the two fragments.
        mTabSegment.addTab(builder.setText(getString(R.string.tabSegment_item_1_title)).build(getContext()));
        mTabSegment.addTab(builder.setText(getString(R.string.tabSegment_item_2_title)).build(getContext()));

        // Passing false keeps these hand-built tabs rather than taking titles from the adapter.
        mTabSegment.setupWithViewPager(mContentViewPager, false);   // 与 viewPage 联动
        mTabSegment.setMode(QMUITabSegment.MODE_FIXED);

        // Nothing in this setup calls updateStatus(0), so the status page receives the stored
        // fields only when a selection event for tab 0 reaches this listener.
        mTabSegment.addOnTabSelectedListener(new QMUITabSegment.OnTabSelectedListener() {
            @Override
            public void onTabSelected(int i) {
                updateStatus(i);
            }

            @Override
            public void onTabUnselected(int i) {

            }

            @Override
            public void onTabReselected(int i) {

            }

            @Override
            public void onDoubleTap(int index) {
                // Double-tapping a tab removes its badge count.
                mTabSegment.clearSignCountView(index);
            }
        });
    }

    /**
     * Index 0 forwards the address, vendor, contact, phone and serial number to the status page.
     * Other indexes do nothing.
     */
    private void updateStatus(int index) {
        if (index == 0){
            DCGreenWaterStatusFragment mStatusFragment = (DCGreenWaterStatusFragment) fragments.get(0);
            mStatusFragment.updateData(mAddress, mVendor, mContact, mContactPhone, mSerialNo);
        }
    }

    /**
     * A null plan, such as an empty response body, is ignored.
     */
    private void updateWeibao(MaintianPlan maintianPlan) {
        if (maintianPlan == null){
            return;
        }
        // The cast depends on the status fragment being the first entry added in onCreateView.
        DCGreenWaterStatusFragment mStatusFragment = (DCGreenWaterStatusFragment) fragments.get(0);
        if (mStatusFragment != null) {
            mStatusFragment.upDateWeibao(maintianPlan);
        }
    }

    private void getMaintainPlan(String planId){
        // A missing ID skips the request entirely, so no plan reaches the status page.
        if (planId == null){
            return;
        }
        // Builds the URL from the server address, /maintain/plan/ and the ID; for example, ID 7
        // gives .../maintain/plan/7. The request is tagged with this fragment so OkGo can cancel
        // it by tag.
        OkGo.<MaintianPlan>get(AppUtils.getServerAddress() + "/maintain/plan/"+planId)
                .tag(this)
                .headers("Content-Type", "application/json")
                .headers("tentantId", "YOUR_TENANT_ID")
                .execute(new JsonDialogCallback<MaintianPlan>(getContext()) {
                    @Override
                    public void onSuccess(Response<MaintianPlan> response) {
                        Log.d("TAG", "onSuccess: " + response.body());
                        MaintianPlan maintianPlan = response.body();
                        // Runs on success only. A null body ends in updateWeibao's early return.
                        updateWeibao(maintianPlan);
                    }
                });
    }
}
