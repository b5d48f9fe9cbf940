/*
 * Shows the elevator assets in two paged lists, one for the tab whose text is 正常 and one for the
 * other tab, and lets the user narrow them by yard and building spinners or search the rows
 * already loaded by address. Both lists are filled from the same asset endpoint by
 * getElevatorList, and the status sent is derived from showTag. onDataLoaded either replaces or
 * appends, depending on the page counter that the response callback has already advanced. The yard
 * spinner loads building choices for the chosen yard, and the building spinner reloads the lists
 * with a combined address filter. Tapping a row in any list opens DCElevatorDetailFragment with
 * the row's fields plus floor and direction looked up in normalElevatorStatus.
 */
package com.melsator.intellisenseapp.fragment.components;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSpinner;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melsator.intellisenseapp.R;
import com.melsator.intellisenseapp.adaptor.ElevatorManagerAdapter;
import com.melsator.intellisenseapp.base.BaseFragment;
import com.melsator.intellisenseapp.base.BaseRecyclerAdapter;
import com.melsator.intellisenseapp.common.constant.Constants;
import com.melsator.intellisenseapp.common.http.callback.json.JsonDialogCallback;
import com.melsator.intellisenseapp.common.utils.AppUtils;
import com.melsator.intellisenseapp.manager.QDDataManager;
import com.melsator.intellisenseapp.model.Address;
import com.melsator.intellisenseapp.model.DCSensorResponse;
import com.melsator.intellisenseapp.model.Elevator;
import com.melsator.intellisenseapp.model.ElevatorStatus;
import com.melsator.intellisenseapp.model.QDItemDescription;
import com.melsator.intellisenseapp.view.AddDeviceDialogBuilder;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.utils.OkLogger;
import com.qmuiteam.qmui.util.QMUIKeyboardHelper;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;
import com.qmuiteam.qmui.widget.pullLayout.QMUIPullLayout;
import com.zhihu.matisse.Matisse;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Views bound by ButterKnife; they are usable only after ButterKnife.bind runs in onCreateView.
 */
public class DCElevatorManageFragment extends BaseFragment {
    @BindView(R.id.topbar)
    QMUITopBarLayout mTopBar;
    @BindView(R.id.pull_layout)
    QMUIPullLayout mPullLayout;
    @BindView(R.id.elevator_list1)
    RecyclerView elevator_list1;
    @BindView(R.id.elevator_list2)
    RecyclerView elevator_list2;


    /**
     * Views looked up by hand with findViewById in onCreateView, not through ButterKnife
     * annotations.
     */
    private TabLayout tab_parent;
    private LinearLayout ll_no_guard_date_message;
    private EditText edit_name;
    private TextView tv_cancel_search;
    private RecyclerView rcl_searchResult;
    private AppCompatSpinner spanner_yard;
    private AppCompatSpinner spanner_build;


    @BindView(R.id.rl_fast_search)
    RelativeLayout rl_fast_search;
    /**
     * Holds the title shown in the top bar, fetched in onCreateView before initTopBar reads it.
     */
    private QDItemDescription mQDItemDescription;

    /**
     * Kept as a field so onActivityResult can hand the picked image back to the dialog that is
     * still open.
     */
    private AddDeviceDialogBuilder addDeviceDialogBuilder;

    /**
     * Request code matched in onActivityResult for the image-picker result; the EXTRA_ strings
     * below are the argument keys used to build the detail fragment's bundle.
     */
    private final static int    REQUEST_CODE_CHOOSE               = 23;
    private final static String EXTRA_TITLE                        = "EXTRA_TITLE";
    private final static String EXTRA_ID                           = "EXTRA_ID";
    private final static String EXTRA_ADDRESS                      = "EXTRA_ADDRESS";
    private final static String EXTRA_VENDOR                       = "EXTRA_VENDOR";
    private final static String EXTRA_CONTACT                      = "EXTRA_CONTACT";
    private final static String EXTRA_CONTACT_PHONE                = "EXTRA_CONTACT_PHONE";
    private final static String EXTRA_SERIAL_NO                    = "EXTRA_SERIAL_NO";
    private final static String EXTRA_SENSOR_SERIAL_NO             = "EXTRA_SENSOR_SERIAL_NO";
    private final static String EXTRA_FLOOR                        = "EXTRA_FLOOR";
    private final static String EXTRA_DIR                          = "EXTRA_DIR";

    /**
     * alarmAdapter backs elevator_list2, normalAdapter backs elevator_list1, and
     * searchResultAdapter backs rcl_searchResult.
     */
    private ElevatorManagerAdapter alarmAdapter;
    private ElevatorManagerAdapter normalAdapter;
    private ElevatorManagerAdapter searchResultAdapter;
    /**
     * mNextPage1 and mNextPage2 are the next page to request for each tab, starting at 1; a value
     * above 1 means a request for that tab has already returned rows. mTotal1 and mTotal2 hold the
     * last total reported by the server and gate onLoadMore.
     */
    private Integer mNextPage1 = 1;
    private Integer mNextPage2 = 1;
    private Integer mTotal1 = 0;
    private Integer mTotal2 = 0;

