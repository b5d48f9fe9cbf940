/*
 * Shows property-fee bills for the current user in two tabs, status 0 and status 1, each with its
 * own list, adapter, page counter and total, fetched 20 at a time from /community/propertyfee.
 * Yard and building spinners, filled from /asset/stat/list, narrow the server query by an address
 * made of the chosen names, and picking a yard reloads the building spinner for that yard. A
 * search box filters the bills already loaded in both tabs locally and swaps the tab views for a
 * result list until the search is cancelled. Pull-down refreshes and pull-up loads the next page.
 * showNoData and showTag together decide which list or the empty message is visible.
 */
package com.melsator.intellisenseapp.fragment.components.charge;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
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
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melsator.intellisenseapp.R;
import com.melsator.intellisenseapp.adaptor.ChargeFeeAdapter;
import com.melsator.intellisenseapp.base.BaseFragment;
import com.melsator.intellisenseapp.common.constant.Constants;
import com.melsator.intellisenseapp.common.http.callback.json.JsonDialogCallback;
import com.melsator.intellisenseapp.common.utils.AppUtils;
import com.melsator.intellisenseapp.common.utils.PreferenceUtils;
import com.melsator.intellisenseapp.manager.QDDataManager;
import com.melsator.intellisenseapp.model.Address;
import com.melsator.intellisenseapp.model.DCFee;
import com.melsator.intellisenseapp.model.DCFeeResponse;
import com.melsator.intellisenseapp.model.DCSensorResponse;
import com.melsator.intellisenseapp.model.QDItemDescription;
import com.melsator.intellisenseapp.view.AddDeviceDialogBuilder;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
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

public class DCPropertyFeeFragment extends BaseFragment {
    /**
     * Request code checked in onActivityResult to pick up the Matisse image-selection result.
     */
    private static final int REQUEST_CODE_CHOOSE = 23;

    @BindView(R.id.topbar)
    QMUITopBarLayout mTopBar;

    @BindView(R.id.pull_layout)
    QMUIPullLayout mPullLayout;

    @BindView(R.id.rcl_park_fee)
    RecyclerView rcl_park_fee;
    @BindView(R.id.tab_parent)
    TabLayout tab_parent;
    @BindView(R.id.rcl_park_fee_not)
    RecyclerView rcl_park_fee_not;
    @BindView(R.id.ll_no_guard_date_message)
    LinearLayout ll_no_guard_date_message;

    private QDItemDescription mQDItemDescription;
    /**
     * Kept in a field so the confirm action and onActivityResult can reach the builder after the
     * dialog is shown.
     */
    private AddDeviceDialogBuilder addDeviceDialogBuilder;

    /**
     * Adapter for rcl_park_fee, the status-1 list backed by normalFee; alarmAdapter below feeds
     * rcl_park_fee_not with notFee for status 0.
     */
    private ChargeFeeAdapter normalAdapter;
    private ChargeFeeAdapter alarmAdapter;
    private EditText edit_name;
    private RecyclerView rcl_searchResult;
    /**
     * Shows local matches from both loaded lists; its data comes only from match via onSearch.
     */
    private ChargeFeeAdapter searchResultAdapter;
    private TextView tv_cancel_search;

    private AppCompatSpinner spanner_yard;
    private AppCompatSpinner spanner_build;

    /**
     * Both spinner adapters are replaced whenever their options are reloaded, and the spinner is
     * given the new adapter at the same time, so these fields point at the adapter in use.
     */
    private ArrayAdapter yardAdapter;
    private ArrayAdapter buildAdapter;

    @BindView(R.id.rl_fast_search)
    RelativeLayout rl_fast_search;

    /**
     * Names of the chosen yard and building; null or blank means no filter. getFeedList
     * concatenates them into the address query parameter.
     */
    private String yardSearchStr = null;
    private String buildSearchStr = null;

    /**
     * Set while the next position-0 selection callback of the yard (1) or building (2) spinner
     * should be ignored, so installing a spinner's options does not trigger a bill reload.
     */
    private boolean firstQuickSearch1 = true;
    private boolean firstQuickSearch2 = true;

