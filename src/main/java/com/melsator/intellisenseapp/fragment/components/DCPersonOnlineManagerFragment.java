/*
 * Shows people locations fetched from the server in one list, with a tab bar that switches between
 * two list views, a free-text search over two in-memory capture lists, and two linked spinners
 * (yard, then building) filled from the asset endpoint. onCreateView binds the views and then runs
 * initTopBar, initSearch and initData in that order; initData starts the yard asset request and
 * the first location request. showTag is shared state that decides which list view is visible, and
 * the tab listener, showNoData and cancleSearch all read it. Choosing a yard refills the building
 * spinner, choosing a building refetches locations, and a search hides tabs and spinners until
 * cancleSearch restores them.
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
import com.melsator.intellisenseapp.adaptor.OfflinePeopleAdapter;
import com.melsator.intellisenseapp.base.BaseFragment;
import com.melsator.intellisenseapp.base.BaseRecyclerAdapter;
import com.melsator.intellisenseapp.common.constant.Constants;
import com.melsator.intellisenseapp.common.http.callback.json.JsonDialogCallback;
import com.melsator.intellisenseapp.common.utils.AppUtils;
import com.melsator.intellisenseapp.manager.QDDataManager;
import com.melsator.intellisenseapp.model.Address;
import com.melsator.intellisenseapp.model.DCCameraCaptureItem;
import com.melsator.intellisenseapp.model.DCPeopleLocationResponse;
import com.melsator.intellisenseapp.model.DCSensorResponse;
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

/**
 * 在线人员
 */
public class DCPersonOnlineManagerFragment extends BaseFragment {
    /**
     * Request code that onActivityResult matches before it reads a Matisse picker result.
     */
    private static final int REQUEST_CODE_CHOOSE = 23;

    @BindView(R.id.topbar)
    QMUITopBarLayout mTopBar;

    @BindView(R.id.pull_layout)
    QMUIPullLayout mPullLayout;

    /**
     * section_layout holds offlinePeopleAdapter and is the view for tag 1; section_layout2 is the
     * view toggled for tag 2.
     */
    @BindView(R.id.section_layout)
    RecyclerView section_layout;
    @BindView(R.id.section_layout2)
    RecyclerView section_layout2;
    /**
     * Row holding the quick-search spinners; it is hidden while search results are shown and
     * restored by cancleSearch.
     */
    @BindView(R.id.rl_fast_search) RelativeLayout rl_fast_search;


    private QDItemDescription mQDItemDescription;
    private OfflinePeopleAdapter offlinePeopleAdapter;
    /**
     * 1 selects section_layout and 2 selects section_layout2; it starts at 1 and only the tab
     * listener changes it.
     */
    private int showTag = 1;

    private EditText edit_name;
    private RecyclerView rcl_searchResult;
    private TextView tv_cancel_search;
    private LinearLayout ll_no_guard_date_message;

    private ElecVehicleMonAdapter searchResultAdapter;
    private AddDeviceDialogBuilder addDeviceDialogBuilder;
    private TabLayout tab_parent;

    /**
     * Both lists are scanned by match for free-text search and cleared when the building selection
     * changes; historyAlarmList also decides whether tab 2 shows its list or the empty message.
     */
    private List<DCCameraCaptureItem> currentAlarmList = new ArrayList<DCCameraCaptureItem>(); //未处置事件
    private List<DCCameraCaptureItem> historyAlarmList = new ArrayList<DCCameraCaptureItem>(); //已处置事件

    private AppCompatSpinner spanner_yard;
    private ArrayAdapter yardAdapter;
    /**
     * Holds names without the leading "无" placeholder that the spinner shows, so spinner position
     * p maps to index p - 1 here and in yardAssetList, which shares the same sorted order.
     */
    private List<String> yardList = new ArrayList<String>();
    private List<Address> yardAssetList = new ArrayList<Address>();

    private AppCompatSpinner spanner_build;
    private ArrayAdapter buildAdapter;
    private List<String> buildList = new ArrayList<String>();
    private List<Address> buildAssetList = new ArrayList<Address>();

