/*
 * Shows camera devices in two server-paged lists, one per tab, and lets the user filter them by a
 * yard spinner, a building spinner and a free-text search. Setup runs from onCreateView through
 * initTopBar, initSearch and initData, which starts the yard lookup and the first camera fetch.
 * Camera requests build their query from showTag, the per-tab page counters and the two spinner
 * strings; responses go through onDataLoaded, which replaces or appends list data. Spinner changes
 * go through onQuickSearchTextChange, which either reloads the building choices or resets paging
 * and refetches cameras. Text search only filters the cameras already loaded in memory.
 */
package com.melsator.intellisenseapp.fragment.components;

import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSpinner;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melsator.intellisenseapp.R;
import com.melsator.intellisenseapp.adaptor.VideoMonitorAdapter;
import com.melsator.intellisenseapp.base.BaseFragment;
import com.melsator.intellisenseapp.base.BaseRecyclerAdapter;
import com.melsator.intellisenseapp.common.constant.Constants;
import com.melsator.intellisenseapp.common.http.callback.json.JsonDialogCallback;
import com.melsator.intellisenseapp.common.utils.AppUtils;
import com.melsator.intellisenseapp.manager.QDDataManager;
import com.melsator.intellisenseapp.model.Address;
import com.melsator.intellisenseapp.model.Camera;
import com.melsator.intellisenseapp.model.DCSensorResponse;
import com.melsator.intellisenseapp.model.QDItemDescription;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.utils.OkLogger;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.qmuiteam.qmui.widget.pullLayout.QMUIPullLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class DCVideoMonitorFragment2 extends BaseFragment {
    /**
     * Argument keys for the Bundle passed to DCVideoDetailFragment when a camera row is tapped,
     * holding its name, id, source URL and extra properties.
     */
    private static final String EXTRA_VIDEO_URL = "EXTRA_VIDEO_URL";
    private static final String EXTRA_TITLE = "EXTRA_TITLE";
    private static final String EXTRA_RTSP = "EXTRA_RTSP";
    private static final String EXTRA_ID = "EXTRA_ID";

    @BindView(R.id.topbar)
    QMUITopBarLayout mTopBar;
    @BindView(R.id.tab_parent)
    TabLayout tab_parent;
    @BindView(R.id.pull_layout)
    QMUIPullLayout mPullLayout;
    @BindView(R.id.rcl_video_monitor_list1)
    RecyclerView rcl_video_monitor_list1;
    @BindView(R.id.rcl_video_monitor_list2)
    RecyclerView rcl_video_monitor_list2;
    @BindView(R.id.ll_no_guard_date_message)
    LinearLayout ll_no_guard_date_message;
    @BindView(R.id.rl_fast_search)
    RelativeLayout rl_fast_search;

    /**
     * These views are looked up by id in onCreateView rather than bound by ButterKnife.
     */
    private EditText edit_name;
    private RecyclerView rcl_searchResult;
    private TextView tv_cancel_search;

    private AppCompatSpinner spanner_yard;
    private AppCompatSpinner spanner_build;


    /**
     * Replaced with a new adapter each time the yard or building choices are reloaded, so these
     * references always point at the adapter currently on the spinner.
     */
    private ArrayAdapter yardAdapter;
    private ArrayAdapter buildAdapter;

    /**
     * Names of the chosen yard and building; null or blank means no filter, and getCameraList
     * appends the two as the address query value.
     */
    private String yardSearchStr = null;
    private String buildSearchStr = null;

    /**
     * Set to true when a spinner gets a new adapter, so the next position-0 selection callback is
     * ignored instead of being treated as the user clearing the filter.
     */
    private boolean firstQuickSearch1 = true;
    private boolean firstQuickSearch2 = true;

    /**
     * yardList and yardAssetList share indices, as do buildList and buildAssetList: names at index
     * i belong to the Address at index i, and spinner position p maps to index p - 1 because
     * position 0 is the placeholder.
     */
    private List<String> yardList = new ArrayList<>();
    private List<Address> yardAssetList = new ArrayList<>();
    private List<String> buildList = new ArrayList<>();
    private List<Address> buildAssetList = new ArrayList<>();

    /**
     * Cameras loaded for the first tab (showTag 1) and the second tab (showTag 2); match searches
     * both.
     */
    private List<Camera> normalDevices = new ArrayList<>();
    private List<Camera> alarmDevices = new ArrayList<>();
    private VideoMonitorAdapter normalAdapter;
    private VideoMonitorAdapter alarmAdapter;

    private VideoMonitorAdapter searchResultAdapter;

    private QDItemDescription mQDItemDescription;
    /**
     * Next page to request for each tab, starting at 1; a value above 1 means at least one
     * non-empty page has arrived.
     */
    private Integer mNextPage1 = 1;
    private Integer mNextPage2 = 1;
    /**
     * Total record counts from the last response for each tab, used by onLoadMore to decide
     * whether paging is possible.
     */
    private Integer mTotal1 = 0;
    private Integer mTotal2 = 0;
    /**
     * 1 while the first tab is selected, 2 otherwise; it picks the list, page counter and status
     * filter for every load.
     */
    private int showTag = 1;
    private Boolean isLoadMore = false;

    @Override
    protected View onCreateView() {
        // The item description must be fetched before initTopBar, which reads its name for the
        // title.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_video_monitor_layout2, null);
        ButterKnife.bind(this, view);

        edit_name = (EditText) view.findViewById(R.id.edit_name);
        rcl_searchResult = (RecyclerView) view.findViewById(R.id.rcl_searchResult);
        tv_cancel_search = (TextView) view.findViewById(R.id.tv_cancel_search);
        spanner_yard = (AppCompatSpinner) view.findViewById(R.id.spanner_yard);
        spanner_build = (AppCompatSpinner) view.findViewById(R.id.spanner_build);
        mQDItemDescription = QDDataManager.getInstance().getDescription(getClass());

        initTopBar();
        initSearch();
        initData();
        return view;
    }

    private void initTopBar() {
        mTopBar.addLeftBackImageButton().setOnClickListener(v -> popBackStack());
        mTopBar.setTitle(mQDItemDescription.getName());
        mTopBar.updateBottomDivider(0,0,0,0);
        tab_parent.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // The tab whose text is 正常 is tab 1; any other tab text maps to 2, and nothing
                // happens when the selection doesn't change showTag.
                Integer t = "正常".equals(tab.getText().toString())?1:2;
                if(t != showTag){
                    showTag = t;
                    if(showTag == 1){
                            rcl_video_monitor_list1.setVisibility(View.GONE);
                            rcl_video_monitor_list1.setVisibility(View.VISIBLE);
                            showNoData(false);
                            // Once a page has loaded for this tab, only visibility is updated; an
                            // empty list then shows the empty-state message instead of fetching
                            // again.
                            if(mNextPage1 > 1){
                                if (normalDevices != null && normalDevices.size() > 0) {
                                    rcl_video_monitor_list1.setVisibility(View.VISIBLE);
                                } else {
                                    rcl_video_monitor_list1.setVisibility(View.GONE);
                                    showNoData(true);
                                }
                            }else{
                                rcl_video_monitor_list1.setVisibility(View.VISIBLE);
                                if (normalDevices != null && normalDevices.size() >= 1) {
                                    showNoData(false);
                                } else {
                                    getCameraList();
                                }
                            }
                    }else{
                            rcl_video_monitor_list2.setVisibility(View.VISIBLE);
                            rcl_video_monitor_list1.setVisibility(View.GONE);
                            showNoData(false);
                            // Same decision as for the first tab, using the second tab's page
                            // counter and list.
                            if(mNextPage2 > 1){
                                if (alarmDevices != null && alarmDevices.size() > 0) {
                                    rcl_video_monitor_list2.setVisibility(View.VISIBLE);
                                } else {
                                    rcl_video_monitor_list2.setVisibility(View.GONE);
                                    showNoData(true);
                                }
                            }else{
                                rcl_video_monitor_list2.setVisibility(View.VISIBLE);
                                if (alarmDevices != null && alarmDevices.size() >= 1) {
                                    showNoData(false);
                                } else {
                                    getCameraList();
                                }
                            }

                    }
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    private void initData() {
        mPullLayout.setActionListener(new QMUIPullLayout.ActionListener() {
            @Override
            public void onActionTriggered(final QMUIPullLayout.PullAction pullAction) {
                // The refresh or load-more runs 3000 ms after the pull triggers, and
                // finishActionRun is called right after it, before the network reply arrives.
                mPullLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (pullAction.getPullEdge() == QMUIPullLayout.PULL_EDGE_TOP) {
                            onRefreshData();
                        } else if (pullAction.getPullEdge() == QMUIPullLayout.PULL_EDGE_BOTTOM) {
                            onLoadMore();
                        }
                        mPullLayout.finishActionRun(pullAction);
                    }
                }, 3000);
            }
        });
        // Default item params are overridden so each row fills the list width and wraps its
        // content height.
        rcl_video_monitor_list1.setLayoutManager(new LinearLayoutManager(getContext()) {
            @Override
            public RecyclerView.LayoutParams generateDefaultLayoutParams() {
                return new RecyclerView.LayoutParams(
                        RecyclerView.LayoutParams.MATCH_PARENT,
                        RecyclerView.LayoutParams.WRAP_CONTENT);
            }
        });
        rcl_video_monitor_list2.setLayoutManager(new LinearLayoutManager(getContext()) {
            @Override
            public RecyclerView.LayoutParams generateDefaultLayoutParams() {
                return new RecyclerView.LayoutParams(
                        RecyclerView.LayoutParams.MATCH_PARENT,
                        RecyclerView.LayoutParams.WRAP_CONTENT);
            }
        });
        // Both list adapters start with null data; onDataLoaded supplies the lists later.
        normalAdapter = new VideoMonitorAdapter(getContext(),null);
        normalAdapter.setmClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The position indexes normalDevices directly, which holds because normalAdapter
                // is always given normalDevices or an empty list.
                Bundle bundle = new Bundle();
                bundle.putString(EXTRA_TITLE, normalDevices.get(position).getName());
                bundle.putString(EXTRA_ID, normalDevices.get(position).getId());
                bundle.putString(EXTRA_VIDEO_URL, normalDevices.get(position).getSrcUrl());
                bundle.putString(EXTRA_RTSP, normalDevices.get(position).getExtraProperties());
                DCVideoDetailFragment videoDetailFragment = new DCVideoDetailFragment();
                videoDetailFragment.setArguments(bundle);
                startFragment(videoDetailFragment);
            }
        });
        rcl_video_monitor_list1.setAdapter(normalAdapter);

        alarmAdapter = new VideoMonitorAdapter(getContext(),null);
        alarmAdapter.setmClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Bundle bundle = new Bundle();
                bundle.putString(EXTRA_TITLE, alarmDevices.get(position).getName());
                bundle.putString(EXTRA_ID, alarmDevices.get(position).getId());
                bundle.putString(EXTRA_VIDEO_URL, alarmDevices.get(position).getSrcUrl());
                bundle.putString(EXTRA_RTSP, alarmDevices.get(position).getExtraProperties());
                DCVideoDetailFragment videoDetailFragment = new DCVideoDetailFragment();
                videoDetailFragment.setArguments(bundle);
                startFragment(videoDetailFragment);
            }
        });
        rcl_video_monitor_list1.setAdapter(normalAdapter);
        rcl_video_monitor_list2.setAdapter(alarmAdapter);

        // The yard choices and the first page of cameras for the initial tab are requested
        // together; each arrives through its own callback.
        getAddressAsset(Constants.ASSET_TYPE_YARD,null);
        getCameraList();
    }

    /**
     * Controls the empty-state view and list visibility together: true hides both lists, false
     * shows only the current tab's list unless search results are on screen, in which case both
     * lists stay hidden.
     */
    public void showNoData(boolean show){
        if(show){
            ll_no_guard_date_message.setVisibility(View.VISIBLE);
            rcl_video_monitor_list1.setVisibility(View.GONE);
            rcl_video_monitor_list2.setVisibility(View.GONE);
        }else{
            ll_no_guard_date_message.setVisibility(View.GONE);
            if (rcl_searchResult.getVisibility() == View.VISIBLE){
                rcl_video_monitor_list1.setVisibility(View.GONE);
                rcl_video_monitor_list2.setVisibility(View.GONE);
            }else{
                if(showTag == 1){
                    rcl_video_monitor_list1.setVisibility(View.VISIBLE);
                    rcl_video_monitor_list2.setVisibility(View.GONE);
                }else{
                    rcl_video_monitor_list1.setVisibility(View.GONE);
                    rcl_video_monitor_list2.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Loads the next page of cameras for the selected tab, filtered by the chosen yard and building.
     */
    private void getCameraList(){
        // Builds the query from the current tab. Example: showTag 2, mNextPage2 3, yard "North",
        // building "B1" gives page=3, size=20, status=1 and address=NorthB1, the two names joined
        // with no separator.
        Integer page = showTag == 1?mNextPage1:mNextPage2;
        // status is showTag - 1, so the first tab asks for status 0 and the second for status 1.
        String params = "?page=" + page + "&size=20"+"&status="+(showTag - 1)+"&type=" + Constants.DEVICE_TYPE_CAMERA +"&sortByOrder=1";

        String addressSearch = "";
        if(yardSearchStr != null && !yardSearchStr.trim().equals("")){
            addressSearch += yardSearchStr;
        }
        if(buildSearchStr != null && !buildSearchStr.trim().equals("")){
            addressSearch += buildSearchStr;
        }
        if(addressSearch != null && !addressSearch.trim().equals("")){
            params += "&address="+addressSearch;
        }
        OkLogger.d("==>params:"+params);
        // The request carries this fragment as its tag, and the response is parsed through
        // JsonDialogCallback into a DCSensorResponse.
        OkGo.<DCSensorResponse>get(AppUtils.getServerAddress() + "/iot/sensor/list"+params)
                .tag(this)
                .headers("Content-Type", "application/json")
                .headers("tentantId", "YOUR_TENANT_ID")
                .execute(new JsonDialogCallback<DCSensorResponse>(getContext()) {
                    @Override
                    public void onSuccess(Response<DCSensorResponse> response) {
                        Log.d("TAG", "onSuccess: " + response.body());
                        DCSensorResponse listCamera = response.body();
                        if(listCamera != null){
                            // The page counter for the current tab advances only when the total is
                            // positive and the page holds records, so an empty reply leaves it in
                            // place and the same page is asked for next time.
                            if(listCamera.getTotal() > 0){
                                if(listCamera.getRecords().size() > 0){
                                    // showTag is read when the reply arrives, not when the request
                                    // was sent, so switching tabs mid-request applies the result
                                    // to the newly selected tab.
                                    if(showTag == 1){
                                        mTotal1 = listCamera.getTotal();
                                        if(listCamera.getRecords() != null && listCamera.getTotal() > 0){
                                            mNextPage1++;
                                        }
                                    }else{
                                        mTotal2 = listCamera.getTotal();
                                        if(listCamera.getRecords() != null && listCamera.getTotal() > 0){
                                            mNextPage2++;
                                        }
                                    }
                                }
                            }
                        }

                        if (listCamera != null && listCamera.getRecords() != null) {
                            Gson gson = new Gson();
                            ArrayList<Camera> dlist = new ArrayList<Camera>();
                            // The records payload is parsed a second time with Gson into Camera
                            // objects before being handed to onDataLoaded.
                            dlist = gson.fromJson(listCamera.getRecords(), new TypeToken<List<Camera>>() {
                            }.getType());
                            onDataLoaded(dlist);
                        } else {
                            onDataLoaded(null);
                        }
                    }
                });
    }

    /**
     * Merges one page into the current tab's list. Because the counter was already incremented on
     * success, a value of 2 or less means this was page 1 and the list is replaced, while larger
     * values append.
     */
    private void onDataLoaded(ArrayList<Camera> datas) {
        // An empty page clears the list and shows the empty-state message only when nothing has
        // loaded yet for the tab; an empty later page leaves existing rows untouched.
        if(datas == null || datas.size() < 1){
            if(showTag == 1){
                if(mNextPage1 > 1){

                }else{
                    normalDevices.clear();
                    normalAdapter.setData(normalDevices);
                    normalAdapter.notifyDataSetChanged();
                    showNoData(true);

                }
            }else{
                if(mNextPage2 > 1){

                }else{
                    alarmDevices.clear();
                    alarmAdapter.setData(alarmDevices);
                    alarmAdapter.notifyDataSetChanged();
                    showNoData(true);
                }
            }
            return;
        }

        showNoData(false);
        if(showTag == 1){
            // Example: after the first page mNextPage1 is 2, so old rows are cleared; after the
            // second page it is 3, so the new rows are appended to the existing ones.
            if(mNextPage1 <= 2){
                normalDevices.clear();
            }
            normalDevices.addAll(datas);
            normalAdapter.setData(normalDevices);
            normalAdapter.notifyDataSetChanged();
        }else{
            if(mNextPage2 <= 2){
                alarmDevices.clear();
            }
            alarmDevices.addAll(datas);
            alarmAdapter.setData(alarmDevices);
            alarmAdapter.notifyDataSetChanged();
        }
    }

    private void initSearch() {
        searchResultAdapter = new VideoMonitorAdapter(getContext(), null);
        searchResultAdapter.setmClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                try {
                    // Reads from the adapter's own data rather than the tab lists, since search
                    // results are a separate list built by match.
                    Camera data = (Camera) searchResultAdapter.getData().get(position);
                    if (data == null) {
                        return;
                    }
                    Bundle bundle = new Bundle();
                    bundle.putString(EXTRA_TITLE, data.getName());
                    bundle.putString(EXTRA_ID, data.getId());
                    bundle.putString(EXTRA_VIDEO_URL, data.getSrcUrl());
                    bundle.putString(EXTRA_RTSP, data.getExtraProperties());
                    DCVideoDetailFragment videoDetailFragment = new DCVideoDetailFragment();
                    videoDetailFragment.setArguments(bundle);
                    startFragment(videoDetailFragment);
                } catch (Exception e) {
                    // No need to handle error
                    e.printStackTrace();
                }
            }
        });

        LinearLayoutManager searchLayoutManager = new LinearLayoutManager(getContext());
        searchLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rcl_searchResult.setLayoutManager(searchLayoutManager);
        rcl_searchResult.setAdapter(searchResultAdapter);
        searchResultAdapter.notifyDataSetChanged();
        // Only the keyboard search action triggers a search; returning false lets the editor keep
        // its default handling of the action.
        edit_name.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String searchText = edit_name.getText().toString();
                    onSearch(searchText);
                }
                return false;
            }
        });
        // Cancelling clears the text, hides the results, restores the tabs and filter bar, then
        // shows the empty-state view if the current tab has no cameras.
        tv_cancel_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                edit_name.setText("");
                tv_cancel_search.setVisibility(View.GONE);
                rcl_searchResult.setVisibility(View.GONE);
                tab_parent.setVisibility(View.VISIBLE);
                rl_fast_search.setVisibility(View.VISIBLE);
                List<Camera> devices = showTag == 1 ? normalDevices : alarmDevices;
                showNoData(devices == null || devices.size() < 1);
            }
        });

        List<String> items = new ArrayList<>();
        List<String> items2 = new ArrayList<>();

        // Index 0 of each spinner is the placeholder 无, which the selection listeners treat as no
        // filter.
        items.add("无");
        items2.add("无");
        yardAdapter = new ArrayAdapter(getContext(), R.layout.custome_spanner_item, items);
        spanner_yard.setAdapter(yardAdapter);
        buildAdapter = new ArrayAdapter(getContext(), R.layout.custome_spanner_item, items2);
        spanner_build.setAdapter(buildAdapter);

        // The initial selection is set before the listener is attached; the first position-0
        // callback is then swallowed by firstQuickSearch1.
        spanner_yard.setSelection(0, true);
        spanner_yard.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                OkLogger.d("==>pos:" + position);
                // Choosing the placeholder after startup clears the yard filter, resets the
                // building spinner and then reloads cameras without any address filter.
                if (position == 0) {
                    if (firstQuickSearch1) {
                        firstQuickSearch1 = false;
                    } else {
                        yardSearchStr = null;
                        onQuickSearchTextChange("4", null);
                        onQuickSearchTextChange("5", null);
                    }
                } else {
                    // A yard is applied only when it differs from the current one; it resets the
                    // building spinner and fetches that yard's buildings, but does not itself
                    // reload the cameras.
                    if(yardSearchStr == null || (!yardSearchStr.equals(yardList.get(position - 1)))) {
                        yardSearchStr = yardList.get(position - 1);
                        // The parent id comes from yardAssetList at the same index as the chosen
                        // name.
                        if (yardAssetList != null && yardAssetList.size() > 0) {
                            String parentId = yardAssetList.get(position - 1).getId();
                            onQuickSearchTextChange("4", parentId);
                        }
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        spanner_build.setSelection(0, true);
        spanner_build.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Choosing the building placeholder after startup clears the building filter and
                // reloads cameras with the yard filter alone.
                if (position == 0) {
                    if (firstQuickSearch2) {
                        firstQuickSearch2 = false;
                    } else {
                        buildSearchStr = null;
                        onQuickSearchTextChange("5", null);
                    }


                } else {
                    // A different building sets the filter and reloads cameras from page 1 of the
                    // current tab.
                    if(buildSearchStr == null || (!buildSearchStr.equals(buildList.get(position - 1)) )){
                        buildSearchStr = buildList.get(position - 1);
                        onQuickSearchTextChange("5", null);
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * Blank text is ignored. Results replace the tab lists and filter bar on screen; no match
     * shows the empty-state message with tabs and filter bar still hidden, until cancel is tapped.
     */
    private void onSearch(String searchText) {
        if (searchText == null || "".equals(searchText.trim())) {
            return;
        }
        OkLogger.d("==>searchText:"+searchText);
        // match works only on cameras already loaded, so devices on pages not yet fetched are
        // never found.
        List<Camera> dlist = match(searchText);
            searchResultAdapter.setData(dlist);
            searchResultAdapter.notifyDataSetChanged();
            tv_cancel_search.setVisibility(View.VISIBLE);


            if (dlist != null && dlist.size() > 0) {
                showNoData(false);
                ll_no_guard_date_message.setVisibility(View.GONE);
                tab_parent.setVisibility(View.GONE);
                rl_fast_search.setVisibility(View.GONE);
                rcl_video_monitor_list1.setVisibility(View.GONE);
                rcl_video_monitor_list2.setVisibility(View.GONE);
                rcl_searchResult.setVisibility(View.VISIBLE);
            } else {
                showNoData(true);
                ll_no_guard_date_message.setVisibility(View.VISIBLE);
                tab_parent.setVisibility(View.GONE);
                rl_fast_search.setVisibility(View.GONE);
                rcl_video_monitor_list1.setVisibility(View.GONE);
                rcl_video_monitor_list2.setVisibility(View.GONE);
                rcl_searchResult.setVisibility(View.GONE);
            }


    }

    /**
     * Returns null when both tab lists are empty or the text is blank; otherwise every camera from
     * both lists whose address matches, first-tab cameras first.
     */
    private List<Camera> match(String searchText) {
        if ((normalDevices == null || normalDevices.size() < 1) && (alarmDevices == null || alarmDevices.size() < 1)){
            return null;
        }
        if (searchText == null || "".equals(searchText.trim())) {
            return null;
        }

        List<Camera> matchList = new ArrayList<>();
        boolean matchName = false;
        for(int i = 0;i < normalDevices.size();i++){
            Camera camera = normalDevices.get(i);
            matchName = false;
            String name = camera.getAddress();
            // A match is a substring in either direction. Example: address "Block 3 Room 2"
            // matches both "Block 3" and "Block 3 Room 2 East"; a camera with a null address is
            // skipped.
            if (name != null && (name.contains(searchText) || searchText.contains(name))) {
                matchName = true;
            }

            if (matchName) {
                matchList.add(camera);
            }
        }


        for(int i = 0;i < alarmDevices.size();i++){
            Camera camera = alarmDevices.get(i);
            matchName = false;
            String name = camera.getAddress();
            if (name != null && (name.contains(searchText) || searchText.contains(name))) {
                matchName = true;
            }

            if (matchName) {
                matchList.add(camera);
            }
        }

        return matchList;
    }


    @Override
    public Integer getAppType() {
        return Constants.APP_TYPE_VIDEO;
    }

    /**
     * Type "4" resets the building spinner to the placeholder and, given a non-blank parentId,
     * loads that yard's buildings. Any other type resets both tabs' paging and lists and refetches
     * the current tab.
     */
    private void onQuickSearchTextChange(String type,String parentId) {
        boolean isYard = type.equals("4");
        if (isYard) {
            // An empty string counts as no building filter, because getCameraList skips blank
            // values.
            buildSearchStr = "";
            // The new building adapter will report position 0, and this flag makes that callback a
            // no-op instead of a second reload.
            firstQuickSearch2 = true;
            List<String> items = new ArrayList<>();
            items.add("无");
            buildAdapter = new ArrayAdapter(getContext(), R.layout.custome_spanner_item, items);
            spanner_build.setAdapter(buildAdapter);
            buildAdapter.notifyDataSetChanged();

            if(parentId != null && !parentId.trim().equals("")){
                getAddressAsset(Constants.ASSET_TYPE_BUILD,parentId);
            }
        } else {
            // Both page counters and lists are reset, so the other tab refetches from page 1 the
            // next time it is shown.
            mNextPage1 = 1;
            mNextPage2 = 1;
            normalDevices.clear();
            alarmDevices.clear();
            normalAdapter.setData(new ArrayList<>());
            normalAdapter.notifyDataSetChanged();
            alarmAdapter.setData(new ArrayList<>());
            alarmAdapter.notifyDataSetChanged();

            getCameraList();
        }
    }

    /**
     * Fetches up to 200 address assets of the given type in one page; parentId narrows the result
     * only for buildings.
     */
    private void getAddressAsset(Integer type,String parentId){
        String params = "&type="+type;

        if(type == Constants.ASSET_TYPE_BUILD){
            if(parentId != null && !parentId.trim().equals("")){
                params += "&parentId="+parentId;
            }
        }
        OkGo.<DCSensorResponse>get(AppUtils.getServerAddress()  + "/asset/stat/list?page=1&size=200"+params)
                .tag(this)
                .headers("Content-Type", "application/json")
                .headers("tentantId", "YOUR_TENANT_ID")
                .execute(new JsonDialogCallback<DCSensorResponse>(getContext()) {
                    @Override
                    public void onSuccess(Response<DCSensorResponse> response) {
                        Log.d("TAG", "onSuccess: " + response.body());
                        DCSensorResponse addressResponse = response.body();
                        // Records are parsed into Address objects and passed on with the requested
                        // type, so one callback serves both the yard and the building spinner.
                        if (addressResponse.getRecords() != null) {
                            Gson gson = new Gson();
                            ArrayList<Address> dlist = new ArrayList<Address>();
                            dlist = gson.fromJson(addressResponse.getRecords(), new TypeToken<List<Address>>() {
                            }.getType());
                            onDataLoadAddress(type,dlist);
                        }
                    }
                });
    }

    /**
     * Clears both tabs and resets paging, but fetches only the current tab; the other tab
     * refetches on its next selection because its list is empty and its counter is back at 1.
     */
    private void onRefreshData(){
        isLoadMore = false;
        normalDevices.clear();
        alarmDevices.clear();
        mNextPage1 = 1;
        mNextPage2 = 1;
        getCameraList();
    }

    /**
     * Loads the next page only when the tab's total exceeds the page size of 20; otherwise the
     * pull does nothing.
     */
    private void onLoadMore(){
        if(showTag == 1){
            if(mTotal1 > 20){
                isLoadMore = true;
                getCameraList();
            }
        }else{
            if(mTotal2 > 20){
                isLoadMore = true;
                getCameraList();
            }

        }
    }
    private void onDataLoadAddress(Integer t,ArrayList<Address> recors){

        if(recors == null || recors.size() < 1){
            return;
        }
        // Sorts ascending by the sort field, counting null as 0. Example: sort values 3, null, 1
        // come out as null, 1, 3.
        Collections.sort(recors, new Comparator<Address>() {
            @Override
            public int compare(Address o1, Address o2) {
                return (o1.getSort() == null?0:o1.getSort()) - (o2.getSort() == null?0:o2.getSort());
            }
        });

        List<String> items = new ArrayList<>();
        for(Address item:recors){
            items.add(item.getName());
        }

        if(items.size() < 1){
            return;
        }
        // The sorted records and their names are stored as parallel lists, then the spinner gets a
        // new adapter with the placeholder added at index 0, which keeps the position p - 1
        // mapping true.
        if(t == Constants.ASSET_TYPE_YARD){
            yardAssetList = recors;
            yardList = items;

            List<String> items2 = new ArrayList<>();
            items2.addAll(yardList);
            items2.add(0,"无");

            yardAdapter = new ArrayAdapter(getContext(), R.layout.custome_spanner_item2, items2);
            spanner_yard.setAdapter(yardAdapter);
            yardAdapter.notifyDataSetChanged();
        }else if(t == Constants.ASSET_TYPE_BUILD){

            // The building lists are replaced the same way; buildAssetList holds the Address
            // objects in the same order as buildList.
            buildAssetList = recors;
            buildList = items;

            List<String> items2 = new ArrayList<>();
            items2.addAll(buildList);
            items2.add(0,"无");
            buildAdapter = new ArrayAdapter(getContext(), R.layout.custome_spanner_item2, items2);
            spanner_build.setAdapter(buildAdapter);
            buildAdapter.notifyDataSetChanged();
        }
    }
}
