/*
 * Lists the zones that the server returns for one controller serial, and opens a detail screen for
 * a tapped zone. onCreateView reads the controller's data from the fragment arguments, binds the
 * views, then sets up the top bar and the list. onResume fetches the zones each time the fragment
 * resumes. getZoneList builds the URL from the serial, and its success callback parses the reply
 * and hands it to onDataLoaded, which refills the shared zoneList and the adapter. Pull gestures
 * on mPullLayout reach onRefreshData or onLoadMore after a delay.
 */
package com.melsator.intellisenseapp.fragment.components;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melsator.intellisenseapp.R;
import com.melsator.intellisenseapp.adaptor.GreenWaterZoneAdapter;
import com.melsator.intellisenseapp.base.BaseFragment;
import com.melsator.intellisenseapp.base.BaseRecyclerAdapter;
import com.melsator.intellisenseapp.common.http.callback.json.JsonDialogCallback;
import com.melsator.intellisenseapp.common.utils.AppUtils;
import com.melsator.intellisenseapp.manager.QDDataManager;
import com.melsator.intellisenseapp.model.DCResponse;
import com.melsator.intellisenseapp.model.GreenWaterZone;
import com.melsator.intellisenseapp.model.QDItemDescription;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.utils.OkLogger;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.qmuiteam.qmui.widget.pullLayout.QMUIPullLayout;

import java.util.ArrayList;
import java.util.List;

public class DCGreenWaterZoneFragment extends BaseFragment {
    /**
     * Argument keys are read in onCreateView and written again into the Bundle for
     * DCGreenWaterDetailFragment, so both screens must agree on these strings.
     */
    public static final String EXTRA_ID = "EXTRA_ID";
    public static final String EXTRA_ADDRESS = "EXTRA_ADDRESS";
    public static final String EXTRA_VENDOR = "EXTRA_VENDOR";
    public static final String EXTRA_CONTACT = "EXTRA_CONTACT";
    public static final String EXTRA_CONTACT_PHONE = "EXTRA_CONTACT_PHONE";
    public static final String EXTRA_SERIAL_NO = "EXTRA_SERIAL_NO";
    public static final String EXTRA_STATUS = "EXTRA_STATUS";
    /**
     * The value is "EXTRAPROPERTIES", not the constant's own name, so callers must use the
     * constant rather than retyping the key.
     */
    public static final String EXTRA_EXTRAPROPERTIES = "EXTRAPROPERTIES";
    @BindView(R.id.topbar)
    QMUITopBarLayout mTopBar;
    @BindView(R.id.pull_layout)
    QMUIPullLayout mPullLayout;
    @BindView(R.id.rcl_environmental_list)
    RecyclerView rcl_environmental_list;
    @BindView(R.id.ll_no_guard_date_message)
    LinearLayout ll_no_guard_date_message;

    private QDItemDescription mQDItemDescription;
    private GreenWaterZoneAdapter mAdapter;
    private String mTitle;

    private String mId;
    private String mAddress;
    private String mVendor;
    private String mContact;
    private String mContactPhone;
    private String mSerialNo;
    /**
     * Filled through getInt, which yields -1 when the argument is absent. It stays null when the
     * fragment has no arguments at all.
     */
    private Integer status;
    private String extraProperties;
    private static final int REQUEST_CODE_CHOOSE = 23;
    /**
     * Set back to 1 by onRefreshData. onDataLoaded reads it to decide between replacing the list
     * and showing the no-data message.
     */
    private Integer mNextPage = 1;
    private Boolean isLoadMore = false;
    private Integer mTotal = 0;

    /**
     * Single list instance given to the adapter. onDataLoaded clears and refills it in place.
     */
    private ArrayList<GreenWaterZone> zoneList = new ArrayList<>();