    /**
     * Names of the selected yard and building; quickSearchMatch treats null and "" alike as no
     * selection, and a yard change sets buildSearchStr to "".
     */
    private String yardSearchStr = null;
    private String buildSearchStr = null;

    /**
     * Each flag swallows one position-0 callback so an initial or reset selection does not start a
     * search; firstQuickSearch2 is set again whenever the yard changes, because the building
     * spinner then gets a new adapter.
     */
    private boolean firstQuickSearch1 = true;
    private boolean firstQuickSearch2 = true;

    @Override
    protected View onCreateView() {
        // Inflated with no parent; ButterKnife must bind before the init calls, because they use
        // mTopBar, mPullLayout and the section views.
        View root = LayoutInflater.from(getActivity())
                .inflate(R.layout.fragment_person_onlines, null);
        ButterKnife.bind(this, root);

        edit_name = root.findViewById(R.id.edit_name);
        rcl_searchResult = root.findViewById(R.id.rcl_searchResult);
        tv_cancel_search = root.findViewById(R.id.tv_cancel_search);
        ll_no_guard_date_message = root.findViewById(R.id.ll_no_guard_date_message);
        tab_parent = root.findViewById(R.id.tab_parent);
        spanner_yard = root.findViewById(R.id.spanner_yard);
        spanner_build = root.findViewById(R.id.spanner_build);

        // Read before initTopBar, which uses it for the title; the order of the calls below
        // matters for that reason.
        mQDItemDescription = QDDataManager.getInstance().getDescription(getClass());

        initTopBar();
        initSearch();
        initData();
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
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
        // Each RecyclerView needs its own layout manager instance, because one manager cannot be
        // attached to two views at once.
        final RecyclerView.LayoutManager lm1 = createLayoutManager();
        final RecyclerView.LayoutManager lm2 = createLayoutManager();
        section_layout.setLayoutManager(lm1);
        section_layout2.setLayoutManager(lm2);

        BaseRecyclerAdapter.OnItemClickListener itemClickListener = new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int pos) {
            }
        };
        // Starts with null data; onDataLoaded fills it once getPeopleLocations returns a non-empty
        // list.
        offlinePeopleAdapter = new OfflinePeopleAdapter(getContext(), null);
        offlinePeopleAdapter.setmClickListener(itemClickListener);
        section_layout.setAdapter(offlinePeopleAdapter);

        tab_parent.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                String txtName = tab.getText().toString();
                // The tab whose text equals "未处理事件" maps to tag 1 and any other tab maps to 2; the
                // body runs only when the tag actually changes, so reselecting the same tab
                // changes nothing.
                Integer currentShowTag = "未处理事件".equals(txtName) ? 1 : 2;
                if (currentShowTag != showTag) {
                    showTag = currentShowTag;
                    if (showTag == 1) {
                        section_layout2.setVisibility(View.GONE);
                        section_layout.setVisibility(View.VISIBLE);
                        // showNoData(false) first shows the view for the new tag, then the count
                        // check below may override it; for example, with 0 adapter items the list
                        // is hidden and the empty message is shown.
                        showNoData(false);
                        if (offlinePeopleAdapter.getItemCount() > 0) {
                            section_layout.setVisibility(View.VISIBLE);//有位置则显示，否则显示空
                        } else {
                            section_layout.setVisibility(View.GONE);
                            showNoData(true);
                        }
                    } else {
                        section_layout2.setVisibility(View.VISIBLE);
                        section_layout.setVisibility(View.GONE);
                        showNoData(false);
                        // Emptiness for tag 2 is judged by historyAlarmList, not by whatever
                        // section_layout2 displays.
                        if (historyAlarmList != null && historyAlarmList.size() > 0) {
                            section_layout2.setVisibility(View.VISIBLE);//有位置则显示，否则显示空
                        } else {
                            section_layout2.setVisibility(View.GONE);
                            showNoData(true);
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

    private RecyclerView.LayoutManager createLayoutManager() {
        // Default item params are full width and wrap-content height, so rows created without
        // explicit params fill the list's width.
        return new LinearLayoutManager(getContext()) {
            @Override
            public RecyclerView.LayoutParams generateDefaultLayoutParams() {
                return new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
            }
        };
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result for REQUEST_CODE_CHOOSE is handled, and only the first chosen
        // path is used, so the result must hold at least one path.
        if (requestCode == REQUEST_CODE_CHOOSE && resultCode == Activity.RESULT_OK) {
            List<String> paths = Matisse.obtainPathResult(data);
            String imgFilePath = paths.get(0);
            // Example: for "/sdcard/a.jpg" there is no backslash, so start is 0, the suffix from
            // the last "." is ".jpg", and fileName becomes "device-" plus the current millis plus
            // ".jpg".
            int start = imgFilePath.lastIndexOf("\\") + 1;
            String fileName = "device-" + System.currentTimeMillis() + imgFilePath.substring(start).substring(imgFilePath.lastIndexOf("."));
            addDeviceDialogBuilder.setImagePath(fileName, imgFilePath);
        }
    }

    private void initSearch() {
        searchResultAdapter = new ElecVehicleMonAdapter(getContext(), null);
        searchResultAdapter.setmClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                try {
                    // The clicked row is cast to HighParabolaItem, sent as JSON under "parabolas"
                    // to the detail fragment, and the search is then cancelled; any exception from
                    // the cast or navigation is only printed.
                    HighParabolaItem item = (HighParabolaItem) searchResultAdapter.getItem(position);
                    if (item != null) {
                        Bundle bundle = new Bundle();
                        bundle.putString("EXTRA_TITLE", "电动车监控详情");
                        bundle.putString("parabolas", new Gson().toJson(item));
                        DCElecVehicleMonDetailFragment fragment = new DCElecVehicleMonDetailFragment();
                        fragment.setArguments(bundle);
                        startFragment(fragment);

                        cancleSearch();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        LinearLayoutManager lm1 = new LinearLayoutManager(getContext());
        lm1.setOrientation(RecyclerView.VERTICAL);
        rcl_searchResult.setLayoutManager(lm1);
        rcl_searchResult.setAdapter(searchResultAdapter);

        edit_name.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Search runs only on the keyboard's search action; returning false lets the
                // editor carry on with its default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String searchText = edit_name.getText().toString();
                    onSearch(searchText);
                }
                return false;
            }
        });

        tv_cancel_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancleSearch();
            }
        });

        // The spinners start bound to the empty name lists; onDataLoadAddress later swaps in new
        // adapters that carry a "无" placeholder at position 0.
        yardAdapter = new ArrayAdapter(getContext(), R.layout.custome_spanner_item2, (List) yardList);
        spanner_yard.setAdapter(yardAdapter);
        buildAdapter = new ArrayAdapter(getContext(), R.layout.custome_spanner_item2, (List) buildList);
        spanner_build.setAdapter(buildAdapter);

        spanner_yard.setSelection(0, true);
        spanner_yard.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view,
                                       int position, long id) {
                // Position 0 is the "无" placeholder: the first such callback is ignored through
                // the flag, and later ones clear the yard and reset the building spinner.
                if (position == 0) { //无
                    if (firstQuickSearch1) {
                        firstQuickSearch1 = false;
                        return;
                    }
                    yardSearchStr = null;
                    onQuickSearchTextChange("4", null);
                } else {
                    // Acts only when the chosen name differs from the current one, so picking the
                    // same yard again sends no request; the yard's id becomes the parent id for
                    // the building request.
                    if (yardSearchStr == null || !yardSearchStr.equals(yardList.get(position - 1))) {
                        yardSearchStr = yardList.get(position - 1);
                        if (yardAssetList != null && yardAssetList.size() > 0) {
                            Address yard = yardAssetList.get(position - 1);
                            String parentId = yard.getId();
                            onQuickSearchTextChange("4", parentId);
                        }
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
        //默认选中某一项
        spanner_build.setSelection(0, true);
        spanner_build.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view,
                                       int position, long id) {
                // Same placeholder handling as the yard spinner, using firstQuickSearch2.
                if (position == 0) { //无
                    if (firstQuickSearch2) {
                        firstQuickSearch2 = false;
                        return;
                    }
                    buildSearchStr = null;
                    onQuickSearchTextChange("5", null);
                } else {
                    // A new building name reloads locations through type "5"; no parent id is
                    // needed on that path.
                    if (buildSearchStr == null || !buildSearchStr.equals(buildList.get(position - 1))) {
                        buildSearchStr = buildList.get(position - 1);
                        onQuickSearchTextChange("5", null);
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
    }

    /**
     * 快捷搜索框改变，进行匹配搜索
     *
     * @param type     快捷搜索框类型
     * @param parentId 园区id
     */
    private void onQuickSearchTextChange(String type, String parentId) {
        // Type "4" (yard) resets the building selection and replaces the building spinner with
        // only "无" before it requests buildings for the new parent; if the yard was cleared,
        // parentId is null and the spinner stays with just the placeholder. Any other type clears
        // both capture lists and the people list, then reloads locations with status 0.
        if (type.equals("4")) {
            //园区人员快捷搜索
            buildSearchStr = "";
            // Set before the new adapter is attached, so the building spinner's resulting
            // position-0 callback is swallowed instead of starting a search.
            firstQuickSearch2 = true;//防止：园区变化引起楼栋变化 自动触发了楼栋的搜索
            //清空楼栋spanner
            List<String> l1 = new ArrayList<String>();
            l1.add("无");
            buildAdapter = new ArrayAdapter(getContext(), R.layout.custome_spanner_item2, (List) l1);
            spanner_build.setAdapter(buildAdapter);
            buildAdapter.notifyDataSetChanged();
            //再请求楼栋spanner
            if (parentId != null && !parentId.trim().equals("")) {
                getAddressAsset(Constants.ASSET_TYPE_BUILD, parentId);
            }
        } else {
            currentAlarmList.clear();
            historyAlarmList.clear();
            offlinePeopleAdapter.setData(new ArrayList<DCPeopleLocationResponse>());//清空现有页面
            offlinePeopleAdapter.notifyDataSetChanged();
            getPeopleLocations(0);
        }
    }

    /**
     * 取消搜索，恢复正常的页面状态
     */
    private void cancleSearch() {
        // Restores the non-search layout, then repeats the tab listener's emptiness checks for the
        // current showTag.
        edit_name.setText("");
        tv_cancel_search.setVisibility(View.GONE);
        rcl_searchResult.setVisibility(View.GONE);
        tab_parent.setVisibility(View.VISIBLE);
        rl_fast_search.setVisibility(View.VISIBLE);

        if (showTag == 1) {
            if (offlinePeopleAdapter.getItemCount() < 1) {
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
        //下拉刷新和加载更多
        mPullLayout.setActionListener(new QMUIPullLayout.ActionListener() {
            @Override
            public void onActionTriggered(final QMUIPullLayout.PullAction pullAction) {
                // The action runs 3000 ms after the pull; the top edge calls onRefreshData, the
                // bottom edge calls onLoadMore, and finishActionRun then ends the pull indicator.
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

        // Initial load: yard assets fill the yard spinner, and status 0 locations fill the people
        // list.
        getAddressAsset(Constants.ASSET_TYPE_YARD, null);
        getPeopleLocations(0);
    }

    private void onRefreshData() {

    }

    private void onLoadMore() {
        // Requests status 0 again, the same call as the initial load, and passes the whole
        // response to onDataLoaded.
        getPeopleLocations(0);
    }

    private void onDataLoaded(List<DCPeopleLocationResponse> locations) {
        // A null list leaves the current rows in place.
        if (locations != null) {
            offlinePeopleAdapter.setData(locations);
            offlinePeopleAdapter.notifyDataSetChanged();
        }
    }

    private QMUISection<SectionHeader, SectionItem> createSection(int tag, List<HighParabolaItem> items) {
        // The header gets the whole item list and the given tag; each SectionItem's tag is its
        // index, so 3 items get tags 0, 1 and 2.
        SectionHeader header = new SectionHeader(items);
        header.setTag(tag);

        ArrayList<SectionItem> sectionItems = new ArrayList<>();

        if (items != null && items.size() > 0) {
            for (int i = 0; i < items.size(); i++) {
                SectionItem sectionItem = new SectionItem(items.get(i));
                sectionItem.setTag(i);
                sectionItems.add(sectionItem);
            }
        }
        return new QMUISection<>(header, sectionItems, false);
    }


    /**
     * 从所有摄像机数据中筛选出符合  已处置事件 和 未处置事件 的数据
     * @param allAlarmList 所有摄像机数据
     */
    private Map<Integer, List<DCCameraCaptureItem>> generateHighParabalo(List<DCCameraCaptureItem> allAlarmList) {

        // Null or empty input returns null rather than an empty map, so callers must check for
        // null.
        if (allAlarmList == null || allAlarmList.size() < 1) {
            return null;
        }

        Map<Integer, List<DCCameraCaptureItem>> resultMap = new HashMap<Integer, List<DCCameraCaptureItem>>();
        //未处置事件
        List<DCCameraCaptureItem> currentAlarmList1 = new ArrayList<DCCameraCaptureItem>();
        //已处置事件
        List<DCCameraCaptureItem> historyAlarmList1 = new ArrayList<DCCameraCaptureItem>();

        for (DCCameraCaptureItem item : allAlarmList) {
            Integer status = item.getStatus();
            // A null or 0 status goes to key 1 and any other status to key 2; for statuses [null,
            // 0, 1, 3], each key gets two items.
            if (status == null || status == 0) {
                currentAlarmList1.add(item);
            } else {
                historyAlarmList1.add(item);
            }
        }

        resultMap.put(1, currentAlarmList1);
        resultMap.put(2, historyAlarmList1);

        return resultMap;
    }

    /**
     * 全局搜索
     */
    private List<DCCameraCaptureItem> match(String searchText) {

        // Returns null, not an empty list, when both lists are empty or the text is blank;
        // onSearch treats null as no results.
        if ((currentAlarmList == null || currentAlarmList.size() < 1) && (historyAlarmList == null || historyAlarmList.size() < 1)) {
            return null;
        }

        if (searchText == null || "".equals(searchText.trim())) {
            return null;
        }

        List<DCCameraCaptureItem> result = new ArrayList<DCCameraCaptureItem>();

        for (int i = 0; i < currentAlarmList.size(); i++) {
            DCCameraCaptureItem item = currentAlarmList.get(i);
            String name = item.getDevEui();
            String address = item.getAddress();

            boolean match = false;
            // The match works both ways and is case-sensitive: text "A12" matches devEui "A1" (the
            // text contains it) and "A123" (it contains the text). Items from currentAlarmList
            // come first in the result, then those from historyAlarmList.
            if (name != null && (name.contains(searchText) || searchText.contains(name))) {
                match = true;
            }
            if (address != null && (address.contains(searchText) || searchText.contains(address))) {
                match = true;
            }

            if (match) {
                result.add(item);
            }
        }

        for (int i = 0; i < historyAlarmList.size(); i++) {
            DCCameraCaptureItem item = historyAlarmList.get(i);
            String name = item.getDevEui();
            String address = item.getAddress();

            boolean match = false;
            if (name != null && (name.contains(searchText) || searchText.contains(name))) {
                match = true;
            }
            if (address != null && (address.contains(searchText) || searchText.contains(address))) {
                match = true;
            }

            if (match) {
                result.add(item);
            }
        }

        return result;
    }


    /**
     * 快捷搜索：院、楼
     */
    private List<DCCameraCaptureItem> quickSearchMatch(List<DCCameraCaptureItem> items) {
        // Null or empty input returns null; otherwise it returns a list, possibly empty, in input
        // order.
        if (items == null || items.size() < 1) {
            return null;
        }

        List<DCCameraCaptureItem> result = new ArrayList<DCCameraCaptureItem>();

        for (int i = 0; i < items.size(); i++) {
            DCCameraCaptureItem item = items.get(i);
            item.getDevEui();
            String address = item.getAddress();

            boolean match = false;
            // An item without an address never matches.
            if (address != null) {
                //院
                if (yardSearchStr != null && yardSearchStr.length() > 0) {
                    // With yard "3" and building "5", the address must contain both "3号院" and
                    // "5号楼"; with only a yard set, just the yard part must appear.
                    if (buildSearchStr != null && buildSearchStr.length() > 0) {
                        if (address.contains(yardSearchStr + "号院") && address.contains(buildSearchStr + "号楼")) {
                            match = true;
                        }
                    } else {
                        if (address.contains(yardSearchStr + "号院")) {
                            match = true;
                        }
                    }
                } else {
                    //楼
                    if (buildSearchStr != null && buildSearchStr.length() > 0
                            && address.contains(buildSearchStr + "号楼")) {
                        match = true;
                    }
                }
            }

            if (match) {
                result.add(item);
            }
        }

        return result;
    }

    /**
     * 根据搜索框的输入查询信息
     */
    private void onSearch(String searchText) {
        // Blank input is ignored, so the current layout stays unchanged.
        if (searchText == null || "".equals(searchText.trim())) {
            return;
        }
        OkLogger.d("==>searchText:" + searchText);

        List<DCCameraCaptureItem> result = match(searchText);
        searchResultAdapter.setData(result);
        searchResultAdapter.notifyDataSetChanged();

        tv_cancel_search.setVisibility(View.VISIBLE);

        // Both outcomes hide the tabs, quick-search row and both lists; they differ only in
        // whether the result list or the empty message is visible.
        if (result != null && result.size() > 0) {
            showNoData(false);
            ll_no_guard_date_message.setVisibility(View.GONE);

            tab_parent.setVisibility(View.GONE);
            rl_fast_search.setVisibility(View.GONE);
            section_layout.setVisibility(View.GONE);
            section_layout2.setVisibility(View.GONE);
            rcl_searchResult.setVisibility(View.VISIBLE);
        } else {
            showNoData(true);
            ll_no_guard_date_message.setVisibility(View.VISIBLE);

            tab_parent.setVisibility(View.GONE);
            rl_fast_search.setVisibility(View.GONE);
            section_layout.setVisibility(View.GONE);
            section_layout2.setVisibility(View.GONE);
            rcl_searchResult.setVisibility(View.GONE);
        }
    }

    /**
     * true shows only the empty message; false hides it and shows the list that showTag selects,
     * so callers that need the list hidden must set that afterward.
     */
    public void showNoData(boolean f) {
        if (f) {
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
     * Collects every non-overlapping match in order; for example, "a1b22" with "\\d+" gives ["1",
     * "22"]. The pattern is compiled on each call.
     */
    private List<String> getMatchList(String str, String REGEX) {
        List<String> matchList = new ArrayList<>();
        Pattern pattern = Pattern.compile(REGEX);
        Matcher matcher = pattern.matcher(str);
        while (matcher.find()) {
            matchList.add(matcher.group());
        }
        return matchList;
    }

    private String[] mergeArray(String[] bts, String[] nbts) {
        // With an empty nbts, bts is returned as given, with no de-duplication.
        if (nbts == null || nbts.length < 1) {
            return bts;
        }
        List listBTS = Arrays.asList(bts);
        List arrlistBTS = new ArrayList(listBTS);

        List listNBTS = Arrays.asList(nbts);
        if (listNBTS != null && listNBTS.size() > 0) {
            ArrayList result = new ArrayList(listNBTS);
            arrlistBTS.addAll(result);
        }
        // The union goes through a HashSet, so duplicates drop but order is lost; {"a","b"} plus
        // {"b","c"} gives three elements in hash order.
        HashSet hs = new HashSet(arrlistBTS);//去重复
        return (String[]) hs.toArray(new String[0]);
    }

    private void getAddressAsset(Integer type, String parentId) {
        String url = "&type=" + type;
        // The parent id is appended only for building requests with a non-blank id; a yard request
        // fetches the first page of up to 200 assets of that type.
        if (type == Constants.ASSET_TYPE_BUILD && parentId != null && !parentId.trim().equals("")) { //楼查询，带上父id
            url = url + "&parentId=" + parentId;
        }
        OkGo.<DCSensorResponse>get(AppUtils.getServerAddress() +
                        "/asset/stat/list?page=1&size=200" + url)
                .tag(this)
                .headers("Content-Type", "application/json")
                .headers("tentantId", "YOUR_TENANT_ID")
                .execute(new JsonDialogCallback<DCSensorResponse>(getContext()) {
                    @Override
                    public void onSuccess(Response<DCSensorResponse> response) {
                        Log.d("TAG", "onSuccess: " + response.body());
                        DCSensorResponse sensorResponse = response.body();
                        // The records field is converted with Gson into a list of Address and
                        // passed on with the requested type; only the success path is handled
                        // here.
                        if (sensorResponse != null && sensorResponse.getRecords() != null) {
                            Gson gson = new Gson();
                            ArrayList<Address> list = new ArrayList<Address>();
                            list = gson.fromJson(sensorResponse.getRecords(), new TypeToken<List<Address>>() {
                            }.getType());
                            onDataLoadAddress(type, list);
                        }
                    }
                });
    }

    /**
     * 加载快捷搜索里的园区、楼栋数据，加载后需要对spanner进行即时刷新
     */
    private void onDataLoadAddress(Integer type, ArrayList<Address> assets) {

        // An empty or missing list leaves the spinner and stored lists as they were.
        if (assets == null || assets.size() < 1) {
            return;
        }

        // Sorts ascending by sort, treating null as 0; sorts 3, null and 1 end up ordered null, 1,
        // 3.
        Collections.sort(assets, new Comparator<Address>() {
            @Override
            public int compare(Address o1, Address o2) {
                int sort1 = o1.getSort() == null ? 0 : o1.getSort();
                int sort2 = o2.getSort() == null ? 0 : o2.getSort();
                return sort1 - sort2;
            }
        });
        List<String> l1 = new ArrayList<String>();
        for (Address a : assets) {
            l1.add(a.getName());
        }
        if (l1.size() < 1) {
            return;
        }
        // The stored name list stays without a placeholder, while the adapter copy gets "无" at
        // index 0; this keeps the position - 1 lookup in the spinner listeners valid.
        if (type == Constants.ASSET_TYPE_YARD) { //园区搜索
            yardAssetList = assets;
            yardList = l1;
            //刷新适配器
            List<String> l2 = new ArrayList<String>();
            l2.addAll(yardList);
            l2.add(0, "无");
            yardAdapter = new ArrayAdapter(getContext(), R.layout.custome_spanner_item2, (List) l2);
            spanner_yard.setAdapter(yardAdapter);
            yardAdapter.notifyDataSetChanged();
        } else if (type == Constants.ASSET_TYPE_BUILD) { //楼栋搜索
            buildAssetList = assets;
            buildList = l1;
            //刷新适配器
            List<String> l2 = new ArrayList<String>();
            l2.addAll(buildList);
            l2.add(0, "无");
            buildAdapter = new ArrayAdapter(getContext(), R.layout.custome_spanner_item2, (List) l2);
            spanner_build.setAdapter(buildAdapter);
            buildAdapter.notifyDataSetChanged();
        }
    }

    private void getPeopleLocations(Integer status) {
        // Fetches locations for the given status; only a non-empty response reaches onDataLoaded,
        // so an empty reply leaves the list as it was.
        OkGo.<List<DCPeopleLocationResponse>>get(AppUtils.getServerAddress() + "/user/location?status=" + status)
                .tag(this)
                .headers("Content-Type", "application/json")
                .headers("tentantId", "YOUR_TENANT_ID")
                .execute(new JsonDialogCallback<List<DCPeopleLocationResponse>>(getContext()) {
                    @Override
                    public void onSuccess(Response<List<DCPeopleLocationResponse>> response) {
                        OkLogger.d("==>locations:" + new Gson().toJson(response.body()));
                        List<DCPeopleLocationResponse> locations = response.body();
                        if (locations != null && locations.size() > 0) onDataLoaded(locations);
                    }
                });
    }
}
