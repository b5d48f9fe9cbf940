/*
 * Shows high-altitude falling-object alarms in two tabs, unprocessed (showTag 1) and processed
 * (showTag 2), each with its own list, adapter and page counter, filled page by page from the
 * server's IoT log list. getAlarmList builds the query from the active tab, its next page and the
 * yard and building names picked in two spinners; its callback advances the page counter and hands
 * the parsed records to onDataLoaded, which merges them into the tab's list by id. The building
 * spinner is filled from the asset list of the chosen yard. A keyboard search filters the already
 * loaded items of both tabs into a separate result list. Tapping an item in any list opens a
 * detail fragment with the item as JSON.
 */
package com.melsator.intellisenseapp.fragment.components;

import android.app.Activity;
import android.content.Intent;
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
import com.melsator.intellisenseapp.adaptor.HighParabolas2Adapter;
import com.melsator.intellisenseapp.adaptor.HighParabolastAdapter;
import com.melsator.intellisenseapp.base.BaseFragment;
import com.melsator.intellisenseapp.base.BaseRecyclerAdapter;
import com.melsator.intellisenseapp.common.constant.Constants;
import com.melsator.intellisenseapp.common.http.callback.json.JsonDialogCallback;
import com.melsator.intellisenseapp.common.utils.AppUtils;
import com.melsator.intellisenseapp.manager.QDDataManager;
import com.melsator.intellisenseapp.model.Address;
import com.melsator.intellisenseapp.model.DCSensorResponse;
import com.melsator.intellisenseapp.model.DataObject;
import com.melsator.intellisenseapp.model.HighParabolaItem;
import com.melsator.intellisenseapp.model.QDItemDescription;
import com.melsator.intellisenseapp.model.SectionHeader;
import com.melsator.intellisenseapp.model.SectionItem;
import com.melsator.intellisenseapp.view.AddDeviceDialogBuilder;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.utils.OkLogger;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.qmuiteam.qmui.widget.pullLayout.QMUIPullLayout;
import com.qmuiteam.qmui.widget.section.QMUIStickySectionAdapter;
import com.zhihu.matisse.Matisse;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class DCHighParabolaFragment extends BaseFragment {
    @BindView(R.id.topbar)
    QMUITopBarLayout mTopBar;

    @BindView(R.id.pull_layout)
    QMUIPullLayout mPullLayout;

    @BindView(R.id.section_layout)
    RecyclerView section_layout;
    @BindView(R.id.section_layout2)
    RecyclerView section_layout2;

    private LinearLayout ll_no_guard_date_message;
    private TabLayout tab_parent;
    private AppCompatSpinner spanner_yard;
    private AppCompatSpinner spanner_build;
    private EditText edit_name;
    private TextView tv_cancel_search;
    private RecyclerView rcl_searchResult;

    @BindView(R.id.rl_fast_search)
    RelativeLayout rl_fast_search;

    private HighParabolastAdapter alarmHisAdapter;
    private HighParabolastAdapter alarmNowAdapter;
    private HighParabolastAdapter searchResultAdapter;
    private ArrayAdapter yardAdapter;
    private ArrayAdapter buildAdapter;

    /**
     * Holds the page the next request for this tab asks for; onSuccess sets it to the requested
     * page plus one, so a value above 1 means at least one page came back non-empty.
     */
    private Integer mNextPage1 = 1; //未处理事件分页
    private Integer mNextPage2 = 1; //已处理事件分页
    private Boolean isLoadMore = false;

    /**
     * Record totals reported by the server for each tab; onLoadMore only asks for another page
     * when the total exceeds the page size of 20.
     */
    private Integer mTotal1 = 0;
    private Integer mTotal2 = 0;

    //tab索引，1--未处理事件，2--已处理事件
    private int showTag = 1;
    /**
     * These lists are handed to the adapters by reference through setData, so clearing or merging
     * them changes what the tab shows once notifyDataSetChanged runs.
     */
    private List<HighParabolaItem> currentAlarmList = new ArrayList<>();
    private List<HighParabolaItem> historyAlarmList = new ArrayList<>();

    /**
     * Names only, without the leading placeholder entry the spinner shows, so spinner position p
     * maps to index p - 1 here and in yardAssetList.
     */
    private List<String> yardList = new ArrayList<>(); //院站list
    private List<Address> yardAssetList = new ArrayList<>(); //院站List

    private List<String> buildList = new ArrayList<>(); //楼宇list
    private List<Address> buildAssetList = new ArrayList<>(); //楼宇List

    /**
     * Selected yard and building names, appended to the address filter of the alarm query; null or
     * blank adds no filter.
     */
    private String yardSearchStr = null;
    private String buildSearchStr = null;
    /**
     * Spinners report a selection when an adapter is first attached; these flags swallow that
     * first position-0 callback so it does not trigger a reload.
     */
    private boolean firstQuickSearch1 = true;
    private boolean firstQuickSearch2 = true;
    /**
     * Request code checked in onActivityResult to recognise the result of the image picker.
     */
    private static final int REQUEST_CODE_CHOOSE = 23;
    private AddDeviceDialogBuilder addDeviceDialogBuilder;

    /**
     * Looked up from the data manager by this fragment's class; its name becomes the top bar
     * title, so it must be set before initTopBar runs.
     */
    private QDItemDescription mQDItemDescription;

    @Override
    public Integer getAppType() {
        return Constants.APP_TYPE_HIGH_Parabola;
    }

    /**
     * Binds the views, then runs initTopBar before initSearch and initData: initTopBar creates the
     * alarm adapters that later callbacks and onQuickSearchTextChange use, and initData starts the
     * first network requests.
     */
    @Override
    protected View onCreateView() {
        final View root = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_high_parabola, null);
        ButterKnife.bind(this, root);
        edit_name = (EditText) root.findViewById(R.id.edit_name);
        rcl_searchResult = (RecyclerView) root.findViewById(R.id.rcl_searchResult);
        tv_cancel_search = (TextView) root.findViewById(R.id.tv_cancel_search);
        ll_no_guard_date_message = (LinearLayout) root.findViewById(R.id.ll_no_guard_date_message);
        tab_parent = (TabLayout) root.findViewById(R.id.tab_parent);
        spanner_yard = (AppCompatSpinner) root.findViewById(R.id.spanner_yard);
        spanner_build = (AppCompatSpinner) root.findViewById(R.id.spanner_build);
        mQDItemDescription = QDDataManager.getInstance().getDescription(getClass());
        initTopBar();
        initSearch();
        initData();
        return root;
    }

    /**
     * Every resume drops both tabs' lists and resets both page counters to 1, then reloads page 1
     * of the active tab only; the other tab refetches when it is selected, because its list is
     * empty and its counter is 1.
     */
    @Override
    public void onResume() {
        super.onResume();
        currentAlarmList.clear();
        historyAlarmList.clear();
        mNextPage1 = mNextPage2 = 1;
        alarmNowAdapter.setData(currentAlarmList);
        alarmNowAdapter.notifyDataSetChanged();
        alarmHisAdapter.setData(historyAlarmList);
        alarmHisAdapter.notifyDataSetChanged();
        getAlarmList(false);
    }

    private void initTopBar() {
        mTopBar.addLeftBackImageButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popBackStack();
            }
        });
        mTopBar.setTitle(mQDItemDescription.getName());
        mTopBar.updateBottomDivider(0, 0, 0, 0);
        // Each RecyclerView needs its own layout manager instance, since one LayoutManager cannot
        // be attached to two RecyclerViews.
        RecyclerView.LayoutManager layoutManager = createLayoutManager();
        RecyclerView.LayoutManager layoutManager2 = createLayoutManager();

        section_layout.setLayoutManager(layoutManager);
        section_layout2.setLayoutManager(layoutManager2);

        // Shared by both alarm adapters; only the visible tab's list can be tapped, so showTag
        // selects the list the position indexes into.
        BaseRecyclerAdapter.OnItemClickListener onItemClickListener = new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, int position) {
                HighParabolaItem highParabolaItem = (showTag == 1 ? currentAlarmList.get(position) : historyAlarmList.get(position));
                if (highParabolaItem != null) {
                    final Bundle data = new Bundle();
                    data.putString("EXTRA_TITLE", "高空抛物详情");
                    //参数为json字符串
                    data.putString("parabolas", new Gson().toJson(highParabolaItem));
                    // The detail fragment receives the whole item serialised by Gson under the
                    // "parabolas" key, together with its title.
                    final DCHighParabolaDetailFragment fragment = new DCHighParabolaDetailFragment();
                    fragment.setArguments(data);
                    startFragment(fragment);
                }
            }
        };

        // Both adapters start with no data; onResume and onDataLoaded later hand them the backing
        // lists.
        alarmNowAdapter = new HighParabolastAdapter(getContext(), null);
        alarmNowAdapter.setmClickListener(onItemClickListener);

        section_layout.setAdapter(alarmNowAdapter);
        alarmHisAdapter = new HighParabolastAdapter(getContext(), null);
        alarmHisAdapter.setmClickListener(onItemClickListener);
        section_layout2.setAdapter(alarmHisAdapter);
        alarmNowAdapter.setData(null);
        alarmHisAdapter.setData(null);

        alarmNowAdapter.notifyDataSetChanged();
        alarmHisAdapter.notifyDataSetChanged();

        tab_parent.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                String str = tab.getText().toString();
                OkLogger.d("==>str:"+str);
                OkLogger.d("==>showTag:"+showTag);
                // The tab is identified by its label text: the unprocessed-events label maps to 1
                // and any other label to 2.
                Integer index = ("未处理事件".equals(str) ? 1 : 2);
                // Reselecting the active tab does nothing, which keeps its list and page counter
                // as they are.
                if (index == showTag) {
                    return;
                }
                showTag = index;
                if (showTag == 1) {
                    section_layout2.setVisibility(View.GONE);
                    section_layout.setVisibility(View.VISIBLE);
                    showNoData(false);
                    // A counter above 1 means a page for this tab was already loaded, so an empty
                    // list here is shown as the empty state without asking the server again.
                    if (mNextPage1 > 1) {
                        if (currentAlarmList == null || currentAlarmList.size() <= 0) {
                            section_layout.setVisibility(View.GONE);
                            showNoData(true);
                        } else
                            section_layout.setVisibility(View.VISIBLE);
                    } else {
                        // Nothing has been loaded for this tab yet, so an empty list triggers a
                        // fetch of its first page.
                        section_layout.setVisibility(View.VISIBLE);
                        if (currentAlarmList == null || currentAlarmList.size() < 1) {
                            getAlarmList(false);
                        } else {
                            showNoData(false);
                        }
                    }
                } else {
                    section_layout2.setVisibility(View.VISIBLE);
                    section_layout.setVisibility(View.GONE);
                    showNoData(false);
                    if (mNextPage2 > 1) {
                        if (historyAlarmList == null || historyAlarmList.size() <= 0) {
                            section_layout2.setVisibility(View.GONE);
                            showNoData(true);
                        } else
                            section_layout2.setVisibility(View.VISIBLE);
                    } else {
                        section_layout2.setVisibility(View.VISIBLE);
                        if (historyAlarmList == null || historyAlarmList.size() < 1) {
                            getAlarmList(false);
                        } else {
                            showNoData(false);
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

    private QMUIStickySectionAdapter<SectionHeader, SectionItem, QMUIStickySectionAdapter.ViewHolder> createAdapter() {
        return new HighParabolas2Adapter();
    }

    /**
     * Overrides the default child layout params to full width and wrap-content height, so rows
     * inflated without explicit params span the list.
     */
    private RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(getContext()) {
            @Override
            public RecyclerView.LayoutParams generateDefaultLayoutParams() {
                return new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
            }
        };
    }


    /**
     * Takes the first image picked through Matisse and passes the local path and a generated
     * server name to the add-device dialog builder.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_CHOOSE && resultCode == Activity.RESULT_OK) {
            List<String> mSelected = Matisse.obtainPathResult(data);
            String localImage = mSelected.get(0);
            // Builds "device-" plus the current time in milliseconds plus the extension; for
            // "/sdcard/pic/a.jpg" there is no backslash, so the first substring keeps the whole
            // path and the second yields ".jpg", giving "device-<millis>.jpg".
            String serverImage = "device-" + System.currentTimeMillis() + localImage.substring(localImage.lastIndexOf("\\") + 1).substring(localImage.lastIndexOf("."));
            addDeviceDialogBuilder.setImagePath(serverImage, localImage);
        }
    }

    /**
     * Wires the keyboard search, the result list and the two quick-filter spinners; the spinners
     * drive onQuickSearchTextChange.
     */
    private void initSearch() {
        searchResultAdapter = new HighParabolastAdapter(getContext(), null);
        searchResultAdapter.setmClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Any exception while reading or opening the tapped result is caught and only
                // printed, so a bad row does not crash the fragment.
                try {
                    HighParabolaItem highParabolaItem = (HighParabolaItem) searchResultAdapter.getItem(position);
                    if (highParabolaItem != null) {
                        final Bundle data = new Bundle();
                        data.putString("EXTRA_TITLE", "高空抛物详情");
                        //参数为json字符串
                        data.putString("parabolas", new Gson().toJson(highParabolaItem));
                        final DCHighParabolaDetailFragment fragment = new DCHighParabolaDetailFragment();
                        fragment.setArguments(data);
                        startFragment(fragment);
                        // Leaving search mode after opening the detail restores the tabs and the
                        // tab list for when the user comes back.
                        cancleSearch();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rcl_searchResult.setLayoutManager(layoutManager);
        rcl_searchResult.setAdapter(searchResultAdapter);

        edit_name.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String searchText = edit_name.getText().toString();
                    onSearch(searchText);
                }
                // Returning false lets the keyboard's default handling of the action continue.
                return false;
            }
        });

        tv_cancel_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancleSearch();
            }
        });

        //院站数据
        yardAdapter = new ArrayAdapter<String>(getContext(), R.layout.custome_spanner_item, yardList);
        spanner_yard.setAdapter(yardAdapter);
        //楼宇数据
        buildAdapter = new ArrayAdapter<String>(getContext(), R.layout.custome_spanner_item, buildList);
        spanner_build.setAdapter(buildAdapter);

        // Position 0 is selected before the listener is attached; the yardList adapter starts
        // empty until onDataLoadAddress installs one with the placeholder.
        spanner_yard.setSelection(0, true);
        spanner_yard.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the placeholder entry, meaning no yard filter.
                if (position == 0) {
                    if (firstQuickSearch1) {
                        firstQuickSearch1 = false;
                        return;
                    }
                    yardSearchStr = null;
                    // Clearing the yard resets the building spinner to the placeholder alone, then
                    // reloads both tabs' alarms without any address filter.
                    onQuickSearchTextChange("4", null);
                    onQuickSearchTextChange("5", null);
                } else {
                    // Only a changed name acts, so reselecting the same yard does not reload the
                    // building list.
                    if (yardSearchStr == null || !yardSearchStr.equals(yardList.get(position - 1))) {
                        yardSearchStr = yardList.get(position - 1);
                        // The yard's id from the sorted asset list becomes the parent id for
                        // loading its buildings.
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
                if (position == 0) {
                    if (firstQuickSearch2) {
                        firstQuickSearch2 = false;
                        return;
                    }
                    buildSearchStr = null;
                    onQuickSearchTextChange("5", null);

                } else {
                    // A new building name reloads the alarms with yard and building names in the
                    // address filter; no parent id is needed for this branch.
                    if (buildSearchStr == null || !buildSearchStr.equals(buildList.get(position - 1))) {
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
     * Type "4" resets the building spinner and loads the buildings under parentId; any other type
     * clears both tabs, resets both page counters to 1 and fetches page 1 of the active tab.
     */
    private void onQuickSearchTextChange(String type, String parentId) {
        if (type.equals("4")) {
            // An empty string counts as no building filter in getAlarmList, the same as null.
            buildSearchStr = "";
            // Re-arms the flag so the new adapter's initial position-0 callback does not trigger
            // another reload.
            firstQuickSearch2 = true;
            List<String> temp = new ArrayList<>();
            temp.add("无");
            buildAdapter = new ArrayAdapter<String>(getContext(), R.layout.custome_spanner_item, temp);
            spanner_build.setAdapter(buildAdapter);
            buildAdapter.notifyDataSetChanged();
            /**楼宇数据加载*/
            if (parentId != null && !parentId.trim().equals(""))
                getAddressAsset(Constants.ASSET_TYPE_BUILD, parentId);

        } else {
            mNextPage1 = 1;
            mNextPage2 = 1;
            currentAlarmList.clear();
            historyAlarmList.clear();

            alarmNowAdapter.setData(new ArrayList<>());
            alarmNowAdapter.notifyDataSetChanged();
            alarmHisAdapter.setData(new ArrayList<>());
            alarmHisAdapter.notifyDataSetChanged();

            getAlarmList(false);
        }

    }

    /**
     * Clears the search text and restores the tabs, the quick filters and the active tab's list,
     * or the empty state if that list has no items.
     */
    private void cancleSearch() {
        edit_name.setText("");
        tv_cancel_search.setVisibility(View.GONE);
        rcl_searchResult.setVisibility(View.GONE);
        tab_parent.setVisibility(View.VISIBLE);
        rl_fast_search.setVisibility(View.VISIBLE);
        if (showTag == 1) {
            if (currentAlarmList == null || currentAlarmList.size() < 1) {
                showNoData(true);
                section_layout.setVisibility(View.GONE);
            } else {
                showNoData(false);
                section_layout.setVisibility(View.VISIBLE);
            }
        } else {
            if (historyAlarmList == null || historyAlarmList.size() < 1) {
                showNoData(true);
                section_layout2.setVisibility(View.GONE);
            } else {
                showNoData(false);
                section_layout2.setVisibility(View.VISIBLE);
            }
        }
    }


    private void initData() {
        // Pulls wait 3 seconds, then refresh from the top edge or load more from the bottom edge;
        // finishActionRun must follow so the pull indicator is released.
        mPullLayout.setActionListener(new QMUIPullLayout.ActionListener() {
            @Override
            public void onActionTriggered(final QMUIPullLayout.PullAction pullAction) {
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

        // Loads the yard list for the first spinner and the first page of the active tab.
        getAddressAsset(Constants.ASSET_TYPE_YARD, null);
        getAlarmList(false);
    }

    //加载数据
    private void onDataLoaded(List<HighParabolaItem> items) {
        // An empty or null page only clears the tab when it was the first page: onSuccess leaves
        // the counter at 1 when the total is 0, so the empty state shows; an empty later page
        // leaves the loaded items in place.
        if (items == null || items.size() < 1) {
            OkLogger.d("==> onDataLoad" + items);
            if (showTag == 1) {
                if (mNextPage1 <= 1) {
                    currentAlarmList.clear();
                    alarmNowAdapter.setData(currentAlarmList);
                    alarmNowAdapter.notifyDataSetChanged();
                    showNoData(true);
                }
            } else {
                if (mNextPage2 <= 1) {
                    historyAlarmList.clear();
                    alarmHisAdapter.setData(historyAlarmList);
                    alarmHisAdapter.notifyDataSetChanged();
                    showNoData(true);
                }
            }
            return;
        }
        showNoData(false);
        if (showTag == 1) {
            // A first page that came back non-empty has already moved the counter from 1 to 2, so
            // a value of 2 or less means a fresh first page replaces the list; from page 2 on
            // (counter 3) items are merged.
            if (mNextPage1 <= 2)
                currentAlarmList.clear();
            mergeSearchResult(currentAlarmList, items);
            alarmNowAdapter.setData(currentAlarmList);
            alarmNowAdapter.notifyDataSetChanged();
        } else {
            if (mNextPage2 <= 2)
                historyAlarmList.clear();
            mergeSearchResult(historyAlarmList, items);
            alarmHisAdapter.setData(historyAlarmList);
            alarmHisAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Refresh applies only to the active tab: its list is cleared and its counter reset, so the
     * next response replaces the content.
     */
    private void onRefreshData() {
        isLoadMore = false;
        if (showTag == 1) {
            currentAlarmList.clear();
            mNextPage1 = 1;
        } else {
            historyAlarmList.clear();
            mNextPage2 = 1;
        }
        getAlarmList(false);
    }

    /**
     * More is requested only when the total exceeds one page of 20; the counter was already
     * advanced by the last response, so the request asks for the following page and
     * mergeSearchResult skips ids already shown.
     */
    private void onLoadMore() {
        if (showTag == 1) {
            if (mTotal1 > 20) {
                isLoadMore = true;
                getAlarmList(false);
            }
        } else {
            if (mTotal2 > 20) {
                isLoadMore = true;
                getAlarmList(false);
            }
        }
    }

    /**
     * Fetches one page of 20 for the active tab; when needRefreshSearch is true and the page has
     * items, the current search text is run again over the updated lists.
     */
    private void getAlarmList(final boolean needRefreshSearch) {
        int pageIndex = (showTag == 1 ? mNextPage1 : mNextPage2);
        // Tab 1 asks for status 0 and tab 2 for status 1.
        int status = showTag - 1;
        // 请求log
        String url = "?sensorType=" + Constants.DEVICE_TYPE_HIGH_PARABOLA + "&page=" + pageIndex + "&size=20&status=" + status + "&severity=1";
        //地址
        String address = "";
        // The names are joined with no separator: yard "North" and building "B1" give
        // address=NorthB1.
        if (yardSearchStr != null && !yardSearchStr.trim().equals(""))
            address += yardSearchStr;
        if (buildSearchStr != null && !buildSearchStr.trim().equals(""))
            address += buildSearchStr;
        if (address != null && !address.trim().equals(""))
            url += ("&address=" + address);

        OkLogger.d("==>params:" + url);
        // The request is tagged with this fragment, and the dialog callback parses the body into a
        // DataObject.
        OkGo.<DataObject>get(AppUtils.getServerAddress() + "/iot/logs/list" + url)//
                .tag(this)//
                .headers("Content-Type", "application/json")//
                .headers("tentantId", "YOUR_TENANT_ID")//
                .execute(new JsonDialogCallback<DataObject>(getContext()) {

                    @Override
                    public void onSuccess(Response<DataObject> response) {
                        DataObject result = response.body();
                        // pageIndex is the value read when the request was built, so the counter
                        // becomes that page plus one however many requests ran since.
                        if (result.getTotal() != null) {
                            if (showTag == 1) {
                                mTotal1 = result.getTotal();
                                if (result.getRecords() != null && result.getTotal() > 0)
                                    mNextPage1 = pageIndex + 1;
                            } else {
                                mTotal2 = result.getTotal();
                                if (result.getRecords() != null && result.getTotal() > 0)
                                    mNextPage2 = pageIndex + 1;
                            }
                        }
                        if (result.getRecords() != null) {
                            Gson gson = new Gson();
                            List<HighParabolaItem> highParabolaItemList = new ArrayList<>();
                            // Records are parsed by Gson into HighParabolaItem objects; an empty
                            // result is passed on as null so onDataLoaded takes its empty path.
                            highParabolaItemList = gson.fromJson(result.getRecords(), new TypeToken<List<HighParabolaItem>>() {
                            }.getType());
                            if (highParabolaItemList != null && highParabolaItemList.size() > 0) {
                                onDataLoaded(highParabolaItemList);
                                if (needRefreshSearch) {
                                    onSearch(edit_name.getText().toString());
                                }
                            } else {
                                onDataLoaded(null);
                            }
                        } else {
                            onDataLoaded(null);
                        }
                    }
                });
    }

    /**
     * Returns null when both lists are empty or the text is blank; otherwise it returns every
     * item, unprocessed first, whose serial number or address contains the text or is contained in
     * it, so "A12-3" matches a serial "A12".
     */
    private List<HighParabolaItem> match(String text) {
        if ((currentAlarmList == null || currentAlarmList.size() < 1) && (historyAlarmList == null || historyAlarmList.size() < 1)) {
            return null;
        }
        if (text == null || "".equals(text.trim())) {
            return null;
        }
        List<HighParabolaItem> result = new ArrayList<HighParabolaItem>();
        //对未处理进行搜索
        for (int i = 0; i < currentAlarmList.size(); i++) {
            boolean flag = false;
            HighParabolaItem item = currentAlarmList.get(i);
            String sn = item.getBrainSerialNo();
            String detailedAddress = item.getAddress();

            if (sn != null && (sn.contains(text) || text.contains(sn))) {
                flag = true;
            }
            if (detailedAddress != null && (detailedAddress.contains(text) || text.contains(detailedAddress))) {
                flag = true;
            }
            if (flag) {
                result.add(item);
            }
        }
        //对已处理进行搜索
        for (int i = 0; i < historyAlarmList.size(); i++) {
            boolean flag = false;
            HighParabolaItem item = historyAlarmList.get(i);
            String sn = item.getBrainSerialNo();
            String detailedAddress = item.getAddress();

            if (sn != null && (sn.contains(text) || text.contains(sn))) {
                flag = true;
            }
            if (detailedAddress != null && (detailedAddress.contains(text) || text.contains(detailedAddress))) {
                flag = true;
            }
            if (flag) {
                result.add(item);
            }
        }
        return result;
    }

    /**
     * Blank text does nothing; otherwise search mode hides the tabs, quick filters and both alarm
     * lists, and shows either the result list or the empty state.
     */
    private void onSearch(String searchText) {
        if (searchText == null || "".equals(searchText.trim())) {
            return;
        }

        OkLogger.d("==>searchText:" + searchText);
        List<HighParabolaItem> searchResult = match(searchText);
        searchResultAdapter.setData(searchResult);
        searchResultAdapter.notifyDataSetChanged();
        tv_cancel_search.setVisibility(View.VISIBLE);
        if (searchResult == null || searchResult.size() <= 0) {
            showNoData(true);
            tab_parent.setVisibility(View.GONE);
            rl_fast_search.setVisibility(View.GONE);
            section_layout.setVisibility(View.GONE);
            section_layout2.setVisibility(View.GONE);
            rcl_searchResult.setVisibility(View.GONE);

        } else {
            showNoData(false);
            tab_parent.setVisibility(View.GONE);
            rl_fast_search.setVisibility(View.GONE);
            section_layout.setVisibility(View.GONE);
            section_layout2.setVisibility(View.GONE);
            rcl_searchResult.setVisibility(View.VISIBLE);
        }

    }

    //显示noDataEmpty页面，或者显示数据列表
    public void showNoData(boolean flag) {
        // True shows the empty message and hides both alarm lists; false hides the message and
        // shows only the active tab's list.
        OkLogger.d("==>flag:" + flag);
        if (flag) {
            ll_no_guard_date_message.setVisibility(View.VISIBLE);
            section_layout.setVisibility(View.GONE);
            section_layout2.setVisibility(View.GONE);
        } else {
            ll_no_guard_date_message.setVisibility(View.GONE);
            if (showTag == 1) {
                section_layout.setVisibility(View.VISIBLE);
                section_layout2.setVisibility(View.GONE);
            } else {
                section_layout.setVisibility(View.GONE);
                section_layout2.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 获取地址
     */
    private void getAddressAsset(final Integer type, String parentId) {
        // Requests up to 200 assets of the given type from page 1; the parent id is added only for
        // buildings.
        String params = "&type=" + type;
        if (type == Constants.ASSET_TYPE_BUILD && parentId != null && !parentId.trim().equals(""))
            params += ("&parentId=" + parentId);

        OkGo.<DCSensorResponse>get(AppUtils.getServerAddress() + "/asset/stat/list?page=1&size=200" + params)//
                .tag(this)//
                .headers("Content-Type", "application/json")//
                .headers("tentantId", "YOUR_TENANT_ID")//
                .execute(new JsonDialogCallback<DCSensorResponse>(getContext()) {

                    @Override
                    public void onSuccess(Response<DCSensorResponse> response) {
                        Log.d("TAG", "onSuccess: " + response.body());
                        DCSensorResponse result = response.body();
                        // A response without records leaves the spinner as it was.
                        if (result.getRecords() != null) {
                            Gson gson = new Gson();
                            ArrayList<Address> addressItemList = new ArrayList<Address>();
                            addressItemList = gson.fromJson(result.getRecords(), new TypeToken<List<Address>>() {
                            }.getType());
                            onDataLoadAddress(type, addressItemList);
                        }
                    }
                });
    }

    //加载地址数据
    private void onDataLoadAddress(Integer type, ArrayList<Address> addressItemList) {
        // An empty asset list leaves the current spinner and lists untouched.
        if (addressItemList == null || addressItemList.size() < 1)
            return;
        // Assets are ordered by their sort value, with null counting as 0: sorts 3, null and 1
        // come out as null, 1, 3.
        Collections.sort(addressItemList, new Comparator<Address>() {
            @Override
            public int compare(Address o1, Address o2) {
                int t1 = (o1.getSort() == null ? 0 : o1.getSort().intValue());
                int t2 = (o2.getSort() == null ? 0 : o2.getSort().intValue());
                return t1 - t2;
            }
        });
        List<String> temp = new ArrayList<String>();
        for (Address item : addressItemList) {
            temp.add(item.getName());
        }
        if (temp.size() < 1)
            return;
        // The sorted assets and names are kept together so spinner position p maps to index p - 1
        // in both, once the placeholder is put in front.
        if (type == Constants.ASSET_TYPE_YARD) {
            yardAssetList = addressItemList;
            yardList = temp;

            List<String> newList = new ArrayList<>();
            newList.addAll(yardList);
            newList.add(0, "无");
            yardAdapter = new ArrayAdapter<String>(getContext(), R.layout.custome_spanner_item, newList);
            spanner_yard.setAdapter(yardAdapter);
            yardAdapter.notifyDataSetChanged();

        } else if (type == Constants.ASSET_TYPE_BUILD) {
            // Buildings replace the spinner adapter that onQuickSearchTextChange installed with
            // only the placeholder.
            buildAssetList = addressItemList;
            buildList = temp;

            List<String> newList = new ArrayList<>();
            newList.addAll(buildList);
            newList.add(0, "无");
            buildAdapter = new ArrayAdapter<String>(getContext(), R.layout.custome_spanner_item, newList);
            spanner_build.setAdapter(buildAdapter);
            buildAdapter.notifyDataSetChanged();
        }
    }


    //数据合并处理，按id去重
    private List<HighParabolaItem> mergeSearchResult(List<HighParabolaItem> searchResult, List<HighParabolaItem> result) {
        // Adds the incoming items to the target list and returns it; an empty target takes
        // everything, otherwise items whose id is already present are skipped: ids 1 and 2 merged
        // with 2 and 3 give 1, 2 and 3. Incoming ids must not be null once the target has items,
        // because equals is called on them.
        if (searchResult.size() == 0) {
            searchResult.addAll(result);
        } else {
            for (HighParabolaItem i : result) {
                boolean flag = false;
                for (HighParabolaItem j : searchResult) {
                    if (i.getId().equals(j.getId())) {
                        flag = true;
                        break;
                    }
                }
                if (!flag) {
                    searchResult.add(i);
                }
            }
        }

        return searchResult;
    }

}