    private boolean isQuickSearch = false;
    private Boolean isLoadMore = false;
    /**
     * Names of the selected yard and building; getElevatorList joins them into the address filter,
     * and null or blank means no filter.
     */
    private String yardSearchStr = null;
    private String buildSearchStr = null;

    /**
     * yardList and yardAssetList are filled together in onDataLoadAddress in the same sorted
     * order, so spinner row n maps to index n-1 of both (row 0 is the 无 entry). buildList and
     * buildAssetList follow the same rule.
     */
    private List<String> yardList = new ArrayList<>();
    private List<Address> yardAssetList = new ArrayList<>();
    private List<String> buildList = new ArrayList<>();
    private List<Address> buildAssetList = new ArrayList<>();

    /**
     * The rows currently shown for each tab; the list adapters are given these same instances, so
     * item-click positions index them directly.
     */
    private ArrayList<Elevator> normalElevator = new ArrayList<>();
    private ArrayList<Elevator> alarmElevator = new ArrayList<>();
    private ArrayAdapter yardAdapter;
    private ArrayAdapter buildAdapter;

    /**
     * Status records appended by onStatusLoaded and scanned by getFloor2, getDir, getFloor and
     * getStatusIcon; when nothing matches, those lookups fall back to their defaults.
     */
    private ArrayList<ElevatorStatus> normalElevatorStatus = new ArrayList<>();


    /**
     * Selected tab: 1 shows elevator_list1 and 2 shows elevator_list2. The starting value of 2
     * means the first load in initData requests status 1 into the alarm list.
     */
    private int showTag = 2;

    /**
     * Each flag swallows the first position-0 callback of its spinner, so setting up or replacing
     * an adapter does not trigger a reload by itself.
     */
    private boolean firstQuickSearch1 = true;
    private boolean firstQuickSearch2 = true;

    @Override
    public Integer getAppType() {
        return Constants.APP_TYPE_ElevatorManage;
    }

    /**
     * Order matters here: the description must exist before initTopBar sets the title, and
     * initData creates normalAdapter and alarmAdapter, which the building-filter path of
     * onQuickSearchTextChange writes to.
     */
    @Override
    protected View onCreateView() {
        View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_elevator_layout, null);
        ButterKnife.bind(this, contentView);
        tab_parent = (TabLayout) contentView.findViewById(R.id.tab_parent);
        ll_no_guard_date_message = (LinearLayout) contentView.findViewById(R.id.ll_no_guard_date_message);
        edit_name = (EditText) contentView.findViewById(R.id.edit_name);
        rcl_searchResult = (RecyclerView) contentView.findViewById(R.id.rcl_searchResult);
        tv_cancel_search = (TextView) contentView.findViewById(R.id.tv_cancel_search);
        spanner_yard = (AppCompatSpinner) contentView.findViewById(R.id.spanner_yard);
        spanner_build = (AppCompatSpinner) contentView.findViewById(R.id.spanner_build);

