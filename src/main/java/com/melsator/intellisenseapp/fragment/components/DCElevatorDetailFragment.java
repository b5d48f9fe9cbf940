/*
 * Shows one elevator as two swipeable pages, a running-status page and a running-record page,
 * under a top bar and a tab strip. onCreateView reads the elevator's details from the arguments,
 * hands them to the two child fragments, builds a pager adapter over the fragments list and then
 * wires up the bar, tabs and pager. Last, it fetches the maintenance plan for the elevator id and
 * passes it to the status page. The fragments list, the two tabs and ContentPage all rely on the
 * same order: status at index 0, record at index 1.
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
import com.melsator.intellisenseapp.fragment.components.viewpager.DCElevatorRecordFragment;
import com.melsator.intellisenseapp.fragment.components.viewpager.DCElevatorStatusFragment;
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

public class DCElevatorDetailFragment extends BaseFragment {

    /**
     * Argument keys shared by this fragment's own arguments and the bundles it builds for the
     * child pages.
     */
    private static final String EXTRA_TITLE = "EXTRA_TITLE";
    private static final String EXTRA_ID = "EXTRA_ID";
    private static final String EXTRA_ADDRESS = "EXTRA_ADDRESS";
    private static final String EXTRA_CONTACT = "EXTRA_CONTACT";
    private static final String EXTRA_CONTACT_PHONE = "EXTRA_CONTACT_PHONE";
    private static final String EXTRA_SERIAL_NO = "EXTRA_SERIAL_NO";
    private static final String EXTRA_SENSOR_SERIAL_NO = "EXTRA_SENSOR_SERIAL_NO";
    private static final String EXTRA_VENDOR = "EXTRA_VENDOR";
    private static final String EXTRA_FLOOR = "EXTRA_FLOOR";
    private static final String EXTRA_DIR = "EXTRA_DIR";


    @BindView(R.id.topbar)
    QMUITopBarLayout mTopBar;
    @BindView(R.id.contentViewPager)
    ViewPager mContentViewPager;
    @BindView(R.id.tabSegment)
    QMUITabSegment mTabSegment;

    private PagerAdapter mPagerAdapter;
    /**
     * Key for the elevator's integer status. It is read here and forwarded under the status page's
     * own DATA_STATUS_KEY.
     */
    public static String DATA_STATUS_KEY = "elevator_status";
    private Integer elevator_status;

    private String mTitle;
    private String mId;
    private String mAddress;
    private String mVendor;
    private String mContact;
    private String mContactPhone;
    private String mSerialNo;
    private String mSensorSerialNo;
    private String mFloor;
    private int mDir;

    /**
     * Page shown first. It defaults to the status page and is not changed anywhere in this class.
     */
    private ContentPage mDestPage = ContentPage.ElevatorRunningStatus;


    /**
     * Child pages in tab order. Index 0 must stay the DCElevatorStatusFragment, because
     * updateStatus and updateWeibao cast that entry.
     */
    List<BaseFragment> fragments = new ArrayList<>();

    @Override
    protected View onCreateView() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            mTitle = bundle.getString(EXTRA_TITLE);
            mId = bundle.getString(EXTRA_ID);
            // getInt returns 0 when the key is absent, so whenever a bundle exists,
            // elevator_status and mDir are 0 rather than null.
            elevator_status = bundle.getInt(DATA_STATUS_KEY);
            mAddress = bundle.getString(EXTRA_ADDRESS);
            mVendor = bundle.getString(EXTRA_VENDOR);
            mContact = bundle.getString(EXTRA_CONTACT);
            mContactPhone = bundle.getString(EXTRA_CONTACT_PHONE);
            mSerialNo = bundle.getString(EXTRA_SERIAL_NO);
            mSensorSerialNo = bundle.getString(EXTRA_SENSOR_SERIAL_NO);
            mFloor = bundle.getString(EXTRA_FLOOR);
            mDir = bundle.getInt(EXTRA_DIR);

        }


        View root = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_tab_viewpager_layout, null);
        ButterKnife.bind(this, root);

        {
            // The status page gets every detail field, while the record page below needs only the
            // two serial numbers.
            DCElevatorStatusFragment elevatorRunningStatusScrollFragment = new DCElevatorStatusFragment();
            Bundle bundle1 = new Bundle();
            bundle1.putInt(DCElevatorStatusFragment.DATA_STATUS_KEY, elevator_status);
            bundle1.putString(EXTRA_ADDRESS, mAddress);
            bundle1.putString(EXTRA_VENDOR, mVendor);
            bundle1.putString(EXTRA_CONTACT, mContact);
            bundle1.putString(EXTRA_CONTACT_PHONE, mContactPhone);
            bundle1.putString(EXTRA_SERIAL_NO, mSerialNo);
            bundle1.putString(EXTRA_SENSOR_SERIAL_NO, mSensorSerialNo);
            bundle1.putString(EXTRA_FLOOR, mFloor);
            bundle1.putInt(EXTRA_DIR, mDir);
            elevatorRunningStatusScrollFragment.setArguments(bundle1);

            fragments.add(elevatorRunningStatusScrollFragment);
        }

        {
            DCElevatorRecordFragment elevatorRunningRecordFragment = new DCElevatorRecordFragment();
            Bundle bundle1 = new Bundle();
            bundle1.putString(EXTRA_SERIAL_NO, mSerialNo);
            bundle1.putString(EXTRA_SENSOR_SERIAL_NO, mSensorSerialNo);
            elevatorRunningRecordFragment.setArguments(bundle1);
            fragments.add(elevatorRunningRecordFragment);
        }


        // The adapter serves pages straight from fragments, so the list must be filled before the
        // adapter is used; getCount is 2 here.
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

        // The bar and pager are set up after the adapter exists. The plan request goes last, so
        // fragments already holds the status page when its response arrives.
        initTopBar();
        initTabAndPager();
        getMaintainPlan(mId);


        return root;
    }

    private void initTopBar() {
        mTopBar.addLeftBackImageButton()
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        popBackStack();
                    }
                });
        mTopBar.setTitle(mTitle);
    }

    private void initTabAndPager() {

        // The adapter is attached before a page is selected; false jumps to that page without a
        // scroll animation.
        mContentViewPager.setAdapter(mPagerAdapter);
        mContentViewPager.setCurrentItem(mDestPage.getPosition(), false);

        QMUITabBuilder builder = mTabSegment.tabBuilder();

        // A 2dp indicator, converted to pixels for this screen.
        int indicatorHeight = QMUIDisplayHelper.dp2px(getContext(), 2);
        mTabSegment.setIndicator(new QMUITabIndicator(indicatorHeight, false, true));


        mTabSegment.addTab(builder
                .setText(getString(R.string.tabSegment_item_1_title))
                .build(getContext()));
        mTabSegment.addTab(builder
                .setText(getString(R.string.tabSegment_item_2_title))
                .build(getContext()));

        // false keeps the two tabs added above instead of taking titles from the adapter; their
        // order matches the pages.
        mTabSegment.setupWithViewPager(mContentViewPager, false);

        mTabSegment.setMode(QMUITabSegment.MODE_FIXED);
        mTabSegment.addOnTabSelectedListener(new QMUITabSegment.OnTabSelectedListener() {
            @Override
            public void onTabSelected(int index) {
                // Selecting the first tab asks the status page to reload using the sensor serial
                // number; the record tab triggers nothing here.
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
                // A double tap clears the sign count shown on that tab.
                mTabSegment.clearSignCountView(index);
            }
        });
    }

    private void updateStatus(int index) {

        if (index == 0) {
            DCElevatorStatusFragment status = (DCElevatorStatusFragment) fragments.get(0);
            status.getElevatorStatus(mSensorSerialNo);


        }
    }


    private void updateWeibao(MaintianPlan maintianPlan) {
        // A null response body is ignored; otherwise, the plan goes to the status page at index 0.
        if (maintianPlan == null) {
            return;
        }
        DCElevatorStatusFragment status = (DCElevatorStatusFragment) fragments.get(0);
        if (status != null) {
            status.upDateWeibao(maintianPlan);
        }

    }

    /**
     * Maps pager positions to the two pages; SIZE matches the number of constants.
     */
    public enum ContentPage {
        ElevatorRunningStatus(0),
        ElevatorRunningRecord(1);
        private final int position;
        public static final int SIZE = 2;

        ContentPage(int position) {
            this.position = position;
        }

        /**
         * Unknown positions fall back to the status page, so getPage(5) returns
         * ElevatorRunningStatus.
         */
        public static ContentPage getPage(int position) {
            switch (position) {
                case 0:
                    return ElevatorRunningStatus;
                case 1:
                    return ElevatorRunningRecord;

            }
            return ElevatorRunningStatus;
        }

        public int getPosition() {
            return position;
        }


    }


    private void getMaintainPlan(String id) {
        // For an id of 17, this requests /maintain/plan/17 on the configured server, tagged with
        // this fragment so it can be cancelled by that tag.
        GetRequest<MaintianPlan> request = OkGo.<MaintianPlan>get(AppUtils.getServerAddress() + "/maintain/plan/" + id)
                .tag(this)
                .headers("Content-Type", "application/json")
                .headers("tentantId", "YOUR_TENANT_ID");

        request.execute(new JsonDialogCallback<MaintianPlan>(getContext()) {
            @Override
            public void onSuccess(Response<MaintianPlan> response) {
                // The response body is the MaintianPlan type the callback was declared with; it is
                // logged, then handed to updateWeibao.
                Log.d("TAG", "onSuccess: " + response.body());
                MaintianPlan maintianPlan = response.body();
                updateWeibao(maintianPlan);
            }
        });
    }


}
