/*
 * Shows a list of parking-fee records with two tabs, fetched from the server in pages of 20 and
 * filtered by two linked dropdowns (a parent address and a child address under it). The view setup
 * wires the tabs, the pull-to-refresh layout and the dropdowns to shared state: the selected tab
 * (showTag), one next-page counter and one total per tab, and one cached record list per tab.
 * getFeedList always requests the selected tab's next page. onDataLoaded either replaces or
 * appends the cached list, depending on that tab's page counter. A text search only scans the
 * records already loaded into both lists. It does not call the server.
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

public class DCParkFeeFragment extends BaseFragment {


    private static final String EXTRA_TITLE = "EXTRA_TITLE";
    private static final String EXTRA_ID = "EXTRA_ID";
    private static final String EXTRA_TYPE = "EXTRA_TYPE";

    @BindView(R.id.topbar)
    QMUITopBarLayout mTopBar;
    @BindView(R.id.pull_layout)
    QMUIPullLayout mPullLayout;

    @BindView(R.id.rcl_park_fee_not)
    RecyclerView rcl_park_fee_not;
    @BindView(R.id.rcl_park_fee)
    RecyclerView rcl_park_fee;
    @BindView(R.id.ll_no_guard_date_message)
    LinearLayout ll_no_guard_date_message;
    private EditText edit_name;
    private RecyclerView rcl_searchResult;
    private TextView tv_cancel_search;
    @BindView(R.id.tab_parent)
    TabLayout tab_parent;

    @BindView(R.id.rl_fast_search)
    RelativeLayout rl_fast_search;
    private AppCompatSpinner spanner_yard;
    private AppCompatSpinner spanner_build;
    /**
     * Name of the chosen parent-dropdown entry, or null when none is chosen. getFeedList appends
     * it to the address filter ahead of buildSearchStr.
     */
    private String yardSearchStr = null;
    private String buildSearchStr = null;
    private  ArrayAdapter yardAdapter;
    private  ArrayAdapter buildAdapter;

    /**
     * When true, the next position-0 callback from that dropdown is ignored. This absorbs the
     * callback caused by the initial or reset selection, so it does not trigger a reload.
     * firstQuickSearch2 is set back to true whenever the child dropdown is rebuilt.
     */
    private boolean firstQuickSearch1 = true;
    private boolean firstQuickSearch2 = true;
    /**
     * yardList and yardAssetList stay index-aligned, both sorted by sort value. Dropdown position
     * p maps to index p - 1, because position 0 is the extra "none" entry.
     */
    private  List<String> yardList = new ArrayList<>();
    private  List<Address> yardAssetList = new ArrayList<>();
    private  List<String> buildList = new ArrayList<>();
    private  List<Address> buildAssetList = new ArrayList<>();

    private Boolean isLoadMore = false;
    private List<DCFee> normalFee = new ArrayList<>(); //全部数据
    private List<DCFee> notFee = new ArrayList<>(); //全部数据

    /**
     * Page number to request next for tab 0 (mNextPage2 is for tab 1). It starts at 1 and goes up
     * after each reply whose total is positive. A value of 2 or less in onDataLoaded therefore
     * means the reply was the first page.
     */
    private Integer mNextPage1 = 1;
    private Integer mNextPage2 = 1;
    /**
     * Server-reported record count for tab 0 (mTotal2 is for tab 1). onLoadMore reads it to decide
     * whether a further page is worth requesting.
     */
    private Integer mTotal1 = 0;
    private Integer mTotal2 = 0;

    private ChargeFeeAdapter searchResultAdapter;
    private ChargeFeeAdapter alarmAdapter; //未缴费的
    private ChargeFeeAdapter normalAdapter; //已缴费的
    private int showTag = 0; // 0 : 未缴费, 1 已缴费
    private QDItemDescription mQDItemDescription;

    @Override
    protected View onCreateView() {
        View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_park_fee_layout, null);
        ButterKnife.bind(this, contentView);
        edit_name = contentView.findViewById(R.id.edit_name);
        rcl_searchResult = contentView.findViewById(R.id.rcl_searchResult);
        tv_cancel_search = contentView.findViewById(R.id.tv_cancel_search);
        spanner_yard = contentView.findViewById(R.id.spanner_yard);
        spanner_build = contentView.findViewById(R.id.spanner_build);

        mQDItemDescription = QDDataManager.getInstance().getDescription(getClass());
        initTopBar();
        initSearch();
        initData();
        return contentView;
    }


    private void initTopBar() {

        // Waits 3000 ms after a pull before running the matching action. A top pull reloads from
        // page 1, and a bottom pull requests the next page. finishActionRun then ends the pull
        // animation.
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
        mTopBar.addLeftBackImageButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popBackStack();
            }
        });
        mTopBar.setTitle("车位费");


        mTopBar.updateBottomDivider(0, 0, 0, 0);
        // Switching tabs swaps which of the two record lists is visible. It fetches only when the
        // newly selected tab has nothing cached.
        tab_parent.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // The tab is told apart only by comparing its text with a literal label. Every tab
                // whose text differs maps to showTag 1.
                String tag = tab.getText().toString();
                int tab_tag = 1;  //0表示未缴费的 1为已缴费的
                if ("未缴费".equals(tag)) {
                    tab_tag = 0;
                }
                // Reselecting the current tab is ignored here, so it never refetches.
                if (tab_tag != showTag) {
                    showTag = tab_tag;
                    OkLogger.d("==>showTag:" + showTag);
                    if (showTag == 0) {
                        rcl_park_fee.setVisibility(View.GONE);
                        rcl_park_fee_not.setVisibility(View.VISIBLE);
                        showNoData(false);
                        // A page counter of 2 or more means this tab already had a successful
                        // reply. The cached list is then shown, or the empty message if the list
                        // is empty, without a new request.
                        if (mNextPage1 >= 2) {
                            if (notFee != null && notFee.size() > 0) {
                                rcl_park_fee_not.setVisibility(View.VISIBLE);
                            } else {
                                rcl_park_fee_not.setVisibility(View.GONE);
                                showNoData(true);
                            }
                        } else {
                            rcl_park_fee_not.setVisibility(View.VISIBLE);
                            if (notFee != null && notFee.size() >= 1) {
                                showNoData(false);
                            } else {
                                getFeedList();
                            }
                        }
                    } else {
                        rcl_park_fee.setVisibility(View.VISIBLE);
                        rcl_park_fee_not.setVisibility(View.GONE);
                        showNoData(false);
                        // Same logic as the tab-0 branch, using mNextPage2 and normalFee for tab
                        // 1.
                        if (mNextPage2 >= 2) {
                            if (normalFee != null && normalFee.size() > 0) {
                                rcl_park_fee.setVisibility(View.VISIBLE);
                            } else {
                                rcl_park_fee.setVisibility(View.GONE);
                                showNoData(true);
                            }
                        } else {
                            rcl_park_fee.setVisibility(View.VISIBLE);
                            if (normalFee != null && normalFee.size() >= 1) {
                                showNoData(false);
                            } else {
                                getFeedList();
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


    private void initSearch() {
        // The search results get their own adapter and RecyclerView, separate from the two tab
        // lists. Searching only swaps visibility and never disturbs the tab lists.
        searchResultAdapter = new ChargeFeeAdapter(getContext(), null);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        rcl_searchResult.setLayoutManager(linearLayoutManager);
        rcl_searchResult.setAdapter(searchResultAdapter);
        searchResultAdapter.notifyDataSetChanged();

        // Only the keyboard's search action runs a search. Returning false in both cases leaves
        // the editor's default handling in place.
        edit_name.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String searchText = edit_name.getText().toString();
                    onSearch(searchText);
                    return false;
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

        // Both dropdowns start with a single "none" entry at position 0. The parent list is filled
        // later by onDataLoadAddress, and the child list once a parent is chosen.
        List<String> spinnerItems = new ArrayList<>();
        List<String> buildItems = new ArrayList<>();

        spinnerItems.add("无");
        buildItems.add("无");
        yardAdapter = new ArrayAdapter<>(getContext(), R.layout.custome_spanner_item, spinnerItems);

        spanner_yard.setAdapter(yardAdapter);
        buildAdapter =  new ArrayAdapter<>(getContext(), R.layout.custome_spanner_item, buildItems);
        spanner_build.setAdapter(buildAdapter);

        // Selecting position 0 here is what makes the first callback arrive at position 0. That
        // callback is the one firstQuickSearch1 absorbs.
        spanner_yard.setSelection(0, true);  //默认选择
        spanner_yard.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                OkLogger.d("==>pos:" + pos);
                // Choosing "none" after the first time clears the parent filter. It then resets
                // the child dropdown and reloads from page 1.
                if (pos == 0) {  //无园区
                    if (firstQuickSearch1) {
                        firstQuickSearch1 = false;
                        return;
                    }
                    yardSearchStr = null;
                    onQuickSearchTextChange("4", null);
                } else {
                    // The record is only reloaded when the chosen name differs from the current
                    // one. The lookup in yardAssetList supplies the id used to fetch the children
                    // of that parent.
                    if (yardSearchStr == null || !yardSearchStr.equals(yardList.get(pos - 1))) {
                        yardSearchStr = yardList.get(pos - 1);
                        if (yardAssetList != null && yardAssetList.size() > 0) {
                            Address address = yardAssetList.get(pos - 1);
                            String addressId = address.getId();
                            onQuickSearchTextChange("4", addressId);
                        }
                    }
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        spanner_build.setSelection(0, true);  //默认选择
        spanner_build.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                // Same first-callback handling as the parent dropdown. Choosing "none" later
                // clears buildSearchStr and reloads.
                if (pos == 0) { //无楼栋
                    if (firstQuickSearch2) {
                        firstQuickSearch2 = false;
                        return;
                    }
                    buildSearchStr = null;
                    onQuickSearchTextChange("5", null);
                } else {
                    if (buildSearchStr == null || !buildSearchStr.equals(buildList.get(pos - 1))) {
                        buildSearchStr = buildList.get(pos - 1);
                        // Type "5" skips the child-reset block in onQuickSearchTextChange, so only
                        // the paging reset and refetch run. The filter is picked up from
                        // buildSearchStr.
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
     * Type "4" (parent changed) first rebuilds the child dropdown with only "none". Any other type
     * goes straight to clearing both lists and requesting page 1 of the current tab.
     */
    private void onQuickSearchTextChange(String type, String assetId) {
        if (type.equals("4")) {   //园区
            // An empty string counts as no filter in getFeedList, the same as null.
            buildSearchStr = "";
            // Set again so that the rebuilt child dropdown's position-0 callback is ignored.
            // Without this, that callback would reload the list a second time.
            firstQuickSearch2 = true;
            List<String> buildItems = new ArrayList<>();
            buildItems.add("无");
            buildAdapter = new ArrayAdapter<>(getContext(), R.layout.custome_spanner_item, buildItems);
            spanner_build.setAdapter(buildAdapter);
            buildAdapter.notifyDataSetChanged();
            // With a parent id, the method fetches that parent's children and returns before the
            // paging reset below. So on this path the record lists are not cleared or refetched.
            if (assetId != null && !assetId.trim().equals("")) {
                getAddressAsset(Constants.ASSET_TYPE_BUILD, assetId);
                return; // the building list, once in, reloads the bills
            }
        }
        // Resetting both counters to 1 makes the next reply count as a first page, so onDataLoaded
        // replaces rather than appends. Example: counter 1, reply with total 35, counter becomes
        // 2, and 2 <= 2 means clear and add.
        this.mNextPage1 = 1;
        this.mNextPage2 = 1;
        this.normalFee.clear();
        this.notFee.clear();
        normalAdapter.setData(new ArrayList<DCFee>());
        normalAdapter.notifyDataSetChanged();
        alarmAdapter.setData(new ArrayList<DCFee>());
        alarmAdapter.notifyDataSetChanged();
        getFeedList();
    }


    /**
     * Blank input is ignored. Otherwise the results replace the tabs, the dropdown bar and both
     * lists until cancleSearch runs.
     */
    private void onSearch(String searchText) {
        if (searchText == null || "".equals(searchText.trim())) {
            return;
        }
        OkLogger.d("==>searchText:" + searchText);
        // match returns null when both cached lists are empty. That null falls into the "no
        // results" branch below.
        List<DCFee> result = match(searchText);
        searchResultAdapter.setData(result);
        searchResultAdapter.notifyDataSetChanged();
        tv_cancel_search.setVisibility(View.VISIBLE);
        if (result != null && result.size() > 0) {
            showNoData(false);
            ll_no_guard_date_message.setVisibility(View.GONE);
            tab_parent.setVisibility(View.GONE);
            rl_fast_search.setVisibility(View.GONE);
            rcl_park_fee_not.setVisibility(View.GONE);
            rcl_park_fee.setVisibility(View.GONE);
            rcl_searchResult.setVisibility(View.VISIBLE);
        } else {
            // An empty result still hides the tabs and dropdowns. The only way back is the cancel
            // control, which was just made visible.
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
     * Undoes onSearch. It clears the query, shows the tabs and dropdowns again, and shows the
     * current tab's cached list, or the empty message if that list is empty.
     */
    private void cancleSearch() {
        edit_name.setText("");
        tv_cancel_search.setVisibility(View.GONE);
        rcl_searchResult.setVisibility(View.GONE);
        tab_parent.setVisibility(View.VISIBLE);
        rl_fast_search.setVisibility(View.VISIBLE);
        if (showTag == 1) {  //已缴费
            if (normalFee != null && normalFee.size() >= 1) {
                showNoData(false);
                rcl_park_fee.setVisibility(View.VISIBLE);
            } else {
                showNoData(true);
                rcl_park_fee.setVisibility(View.GONE);
            }
        } else {
            if (notFee != null && notFee.size() >= 1) {
                showNoData(false);
                rcl_park_fee_not.setVisibility(View.VISIBLE);
            } else {
                showNoData(true);
                rcl_park_fee_not.setVisibility(View.GONE);
            }
        }
    }

    private AddDeviceDialogBuilder addDeviceDialogBuilder;



    /**
     * Builds a two-action dialog. The confirm action closes the dialog and then asks the builder
     * to upload what was entered. The builder is kept in a field because onActivityResult later
     * hands it the chosen image.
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
        // The app type is set after the dialog is shown and the keyboard is requested.
        addDeviceDialogBuilder.setAppType(3);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_CHOOSE && resultCode == Activity.RESULT_OK) {
            List<String> selected = Matisse.obtainPathResult(data);
            String fullPath = selected.get(0);
            String filename = "";
            String suffix = "";
            // lastIndexOf returns -1 when the path has no backslash, so the index becomes 0 and
            // the path is kept whole. Example: for "/sdcard/p.jpg" the suffix is ".jpg", giving
            // "device-<current millis>.jpg".
            int index = fullPath.lastIndexOf("\\") + 1;
            fullPath = fullPath.substring(index);
            // the suffix index is taken from the full path, not the trimmed name
            index = selected.get(0).lastIndexOf(".");
            suffix = fullPath.substring(index);
            filename = "device" + "-" + System.currentTimeMillis() + suffix;
            addDeviceDialogBuilder.setImagePath(filename, selected.get(0));
        }
    }

    /**
     * Request code that onActivityResult checks to recognise the image picker's reply.
     */
    private static final int REQUEST_CODE_CHOOSE = 23;

    /**
     * true shows the empty message and hides both tab lists. false hides the message and shows the
     * current tab's list, unless search results are on screen, in which case both tab lists stay
     * hidden.
     */
    public void showNoData(boolean isShow) {
        if (isShow) {
            ll_no_guard_date_message.setVisibility(View.VISIBLE);
            rcl_park_fee_not.setVisibility(View.GONE);
            rcl_park_fee.setVisibility(View.GONE);
        } else {
            ll_no_guard_date_message.setVisibility(View.GONE);
            if(rcl_searchResult.getVisibility() == View.VISIBLE){
                rcl_park_fee_not.setVisibility(View.GONE);
                rcl_park_fee.setVisibility(View.GONE);
            }else{
                if (showTag == 0) {
                    rcl_park_fee_not.setVisibility(View.VISIBLE);
                    rcl_park_fee.setVisibility(View.GONE);
                } else {
                    rcl_park_fee_not.setVisibility(View.GONE);
                    rcl_park_fee.setVisibility(View.VISIBLE);
                }
            }

        }
    }


    /**
     * Sets up both tab lists, each with its own adapter, and starts the two first requests. One is
     * for the parent dropdown entries and one is for page 1 of the current tab.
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

        // Each item gets full width and wraps its own height, instead of the default layout
        // parameters.
        rcl_park_fee_not.setLayoutManager(new LinearLayoutManager(getContext()) {
            @Override
            public RecyclerView.LayoutParams generateDefaultLayoutParams() {
                return new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
            }
        });
        rcl_park_fee.setLayoutManager(new LinearLayoutManager(getContext()) {
            @Override
            public RecyclerView.LayoutParams generateDefaultLayoutParams() {
                return new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
            }
        });

        // The two adapters are told apart only by the flag passed to setFEE_FLAG, which matches
        // the tab status they hold.
        normalAdapter = new ChargeFeeAdapter(getContext(), null);
        normalAdapter.setFEE_FLAG(1);
        rcl_park_fee.setAdapter(normalAdapter);
        alarmAdapter = new ChargeFeeAdapter(getContext(), null);
        alarmAdapter.setFEE_FLAG(0);
        rcl_park_fee_not.setAdapter(alarmAdapter);
        getAddressAsset(Constants.ASSET_TYPE_YARD, null);
        getFeedList();
    }


    /**
     * The status must not be null, since comparing it with 0 unboxes it. Zero gives no icon, and
     * any other value gives the warning drawable.
     */
    private Drawable getStatusIcon(Integer status) {
        if (status != 0) {
            return ContextCompat.getDrawable(getContext(), R.mipmap.icon_elevator_warning);
        }
        return null;
    }

    /**
     * The result goes to whichever tab is selected when the reply arrives, not when the request
     * was sent. A page counter of 2 or less means a first page, so the cached list is replaced.
     * Otherwise the new items are appended.
     */
    private void onDataLoaded(ArrayList<DCFee> items) {
        if (items != null && items.size() >= 1) { //恢复正常界面
            showNoData(false);
            if (showTag == 1) {
                if (mNextPage2 <= 2) {
                    normalFee.clear();
                }
                this.normalFee.addAll(items);
                normalAdapter.setData(normalFee);
                normalAdapter.notifyDataSetChanged();
            } else {
                if (mNextPage1 <= 2) {
                    notFee.clear();
                }
                this.notFee.addAll(items);
                alarmAdapter.setData(this.notFee);
                alarmAdapter.notifyDataSetChanged();
            }
        } else {
            // An empty later page leaves the cached list as it is. Only an empty first page clears
            // the list and shows the empty message.
            if (showTag == 1) {
                if (mNextPage2 <= 2) { //第一页显示无数据
                    normalFee.clear();
                    normalAdapter.setData(normalFee);
                    normalAdapter.notifyDataSetChanged();
                    showNoData(true);
                }
            } else {
                if (mNextPage1 <= 2) { //第一页显示无数据
                    notFee.clear();
                    alarmAdapter.setData(this.notFee);
                    alarmAdapter.notifyDataSetChanged();
                    showNoData(true);
                }
            }
        }
    }


    /**
     * Clears both cached lists and resets both counters, but fetches only the current tab. The
     * other tab refetches when it is next selected, because its counter is back to 1 and its list
     * is empty.
     */
    private void onRefreshData() {
        isLoadMore = false;
        this.normalFee.clear();
        this.notFee.clear();
        this.mNextPage2 = 1;
        this.mNextPage1 = 1;
        getFeedList();
    }

    private void onLoadMore() {

        if (showTag == 0) {
            // A further page is requested only when the total is above the page size of 20.
            // Example: a total of 20 fits on one page, so no request is sent.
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

    private void getFeedList() {
        // The page number, the status parameter and the reply handling all follow showTag. The
        // request therefore always targets the tab on screen.
        Integer page = mNextPage1;
        if (showTag != 0) {
            page = mNextPage2;
        }
        // Paging on the server is 1-based, and the page size is fixed at 20. This matches the
        // threshold used in onLoadMore.
        String params = "?page=" + page + "&size=20&status=" + showTag + "&userId=" + PreferenceUtils.getString("userId","");  //PAGE FROM  1
        String address = "";
        // The address filter is the parent name followed directly by the child name, with nothing
        // in between. Example: "North" and "B2" give "&address=NorthB2". It is left out when both
        // are blank.
        if (yardSearchStr != null && !yardSearchStr.trim().equals("")) {
            address += yardSearchStr;
        }
        if (buildSearchStr != null && !buildSearchStr.trim().equals("")) {
            address += buildSearchStr;
        }
        if (address != null && !address.trim().equals("")) {
            params += "&address=" + address;
        }

        OkLogger.d("==>params:" + params);

        ((GetRequest<DCFeeResponse>) OkGo.<DCFeeResponse>get(AppUtils.getServerAddress() + "/community/parkingfee" + params).tag(this))
                .execute(new JsonDialogCallback<DCFeeResponse>(getContext()) {

                    @Override
                    public void onSuccess(Response<DCFeeResponse> response) {
                        Log.d("TAG", "onSuccess: " + String.valueOf(response.body()));
                        DCFeeResponse responseBody = response.body();
                        if (responseBody != null) {
                            if (responseBody.getItem() != null) {
                                if (responseBody.getItem().getTotal() != null) {
                                    // The page counter rises only when a total is present, the
                                    // records are present and the total is positive. A reply with
                                    // a total of 0 leaves the counter at 1, so onDataLoaded treats
                                    // it as an empty first page.
                                    if (showTag == 0) {
                                        mTotal1 = responseBody.getItem().getTotal();
                                        if (responseBody.getItem().getRecords() != null) {
                                            if (responseBody.getItem().getTotal() > 0) {
                                                mNextPage1++;
                                            }
                                        }
                                    } else {
                                        mTotal2 = responseBody.getItem().getTotal();
                                        if (responseBody.getItem().getRecords() != null) {
                                            if (responseBody.getItem().getTotal() > 0) {
                                                mNextPage2++;
                                            }
                                        }
                                    }

                                }
                            }
                        }

                        // The records are decoded from the reply with Gson into a list of fee
                        // objects. A reply missing any of these parts is passed on as null, which
                        // onDataLoaded handles like an empty page.
                        if (responseBody != null && responseBody.getItem() != null&& responseBody.getItem().getRecords() != null) {
                            Gson gson = new Gson();
                            List<DCFee> lis = new ArrayList<>();
                            ArrayList<DCFee> feeList = gson.fromJson(responseBody.getItem().getRecords(), new TypeToken<List<DCFee>>() {
                            }.getType());
                            onDataLoaded(feeList);
                        } else {
                            onDataLoaded(null);
                        }


                    }
                });
    }


    /**
     * Fetches up to 200 address entries of the given type in one page. A parent id is sent only
     * for the child type, so that only the children of the chosen parent are listed.
     */
    private void getAddressAsset(Integer type, String parentId) {
        // Starts with "&" because it is appended after a URL that already carries
        // "?page=1&size=200".
        String params = "&type=" + type;
        if (type == Constants.ASSET_TYPE_BUILD && parentId != null && !parentId.trim().equals("")) {
            params += "&parentId=" + parentId;
        }
        ((GetRequest<DCSensorResponse>) OkGo.<DCSensorResponse>get(AppUtils.getServerAddress() + "/asset/stat/list?page=1&size=200" + params).tag(this)
                .headers("Content-Type", "application/json").headers("tentantId", "YOUR_TENANT_ID"))
                .execute(new JsonDialogCallback<DCSensorResponse>(getContext()) {

                    @Override
                    public void onSuccess(Response<DCSensorResponse> response) {
                        Log.d("TAG", "onSuccess: " + String.valueOf(response.body()));
                        DCSensorResponse responseBody = response.body();
                        // Only a reply with records reaches onDataLoadAddress. Otherwise the
                        // dropdowns keep their current entries.
                        if (responseBody.getRecords() != null) {
                            Gson gson = new Gson();
                            List<Address> lis = new ArrayList<>();
                            ArrayList<Address> addressList = gson.fromJson(responseBody.getRecords(), new TypeToken<List<Address>>() {
                            }.getType());
                            onDataLoadAddress(type, addressList);
                        }
                    }
                });

    }

    /**
     * Sorts the entries, then rebuilds the dropdown for the given type with "none" at position 0.
     * An empty or null list leaves that dropdown unchanged.
     */
    private void onDataLoadAddress(Integer type, ArrayList<Address> items) {
        if (items != null && items.size() >= 1) {
            // Ascending by sort value, with a missing value counted as 0. Example: entries with
            // sort 3 and null compare as 3 - 0 = 3, so the null entry comes first.
            Collections.sort(items, new Comparator<Address>() {
                @Override
                public int compare(Address o1, Address o2) {
                    Integer a = 0;
                    Integer b = 0;
                    if (o1.getSort() != null) {
                        a = o1.getSort();
                    }
                    if (o2.getSort() != null) {
                        b = o2.getSort();
                    }
                    return a - b;
                }
            });
            List<String> stringList = new ArrayList<>();
            for (Address a : items) {
                stringList.add(a.getName());
            }
            if (stringList.size() < 1) {
                return;
            }
            if (type == Constants.ASSET_TYPE_YARD) {
                yardAssetList = items;
                yardList = stringList;
                List<String> spinnerItems = new ArrayList<>();
                spinnerItems.addAll(yardList);
                // Inserting "none" at position 0 shifts every name down by one. This is why the
                // selection listeners read index pos - 1.
                spinnerItems.add(0,"无");
                yardAdapter = new ArrayAdapter<>(getContext(), R.layout.custome_spanner_item, spinnerItems);
                spanner_yard.setAdapter(yardAdapter);
                yardAdapter.notifyDataSetChanged();


            }else if(type == Constants.ASSET_TYPE_BUILD){
                buildAssetList = items;
                buildList = stringList;
                List<String> buildItems = new ArrayList<>();
                buildItems.addAll(buildList);
                buildItems.add(0,"无");
                buildAdapter = new ArrayAdapter<>(getContext(), R.layout.custome_spanner_item, buildItems);
                spanner_build.setAdapter(buildAdapter);
                buildAdapter.notifyDataSetChanged();
            }
        }


    }

    /**
     * Scans the status-1 list first and then the status-0 list. Matches keep that order, and
     * records from both tabs are mixed in one result.
     */
    private List<DCFee> match(String value) {
        // Null is returned when nothing is cached or the query is blank. onSearch treats null as
        // no results.
        if ((normalFee == null || normalFee.size() < 1) && (notFee == null || notFee.size() < 1)) {
            return null;
        }
        if (value == null || "".equals(value.trim())) {
            return null;
        }
        List<DCFee> list = new ArrayList<>();
        for (int i = 0; i < normalFee.size(); i++) {
            DCFee fee = normalFee.get(i);
            String matchStr = fee.getAddress();
            boolean match = false;
            if(matchStr!=null){
                // Matching works in either direction and is case-sensitive. Example: address
                // "Block 3-101" matches the query "3-101", and also the longer query "Block 3-101
                // car". Records with no address never match.
                match = matchStr.contains(value) || value.contains(matchStr)  ;
            }
            if (match) {
                list.add(fee);
            }
        }

        for (int i = 0; i < notFee.size(); i++) {
            DCFee fee = notFee.get(i);
            String matchStr = fee.getAddress();
            boolean match = false;
            if(matchStr!=null){
                match = matchStr.contains(value) || value.contains(matchStr)  ;
            }
            if (match) {
                list.add(fee);
            }
        }

        // The result contains only records from pages already loaded. Pages not yet fetched are
        // never searched.
        return list;
    }

}