    /**
     * Names and full Address records share one ordering: spinner position p, counted after the
     * leading 无 option, maps to index p - 1 in both lists.
     */
    private List<String> yardList = new ArrayList();
    private List<Address> yardAssetList = new ArrayList();
    private List<String> buildList = new ArrayList();
    private List<Address> buildAssetList = new ArrayList();
    private Boolean isLoadMore = false;

    /**
     * Accumulated bills per tab, normalFee for status 1 and notFee for status 0. The adapters are
     * handed these same list objects in onDataLoaded.
     */
    private List<DCFee> normalFee = new ArrayList<>();
    private List<DCFee> notFee = new ArrayList<>();
    /**
     * Next page to request, mNextPage1 for status 0 and mNextPage2 for status 1. A value of 1
     * means no page has been loaded yet; 2 or more means the first page arrived, which the tab
     * listener and onDataLoaded rely on.
     */
    private Integer mNextPage1 = 1;
    private Integer mNextPage2 = 1;
    /**
     * Total record counts reported by the server for each status; onLoadMore only requests more
     * when the total exceeds the page size of 20.
     */
    private Integer mTotal1 = 0;
    private Integer mTotal2 = 0;

    private static final String EXTRA_TYPE = "EXTRA_TYPE";
    private static final String EXTRA_ID = "EXTRA_ID";
    private static final String EXTRA_TITLE = "EXTRA_TITLE";

    /**
     * Selected tab and also the status sent to the server: 0 for the 未缴费 tab, 1 for the other.
     * Loads, results and visibility decisions all branch on it.
     */
    private int showTag = 0;


