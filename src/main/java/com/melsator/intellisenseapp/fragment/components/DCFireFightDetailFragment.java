/*
 * Shows one fire-fighting device as a two-page screen, with a running-status page and a history
 * page switched by a tab strip under a top bar. onCreateView reads the title, ID, type, serial
 * number and device JSON from the argument bundle. It then builds both child fragments with their
 * own bundles, wraps them in a pager adapter, and wires up the top bar and tabs. Last, it requests
 * the maintenance plan for the same ID and, on success, pushes it into the status page. The status
 * child must stay at list index 0, because both updateStatus and updateWeiBao cast that entry to
 * the status fragment.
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
import com.melsator.intellisenseapp.fragment.components.viewpager.DCFireFightRecordFragment;
import com.melsator.intellisenseapp.fragment.components.viewpager.DCFireFightStatusFragment;
import com.melsator.intellisenseapp.model.FireDevice;
import com.melsator.intellisenseapp.model.MaintianPlan;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.qmuiteam.qmui.widget.tab.QMUITabBuilder;
import com.qmuiteam.qmui.widget.tab.QMUITabIndicator;
import com.qmuiteam.qmui.widget.tab.QMUITabSegment;

import java.util.ArrayList;
import java.util.List;

public class DCFireFightDetailFragment extends BaseFragment {

    /**
     * 视图 Page 位置
     */
    public enum ContentPage {
        FireFightRunningStatus(0),   // 运行状态
        FireFightRunningRecord(1),       // 历史数据

        ;
        /**
         * Number of pages. It matches the two constants above and the two fragments added in
         * onCreateView.
         */
        public static final int SIZE = 2;
        /**
         * Index of this page in both the ViewPager and the tab strip.
         */
        private final int position;

        ContentPage(int position) {
            this.position = position;
        }

        /**
         * Maps a pager index back to a page. Any index other than 0 or 1, such as 5 or -1, falls
         * back to the running-status page.
         */
        public static ContentPage getPage(int index) {
            switch (index) {
                case 0:
                    return FireFightRunningStatus;
                case 1:
                    return FireFightRunningRecord;
                default:
                    return FireFightRunningStatus;
            }
        }

        public int getPosition() {
            return position;
        }
    }

    /**
     * Argument keys a caller uses to pass the device as JSON and its serial number.
     */
    public static String DATA_KEY = "deviceInfo";
    public static String DATA_NO_KEY = "serialNo";
    private static final String EXTRA_TITLE = "EXTRA_TITLE";
    private static final String EXTRA_ID = "EXTRA_ID";
    private static final String EXTRA_TYPE = "EXTRA_TYPE";

    @BindView(R.id.topbar)
    QMUITopBarLayout mTopBar;

    @BindView(R.id.tabSegment)
    QMUITabSegment mTabSegment;
    @BindView(R.id.contentViewPager)
    ViewPager mContentViewPager;

    /**
     * Page shown first when the pager is set up, at position 0.
     */
    private ContentPage mDestPage = ContentPage.FireFightRunningStatus;
    private String mTitle;
    private String mSerialNo;
    private PagerAdapter mPagerAdapter;
    /**
     * Child pages in pager order: index 0 is the status fragment and index 1 is the record
     * fragment.
     */
    List<BaseFragment>  fragments = new ArrayList<BaseFragment>();
    private FireDevice fireDevice;
    /**
     * Stays empty when no arguments are given. The same value goes to both the device-info request
     * and the maintenance-plan request.
     */
    private String mId = "";
    /**
     * Overwritten by getInt, which yields 0 when the bundle has no EXTRA_TYPE entry. The initial 1
     * survives only when there are no arguments at all.
     */
    private Integer mType = 1;

    @Override
    protected View onCreateView() {
        Bundle bundle_args = getArguments();
        if (bundle_args != null){
            mTitle = bundle_args.getString(EXTRA_TITLE);
            mId = bundle_args.getString(EXTRA_ID);
            mType = bundle_args.getInt(EXTRA_TYPE);
            mSerialNo = bundle_args.getString(DATA_NO_KEY);
            String deviceJson = bundle_args.getString(DATA_KEY);
            // The device is optional. Without JSON, fireDevice stays null, and that null is what
            // gets serialized for the children.
            if (deviceJson != null) {
                fireDevice = new Gson().fromJson(deviceJson, FireDevice.class);
            }
        }

        // Inflated without a parent. ButterKnife then fills the @BindView fields from this root,
        // which must happen before initTopBar and initTabAndPager use them.
        View root = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_tab_viewpager_layout, null);
        ButterKnife.bind(this, root);

        //运行状态
        DCFireFightStatusFragment mStatusFragment = new DCFireFightStatusFragment();
        Bundle bundle_data = new Bundle();
        // Each child gets the device re-serialized to JSON, so it parses its own copy instead of
        // sharing this object.
        bundle_data.putString(DCFireFightStatusFragment.DATA_KEY, new Gson().toJson(fireDevice));
        mStatusFragment.setArguments(bundle_data);
        fragments.add(mStatusFragment);
        //运行历史
        DCFireFightRecordFragment mListFragment = new DCFireFightRecordFragment();
        Bundle bundle_data1 = new Bundle();
        bundle_data1.putString(DCFireFightRecordFragment.DATA_NO_KEY, mSerialNo);
        bundle_data1.putString(DCFireFightRecordFragment.DATA_KEY, new Gson().toJson(fireDevice));
        mListFragment.setArguments(bundle_data1);
        fragments.add(mListFragment);

        // The adapter hands out the pre-built instances rather than creating new ones, so the list
        // must be complete before the pager asks for items.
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
        // Order matters: the adapter must exist before initTabAndPager installs it. The plan
        // request comes last, so the status fragment is already in the list when the reply
        // arrives.
        initTopBar();
        initTabAndPager();
        getMaintainPlan(this.mId);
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

        // Passing false keeps these hand-built tabs rather than taking titles from the adapter,
        // which defines none.
        mTabSegment.setupWithViewPager(mContentViewPager, false);   // 与 viewPage 联动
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
            public void onDoubleTap(int index) {
                // Double-tapping a tab removes its badge count.
                mTabSegment.clearSignCountView(index);
            }
        });
        // Starts the status page's device-info request right away instead of waiting for a tab
        // event.
        updateStatus(0);
    }

    /**
     * Only index 0 triggers work: it asks the status fragment to fetch device info for mId. Index
     * 1 does nothing here.
     */
    private void updateStatus(Integer index) {
        if (index == 0){
            DCFireFightStatusFragment mStatusFragment = (DCFireFightStatusFragment) fragments.get(0);
            mStatusFragment.getFireFightDeviceInfo(this.mId);
        }
    }
    /**
     * Pushes a fetched plan into the status page. A null plan, such as an empty response body, is
     * ignored.
     */
    private void updateWeiBao(MaintianPlan maintianPlan) {
        if (maintianPlan == null){
            return;
        }
        DCFireFightStatusFragment mStatusFragment = (DCFireFightStatusFragment) fragments.get(0);
        if (mStatusFragment != null) {
            mStatusFragment.upDateWeibao(maintianPlan);
        }
    }

    /**
     * Fetches the plan as JSON from the server address plus /maintain/plan/ and the ID; for
     * example, ID 42 gives .../maintain/plan/42. The request is tagged with this fragment so OkGo
     * can cancel it by tag, and only the success path is handled here.
     */
    private void getMaintainPlan(String planId){
        OkGo.<MaintianPlan>get(AppUtils.getServerAddress() + "/maintain/plan/"+planId)
                .tag(this)
                .headers("Content-Type", "application/json")
                .headers("tentantId", "YOUR_TENANT_ID")
                .execute(new JsonDialogCallback<MaintianPlan>(getContext()) {
                    @Override
                    public void onSuccess(Response<MaintianPlan> response) {
                        Log.d("TAG", "onSuccess: " + response.body());
                        MaintianPlan maintianPlan = response.body();
                        updateWeiBao(maintianPlan);
                    }
                });
    }
}