    @Override
    protected View onCreateView() {
        // When getArguments is null, every field keeps its default and mSerialNo stays null.
        Bundle extras = getArguments();
        if (extras != null) {
            mTitle = extras.getString("EXTRA_TITLE");
            mId = extras.getString(EXTRA_ID);
            mAddress = extras.getString(EXTRA_ADDRESS);
            mVendor = extras.getString(EXTRA_VENDOR);
            mContact = extras.getString(EXTRA_CONTACT);
            mContactPhone = extras.getString(EXTRA_CONTACT_PHONE);
            mSerialNo = extras.getString(EXTRA_SERIAL_NO);
            status = extras.getInt(EXTRA_STATUS, -1);
            extraProperties = extras.getString(EXTRA_EXTRAPROPERTIES);
        }
        // Inflated with no parent, so the root's layout params come from whatever container later
        // attaches it.
        View root = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_green_water_zone_layout, null);
        // Binding must come before initTopBar and initData, because both dereference the bound
        // views.
        ButterKnife.bind(this, root);
        mQDItemDescription = QDDataManager.getInstance().getDescription(getClass());
        initTopBar();
        initData();
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, including the return from the detail screen, so the list is
        // fetched again each time.
        getZoneList();
    }

    private void initData() {
        mPullLayout.setActionListener(new QMUIPullLayout.ActionListener() {
            @Override
            public void onActionTriggered(final QMUIPullLayout.PullAction pullAction) {
                // The action runs 3000 ms after the pull. finishActionRun is called in the same
                // Runnable, so the pull indicator is released only once the refresh or load has
                // been started.
                mPullLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (pullAction.getPullEdge() == 8 /* bottom */) {
                            onLoadMore();
                        } else if (pullAction.getPullEdge() == 2 /* top */) {
                            onRefreshData();
                        }
                        mPullLayout.finishActionRun(pullAction);
                    }
                }, 3000);
            }
        });
        // With this override, rows that lack their own layout params fill the list width and wrap
        // their content height.
        rcl_environmental_list.setLayoutManager(new LinearLayoutManager(getContext()) {
            @Override
            public RecyclerView.LayoutParams generateDefaultLayoutParams() {
                return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
        });

        // Starts with no data. onDataLoaded supplies zoneList once a non-empty reply arrives.
        mAdapter = new GreenWaterZoneAdapter(getContext(), null);
        mAdapter.setmClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // position indexes the adapter's current data, which onDataLoaded set from
                // zoneList.
                GreenWaterZone item = (GreenWaterZone) mAdapter.getData().get(position);
                if (item == null) {
                    return;
                }
                String shortTitle = item.getName();
                Bundle bundle = new Bundle();
                bundle.putString("EXTRA_TITLE", shortTitle);
                // The zone id is passed under both EXTRA_ID and EXTRA_SERIAL_NO. For example, zone
                // id 7 puts "7" under both keys.
                String id = String.valueOf(item.getZoneId());
                OkLogger.d("==>id:"+ id);
                bundle.putString(EXTRA_ID, id);

                bundle.putString("EXTRA_TITLE", item.getName());
                bundle.putString(EXTRA_ID, id);
                // Address, vendor, contact and extra properties pass through from this screen's
                // own arguments, while status and its description come from the tapped zone.
                bundle.putString(EXTRA_ADDRESS, mAddress);
                bundle.putString(EXTRA_VENDOR, mVendor);
                bundle.putString(EXTRA_CONTACT, mContact);
                bundle.putString(EXTRA_CONTACT_PHONE, mContactPhone);
                bundle.putString(EXTRA_SERIAL_NO, String.valueOf(item.getZoneId()));
                bundle.putInt(EXTRA_STATUS, item.getStatus());
                bundle.putString("EXTRA_STATUS_DESC", item.getStatusDesc());
                bundle.putString(EXTRA_EXTRAPROPERTIES, extraProperties);


                DCGreenWaterDetailFragment fragment = new DCGreenWaterDetailFragment();
                fragment.setArguments(bundle);
                startFragment(fragment);
            }
        });
        rcl_environmental_list.setAdapter(mAdapter);
    }

    private void initTopBar() {
        mTopBar.addLeftBackImageButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popBackStack();
            }
        });
        mTopBar.setTitle("浇灌区域列表");
        mTopBar.updateBottomDivider(0, 0, 0, 0);
    }

    private void onDataLoaded(ArrayList<GreenWaterZone> dataList) {
        // A null or empty reply changes the view only while mNextPage is 1: the no-data message
        // then replaces the list. Otherwise the rows already shown stay as they are.
        if (dataList == null || dataList.size() < 1){
            if (mNextPage.intValue() == 1){
                // nothing to show on the first page
                ll_no_guard_date_message.setVisibility(View.VISIBLE);
                rcl_environmental_list.setVisibility(View.GONE);
            }
            return;
        }

        // At page 1 or 2 the list is replaced instead of appended. For example, with mNextPage at
        // 1, a reply of 5 zones leaves zoneList holding exactly those 5, however many times
        // onResume has fetched.
        if (mNextPage.intValue() <= 2){
            zoneList.clear();
        }
        ll_no_guard_date_message.setVisibility(View.GONE);
        rcl_environmental_list.setVisibility(View.VISIBLE);

        zoneList.addAll(dataList);
        // Every zone in the list, old and new, is given the address taken from this screen's
        // arguments.
        for (GreenWaterZone zone : zoneList) {
            zone.setAddress(mAddress);
        }
        mAdapter.setData(zoneList);
        mAdapter.notifyDataSetChanged();
    }

    private void onRefreshData() {
        isLoadMore = false;
        zoneList.clear();
        // With mNextPage back at 1, the next onDataLoaded replaces the list, or shows the no-data
        // message if the reply is empty.
        mNextPage = 1;
        getZoneList();
    }

    private void onLoadMore() {
        // More rows are requested only when mTotal exceeds 20. At its initial 0, a bottom pull
        // just ends the pull action. getZoneList sends no page number, so the request is the same
        // one a refresh makes.
        if (mTotal.intValue() > 20) {
            isLoadMore = true;
            getZoneList();
        }
    }

    private void getZoneList(){
        // For example, serial "C01" gives the server address followed by
        // /iot/sensor/irrigate/controller/C01/zone.
        String strUrl = AppUtils.getServerAddress() + "/iot/sensor/irrigate/controller/" + mSerialNo + "/zone";

        // Tagging the request with this fragment lets OkGo cancel it by that tag.
        OkGo.<DCResponse>get(strUrl)
                .tag(this)
                .headers("Content-Type", "application/json")
                .headers("tentantId", "YOUR_TENANT_ID")
                .execute(new JsonDialogCallback<DCResponse>(getContext()) {
                    @Override
                    public void onSuccess(Response<DCResponse> response) {
                        Log.d("TAG", "onSuccess: " + response.body());
                        DCResponse d = response.body();
                        // A reply without an item leaves the screen as it was, so neither the list
                        // nor the no-data message changes.
                        if (d.getItem() != null) {
                            Gson gson = new Gson();
                            ArrayList<GreenWaterZone> dataList = new ArrayList<>();

                            // Gson builds an ArrayList for a List type token, which is why its
                            // result can be held in an ArrayList variable.
                            dataList = gson.fromJson(d.getItem(),
                                    new TypeToken<List<GreenWaterZone>>() {
                                    }.getType());
                            onDataLoaded(dataList);
                        }

                        // The status is only logged and has no effect on what is shown.
                        if (d.getStatus() != null) {
                            Log.d("TAG", "onSuccess: status");
                        }
                    }
                });

    }
}
