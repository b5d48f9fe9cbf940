/*
 * Shows a tabbed detail screen for one station, with a status page and a record page in a
 * ViewPager under a QMUITabSegment. onCreateView reads the station's fields from its arguments. It
 * gives the id and the contact details to the status page and the serial number to the record
 * page, then builds the adapter, sets up the top bar and tabs, and requests the MaintianPlan for
 * the id. The plan, when it arrives, is passed to the status page. Selecting tab 0 asks the status
 * page to reload. The order of `fragments` fixes the positions: index 0 is status and 1 is record.
 * The tab titles, ContentPage and the casts all depend on this order.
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
import com.melsator.intellisenseapp.fragment.components.viewpager.DCMinWeatherStationRecordFragment;
import com.melsator.intellisenseapp.fragment.components.viewpager.DCMinWeatherStationStatusFragment;
import com.melsator.intellisenseapp.model.MaintianPlan;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.qmuiteam.qmui.widget.tab.QMUITabBuilder;
import com.qmuiteam.qmui.widget.tab.QMUITabIndicator;
import com.qmuiteam.qmui.widget.tab.QMUITabSegment;

import java.util.ArrayList;
import java.util.List;

public class DCMinWeatherStationDetailFragment extends BaseFragment {
    public static final String EXTRA_TITLE = "EXTRA_TITLE";

    /**
     * The status page gets the address, vendor, contact, phone and serial number under these same
     * keys, and the id under its own DATA_KEY.
     */
    private static final String EXTRA_ID = "EXTRA_ID";
    private static final String EXTRA_ADDRESS = "EXTRA_ADDRESS";
    private static final String EXTRA_VENDOR = "EXTRA_VENDOR";
    private static final String EXTRA_CONTACT = "EXTRA_CONTACT";
    private static final String EXTRA_CONTACT_PHONE = "EXTRA_CONTACT_PHONE";
    private static final String EXTRA_SERIAL_NO = "EXTRA_SERIAL_NO";

    /**
     * The page shown first, at position 0.
     */
    private ContentPage mDestPage = ContentPage.MinWeatherStationRunningStatus;
    @BindView(R.id.contentViewPager)
    ViewPager mContentViewPager;
    @BindView(R.id.tabSegment)
    QMUITabSegment mTabSegment;
    @BindView(R.id.topbar)
    QMUITopBarLayout mTopBar;
    private PagerAdapter mPagerAdapter;

    /**
     * The adapter serves these instances by index, so adding order decides the tab positions.
     */
    List<BaseFragment> fragments = new ArrayList<>();

    private String mTitle;
    private String mId;
    private String mAddress;
    private String mVendor;
    private String mContact;
    private String mContactPhone;
    private String mSerialNo;

    @Override
    protected View onCreateView() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            mTitle = bundle.getString(EXTRA_TITLE);
            mId = bundle.getString(EXTRA_ID);
            mAddress = bundle.getString(EXTRA_ADDRESS);
            mVendor = bundle.getString(EXTRA_VENDOR);
            mContact = bundle.getString(EXTRA_CONTACT);
            mContactPhone = bundle.getString(EXTRA_CONTACT_PHONE);
            mSerialNo = bundle.getString(EXTRA_SERIAL_NO);
        }

        View root = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_tab_viewpager_layout, null);
        ButterKnife.bind(this, root);
        Bundle eventBundle = new Bundle();
        eventBundle.putString(DCMinWeatherStationStatusFragment.DATA_KEY, mId);
        eventBundle.putString(EXTRA_ADDRESS, mAddress);
        eventBundle.putString(EXTRA_VENDOR, mVendor);
        eventBundle.putString(EXTRA_CONTACT, mContact);
        eventBundle.putString(EXTRA_CONTACT_PHONE, mContactPhone);
        eventBundle.putString(EXTRA_SERIAL_NO, mSerialNo);
        DCMinWeatherStationStatusFragment fragment = new DCMinWeatherStationStatusFragment();
        fragment.setArguments(eventBundle);
        fragments.add(fragment);

        DCMinWeatherStationRecordFragment recordFragment = new DCMinWeatherStationRecordFragment();
        Bundle noBundle = new Bundle();
        // The record page receives only the serial number.
        noBundle.putString(DCMinWeatherStationRecordFragment.DATA_NO_KEY, mSerialNo);
        recordFragment.setArguments(noBundle);
        fragments.add(recordFragment);

        // Uses the child fragment manager and returns the prebuilt instances instead of creating
        // new ones.
        mPagerAdapter = new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public BaseFragment getItem(int i) {
                return fragments.get(i);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }
        };
        // Must follow the adapter's creation, because initTabAndPager attaches mPagerAdapter to
        // the pager.
        initTopBar();
        initTabAndPager();


        // Runs after the views are set up; getMaintainPlan skips a null id.
        getMaintainPlan(mId);
        return root;
    }

    private void initTopBar() {
        mTopBar.addLeftBackImageButton().setOnClickListener(v -> {
            popBackStack();
        });
        mTopBar.setTitle(mTitle);
    }

    private void initTabAndPager() {
        mContentViewPager.setAdapter(mPagerAdapter);
        // Jumps to the starting page without animation.
        mContentViewPager.setCurrentItem(mDestPage.getPosition(), false);

        QMUITabBuilder builder = mTabSegment.tabBuilder();
        // 2 dp converted to pixels for the indicator, e.g. 6 px at a density of 3.0.
        int pxSignWidth = QMUIDisplayHelper.dp2px(getContext(), 2);
        QMUITabIndicator indicator = new QMUITabIndicator(pxSignWidth, false, false);
        mTabSegment.setIndicator(indicator);
        // The tabs are added in page order, status then record, to match the fragments list.
        mTabSegment.addTab(builder.setText(getString(R.string.tabSegment_item_1_title)).build(getContext()));
        mTabSegment.addTab(builder.setText(getString(R.string.tabSegment_item_2_title)).build(getContext()));

        // Passing false keeps the tabs built above instead of taking titles from the adapter.
        mTabSegment.setupWithViewPager(mContentViewPager, false);

        mTabSegment.setMode(QMUITabSegment.MODE_FIXED);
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
            public void onDoubleTap(int i) {
                mTabSegment.clearSignCountView(i);
            }
        });
    }

    /**
     * Drops a null plan; otherwise it forwards the plan to the status page, which the cast assumes
     * is at index 0.
     */
    private void updateWeibao(MaintianPlan plan) {
        if (plan == null) return;

        DCMinWeatherStationStatusFragment statusFragment = (DCMinWeatherStationStatusFragment) fragments.get(0);
        if (statusFragment != null) {
            statusFragment.upDateWeibao(plan);
        }
    }

    /**
     * Only the status tab triggers a reload; selecting the record tab does nothing here.
     */
    private void updateStatus(int index){
        if(index == 0){
            DCMinWeatherStationStatusFragment statusFragment = (DCMinWeatherStationStatusFragment) fragments.get(0);
            statusFragment.getWeathStationStatus();
        }
    }

    /**
     * Maps each page to its pager position; SIZE matches the two constants.
     */
    public enum ContentPage {
        MinWeatherStationRunningStatus(0),
        MinWeatherStationRunningRecord(1);
        public static final int SIZE = 2;
        private final int position;

        ContentPage(int position) {
            this.position = position;
        }

        /**
         * Unknown positions fall back to the status page, e.g. getPage(5) returns
         * MinWeatherStationRunningStatus.
         */
        public static ContentPage getPage(int position) {
            switch (position) {
                case 0:
                    return MinWeatherStationRunningStatus;
                case 1:
                    return MinWeatherStationRunningRecord;
                default:
                    return MinWeatherStationRunningStatus;
            }
        }

        public int getPosition() {
            return position;
        }
    }
    /**
     * Requests GET {server}/maintain/plan/{id}, e.g. id "7" gives ".../maintain/plan/7". On
     * success the response body goes to updateWeibao, which ignores null.
     */
    private void getMaintainPlan(String id){

        if(id == null) return;
        GetRequest<MaintianPlan> request = OkGo.<MaintianPlan>get(AppUtils.getServerAddress() + "/maintain/plan/" + id)
                .tag(this)
                .headers("Content-Type", "application/json")
                .headers("tentantId", "YOUR_TENANT_ID");
        request.execute(new JsonDialogCallback<MaintianPlan>(getContext()) {
            @Override
            public void onSuccess(Response<MaintianPlan> response) {
                Log.d("TAG", "onSuccess: "+String.valueOf(response.body()));
                MaintianPlan plan = response.body();
                updateWeibao(plan);
            }
        });
    }
}
