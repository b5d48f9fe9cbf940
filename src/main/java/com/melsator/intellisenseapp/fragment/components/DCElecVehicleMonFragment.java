/*
 * Shows electric-vehicle alarm records from the server in two paged lists, one for status 0 and
 * one for status 1, switched by a tab bar, and opens a detail fragment for a tapped record.
 * getAlarmList builds the query from the active tab, that tab's next page number and any yard or
 * building filter. Its callback feeds onDataLoaded, which replaces or extends the tab's list and
 * toggles the empty view through showNoData. The yard and building spinners are filled from a
 * second endpoint by getAddressAsset and onDataLoadAddress; choosing a yard fetches its buildings,
 * and choosing a building resets both tabs and reloads. A local text search scans the records
 * already loaded in both lists and swaps the tab views for a result list until cancleSearch
 * restores them. showTag, the page counters and the two record lists are shared by all of these
 * paths, so each path must be read against the active tab.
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
import com.melsator.intellisenseapp.adaptor.ElecVehicleMonAdapter;
import com.melsator.intellisenseapp.adaptor.HighParabolas2Adapter;
import com.melsator.intellisenseapp.base.BaseFragment;
import com.melsator.intellisenseapp.base.BaseRecyclerAdapter;
import com.melsator.intellisenseapp.common.constant.Constants;
import com.melsator.intellisenseapp.common.http.callback.json.JsonDialogCallback;
import com.melsator.intellisenseapp.common.utils.AppUtils;
import com.melsator.intellisenseapp.manager.QDDataManager;
import com.melsator.intellisenseapp.model.Address;
import com.melsator.intellisenseapp.model.DCCameraCaptureItem;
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
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.utils.OkLogger;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.qmuiteam.qmui.widget.pullLayout.QMUIPullLayout;
import com.qmuiteam.qmui.widget.section.QMUISection;
import com.qmuiteam.qmui.widget.section.QMUIStickySectionAdapter;
import com.zhihu.matisse.Matisse;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DCElecVehicleMonFragment extends BaseFragment {

    /**
     * Request code matched in onActivityResult to recognise the result of the image picker.
     */
    private static final int REQUEST_CODE_CHOOSE = 23;
    /**
     * Entry looked up for this class in QDDataManager; its name becomes the top bar title.
     */
    private QDItemDescription mQDItemDescription;

    @BindView(R.id.topbar)
    QMUITopBarLayout mTopBar;
    @BindView(R.id.pull_layout)
    QMUIPullLayout mPullLayout;
    @BindView(R.id.section_layout)
    RecyclerView section_layout;
    @BindView(R.id.section_layout2)
    RecyclerView section_layout2;

    private ElecVehicleMonAdapter alarmNowAdapter;
    private ElecVehicleMonAdapter alarmHisAdapter;
    private ElecVehicleMonAdapter searchResultAdapter;


    @BindView(R.id.rl_fast_search)
    RelativeLayout rl_fast_search;
    private EditText edit_name;
    private RecyclerView rcl_searchResult;
    private TextView tv_cancel_search;
    private LinearLayout ll_no_guard_date_message;
    private TabLayout tab_parent;

    private AppCompatSpinner spanner_yard, spanner_build;

    private AddDeviceDialogBuilder addDeviceDialogBuilder;


    /**
     * Page number to request next for the current (1) and history (2) tab. It starts at 1 and is
     * advanced after each page that comes back with a total, so a value above 1 marks the tab as
     * already loaded.
     */
    private Integer mNextPage1 = 1;
    private Integer mNextPage2 = 1;

    /**
     * Set true by onLoadMore and false by onRefreshData.
     */
    private Boolean isLoadMore = false;
    /**
     * Record totals last reported by the server for each tab; onLoadMore only asks for another
     * page while the tab's total exceeds the page size of 20.
     */
    private Integer mTotal1 = 0;
    private Integer mTotal2 = 0;

    private int showTag = 1;  // 1:now alarm   2: history alarm


    /**
     * Records shown in each tab. onDataLoaded reassigns these fields to the list returned by
     * mergeSearchResult, which is the same object it was given.
     */
    private List<DCCameraCaptureItem> currentAlarmList = new ArrayList<>();
    private List<DCCameraCaptureItem> historyAlarmList = new ArrayList<>();


    /**
     * Yard names in the same order as yardAssetList, so index i of one matches index i of the
     * other; the spinner shows them behind a placeholder at position 0.
     */
    private List<String> yardList = new ArrayList<>();
    private List<Address> yardAssetList = new ArrayList<>();
    private ArrayAdapter yardAdapter;

    private List<String> buildList = new ArrayList<>();
    private List<Address> buildAssetList = new ArrayList<>();
    private ArrayAdapter buildAdapter;

    /**
     * Selected yard and building names, used both for the address filter of getAlarmList and by
     * quickSearchMatch; null or blank means no filter.
     */
    private String yardSearchStr = null;
    private String buildSearchStr = null;

    /**
     * When true, the next position-0 callback of the yard (1) or building (2) spinner is
     * swallowed, so the selection reported on setup or after an adapter swap does not trigger a
     * reload.
     */
    private boolean firstQuickSearch1 = true;
    private boolean firstQuickSearch2 = true;


    @Override
    public Integer getAppType() {
        return Constants.APP_TYPE_ElecVehicleMon;
    }

    @Override
    protected View onCreateView() {
        // Inflated without a parent; ButterKnife then fills the @BindView fields, and the
        // remaining views are looked up by hand.
        View v = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_elec_vehicle_mon, null);
        ButterKnife.bind(this, v);

        edit_name = v.findViewById(R.id.edit_name);
        rcl_searchResult = v.findViewById(R.id.rcl_searchResult);
        tv_cancel_search = v.findViewById(R.id.tv_cancel_search);
        ll_no_guard_date_message = v.findViewById(R.id.ll_no_guard_date_message);
        tab_parent = v.findViewById(R.id.tab_parent);
        spanner_yard = v.findViewById(R.id.spanner_yard);
        spanner_build = v.findViewById(R.id.spanner_build);

        // Must be read before initTopBar, which uses its name as the title.
        mQDItemDescription = QDDataManager.getInstance().getDescription(getClass());

        // Order matters: initTopBar creates the two alarm adapters that onResume and the search
        // and spinner handlers later use, and initData starts the yard request.
        initTopBar();
        initSearch();
        initData();

        return v;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Each time the fragment resumes, both tabs are emptied and their paging reset, then only
        // the active tab is loaded; the other tab is fetched when it is next selected, since its
        // counter is back at 1.
        currentAlarmList.clear();
        historyAlarmList.clear();
        mNextPage2 = mNextPage1 = 1;

        alarmNowAdapter.setData(currentAlarmList);
        alarmNowAdapter.notifyDataSetChanged();

        alarmHisAdapter.setData(historyAlarmList);
        alarmHisAdapter.notifyDataSetChanged();

        getAlarmList(false);
    }

    private void initTopBar() {
        // The back button pops this fragment off the stack.
        mTopBar.addLeftBackImageButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popBackStack();
            }
        });
        mTopBar.setTitle(mQDItemDescription.getName());
        mTopBar.updateBottomDivider(0, 0, 0, 0);

        // Each RecyclerView needs its own layout manager instance, so two are created.
        RecyclerView.LayoutManager layoutManager = createLayoutManager();
        RecyclerView.LayoutManager layoutManager1 = createLayoutManager();

        section_layout.setLayoutManager(layoutManager);
        section_layout2.setLayoutManager(layoutManager1);

        // One listener serves both alarm lists. It takes the record from the list of the active
        // tab, which matches the tapped position because only that tab's list is visible.
        BaseRecyclerAdapter.OnItemClickListener onItemClickListener = new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

                DCCameraCaptureItem alarmItem = (showTag == 1 ? currentAlarmList : historyAlarmList).get(position);
                if (alarmItem != null) {
                    Bundle bundle = new Bundle();
                    bundle.putString("EXTRA_TITLE", "电动车监控详情");
                    // The record is passed to the detail fragment as JSON under this key, along
                    // with a title string.
                    bundle.putString("elecvehicle", new Gson().toJson(alarmItem));
                    DCElecVehicleMonDetailFragment elecVehicleMonDetailFragment = new DCElecVehicleMonDetailFragment();
                    elecVehicleMonDetailFragment.setArguments(bundle);
                    startFragment(elecVehicleMonDetailFragment);
                }
            }
        };

        alarmNowAdapter = new ElecVehicleMonAdapter(getContext(), null);
        alarmNowAdapter.setmClickListener(onItemClickListener);
        section_layout.setAdapter(alarmNowAdapter);

        alarmHisAdapter = new ElecVehicleMonAdapter(getContext(), null);
        alarmHisAdapter.setmClickListener(onItemClickListener);
        section_layout2.setAdapter(alarmHisAdapter);

        {
            // Both adapters hold no data until the first response arrives.
            alarmNowAdapter.setData(null);
            alarmHisAdapter.setData(null);
            alarmNowAdapter.notifyDataSetChanged();
            alarmHisAdapter.notifyDataSetChanged();
        }

        tab_parent.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                                                @Override
                                                public void onTabSelected(TabLayout.Tab tab) {
                                                    // The tab whose label equals this literal is the
                                                    // current-alarm tab (1), and any other label selects
                                                    // history (2). Selecting the tab that is already
                                                    // active changes nothing.
                                                    Integer current_type = "未处理事件".equals(tab.getText().toString()) ? 1 : 2;
                                                    if (current_type != showTag) {
                                                        showTag = current_type;
                                                        if (showTag == 1) {
                                                            section_layout2.setVisibility(View.GONE);
                                                            section_layout.setVisibility(View.VISIBLE);
                                                            // showNoData(false) first makes the newly active
                                                            // list visible; the checks below then decide between
                                                            // the list and the empty view.
                                                            showNoData(false);
                                                            // A counter above 1 means this tab has already
                                                            // received a page, so its list is shown as it is, or
                                                            // the empty view if it holds nothing. Otherwise the
                                                            // tab is fetched when its list is empty.
                                                            if (mNextPage1 > 1) {
                                                                if (currentAlarmList != null && currentAlarmList.size() > 0) {
                                                                    section_layout.setVisibility(View.VISIBLE);
                                                                } else {
                                                                    section_layout.setVisibility(View.GONE);
                                                                    showNoData(true);
                                                                }
                                                            } else {
                                                                section_layout.setVisibility(View.VISIBLE);
                                                                if (currentAlarmList == null || currentAlarmList.size() < 1) {
                                                                    getAlarmList(false);
                                                                } else {
                                                                    showNoData(false);
                                                                }
                                                            }
                                                        } else {
                                                            section_layout.setVisibility(View.GONE);
                                                            section_layout2.setVisibility(View.VISIBLE);
                                                            showNoData(false);
                                                            // Same handling as the first tab, using the history
                                                            // counter and list.
                                                            if (mNextPage2 > 1) {
                                                                if (historyAlarmList != null && historyAlarmList.size() > 0) {
                                                                    section_layout2.setVisibility(View.VISIBLE);
                                                                } else {
                                                                    section_layout2.setVisibility(View.GONE);
                                                                    showNoData(true);
                                                                }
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
                                                }

                                                @Override
                                                public void onTabUnselected(TabLayout.Tab tab) {
                                                }

                                                @Override
                                                public void onTabReselected(TabLayout.Tab tab) {
                                                }
                                            }
        );
    }

    private QMUIStickySectionAdapter<SectionHeader, SectionItem, QMUIStickySectionAdapter.ViewHolder> createAdapter() {
        // Supplies a new HighParabolas2Adapter, typed for SectionHeader and SectionItem sections.
        return new HighParabolas2Adapter();
    }

    private RecyclerView.LayoutManager createLayoutManager() {
        // Overrides the default item params so each row fills the list width and wraps the height
        // of its content.
        return new LinearLayoutManager(getContext()) {
            @Override
            public RecyclerView.LayoutParams generateDefaultLayoutParams() {
                return new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT,
                        RecyclerView.LayoutParams.WRAP_CONTENT);
            }
        };
    }

    /**
     * Called when an activity launched by this fragment exits, giving you the requestCode
     * you started it with, the resultCode it returned, and any additional data from it.
     *
     * @param requestCode int: The integer request code originally supplied to
     *                    startActivityForResult(), allowing you to identify who this
     *                    result came from.
     * @param resultCode  返回的结果码，RESULT_OK 表示操作成功
     * @param data        返回的数据
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the picker request code is handled; any other code falls through the switch with no
        // effect.
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case REQUEST_CODE_CHOOSE:
                if (resultCode == Activity.RESULT_OK) {
                    // Only the first chosen path is used.
                    List<String> mSelected = Matisse.obtainPathResult(data);
                    String filePath = mSelected.get(0);
                    // The name is "device-", then the current time in milliseconds, then the
                    // extension. For "/sdcard/DCIM/a.jpg" no backslash is found, so the first
                    // substring keeps the whole path, and the second cuts from the last dot,
                    // giving "device-<millis>.jpg".
                    String fileName = "device-" + System.currentTimeMillis() + filePath.substring(filePath.lastIndexOf("\\") + 1).substring(filePath.lastIndexOf("."));
                    // Hands the generated name and the picked path to the add-device dialog.
                    addDeviceDialogBuilder.setImagePath(fileName, filePath);
                }
                break;
        }
    }

    private void initSearch() {

        // Search results get their own adapter, so the two tab lists keep their data while a
        // search is shown.
        searchResultAdapter = new ElecVehicleMonAdapter(getContext(), null);
        searchResultAdapter.setmClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                try {
                    // The record comes from the result adapter itself, so the position matches
                    // what was tapped; after the detail opens, the search view is closed.
                    DCCameraCaptureItem alarmItem = (DCCameraCaptureItem) searchResultAdapter.getItem(position);
                    if (alarmItem != null) {
                        Bundle bundle = new Bundle();
                        bundle.putString("EXTRA_TITLE", "电动车监控详情");
                        bundle.putString("elecvehicle", new Gson().toJson(alarmItem));
                        DCElecVehicleMonDetailFragment elecVehicleMonDetailFragment = new DCElecVehicleMonDetailFragment();
                        elecVehicleMonDetailFragment.setArguments(bundle);
                        startFragment(elecVehicleMonDetailFragment);
                        cancleSearch();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        rcl_searchResult.setLayoutManager(layoutManager);
        rcl_searchResult.setAdapter(searchResultAdapter);


        edit_name.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action starts a search. Returning false lets the
                // editor run its default handling as well.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String searchText = edit_name.getText().toString();
                    onSearch(searchText);
                }
                return false;
            }
        });

        tv_cancel_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cancleSearch();
            }
        });

        // These adapters start on the empty name lists; onDataLoadAddress later replaces them with
        // lists that have the placeholder at position 0.
        yardAdapter = new ArrayAdapter<String>(getContext(), R.layout.custome_spanner_item2, yardList);
        spanner_yard.setAdapter(yardAdapter);

        buildAdapter = new ArrayAdapter<String>(getContext(), R.layout.custome_spanner_item2, buildList);
        spanner_build.setAdapter(buildAdapter);

        // Selecting position 0 before the listener is attached, together with firstQuickSearch1,
        // keeps the initial selection from reloading the alarms.
        spanner_yard.setSelection(0, true);
        spanner_yard.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the placeholder. Any other position maps to index position - 1 in
                // both yardList and yardAssetList.
                if (position == 0) {
                    if (firstQuickSearch1) {
                        firstQuickSearch1 = false;
                    } else {
                        yardSearchStr = null;
                        // Both calls run: the first empties the building spinner without a fetch,
                        // and the second reloads the alarms with no yard filter.
                        onQuickSearchTextChange("4", null);
                        onQuickSearchTextChange("5", null);
                    }
                } else if (yardSearchStr == null || !yardSearchStr.equals(yardList.get(position - 1))) {
                    yardSearchStr = yardList.get(position - 1);
                    if (yardAssetList != null && yardAssetList.size() > 0) {
                        String parentId = yardAssetList.get(position - 1).getId();
                        onQuickSearchTextChange("4", parentId);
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
                // Same placeholder handling as the yard spinner, with position - 1 indexing
                // buildList.
                if (position == 0) {
                    if (firstQuickSearch2) {
                        firstQuickSearch2 = false;
                    } else {
                        buildSearchStr = null;
                        onQuickSearchTextChange("5", null);
                    }
                } else if (buildSearchStr == null || !buildSearchStr.equals(buildList.get(position - 1))) {
                    buildSearchStr = buildList.get(position - 1);
                    // Type 5 ignores the parent id, so none is passed; both tabs are reset and the
                    // active one reloads with the new building filter.
                    onQuickSearchTextChange("5", null);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * Type "4" resets the building spinner to just the placeholder and, given a non-blank yard id,
     * fetches that yard's buildings; it returns before touching the alarms. Any other type, used
     * here as "5", resets both tabs to page 1 with empty lists and reloads the active tab with the
     * current filters.
     */
    private void onQuickSearchTextChange(String type, String parentId) {
        if (type.equals("4")) {
            // Set to empty rather than null; getAlarmList and quickSearchMatch treat both as no
            // building filter.
            buildSearchStr = "";

            // Re-arms the skip flag so the selection callback caused by swapping the adapter is
            // not taken as the user clearing the building.
            firstQuickSearch2 = true;
            List<String> buildOptions = new ArrayList<String>();
            buildOptions.add("无");
            buildAdapter = new ArrayAdapter<String>(getContext(), R.layout.custome_spanner_item2, buildOptions);
            spanner_build.setAdapter(buildAdapter);

            buildAdapter.notifyDataSetChanged();

            if (parentId != null && !parentId.trim().equals("")) {
                getAddressAsset(Constants.ASSET_TYPE_BUILD, parentId);
            }
            return;
        }

        // Both counters and lists are reset, so the inactive tab is refetched when it is next
        // selected.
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

    /**
     * Hides the search results and restores the tab bar and quick search bar. The active tab's
     * list is shown only if it holds records; otherwise the empty view is shown.
     */
    private void cancleSearch() {
        edit_name.setText("");
        tv_cancel_search.setVisibility(View.GONE);
        rcl_searchResult.setVisibility(View.GONE);
        tab_parent.setVisibility(View.VISIBLE);
        rl_fast_search.setVisibility(View.VISIBLE);

        if (showTag == 1) {
            if (currentAlarmList != null && currentAlarmList.size() >= 1) {
                showNoData(false);
                section_layout.setVisibility(View.VISIBLE);
            } else {
                showNoData(true);
                section_layout.setVisibility(View.GONE);
            }
        } else {
            if (historyAlarmList != null && historyAlarmList.size() >= 1) {
                showNoData(false);
                section_layout2.setVisibility(View.VISIBLE);
            } else {
                showNoData(true);
                section_layout2.setVisibility(View.GONE);
            }
        }
    }

    private void initData() {
        // Pull actions run after a fixed 3000 ms delay. A top pull refreshes the active tab, a
        // bottom pull loads its next page, and the pull indicator is finished in both cases.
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
                }, 3000L);
            }
        });


        // Starts loading the yard options; building options are loaded only after a yard is
        // picked.
        getAddressAsset(Constants.ASSET_TYPE_YARD, null);
    }

    /**
     * Merges a page of records into the active tab. getAlarmList advances the page counter before
     * calling here, so the first page arrives with the counter at 2 and replaces the list, while
     * later pages (counter 3 and up) are appended without duplicates. Example: after page 1 with
     * 20 records the counter is 2 and the list holds those 20; page 2 raises it to 3 and adds only
     * its new ids.
     */
    private void onDataLoaded(List<DCCameraCaptureItem> listOrigin) {
        // An empty page clears the tab and shows the empty view only when nothing has been paged
        // yet (counter at most 1); otherwise the records already shown stay.
        if (listOrigin == null || listOrigin.size() < 1) {
            OkLogger.d("==> onDataLoad" + listOrigin);
            {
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
            }
            return;
        }

        showNoData(false);

        {
            if (showTag == 1) {
                // If the response carried no total, the counter stays at 1, so every response also
                // replaces the list.
                if (mNextPage1 <= 2) {
                    currentAlarmList.clear();
                }
                {
                    currentAlarmList = mergeSearchResult(currentAlarmList, listOrigin);
                }
                alarmNowAdapter.setData(currentAlarmList);
                alarmNowAdapter.notifyDataSetChanged();
            } else {
                if (mNextPage2 <= 2) {
                    historyAlarmList.clear();
                }
                {
                    historyAlarmList = mergeSearchResult(historyAlarmList, listOrigin);
                }
                alarmHisAdapter.setData(historyAlarmList);
                alarmHisAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Builds a sticky section whose header holds the whole list and whose items wrap each element,
     * tagged with its index; a null or empty list gives a header with no items.
     */
    private QMUISection<SectionHeader, SectionItem> createSection(int index, List<HighParabolaItem> highParabolasList) {
        SectionHeader sectionHeader = new SectionHeader(highParabolasList);
        sectionHeader.setTag(index);
        List<SectionItem> sectionItemList = new ArrayList<>();
        if (highParabolasList != null && highParabolasList.size() > 0) {
            for (int i = 0; i < highParabolasList.size(); i++) {
                SectionItem sectionItem = new SectionItem(highParabolasList.get(i));
                sectionItem.setTag(i);
                sectionItemList.add(sectionItem);
            }
        }
        return new QMUISection<>(sectionHeader, sectionItemList, false);
    }

    /**
     * Clears only the active tab and restarts it at page 1; the inactive tab keeps its records and
     * counter.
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
     * A further page is requested only when the tab's last reported total exceeds the page size of
     * 20, so a tab with 20 or fewer records never pages.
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

    private void getAlarmList(boolean fromSearchAction) {
        String paramsStr = "";
        // Page and status follow the active tab: tab 1 asks for status 0 and tab 2 for status 1.
        // Each request fetches 20 records at severity 1.
        int page = showTag == 1 ? mNextPage1 : mNextPage2;
        int status = showTag - 1;

        {
            paramsStr = "?sensorType=" + Constants.DEVICE_TYPE_ELEC_CEHICLE + "&page=" + page + "&size=20&status=" + status + "&severity=1";
        }

        // 查询地址
        String searchAddressDetail = "";
        // Yard and building names are joined with no separator: yard "A" and building "B" send
        // address=AB, and blank or null parts are left out.
        if (yardSearchStr != null && !yardSearchStr.trim().equals("")) {
            searchAddressDetail = searchAddressDetail + yardSearchStr;
        }
        if (buildSearchStr != null && !buildSearchStr.trim().equals("")) {
            searchAddressDetail = searchAddressDetail + buildSearchStr;
        }
        if (searchAddressDetail != null && !searchAddressDetail.trim().equals("")) {
            paramsStr = paramsStr + "&address=" + searchAddressDetail;
        }
        OkLogger.d("==>params:" + paramsStr);

        // The request is tagged with this fragment, so OkGo can cancel it by that tag.
        GetRequest getRequest = (GetRequest) OkGo.get(AppUtils.getServerAddress() + "/iot/logs/list" + paramsStr)
                .tag(this)
                .headers("Content-Type", "application/json")
                .headers("tentantId", "YOUR_TENANT_ID");
        getRequest.execute(new JsonDialogCallback<DataObject>(getContext()) {
            @Override
            public void onSuccess(Response<DataObject> response) {
                DataObject responseObject = response.body();
                // Records arrive as a JSON element and are parsed into capture items with Gson. A
                // null record set or an empty page ends the callback here and leaves the counters
                // and lists as they were.
                if (responseObject.getRecords() != null) {
                    Gson gson = new Gson();
                    List<DCCameraCaptureItem> current_list = new ArrayList<>();
                    current_list = gson.fromJson(responseObject.getRecords(), new TypeToken<List<DCCameraCaptureItem>>() {
                    }.getType());

                    if (current_list == null || current_list.size() < 1) {
                        return;
                    }

                    {
                        // The page counter advances only when the response carries a total. It
                        // advances before onDataLoaded, which relies on the new value to tell the
                        // first page from later ones.
                        if (responseObject.getTotal() != null) {
                            if (showTag == 1) {
                                mTotal1 = responseObject.getTotal();
                                mNextPage1++;
                            } else {
                                mTotal2 = responseObject.getTotal();
                                mNextPage2++;
                            }
                        }
                        onDataLoaded(current_list);
                        // When the flag is set, the text in the search box is matched again
                        // against the updated lists.
                        if (fromSearchAction) {
                            onSearch(edit_name.getText().toString());
                        }
                    }
                }
            }
        });
    }


    /**
     * 按监控状态区分
     */
    private Map<Integer, List<DCCameraCaptureItem>> generateHighParabalo(List<DCCameraCaptureItem> activityParabalos) {
        // Splits records by status: null or 0 go under key 1 and any other value under key 2. Null
        // or empty input gives null rather than an empty map.
        if (activityParabalos == null || activityParabalos.size() < 1) {
            return null;
        }

        Map<Integer, List<DCCameraCaptureItem>> activeMap = new HashMap<>();
        List<DCCameraCaptureItem> highParabolaItemListUntreated = new ArrayList<>();
        List<DCCameraCaptureItem> highParabolaItemListDone = new ArrayList<>();

        for (DCCameraCaptureItem item : activityParabalos) {
            Integer itemStatus = item.getStatus();
            if (itemStatus != null && itemStatus != 0) {
                highParabolaItemListDone.add(item);
            } else {
                highParabolaItemListUntreated.add(item);
            }
        }

        activeMap.put(1, highParabolaItemListUntreated);
        activeMap.put(2, highParabolaItemListDone);

        return activeMap;
    }

    /**
     * Returns records from both loaded lists, current first, whose device EUI or address overlaps
     * the text in either direction. For example, "A1" matches EUI "A12" because the EUI contains
     * the text, and EUI "A" because the text contains the EUI. Returns null if both lists are
     * empty or the text is blank.
     */
    private List<DCCameraCaptureItem> match(String searchText) {
        if ((currentAlarmList == null || currentAlarmList.size() < 1) && (historyAlarmList == null || historyAlarmList.size() < 1)) {
            return null;
        }

        if (searchText == null || "".equals(searchText.trim())) {
            return null;
        }

        List<DCCameraCaptureItem> match = new ArrayList<>();

        for (int i = 0; i < currentAlarmList.size(); i++) {
            DCCameraCaptureItem alarmItem = currentAlarmList.get(i);
            String deviceId = alarmItem.getDevEui();
            String address = alarmItem.getAddress();
            boolean b = false;
            if (deviceId != null && (deviceId.contains(searchText) || searchText.contains(deviceId))) {
                b = true;
            }
            if (address != null && (address.contains(searchText) || searchText.contains(address))) {
                b = true;
            }
            if (b) {
                match.add(alarmItem);
            }
        }

        // A record held in both lists is added once for each list.
        for (int i = 0; i < historyAlarmList.size(); i++) {
            DCCameraCaptureItem alarmItem = historyAlarmList.get(i);
            String deviceId = alarmItem.getDevEui();
            String address = alarmItem.getAddress();
            boolean b = false;
            if (deviceId != null && (deviceId.contains(searchText) || searchText.contains(deviceId))) {
                b = true;
            }
            if (address != null && (address.contains(searchText) || searchText.contains(address))) {
                b = true;
            }
            if (b) {
                match.add(alarmItem);
            }
        }
        return match;
    }

    /**
     * Keeps records whose address contains the yard name followed by its suffix and, when a
     * building is set, also the building name followed by its suffix. With only a building set,
     * just the building part is checked. For yard "3" and building "5" an address must contain
     * both "3号院" and "5号楼". Null addresses never match, and null or empty input gives null.
     */
    private List<DCCameraCaptureItem> quickSearchMatch(List<DCCameraCaptureItem> list) {
        if (list == null || list.size() < 1) {
            return null;
        }

        List<DCCameraCaptureItem> matchList = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            boolean b = false;
            DCCameraCaptureItem alarmItem = list.get(i);
            String deviceId = alarmItem.getDevEui();
            String address = alarmItem.getAddress();
            if (address != null && yardSearchStr != null && yardSearchStr.length() > 0) {
                if (buildSearchStr != null && buildSearchStr.length() > 0) {
                    if (address.contains(yardSearchStr + "号院") && address.contains(buildSearchStr + "号楼")) {
                        b = true;
                    }
                } else if (address.contains(yardSearchStr + "号院")) {
                    b = true;
                }
            } else if (address != null && buildSearchStr != null && buildSearchStr.length() > 0) {
                if (address.contains(buildSearchStr + "号楼")) {
                    b = true;
                }
            }
            if (b) {
                matchList.add(alarmItem);
            }
        }
        return matchList;
    }

    /**
     * Ignores blank text. Matches go to the result list, and the tabs, quick search bar and both
     * alarm lists are hidden; with no match the empty message is shown instead of the result list.
     * The cancel button appears either way, so cancleSearch can restore the tabs.
     */
    private void onSearch(String searchText) {
        if (searchText == null || "".equals(searchText.trim())) {
            return;
        }

        OkLogger.d("==>searchText:" + searchText);

        List<DCCameraCaptureItem> match = match(searchText);

        searchResultAdapter.setData(match);
        searchResultAdapter.notifyDataSetChanged();

        tv_cancel_search.setVisibility(View.VISIBLE);

        if (match == null || match.size() <= 0) {
            {
                showNoData(true);
                ll_no_guard_date_message.setVisibility(View.VISIBLE);
                tab_parent.setVisibility(View.GONE);
                rl_fast_search.setVisibility(View.GONE);
                section_layout.setVisibility(View.GONE);
                section_layout2.setVisibility(View.GONE);
                rcl_searchResult.setVisibility(View.GONE);
            }
        } else {
            showNoData(false);
            ll_no_guard_date_message.setVisibility(View.GONE);
            tab_parent.setVisibility(View.GONE);
            rl_fast_search.setVisibility(View.GONE);
            section_layout.setVisibility(View.GONE);
            section_layout2.setVisibility(View.GONE);
            rcl_searchResult.setVisibility(View.VISIBLE);
        }
    }

    /**
     * With show false, the active tab's list is made visible whatever it holds, so callers check
     * for records first.
     */
    public void showNoData(boolean show) {
        if (show) {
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
     * Collects every successive match of the regex in the text, in order; no match gives an empty
     * list.
     */
    private List<String> getMatchList(String htmlText, String regex) {
        List<String> matchList = new ArrayList<>();
        Pattern r = Pattern.compile(regex);
        Matcher m = r.matcher(htmlText);
        while (m.find()) {
            matchList.add(m.group());
        }
        return matchList;
    }

    /**
     * Joins both arrays and removes duplicates through a HashSet, so the order is not kept. With
     * arr2 null or empty, arr1 is returned as given, duplicates included.
     */
    private String[] mergeArray(String[] arr1, String[] arr2) {
        if (arr2 == null || arr2.length < 1) {
            return arr1;
        }
        List<String> list1 = Arrays.asList(arr1);
        List<String> list = new ArrayList<>(list1);
        List<String> list2 = Arrays.asList(arr2);

        if (list2 != null && list2.size() > 0) {
            List<String> list22 = new ArrayList<>(list2);
            list.addAll(list22);
        }
        // 去重
        return new HashSet<>(list).toArray(new String[0]);
    }

    private void getAddressAsset(Integer type, String parentId) {
        String paramsStr = "";
        String typeStr = "&type=" + type;

        // A parentId is added only for building requests, so yard requests ask for every yard. Up
        // to 200 assets come back in one page.
        if (type == Constants.ASSET_TYPE_BUILD && parentId != null && !parentId.trim().equals("")) {
            typeStr = typeStr + "&parentId=" + parentId;
        }
        paramsStr = "?page=1&size=200" + typeStr;


        GetRequest getRequest = (GetRequest) OkGo.get(AppUtils.getServerAddress() + "/asset/stat/list" + paramsStr)
                .tag(this)
                .headers("Content-Type", "application/json")
                .headers("tentantId", "YOUR_TENANT_ID");

        getRequest.execute(new JsonDialogCallback<DCSensorResponse>(getContext()) {
            @Override
            public void onSuccess(Response<DCSensorResponse> response) {
                Log.d("TAG", "onSuccess: " + response.body());
                DCSensorResponse responseObject = response.body();
                // Records are parsed into Address objects; a null body or a null record set is
                // ignored.
                if (responseObject != null && responseObject.getRecords() != null) {
                    Gson gson = new Gson();
                    List<Address> list = new ArrayList<>();
                    list = gson.fromJson(responseObject.getRecords(), new TypeToken<List<Address>>() {
                    }.getType());
                    onDataLoadAddress(type, (ArrayList<Address>) list);
                }
            }
        });
    }

    private void onDataLoadAddress(Integer type, ArrayList<Address> data) {
        if (data == null || data.size() < 1) {
            return;
        }

        // Orders assets ascending by their sort value, with null counted as 0: sort values 3,
        // null, 1 come out as null, 1, 3.
        Collections.sort(data, new Comparator<Address>() {
                    @Override
                    public int compare(Address address, Address t1) {
                        return (address.getSort() == null ? 0 : address.getSort()) - (t1.getSort() == null ? 0 : t1.getSort());
                    }
                }
        );

        List<String> list = new ArrayList<>();
        for (Address addressResponse : data) {
            list.add(addressResponse.getName());
        }
        // Reached with data non-empty, so this list has one name per asset.
        if (list.size() < 1) {
            return;
        }

        // Names and assets are stored in the same order, and the placeholder is added only to the
        // spinner's copy, so spinner position p maps to index p - 1.
        if (type == Constants.ASSET_TYPE_YARD) {
            yardAssetList = data;
            yardList = list;

            List<String> yardOptions = new ArrayList<>();
            yardOptions.addAll(yardList);
            yardOptions.add(0, "无");

            yardAdapter = new ArrayAdapter<String>(getContext(), R.layout.custome_spanner_item2, yardOptions);
            spanner_yard.setAdapter(yardAdapter);
            yardAdapter.notifyDataSetChanged();

        } else if (type == Constants.ASSET_TYPE_BUILD) {
            buildAssetList = data;
            buildList = list;

            List<String> buildOptions = new ArrayList<>();
            buildOptions.addAll(buildList);
            buildOptions.add(0, "无");

            buildAdapter = new ArrayAdapter<String>(getContext(), R.layout.custome_spanner_item2, buildOptions);
            spanner_build.setAdapter(buildAdapter);
            buildAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Adds to matchResult, in place, each new record whose id is not already present, and returns
     * that same list. Into an empty list everything is added without checks. Every new record
     * needs a non-null id. Example: existing ids 1 and 2 plus new ids 2 and 3 leave ids 1, 2 and
     * 3.
     */
    private List<DCCameraCaptureItem> mergeSearchResult(List<DCCameraCaptureItem> matchResult, List<DCCameraCaptureItem> newData) {
        if (matchResult.size() == 0) {
            matchResult.addAll(newData);
        } else {
            for (DCCameraCaptureItem newItem : newData) {
                boolean b1 = false;
                for (DCCameraCaptureItem existingItem : matchResult) {
                    if (newItem.getId().equals(existingItem.getId())) {
                        b1 = true;
                        break;
                    }
                }
                if (!b1) {
                    matchResult.add(newItem);
                }
            }
        }
        return matchResult;
    }
}