        mQDItemDescription = QDDataManager.getInstance().getDescription(getClass());
        initTopBar();
        initSearch();
        initData();
        return contentView;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void initTopBar() {
        mTopBar.addLeftBackImageButton().setOnClickListener(v -> popBackStack());

        mTopBar.setTitle(mQDItemDescription.getName());
        mTopBar.updateBottomDivider(0, 0, 0, 0);

        // Tab changes only swap which list is visible; data is fetched only when the newly
        // selected tab has never loaded rows and its list is empty.
        tab_parent.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // The tab is matched by its visible text, so any tab not labelled 正常 maps to
                // position 2.
                Integer position=0;
                if ("正常".equals(tab.getText().toString())) {
                    position = 1;
                } else {
                    position = 2;
                }
                if (position != showTag) {
                    showTag = position;
                    if (showTag == 1) {
                        elevator_list2.setVisibility(View.GONE);
                        elevator_list1.setVisibility(View.VISIBLE);
                        showNoData(false);
                        // A page counter above 1 means a fetch for this tab has already returned
                        // rows, so the cached list is shown as is, or the no-data message if it
                        // was emptied since.
                        if (mNextPage1 > 1) {
                            // 通过上/下拉加载过
                            if (normalElevator != null && normalElevator.size() > 0) {
                                elevator_list1.setVisibility(View.VISIBLE);
                            } else {
                                elevator_list1.setVisibility(View.GONE);
                                showNoData(true);
                            }
                        } else {
                            elevator_list1.setVisibility(View.VISIBLE);
                            if (normalElevator != null
                                    && (normalElevator.size() >= 1)) {
                                showNoData(false);
                            } else {
                                // Nothing has loaded for this tab yet, so fetch page mNextPage1,
                                // which is 1 here.
                                getElevatorList("==>addOnTabSelectedListener 1");
                            }
                        }
                    } else {
                        elevator_list2.setVisibility(View.VISIBLE);
                        elevator_list1.setVisibility(View.GONE);
                        showNoData(false);
                        if (mNextPage2 > 1) {
                            // 通过上/下拉加载过
                            if (alarmElevator != null && alarmElevator.size() > 0) {
                                elevator_list2.setVisibility(View.VISIBLE);
                            } else {
                                elevator_list2.setVisibility(View.GONE);
                                showNoData(true);
                            }
                        } else {
                            elevator_list2.setVisibility(View.VISIBLE);
                            if (alarmElevator != null
                                    && (alarmElevator.size() >= 1)) {
                                showNoData(false);
                            } else {
                                getElevatorList("==>addOnTabSelectedListener 2");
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


    /**
     * When hiding the message, it restores the list matching showTag unless search results are on
     * screen, in which case both tab lists stay hidden.
     */
    public void showNoData(boolean isShow) {
        if (isShow) {
            ll_no_guard_date_message.setVisibility(View.VISIBLE);
            elevator_list1.setVisibility(View.GONE);
            elevator_list2.setVisibility(View.GONE);
        } else {
            ll_no_guard_date_message.setVisibility(View.GONE);
            if (rcl_searchResult.getVisibility()==View.VISIBLE) {
                elevator_list1.setVisibility(View.GONE);
                elevator_list2.setVisibility(View.GONE);
            } else {
                if (showTag == 1) {
                    elevator_list1.setVisibility(View.VISIBLE);
                    elevator_list2.setVisibility(View.GONE);
                } else {
                    elevator_list1.setVisibility(View.GONE);
                    elevator_list2.setVisibility(View.VISIBLE);
                }

            }

        }
    }

    /**
     * Confirm dismisses the dialog before asking the builder to upload what was entered. The
     * keyboard is raised for the builder's text field once the dialog is shown, and the app type
     * is set to 4 after showing.
     */
    private void showAddDeviceDialog() {
        addDeviceDialogBuilder = new AddDeviceDialogBuilder(getContext(), this)
                .setTitle("添加设备")
                .addAction("取消", new QMUIDialogAction.ActionListener() {
                    @Override
                    public void onClick(QMUIDialog dialog, int index) {
                        dialog.dismiss();
                    }
                })
                .addAction("确定", new QMUIDialogAction.ActionListener() {
                    @Override
                    public void onClick(QMUIDialog dialog, int index) {
                        dialog.dismiss();
                        addDeviceDialogBuilder.uploadDeviceInfo();
                    }
                });
        addDeviceDialogBuilder.create(R.style.QMUI_Dialog).show();
        QMUIKeyboardHelper.showKeyboard(addDeviceDialogBuilder.getEditText(), true);
        addDeviceDialogBuilder.setAppType(4);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles only an OK result from the request code REQUEST_CODE_CHOOSE; other results go no
        // further than the base class.
        if (requestCode == REQUEST_CODE_CHOOSE && resultCode == Activity.RESULT_OK) {
            // Only the first picked path is used; obtainPathResult comes from the Matisse picker.
            String path = (Matisse.obtainPathResult(data)).get(0);
            // The second substring uses an index measured on the full path but applies it to the
            // first substring. For a path with no backslash, such as /x/y.jpg, lastIndexOf returns
            // -1, so the first substring keeps the whole path and the second keeps .jpg, giving
            // device-<millis>.jpg.
            String fileName = "device-" + System.currentTimeMillis() + path.substring(path.lastIndexOf("\\") + 1).substring(path.lastIndexOf("."));

            addDeviceDialogBuilder.setImagePath(fileName, path);
        }
    }

    private void initSearch() {
        // The adapter starts with no data; onSearch fills it with matches from the two loaded
        // lists.
        searchResultAdapter = new ElevatorManagerAdapter(getContext(), null);
        searchResultAdapter.setmClickListener(new BaseRecyclerAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(View view, int position) {
                try {
                    // Search results are read back from the adapter rather than from
                    // normalElevator or alarmElevator, because the result list mixes rows from
                    // both. Any exception while building the bundle is only printed.
                    Elevator elevator = (Elevator) searchResultAdapter.getItem(position);
                    if (elevator != null) {
                        String title = elevator.getName();
                        String serialNo = elevator.getSerialNo();

                        // 启动电梯详情Fragment, 传入获取的设备详细信息
                        Bundle bundle = new Bundle();
                        bundle.putString(EXTRA_TITLE, title);
                        bundle.putString(EXTRA_ID, elevator.getId());
                        bundle.putInt(DCElevatorDetailFragment.DATA_STATUS_KEY, elevator.getStatus());
                        bundle.putString(EXTRA_ADDRESS, elevator.getAddress());
                        bundle.putString(EXTRA_VENDOR, elevator.getVendor());
                        bundle.putString(EXTRA_CONTACT, elevator.getContact());
                        bundle.putString(EXTRA_CONTACT_PHONE, elevator.getContactPhone());
                        bundle.putString(EXTRA_SERIAL_NO, elevator.getSerialNo());
                        bundle.putString(EXTRA_SENSOR_SERIAL_NO, elevator.getBindSensorSerialNo());
                        // Floor and direction are looked up by the elevator's serial number
                        // against the status ids. When nothing matches they fall back to an empty
                        // string and 2.
                        bundle.putString(EXTRA_FLOOR, getFloor2(serialNo));
                        bundle.putInt(EXTRA_DIR, getDir(serialNo));
                        DCElevatorDetailFragment fragment = new DCElevatorDetailFragment();
                        fragment.setArguments(bundle);
                        startFragment(fragment);
                        // After opening the detail page, the search view is closed so the tab
                        // lists are shown again on return.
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
        searchResultAdapter.notifyDataSetChanged();

        edit_name.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action runs a search. Returning false leaves the
                // editor's own handling of the action in place.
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

        // Each spinner starts with only the 无 entry; real yard names arrive later through
        // getAddressAsset, and building names once a yard is picked.
        List<String> strList = new ArrayList<>();
        List<String> strList2 = new ArrayList<>();
        strList.add("无");
        strList2.add("无");
        yardAdapter = new ArrayAdapter(getContext(), R.layout.custome_spanner_item, strList);
        // 设置一个下拉的列表选择项
        //此处可以直接使用Android的布局，也可以自己定义布局
        spanner_yard.setAdapter(yardAdapter);
        buildAdapter = new ArrayAdapter(getContext(), R.layout.custome_spanner_item, strList2);
        // 设置一个下拉的列表选择项
        //此处可以直接使用Android的布局，也可以自己定义布局
        spanner_build.setAdapter(buildAdapter);

        // The selection is set before the listener is attached, and firstQuickSearch1 covers the
        // position-0 callback that may still arrive afterwards.
        spanner_yard.setSelection(0, true);
        spanner_yard.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                OkLogger.d("==>pos:" + position);
                // Choosing 无 after start-up clears the yard filter, resets the building spinner
                // without fetching buildings, and then reloads the lists through the "5" path.
                if (position == 0) {
                    if (firstQuickSearch1) {
                        firstQuickSearch1 = false;
                        return;
                    }
                    yardSearchStr = null;
                    onQuickSearchTextChange("4", null);
                    onQuickSearchTextChange("5", null);
                } else {
                    // Reacts only when the yard name actually changes. Path "4" rebuilds the
                    // building spinner and fetches that yard's buildings but does not reload the
                    // lists itself.
                    if (yardSearchStr == null
                            || !yardSearchStr.equals(yardList.get(position - 1))) {
                        yardSearchStr = yardList.get(position - 1);
                        // The asset list may still be empty if the yard request has not returned,
                        // in which case no building fetch is made.
                        if (yardAssetList != null && yardAssetList.size() > 0) {
                            String yardId = yardAssetList.get(position - 1).getId();
                            onQuickSearchTextChange("4", yardId);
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
                // Choosing 无 after start-up clears the building filter and reloads; the yard
                // filter is left as it is.
                if (position == 0) {
                    if (firstQuickSearch2) {
                        firstQuickSearch2 = false;
                        return;
                    }
                    buildSearchStr = null;
                    onQuickSearchTextChange("5", null);
                } else {
                    // A changed building name is stored and the lists reloaded; the parent id
                    // argument is ignored on the "5" path.
                    if (buildSearchStr == null
                            || !buildSearchStr.equals(buildList.get(position - 1))) {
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
     * Type "4" rebuilds the building spinner, optionally fetching buildings under parentId. Any
     * other type resets both page counters and both lists and then fetches again for the current
     * tab with the current filters.
     */
    private void onQuickSearchTextChange(String type, String parentId) {
        if (type.equals("4")) {
            // An empty building name counts as no filter in getElevatorList. firstQuickSearch2 is
            // re-armed so the fresh adapter's initial position-0 callback does not trigger a
            // reload.
            buildSearchStr = "";
            firstQuickSearch2 = true;
            List<String> strList2 = new ArrayList<>();
            strList2.add("无");
            buildAdapter = new ArrayAdapter(getContext(), R.layout.custome_spanner_item, strList2);
            // 设置一个下拉的列表选择项
            //此处可以直接使用Android的布局，也可以自己定义布局
            spanner_build.setAdapter(buildAdapter);
            buildAdapter.notifyDataSetChanged();
            if (parentId != null && !parentId.trim().equals("")) {
                getAddressAsset(Constants.ASSET_TYPE_BUILD, parentId);
            }
        } else {
            // Both tabs are reset, not just the visible one, so the hidden tab refetches under the
            // new filter when it is next selected.
            mNextPage1 = 1;
            mNextPage2 = 1;
            normalElevator.clear();
            alarmElevator.clear();
            normalAdapter.setData(new ArrayList<Elevator>());
            normalAdapter.notifyDataSetChanged();
            alarmAdapter.setData(new ArrayList<Elevator>());
            alarmAdapter.notifyDataSetChanged();
            getElevatorList("==>onQuickSearchTextChange");
        }
    }


    /**
     * Blank input is ignored. The search only filters rows already loaded into the two tab lists;
     * no request is sent.
     */
    private void onSearch(String searchText) {
        if (searchText == null || "".equals(searchText.trim())) {
            return;
        }
        OkLogger.d("==>searchText:" + searchText);
        List<Elevator> searchResult = match(searchText);
        searchResultAdapter.setData(searchResult);
        searchResultAdapter.notifyDataSetChanged();
        tv_cancel_search.setVisibility(View.VISIBLE);

        // With matches, the tabs, the filter bar and both lists are hidden and only the result
        // list shows. With no matches, or null when both lists are empty, only the no-data message
        // shows. Either way the cancel button stays visible to restore the tabs.
        if (searchResult != null && searchResult.size() > 0) {
            showNoData(false);
            ll_no_guard_date_message.setVisibility(View.GONE);
            tab_parent.setVisibility(View.GONE);
            rl_fast_search.setVisibility(View.GONE);
            elevator_list1.setVisibility(View.GONE);
            elevator_list2.setVisibility(View.GONE);
            rcl_searchResult.setVisibility(View.VISIBLE);
        } else {
            showNoData(true);
            ll_no_guard_date_message.setVisibility(View.VISIBLE);
            tab_parent.setVisibility(View.GONE);
            rl_fast_search.setVisibility(View.GONE);
            elevator_list1.setVisibility(View.GONE);
            elevator_list2.setVisibility(View.GONE);
            rcl_searchResult.setVisibility(View.GONE);
        }
    }

    private void initData() {

        mPullLayout.setActionListener(new QMUIPullLayout.ActionListener() {
            @Override
            public void onActionTriggered(final QMUIPullLayout.PullAction pullAction) {
                // The refresh or load-more call is made 3000 ms after the pull. finishActionRun
                // then ends the pull animation straight away, without waiting for the network
                // response.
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

        // Items get full width and wrap their height regardless of the item layout's own root
        // parameters.
        elevator_list1.setLayoutManager(new LinearLayoutManager(getContext()) {
            @Override
            public RecyclerView.LayoutParams generateDefaultLayoutParams() {
                return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
        });
        normalAdapter = new ElevatorManagerAdapter(getContext(), null);
        normalAdapter.setmClickListener(new BaseRecyclerAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(View view, int position) {
                // Positions index normalElevator directly, since normalAdapter was given that same
                // list in onDataLoaded.
                String title = normalElevator.get(position).getName();
                String serialNo = normalElevator.get(position).getSerialNo();
                // 启动电梯详情Fragment, 传入获取的设备详细信息
                Bundle bundle = new Bundle();
                bundle.putString(EXTRA_TITLE, title);
                bundle.putString(EXTRA_ID, normalElevator.get(position).getId());
                bundle.putInt(DCElevatorDetailFragment.DATA_STATUS_KEY, normalElevator.get(position).getStatus());
                bundle.putString(EXTRA_ADDRESS, normalElevator.get(position).getAddress());
                bundle.putString(EXTRA_VENDOR, normalElevator.get(position).getVendor());
                bundle.putString(EXTRA_CONTACT, normalElevator.get(position).getContact());
                bundle.putString(EXTRA_CONTACT_PHONE, normalElevator.get(position).getContactPhone());
                bundle.putString(EXTRA_SERIAL_NO, normalElevator.get(position).getSerialNo());
                bundle.putString(EXTRA_SENSOR_SERIAL_NO, normalElevator.get(position).getBindSensorSerialNo());
                bundle.putString(EXTRA_FLOOR, getFloor2(serialNo));
                bundle.putInt(EXTRA_DIR, getDir(serialNo));
                DCElevatorDetailFragment fragment = new DCElevatorDetailFragment();
                fragment.setArguments(bundle);
                startFragment(fragment);
            }
        });
        elevator_list1.setAdapter(normalAdapter);

        elevator_list2.setLayoutManager(new LinearLayoutManager(getContext()) {
            @Override
            public RecyclerView.LayoutParams generateDefaultLayoutParams() {
                return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
        });
        alarmAdapter = new ElevatorManagerAdapter(getContext(), null);
        alarmAdapter.setmClickListener(new BaseRecyclerAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(View view, int position) {
                String title = alarmElevator.get(position).getName();
                String serialNo = alarmElevator.get(position).getSerialNo();
                // 启动电梯详情Fragment, 传入获取的设备详细信息
                Bundle bundle = new Bundle();
                bundle.putString(EXTRA_TITLE, title);
                bundle.putString(EXTRA_ID, alarmElevator.get(position).getId());
                bundle.putInt(DCElevatorDetailFragment.DATA_STATUS_KEY, alarmElevator.get(position).getStatus());
                bundle.putString(EXTRA_ADDRESS, alarmElevator.get(position).getAddress());
                bundle.putString(EXTRA_VENDOR, alarmElevator.get(position).getVendor());
                bundle.putString(EXTRA_CONTACT, alarmElevator.get(position).getContact());
                bundle.putString(EXTRA_CONTACT_PHONE, alarmElevator.get(position).getContactPhone());
                bundle.putString(EXTRA_SERIAL_NO, alarmElevator.get(position).getSerialNo());
                bundle.putString(EXTRA_SENSOR_SERIAL_NO, alarmElevator.get(position).getBindSensorSerialNo());
                bundle.putString(EXTRA_FLOOR, getFloor2(serialNo));
                bundle.putInt(EXTRA_DIR, getDir(serialNo));
                DCElevatorDetailFragment fragment = new DCElevatorDetailFragment();
                fragment.setArguments(bundle);
                startFragment(fragment);
            }
        });
        elevator_list2.setAdapter(alarmAdapter);

        // Starts the yard list request and the first elevator page. With showTag at 2, this first
        // page goes to the alarm list.
        getAddressAsset(Constants.ASSET_TYPE_YARD, null);
        getElevatorList("==>initData");
    }

    /**
     * Called after the response callback has already advanced the page counter. So a counter of 2
     * means page 1 just arrived and the list is replaced, while 3 or more means a later page and
     * the rows are appended. For example, the first load moves mNextPage1 from 1 to 2, clears, and
     * adds 20 rows; load-more then moves it to 3 and adds the next rows.
     */
    private void onDataLoaded(ArrayList<Elevator> dcDevices) {
        // An empty result after earlier pages leaves the existing rows alone. Only an empty first
        // page, where the counter stayed at 1 because the total was 0, clears the list and shows
        // the no-data message.
        if (dcDevices == null || dcDevices.size() < 1) {
            if (showTag == 1) { // 正常
                if (mNextPage1 > 1) {
                    // 通过上/下拉加载过
                    return;
                }
                normalElevator.clear();
                normalAdapter.setData(normalElevator);
                normalAdapter.notifyDataSetChanged();
                showNoData(true);
            } else {
                if (mNextPage2 > 1) {
                    // 通过上/下拉加载过
                    return;
                }
                alarmElevator.clear();
                alarmAdapter.setData(alarmElevator);
                alarmAdapter.notifyDataSetChanged();
                showNoData(true);
            }
            return;
        }
        showNoData(false);
        if (showTag == 1) { // 正常
            if (mNextPage1 > 2) {
                // 上拉加载
            } else {
                normalElevator.clear();
            }
            normalElevator.addAll(dcDevices);
            normalAdapter.setData(normalElevator);
            normalAdapter.notifyDataSetChanged();
        } else {
            if (mNextPage2 > 2) {
                // 上拉加载
            } else {
                alarmElevator.clear();
            }
            alarmElevator.addAll(dcDevices);
            alarmAdapter.setData(alarmElevator);
            alarmAdapter.notifyDataSetChanged();
        }
    }
    /**
     * Appends every received status without removing duplicates, so the lookups below keep the
     * last matching entry.
     */
    private void onStatusLoaded(ArrayList<ElevatorStatus> dcDevices) {
        if (dcDevices != null && dcDevices.size() > 0) {
            Log.d("TAG", "onStatusLoaded: ");
            for(ElevatorStatus status: dcDevices) {
                normalElevatorStatus.add(status);
                Log.d("TAG", "onStatusLoaded: "+status.getId());
            }
            return;
        }
    }
    /**
     * Resets both tabs to page 1 and empty lists but refetches only for the visible tab. The other
     * tab then refetches when selected, because its list is empty and its counter is 1.
     */
    private void onRefreshData() {
        isLoadMore = false;
        normalElevator.clear();
        alarmElevator.clear();
        mNextPage2 = mNextPage1 = 1;
        normalAdapter.setData(new ArrayList<Elevator>());
        alarmAdapter.setData(new ArrayList<Elevator>());
        getElevatorList("==>onRefreshData");
    }

    /**
     * Asks for the next page only when the last reported total is above one page of 20 rows. For
     * example, a total of 45 allows it and a total of 20 does not.
     */
    private void onLoadMore() {
        if (showTag == 1) {
            if (mTotal1 > 20) {
                isLoadMore = true;
                getElevatorList("==>loadmore page:1");
            }
        } else {
            if (mTotal2 > 20) {
                isLoadMore = true;
                getElevatorList("==>loadmore page: more");
            }
        }
    }

    /**
     * Restores the tab view and shows the current tab's list, or the no-data message if that list
     * is empty.
     */
    private void cancleSearch() {
        edit_name.setText("");
        tv_cancel_search.setVisibility(View.GONE);
        rcl_searchResult.setVisibility(View.GONE);
        tab_parent.setVisibility(View.VISIBLE);
        rl_fast_search.setVisibility(View.VISIBLE);
        if (showTag == 1) { // 正常
            if (normalElevator == null || normalElevator.size() < 1) {
                showNoData(true);
                elevator_list1.setVisibility(View.GONE);
            } else {
                showNoData(false);
                elevator_list1.setVisibility(View.VISIBLE);
            }
        } else {
            if (alarmElevator == null || alarmElevator.size() < 1) {
                showNoData(true);
                elevator_list2.setVisibility(View.GONE);
            } else {
                showNoData(false);
                elevator_list2.setVisibility(View.VISIBLE);
            }
        }
    }

    private void getElevatorList(String from) {
        OkLogger.d("==from:" + from);
        // The status parameter is showTag minus 1, so the 正常 tab sends 0 and the other tab sends
        // 1. For example, with showTag 2 and mNextPage2 at 1, the query is
        // ?page=1&size=20&type=<elevator type>&status=1.
        int page = showTag == 1 ? mNextPage1 : mNextPage2;
        int status = showTag - 1;
        String url4 = "?page=" + (page) + "&size=20&type=" + Constants.ASSET_TYPE_ELEVATOR + "&status=" + status;
        // The yard and building names are joined with no separator. A yard "North" with building
        // "B2" sends address=NorthB2, and only non-blank names are included.
        String addressString = "";
        if (yardSearchStr != null && !yardSearchStr.trim().equals("")) {
            addressString += yardSearchStr;
        }
        if (buildSearchStr != null && !buildSearchStr.trim().equals("")) {
            addressString += buildSearchStr;
        }
        if (addressString != null && !addressString.trim().equals("")) {
            url4 += "&address=" + addressString;
        }
        OkLogger.d("==>params:" + url4);
        // The request is tagged with the fragment so OkGo can group it by this tag; only onSuccess
        // is handled here.
        OkGo.<DCSensorResponse>get(
                AppUtils.getServerAddress() + "/asset/stat/list" + url4)
                .tag(this)
                .headers("Content-Type", "application/json")
                .headers("tentantId", "YOUR_TENANT_ID")
                .execute(new JsonDialogCallback<DCSensorResponse>(getContext()) {
                    @Override
                    public void onSuccess(Response<DCSensorResponse> response) {
                        Log.d("TAG", "onSuccess: " + response.body());
                        DCSensorResponse r = response.body();
                        // The page counter advances only when records are present and the total is
                        // positive. A zero total therefore leaves it at 1, which onDataLoaded
                        // reads as an empty first page.
                        if (r.getTotal() != null && r.getTotal() != null) {
                            if (showTag == 1) { // 正常
                                mTotal1 = r.getTotal();
                                if (r.getRecords() != null && (r.getTotal() > 0)) {
                                    mNextPage1 += 1;
                                }
                            } else {
                                mTotal2 = r.getTotal();
                                if (r.getRecords() != null && (r.getTotal() > 0)) {
                                    mNextPage2 += 1;
                                }
                            }
                        }
                        if (r.getRecords() != null) {
                            Gson gson = new Gson();
                            ArrayList<Elevator> elevatorList = new ArrayList<>();
                            JsonArray targetArray = r.getRecords();
                            // Each record is parsed whole by Gson, then the first entry of its
                            // sensorEntities array supplies the bound sensor serial. Records with
                            // a missing or empty array are left out, so the list passed on can be
                            // shorter than the page.
                            for (int i = 0; i < targetArray.size(); i++) {
                                JsonObject singleJsonObject = targetArray.get(i).getAsJsonObject();
                                Elevator elevator = gson.fromJson(singleJsonObject, Elevator.class);
                                JsonArray sensorArray = singleJsonObject.getAsJsonArray("sensorEntities");
                                if (sensorArray != null) {
                                    if (sensorArray != null && sensorArray.size() > 0) {
                                        JsonObject singleSensor = sensorArray.get(0).getAsJsonObject();
                                        String sensorSerialNo = singleSensor.get("serialNo").getAsString();
                                        elevator.setBindSensorSerialNo(sensorSerialNo);
                                        elevatorList.add(elevator);
                                    }

                                }
                            }
                            onDataLoaded(elevatorList);
                        } else {
                            onDataLoaded(null);
                        }
                    }
                });
    }

    /**
     * Scans all stored statuses for the id, keeping the last match. Status 0 picks waiting when
     * the direction is null and icon_elevator_up when the direction is 1 or 0. Any other status
     * picks the warning icon, and no match returns null.
     */
    private Drawable getStatusIcon(String id) {
        Drawable iconDrawable = null;
        if (normalElevatorStatus != null && normalElevatorStatus.size() > 0) {
            for (ElevatorStatus elevatorStatus: normalElevatorStatus) {
                Log.d("TAG", "getStatus: " + id +" ---  " + elevatorStatus.getId());
                if (elevatorStatus.getId().equals(id)) {
                    if (elevatorStatus.getStatus() == 0) { //电梯运行
                        if (elevatorStatus.getDir() == null) {
                            iconDrawable = ContextCompat.getDrawable(getContext(), R.mipmap.icon_elevator_waiting);
                        } else if (elevatorStatus.getDir() != null && elevatorStatus.getDir() == 1) {
                            iconDrawable = ContextCompat.getDrawable(getContext(), R.mipmap.icon_elevator_up);
                        } else if (elevatorStatus.getDir() != null && elevatorStatus.getDir() == 0) {
                            iconDrawable = ContextCompat.getDrawable(getContext(), R.mipmap.icon_elevator_up);
                        }
                    } else { // 电梯故障
                        iconDrawable = ContextCompat.getDrawable(getContext(), R.mipmap.icon_elevator_warning);
                    }
                }
            }
        }

        return iconDrawable;
    }

    /**
     * Returns the last matching status floor with "F" appended, such as 3F for floor 3, or an
     * empty string when the id is not found.
     */
    private String getFloor(String id) {
        String floor = "";
        if (normalElevatorStatus != null && normalElevatorStatus.size() > 0) {
            for (ElevatorStatus elevatorStatus: normalElevatorStatus) {
                if (elevatorStatus.getId().equals(id)) {
                    floor = elevatorStatus.getFloor()+"F";
                }
            }
        }
        return floor;
    }

    /**
     * Like getFloor but with no suffix; this is the value passed to the detail fragment as
     * EXTRA_FLOOR.
     */
    private String getFloor2(String id) {
        String floor = "";
        if (normalElevatorStatus != null && normalElevatorStatus.size() > 0) {
            for (ElevatorStatus elevatorStatus: normalElevatorStatus) {
                Log.d("TAG", "getStatus: " + id +" ---  " + elevatorStatus.getId());
                if (elevatorStatus.getId().equals(id)) {
                    floor = (""+elevatorStatus.getFloor());
                }
            }
        }
        return floor;
    }

    /**
     * Defaults to 2 both when no status matches and when the matching status has no direction.
     */
    private Integer getDir(String id) {
        Integer dir = 2;
        if (normalElevatorStatus != null && normalElevatorStatus.size() > 0) {
            for (ElevatorStatus elevatorStatus: normalElevatorStatus) {
                Log.d("TAG", "getStatus: " + id +" ---  " + elevatorStatus.getId());
                if (elevatorStatus.getId().equals(id)) {
                    dir = (elevatorStatus.getDir() == null ? 2 : elevatorStatus.getDir());
                }
            }
        }
        return dir;
    }
    /**
     * Returns null only when both lists are empty or the text is blank. Otherwise it returns
     * normal-list matches followed by alarm-list matches, possibly none.
     */
    private List<Elevator> match(String searchText) {
        if (normalElevator == null || normalElevator.size() < 1) {
            if (alarmElevator == null || alarmElevator.size() < 1) {
                return null;
            }
        }
        if (searchText == null || "".equals(searchText.trim())) {
            return null;
        }
        List<Elevator> allResult = new ArrayList<>();
        for (int i = 0; i < normalElevator.size(); i++) {
            Elevator elevator = normalElevator.get(i);
            String address = elevator.getAddress();
            // Matches in either direction. An address "Block 3 East" matches the query "Block 3"
            // and also the longer query "Block 3 East Gate". Rows with no address never match.
            boolean isMatch = address != null && (address.contains(searchText) || searchText.contains(address));
            if (isMatch) {
                allResult.add(elevator);
            }
        }
        for (int i = 0; i < alarmElevator.size(); i++) {
            Elevator elevator = alarmElevator.get(i);
            String address = elevator.getAddress();
            boolean isMatch = address != null && (address.contains(searchText) || searchText.contains(address));
            if (isMatch) {
                allResult.add(elevator);
            }
        }
        return allResult;
    }

    /**
     * Fetches up to 200 assets of the given type in one page. A parent id is added only for
     * building requests, so yard requests are unfiltered.
     */
    private void getAddressAsset(Integer type, String parentId) {
        String url4 = "&type=" + type;
        if (type == Constants.ASSET_TYPE_BUILD) {
            if (parentId != null && !parentId.trim().equals("")) {
                url4 += "&parentId=" + parentId;
            }
        }
        OkGo.<DCSensorResponse>get(
                AppUtils.getServerAddress() + "/asset/stat/list?page=1&size=200" + url4)
                .tag(this)
                .headers("Content-Type", "application/json")
                .headers("tentantId", "YOUR_TENANT_ID")
                .execute(new JsonDialogCallback<DCSensorResponse>(getContext()) {
                    @Override
                    public void onSuccess(Response<DCSensorResponse> response) {
                        Log.d("TAG", "onSuccess: " + response.body());
                        DCSensorResponse r = response.body();
                        if (r.getRecords() != null) {
                            Gson gson = new Gson();
                            ArrayList<Address> assetList = new ArrayList<>();
                            JsonArray responseJson = r.getRecords();
                            // Records are mapped straight to Address objects through a TypeToken;
                            // nothing happens when records are null.
                            assetList = gson.fromJson(responseJson,
                                    new TypeToken<ArrayList<Address>>() {
                                    }.getType());
                            onDataLoadAddress(type, assetList);
                        }
                    }
                });
    }

    /**
     * Sorts ascending by the sort field, with null treated as 0. For example, sorts 3, null, 1
     * come out as null, 1, 3. The sorted asset list and its names are then stored in the same
     * order.
     */
    private void onDataLoadAddress(Integer type, ArrayList<Address> assets) {
        if (assets == null || assets.size() < 1) {
            return;
        }
        Collections.sort(assets, new Comparator<Address>() {

            @Override
            public int compare(Address arg0, Address arg1) {
                int left = (arg0.getSort() == null) ? 0:arg0.getSort();
                int right = (arg1.getSort() == null) ? 0:arg1.getSort();
                return left - right;
            }
        });
        List<String> addressResult = new ArrayList<>();
        for(Address elem : assets) {
            String name = elem.getName();
            addressResult.add(name);
        }
        if (addressResult.size() < 1) {
            return;
        }
        // 无 is put at index 0 of the spinner only, not of yardList or buildList. This is why the
        // selection listeners subtract 1 from the position.
        if (type == Constants.ASSET_TYPE_YARD) {
            yardAssetList = assets;
            yardList = addressResult;
            List<String> strList = new ArrayList<>();
            strList.addAll(yardList);
            strList.add( 0, "无" );
            yardAdapter = new ArrayAdapter(getContext(), R.layout.custome_spanner_item, strList);
            // 设置一个下拉的列表选择项
            spanner_yard.setAdapter(yardAdapter);
            yardAdapter.notifyDataSetChanged();
        } else if (type == Constants.ASSET_TYPE_BUILD) {
            buildAssetList = assets;
            buildList = addressResult;
            List<String> strList = new ArrayList<>();
            strList.addAll(buildList);
            strList.add( 0, "无" );

            buildAdapter = new ArrayAdapter(getContext(), R.layout.custome_spanner_item, strList);
            // 设置一个下拉的列表选择项
            spanner_build.setAdapter(buildAdapter);
            buildAdapter.notifyDataSetChanged();
        }
    }
}