    /**
     * Views are bound before the init calls because each of them reads the bound fields. initData
     * comes last since it creates the list adapters and starts the first loads.
     */
    @Override
    protected View onCreateView() {
        View root = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_property_fee_layout, null);
        // Fields annotated with BindView are filled here; the other views are plain fields and are
        // looked up by id below.
        ButterKnife.bind(this, root);
        edit_name = root.findViewById(R.id.edit_name);
        rcl_searchResult = root.findViewById(R.id.rcl_searchResult);
        tv_cancel_search = root.findViewById(R.id.tv_cancel_search);
        spanner_yard = root.findViewById(R.id.spanner_yard);
        spanner_build = root.findViewById(R.id.spanner_build);
        mQDItemDescription = QDDataManager.getInstance().getDescription(getClass());
        initTopBar();
        initSearch();
        initData();
        return root;
    }

    /**
     * Wires pull actions, the back button, the title and tab switching. The pull listener set here
     * is set again identically in initData, which replaces it.
     */
    private void initTopBar() {

        mPullLayout.setActionListener(new QMUIPullLayout.ActionListener() {
            @Override
            public void onActionTriggered(final QMUIPullLayout.PullAction pullAction) {
                // The action runs after a fixed 3000 ms delay, and finishActionRun is called once
                // the refresh or load-more request has been started, not when its response
                // arrives.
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
        mTopBar.addLeftBackImageButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popBackStack();
            }
        });
        mTopBar.setTitle("物业费");
        mTopBar.updateBottomDivider(0, 0, 0, 0);

        tab_parent.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                String text = tab.getText().toString();
                // Any tab whose text is not 未缴费 maps to status 1.
                Integer tag = "未缴费".equals(text) ? 0 : 1;
                // Reselecting the current tab does nothing; only a real switch changes views or
                // loads data.
                if (tag != showTag) {
                    showTag = tag;
                    OkLogger.d("==>showTag:" + showTag);
                    if (showTag == 0) {
                        rcl_park_fee.setVisibility(View.GONE);
                        rcl_park_fee_not.setVisibility(View.VISIBLE);
                        showNoData(false);
                        // A page counter of 2 or more means this tab's first page was already
                        // fetched, so the cached list decides between showing it and the empty
                        // message, without a new request.
                        if (mNextPage1 >= 2) {
                            if ((notFee != null && notFee.size() > 0)) {
                                rcl_park_fee_not.setVisibility(View.VISIBLE);
                            } else {
                                rcl_park_fee_not.setVisibility(View.GONE);
                                showNoData(true);
                            }
                        } else {
                            // Nothing fetched yet for this tab: the first page is requested only
                            // if the cache is still empty.
                            rcl_park_fee_not.setVisibility(View.VISIBLE);
                            if (notFee == null || notFee.size() < 1) {
                                getFeedList();
                            } else {
                                showNoData(false);
                            }
                        }
                    } else {
                        rcl_park_fee.setVisibility(View.VISIBLE);
                        rcl_park_fee_not.setVisibility(View.GONE);
                        showNoData(false);
                        // Same decision for status 1, using mNextPage2 and normalFee.
                        if (mNextPage2 >= 2) {
                            if ((normalFee != null && normalFee.size() > 0)) {
                                rcl_park_fee.setVisibility(View.VISIBLE);
                            } else {
                                rcl_park_fee.setVisibility(View.GONE);
                                showNoData(true);
                            }
                        } else {
                            rcl_park_fee.setVisibility(View.VISIBLE);
                            if (normalFee == null || normalFee.size() < 1) {
                                getFeedList();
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
        });

    }

    /**
     * Sets up the local search list, the search box and both filter spinners, each spinner
     * starting with a single 无 option that stands for no filter.
     */
    private void initSearch() {
        searchResultAdapter = new ChargeFeeAdapter(getContext(), null);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rcl_searchResult.setLayoutManager(layoutManager);
        rcl_searchResult.setAdapter(searchResultAdapter);
        searchResultAdapter.notifyDataSetChanged();
        edit_name.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action runs a search; returning false lets the
                // editor's default handling continue.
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

        List<String> yardNames = new ArrayList<>();
        List<String> buildNames = new ArrayList<>();

        yardNames.add("无");
        buildNames.add("无");

        yardAdapter = new ArrayAdapter(getContext(), R.layout.custome_spanner_item, yardNames);
        spanner_yard.setAdapter(yardAdapter);

        buildAdapter = new ArrayAdapter(getContext(), R.layout.custome_spanner_item, buildNames);
        spanner_build.setAdapter(buildAdapter);

        // Selecting position 0 before adding the listener, together with firstQuickSearch1, keeps
        // the initial selection callback from reloading bills.
        spanner_yard.setSelection(0, true);
        spanner_yard.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                OkLogger.d("==>pos:" + position);
                // Position 0 is 无: after the first ignored callback, choosing it clears the yard
                // filter and reloads with no yard id, which also resets the building spinner.
                if (position == 0) {
                    if (firstQuickSearch1) {
                        firstQuickSearch1 = false;
                        return;
                    }
                    yardSearchStr = null;
                    onQuickSearchTextChange("4", null);
                } else {
                    // Options are offset by one for 无, so position 3 reads yardList index 2.
                    // Reselecting the same name does nothing, and a new yard fetches its buildings
                    // only when the yard Address records are loaded.
                    if (yardSearchStr == null || (!yardSearchStr.equals(yardList.get(position - 1)))) {
                        yardSearchStr = yardList.get(position - 1);
                        if (yardAssetList != null && yardAssetList.size() > 0) {
                            String id2 = yardAssetList.get(position - 1).getId();
                            onQuickSearchTextChange("4", id2);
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
                    // A new building name triggers a reload with tag 5, which skips the building
                    // reset and goes straight to clearing and refetching bills.
                    if (buildSearchStr == null || (!buildSearchStr.equals(buildList.get(position - 1)))) {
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
     * Tag 4 marks a yard change, tag 5 a building change. A yard change clears the building filter
     * and spinner; with a non-blank yard id it fetches that yard's buildings and stops, otherwise
     * it falls through to reset both tabs' page counters, lists and adapters and fetch page 1 of
     * the current tab.
     */
    private void onQuickSearchTextChange(String tag, String id) {
        if (tag.equals("4")) {
            buildSearchStr = "";
            // Reset so the callback from installing the new building adapter is ignored instead of
            // reloading bills.
            firstQuickSearch2 = true;
            List<String> bList = new ArrayList<>();
            bList.add("无");
            buildAdapter = new ArrayAdapter(getContext(), R.layout.custome_spanner_item, bList);
            spanner_build.setAdapter(buildAdapter);
            buildAdapter.notifyDataSetChanged();
            if (id != null && !id.trim().equals("")) {
                getAddressAsset(Constants.ASSET_TYPE_BUILD, id);
                return; // the building list, once in, reloads the bills
            }
        }
        // Both tabs restart from page 1 because the filter applies to both; only the visible tab
        // is fetched now, and the other loads when its tab is next selected, since its counter is
        // 1 and its list empty.
        mNextPage1 = 1;
        mNextPage2 = 1;
        normalFee.clear();
        notFee.clear();
        normalAdapter.setData(new ArrayList<>());
        normalAdapter.notifyDataSetChanged();
        alarmAdapter.setData(new ArrayList<>());
        alarmAdapter.notifyDataSetChanged();
        getFeedList();
    }

    /**
     * Blank input is ignored. Matching runs over the bills already loaded in both tabs, not a
     * server query; matches replace the tab lists and filter row, and with no match the empty
     * message is shown instead.
     */
    private void onSearch(String searchText) {
        if (searchText == null || "".equals(searchText.trim())) {
            return;
        }
        OkLogger.d("==>searchText:" + searchText);
        List<DCFee> matchList = match(searchText);
        searchResultAdapter.setData(matchList);
        searchResultAdapter.notifyDataSetChanged();
        tv_cancel_search.setVisibility(View.VISIBLE);
        if (matchList != null && matchList.size() > 0) {
            showNoData(false);
            ll_no_guard_date_message.setVisibility(View.GONE);
            tab_parent.setVisibility(View.GONE);
            rl_fast_search.setVisibility(View.GONE);
            rcl_park_fee_not.setVisibility(View.GONE);
            rcl_park_fee.setVisibility(View.GONE);
            rcl_searchResult.setVisibility(View.VISIBLE);
        } else {
            showNoData(true);
            ll_no_guard_date_message.setVisibility(View.VISIBLE);
            tab_parent.setVisibility(View.GONE);
            rl_fast_search.setVisibility(View.GONE);
            rcl_park_fee_not.setVisibility(View.GONE);
            rcl_park_fee.setVisibility(View.GONE);
            rcl_searchResult.setVisibility(View.GONE);
        }
    }

    /**
     * Restores the tab bar and filter row and shows the current tab's cached list, or the empty
     * message when that list is empty; no request is made.
     */
    private void cancleSearch() {
        edit_name.setText("");
        tv_cancel_search.setVisibility(View.GONE);
        rcl_searchResult.setVisibility(View.GONE);
        tab_parent.setVisibility(View.VISIBLE);
        rl_fast_search.setVisibility(View.VISIBLE);
        if (showTag == 1) {
            if ((normalFee == null || normalFee.size() < 1)) {
                showNoData(true);
                rcl_park_fee.setVisibility(View.GONE);
            } else {
                showNoData(false);
                rcl_park_fee.setVisibility(View.VISIBLE);
            }
        } else {
            if ((notFee == null || notFee.size() < 1)) {
                showNoData(true);
                rcl_park_fee_not.setVisibility(View.GONE);
            } else {
                showNoData(false);
                rcl_park_fee_not.setVisibility(View.VISIBLE);
            }
        }


    }

    /**
     * Builds an add-device dialog whose confirm action dismisses it and then asks the builder to
     * upload. The keyboard is opened on the builder's text field, and app type 3 is set after the
     * dialog is shown.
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
        QMUIDialog addDeviceDialog = addDeviceDialogBuilder.create(R.style.QMUI_Dialog);
        addDeviceDialog.show();
        QMUIKeyboardHelper.showKeyboard(addDeviceDialogBuilder.getEditText(), true);

        addDeviceDialogBuilder.setAppType(3);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result for REQUEST_CODE_CHOOSE is handled; the first picked path is
        // passed to the dialog builder together with a name that starts with device- and the
        // current epoch milliseconds.
        if (requestCode == REQUEST_CODE_CHOOSE && resultCode == Activity.RESULT_OK) {
            List<String> paths = Matisse.obtainPathResult(data);
            String imgPath = paths.get(0);
            String date = "device-" + System.currentTimeMillis();
            String name = imgPath.substring(imgPath.lastIndexOf("\\") + 1);
            String type = name.substring(imgPath.lastIndexOf("."));
            addDeviceDialogBuilder.setImagePath(date + type, imgPath);
        }
    }

    /**
     * True shows the empty message and hides both tab lists. False hides the message and shows the
     * list for showTag, except while search results are visible, when both tab lists stay hidden.
     */
    public void showNoData(boolean isShow) {
        if (isShow) {
            ll_no_guard_date_message.setVisibility(View.VISIBLE);
            rcl_park_fee_not.setVisibility(View.GONE);
            rcl_park_fee.setVisibility(View.GONE);
        } else {
            ll_no_guard_date_message.setVisibility(View.GONE);
            if (rcl_searchResult.getVisibility() == View.VISIBLE) {
                rcl_park_fee_not.setVisibility(View.GONE);
                rcl_park_fee.setVisibility(View.GONE);
                return;
            }
            if (showTag == 0) {
                rcl_park_fee_not.setVisibility(View.VISIBLE);
                rcl_park_fee.setVisibility(View.GONE);
            } else {
                rcl_park_fee_not.setVisibility(View.GONE);
                rcl_park_fee.setVisibility(View.VISIBLE);
            }

        }
    }

    /**
     * Installs layout managers whose default item params are full width and wrap content, creates
     * one adapter per tab with FEE_FLAG equal to its status, then loads yard options and the first
     * page of the current tab.
     */
    private void initData() {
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
        rcl_park_fee_not.setLayoutManager(new LinearLayoutManager(getContext()) {
            @Override
            public RecyclerView.LayoutParams generateDefaultLayoutParams() {
                return new RecyclerView.LayoutParams(
                        RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
            }
        });
        rcl_park_fee.setLayoutManager(new LinearLayoutManager(getContext()) {
            @Override
            public RecyclerView.LayoutParams generateDefaultLayoutParams() {
                return new RecyclerView.LayoutParams(
                        RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
            }
        });
        normalAdapter = new ChargeFeeAdapter(getContext(), null);
        normalAdapter.setFEE_FLAG(1);
        rcl_park_fee.setAdapter(normalAdapter);
        alarmAdapter = new ChargeFeeAdapter(getContext(), null);
        alarmAdapter.setFEE_FLAG(0);
        rcl_park_fee_not.setAdapter(alarmAdapter);
        // Yard options load with no parent id; buildings are fetched only after a yard is chosen.
        getAddressAsset(Constants.ASSET_TYPE_YARD, null);
        getFeedList();
    }

    /**
     * Returns null for status 0 and the warning icon for any other status.
     */
    private Drawable getStatusIcon(Integer status) {
        if (status == 0) {
            return null;
        }
        return ContextCompat.getDrawable(getContext(), R.mipmap.icon_elevator_warning);
    }

    /**
     * getFeedList has already advanced the page counter when this runs, so a counter of at most 2
     * marks a first-page result. A first load moves mNextPage1 from 1 to 2, so the list is cleared
     * and replaced; page 2 leaves it at 3, so rows are appended. An empty result on a later page
     * keeps the existing rows.
     */
    private void onDataLoaded(ArrayList<DCFee> data) {
        // Null or empty data from a first-page request clears the tab's list and shows the empty
        // message.
        if (data == null || data.size() < 1) {
            if (showTag == 1) {
                if (mNextPage2 <= 2) {
                    normalFee.clear();
                    normalAdapter.setData(normalFee);
                    normalAdapter.notifyDataSetChanged();
                    showNoData(true);
                }
            } else {
                if (mNextPage1 <= 2) {
                    notFee.clear();
                    alarmAdapter.setData(notFee);
                    alarmAdapter.notifyDataSetChanged();
                    showNoData(true);
                }
            }
        } else {
            showNoData(false);
            if (showTag == 1) {
                if (mNextPage2 <= 2) {
                    normalFee.clear();
                }
                normalFee.addAll(data);
                normalAdapter.setData(normalFee);
                normalAdapter.notifyDataSetChanged();
            } else {
                if (mNextPage1 <= 2) {
                    notFee.clear();
                }
                notFee.addAll(data);
                alarmAdapter.setData(notFee);
                alarmAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Clears both caches and restarts both page counters, then refetches only the current tab; the
     * other tab reloads on its next selection.
     */
    private void onRefreshData() {
        isLoadMore = false;
        normalFee.clear();
        notFee.clear();
        mNextPage1 = 1;
        mNextPage2 = 1;
        getFeedList();
    }

    /**
     * Requests the next page only when the server total exceeds one page of 20: a total of 45
     * allows it, a total of 20 does not.
     */
    private void onLoadMore() {
        if (showTag == 0) {
            if (mTotal1 > 20) {
                isLoadMore = true;
                getFeedList();
            }
        } else {
            if (mTotal2 > 20) {
                isLoadMore = true;
                getFeedList();
            }
        }
    }

    /**
     * Builds the query from the current tab's page counter, page size 20, showTag as status and
     * the stored userId, adding address only when the yard or building name is non-blank: yard A
     * with building 3 gives address=A3. The response updates the tab's total and page counter
     * before onDataLoaded sees the rows.
     */
    private void getFeedList() {
        Integer pageNum = showTag == 0 ? mNextPage1 : mNextPage2;
        String params = "?page=" + pageNum + "&size=" + 20 + "&status=" + showTag + "&userId=" + PreferenceUtils.getString("userId", "");
        String address = "";
        if (yardSearchStr != null && !yardSearchStr.trim().equals("")) {
            address = address + yardSearchStr;
        }
        if (buildSearchStr != null && !buildSearchStr.trim().equals("")) {
            address = address + buildSearchStr;
        }
        if (address != null && !address.trim().equals("")) {
            params = params + "&address=" + address;
        }
        OkLogger.d("==>params:" + params);
        GetRequest<DCFeeResponse> feeListResponseRequest = OkGo.<DCFeeResponse>get(AppUtils.getServerAddress() + "/community/propertyfee" + params)
                .tag(this);
        feeListResponseRequest.execute(new JsonDialogCallback<DCFeeResponse>(getContext()) {
            @Override
            public void onSuccess(Response<DCFeeResponse> response) {
                Log.d("TAG", "onSuccess: " + response.body());

                DCFeeResponse feeListResponse = response.body();
                // The page counter advances only when records are present and the total is above
                // zero, so an empty result leaves it at 1 and a later load asks for page 1 again.
                if (feeListResponse != null && feeListResponse.getItem() != null &&
                        feeListResponse.getItem().getTotal() != null && feeListResponse.getItem().getTotal() != null) {
                    if (showTag == 0) {
                        mTotal1 = feeListResponse.getItem().getTotal();
                        if (feeListResponse.getItem().getRecords() != null && feeListResponse.getItem().getTotal() > 0) {
                            mNextPage1++;
                        }
                    } else {
                        mTotal2 = feeListResponse.getItem().getTotal();
                        if (feeListResponse.getItem().getRecords() != null && feeListResponse.getItem().getTotal() > 0) {
                            mNextPage2++;
                        }
                    }
                }

                // Records are turned into DCFee objects with Gson; a missing item or missing
                // records is passed on as a null result.
                if (feeListResponse != null && feeListResponse.getItem() != null && feeListResponse.getItem().getRecords() != null) {
                    Gson gson = new Gson();
                    ArrayList<DCFee> feeList = new ArrayList<>();
                    java.lang.reflect.Type feeListType = new TypeToken<List<DCFee>>() {
                    }.getType();
                    feeList = gson.fromJson(feeListResponse.getItem().getRecords(), feeListType);
                    onDataLoaded(feeList);
                } else {
                    onDataLoaded(null);
                }

            }
        });
    }

    /**
     * Fetches up to 200 assets of the given type, adding the parentId filter only for building
     * requests with a non-blank parent. Parsed results go to onDataLoadAddress, and nothing
     * happens when the records are null.
     */
    private void getAddressAsset(Integer type, String parentId) {
        String url = "";
        // The query fragment starts with & because it is appended after page=1&size=200.
        url = url + "&type=" + type;
        if (type == Constants.ASSET_TYPE_BUILD && parentId != null && !parentId.trim().equals("")) {
            url = url + "&parentId=" + parentId;
        }
        GetRequest<DCSensorResponse> request = OkGo.<DCSensorResponse>get(AppUtils.getServerAddress() + "/asset/stat/list?page=1&size=200" + url)
                .tag(this);
        request.headers("Content-Type", "application/json");
        request.headers("tentantId", "YOUR_TENANT_ID");
        request.execute(new JsonDialogCallback<DCSensorResponse>(getContext()) {
            @Override
            public void onSuccess(Response<DCSensorResponse> response) {
                Log.d("TAG", "onSuccess: " + response.body());
                DCSensorResponse sensorResponse = response.body();
                if (sensorResponse.getRecords() != null) {
                    Gson gson = new Gson();
                    ArrayList<Address> addressList = new ArrayList<>();
                    java.lang.reflect.Type addressListType = new TypeToken<List<Address>>() {
                    }.getType();
                    addressList = gson.fromJson(sensorResponse.getRecords(), addressListType);
                    onDataLoadAddress(type, addressList);
                }

            }
        });
    }

    /**
     * Sorts by the sort field ascending with null treated as 0, so sort values 3, null, 1 become
     * null, 1, 3. The sorted names, with 无 in front, become the new spinner options, and the
     * sorted records are stored so spinner position p maps to index p - 1. Empty data leaves the
     * spinner unchanged.
     */
    private void onDataLoadAddress(Integer type, ArrayList<Address> data) {
        if (data == null || data.size() < 1) {
            return;
        }
        Collections.sort(data, new Comparator<Address>() {
            @Override
            public int compare(Address ar1, Address ar2) {
                Integer sort1 = ar1.getSort() == null ? 0 : ar1.getSort();
                Integer sort2 = ar2.getSort() == null ? 0 : ar2.getSort();
                return sort1 - sort2;
            }
        });

        List<String> assetNameList = new ArrayList<>();
        for (Address f : data) {
            assetNameList.add(f.getName());
        }
        if (assetNameList.size() < 1) {
            return;
        }
        if (type == Constants.ASSET_TYPE_YARD) {
            yardAssetList = data;
            yardList = assetNameList;
            ArrayList<String> yardList2 = new ArrayList<>();
            yardList2.addAll(yardList);
            yardList2.add(0, "无");
            yardAdapter = new ArrayAdapter(getContext(), R.layout.custome_spanner_item, yardList2);
            spanner_yard.setAdapter(yardAdapter);
            yardAdapter.notifyDataSetChanged();
        } else if (type == Constants.ASSET_TYPE_BUILD) {
            buildAssetList = data;
            buildList = assetNameList;
            ArrayList<String> buildOptions = new ArrayList<>();
            buildOptions.addAll(buildList);
            buildOptions.add(0, "无");
            buildAdapter = new ArrayAdapter(getContext(), R.layout.custome_spanner_item, buildOptions);
            spanner_build.setAdapter(buildAdapter);
            buildAdapter.notifyDataSetChanged();
        }
    }


    /**
     * Returns null when both caches are empty or the keyword is blank. A bill matches when its
     * address contains the keyword or the keyword contains the address, so keyword Room 101
     * matches address Block 3 Room 101 and so does keyword Block 3 Room 101 East. Status-1 matches
     * come before status-0 matches, each in list order.
     */
    private List<DCFee> match(String keyWord) {
        if ((notFee == null || notFee.size() < 1) && (normalFee == null || normalFee.size() < 1)) {
            return null;
        }
        if (keyWord == null || "".equals(keyWord.trim())) {
            return null;
        }
        List<DCFee> resultList = new ArrayList<>();
        for (int i = 0; i < normalFee.size(); i++) {
            DCFee fee = normalFee.get(i);
            String dName = fee.getAddress();
            boolean match = dName != null && (dName.contains(keyWord) || keyWord.contains(dName));
            if (match) {
                resultList.add(fee);
            }
        }
        for (int i = 0; i < notFee.size(); i++) {
            DCFee fee = notFee.get(i);
            String dName = fee.getAddress();
            boolean match = dName != null && (dName.contains(keyWord) || keyWord.contains(dName));
            if (match) {
                resultList.add(fee);
            }
        }
        return resultList;
    }


}
