/*
 * Fire-fighting device management screen that shows devices in two paged lists, one per tab, and
 * filters them by yard and building picked from two spinners. The '正常' tab requests status 0 and
 * the other tab requests status 1, 20 rows per page, from the sensor status endpoint. The spinners
 * are filled from the asset endpoint. The per-tab page counters and totals, plus showTag, decide
 * which list each request and response belongs to. A typed search filters only the devices already
 * loaded, matching on address, and swaps the tab lists for a result list until it is cancelled.
 * Tapping any device opens a detail fragment that receives the device serialized to JSON.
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
import com.melsator.intellisenseapp.adaptor.FireFightDeviceAdapter;
import com.melsator.intellisenseapp.base.BaseFragment;
import com.melsator.intellisenseapp.base.BaseRecyclerAdapter;
import com.melsator.intellisenseapp.common.constant.Constants;
import com.melsator.intellisenseapp.common.http.callback.json.JsonDialogCallback;
import com.melsator.intellisenseapp.common.utils.AppUtils;
import com.melsator.intellisenseapp.manager.QDDataManager;
import com.melsator.intellisenseapp.model.Address;
import com.melsator.intellisenseapp.model.DCSensorResponse;
import com.melsator.intellisenseapp.model.DCSensorStatusResponse;
import com.melsator.intellisenseapp.model.FireDevice;
import com.melsator.intellisenseapp.model.QDItemDescription;
import com.melsator.intellisenseapp.view.AddDeviceDialogBuilder;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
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
 *  消防综合管理
 */
public class DCFireFightManageFragment extends BaseFragment {
    /**
     * Set true by a bottom-edge load and false by a refresh.
     */
    private Boolean isLoadMore = false;
    private List<FireDevice> normalDevices = new ArrayList<>(); // 正常
    private List<FireDevice> alarmDevices = new ArrayList<>();  //故障

    /**
     * Next page number to request for the normal (1) and fault (2) lists. A value above 1 means
     * that tab has already received a non-empty page, because the counter only advances after a
     * response with records and a positive total.
     */
    private Integer mNextPage1 = 1;
    private Integer mNextPage2 = 1;
    /**
     * Totals reported by the server for each tab. Load-more only fires when the total exceeds the
     * page size of 20.
     */
    private Integer mTotal1 = 0;
    private Integer mTotal2 = 0;
    /**
     * Tab being shown: 1 for the '正常' list, 2 for the fault list. It starts at 2, so the first
     * device request made by initData asks for status 1.
     */
    private int showTag = 2;

    @BindView(R.id.topbar)
    QMUITopBarLayout mTopBar;
    @BindView(R.id.pull_layout)
    QMUIPullLayout mPullLayout;
    @BindView(R.id.ll_no_guard_date_message)
    LinearLayout ll_no_guard_date_message;

    @BindView(R.id.tab_parent)
    TabLayout tab_parent;
    @BindView(R.id.rl_fast_search)
    RelativeLayout rl_fast_search;

    @BindView(R.id.rcl_fire_fight_list1)
    RecyclerView rcl_fire_fight_list1;
    @BindView(R.id.rcl_fire_fight_list2)
    RecyclerView rcl_fire_fight_list2;

    private FireFightDeviceAdapter normalAdapter;
    private FireFightDeviceAdapter alarmAdapter;

    //add_device
    private QDItemDescription mQDItemDescription;
    /**
     * Request code that onActivityResult matches to pick out the image-picker result.
     */
    private static final int REQUEST_CODE_CHOOSE = 23;
    private AddDeviceDialogBuilder addDeviceDialogBuilder;

    /**
     * Bundle keys passed to the detail fragment, alongside the keys that DCFireFightDetailFragment
     * defines itself.
     */
    private static final String EXTRA_TITLE = "EXTRA_TITLE";
    private static final String EXTRA_ID = "EXTRA_ID";
    private static final String EXTRA_TYPE = "EXTRA_TYPE";


    //search
    private EditText edit_name;
    private TextView tv_cancel_search;
    private RecyclerView rcl_searchResult;
    private FireFightDeviceAdapter searchResultAdapter;
    private AppCompatSpinner spanner_yard;
    private AppCompatSpinner spanner_build;
    /**
     * Each flag swallows the first position-0 callback of its spinner, so the initial selection
     * event a Spinner reports after getting an adapter does not trigger a reload.
     * onQuickSearchTextChange re-arms the building flag whenever it installs a new building
     * adapter.
     */
    private boolean firstQuickSearch1 = true;
    private boolean firstQuickSearch2 = true;
    private ArrayAdapter yardAdapter;
    private ArrayAdapter buildAdapter;
    /**
     * Parallel lists: the name at index i belongs to the asset at index i. Spinner position i+1
     * shows it, because position 0 is the '无' entry.
     */
    private List<String> yardList = new ArrayList<>();
    private List<Address> yardAssetList = new ArrayList();
    private List<String> buildList = new ArrayList<>();
    private List<Address> buildAssetList = new ArrayList();

    /**
     * Names of the selected yard and building. They are concatenated into the address query
     * parameter, and null or blank means no filter.
     */
    private String yardSearchStr = null;
    private String buildSearchStr = null;

    /**
     * Returns the fire-fight app type constant from Constants.
     */
    @Override
    public Integer getAppType() {
        return Constants.APP_TYPE_FireFightManage;
    }

    /**
     * Inflates the layout and binds the ButterKnife fields. The search widgets are looked up by
     * id. The item description must be loaded before initTopBar, which takes the title from it.
     * initSearch runs before initData, and initData issues the first network requests.
     */
    @Override
    protected View onCreateView() {
        View root = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_fire_fight_layout, null);
        ButterKnife.bind(this, root);

        edit_name = (EditText) root.findViewById(R.id.edit_name);
        rcl_searchResult = (RecyclerView) root.findViewById(R.id.rcl_searchResult);
        tv_cancel_search = (TextView) root.findViewById(R.id.tv_cancel_search);
        spanner_yard = (AppCompatSpinner) root.findViewById(R.id.spanner_yard);
        spanner_build = (AppCompatSpinner) root.findViewById(R.id.spanner_build);

        mQDItemDescription = QDDataManager.getInstance().getDescription(this.getClass());

        initTopBar();
        initSearch();
        initData();
        return root;
    }

    private void initTopBar() {
        //title
        mTopBar.addLeftBackImageButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popBackStack();
            }
        });
        mTopBar.setTitle(mQDItemDescription.getName());
        mTopBar.updateBottomDivider(0, 0, 0, 0);

        // The tab text picks the tag: '正常' gives 1 and any other text gives 2. Reselecting the tab
        // already shown does nothing. For the new tab: if it has already loaded a page (counter
        // above 1), it shows its list or the no-data message. If it has never loaded and its list
        // is empty, it fetches page 1. If it has never loaded but holds rows, it just shows them.
        tab_parent.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                Integer tag = "正常".equals(tab.getText().toString()) ? 1 : 2;
                if (tag != showTag) {
                    showTag = tag;
                    if (showTag == 1) {
                        rcl_fire_fight_list2.setVisibility(View.GONE);
                        rcl_fire_fight_list1.setVisibility(View.VISIBLE);
                        showNoData(false);

                        if (mNextPage1 > 1) {
                            if (normalDevices != null && normalDevices.size() > 0) {
                                rcl_fire_fight_list1.setVisibility(View.VISIBLE);
                            } else {
                                rcl_fire_fight_list1.setVisibility(View.GONE);
                                showNoData(true);
                            }
                        } else {
                            rcl_fire_fight_list1.setVisibility(View.VISIBLE);
                            if (normalDevices == null || normalDevices.size() < 1) {
                                getFireDeviceList();
                            } else {
                                showNoData(false);
                            }
                        }
                    } else {
                        rcl_fire_fight_list2.setVisibility(View.VISIBLE);
                        rcl_fire_fight_list1.setVisibility(View.GONE);
                        showNoData(false);

                        if (mNextPage2 > 1) {
                            if (alarmDevices != null && alarmDevices.size() > 0) {
                                rcl_fire_fight_list2.setVisibility(View.VISIBLE);
                            } else {
                                rcl_fire_fight_list2.setVisibility(View.GONE);
                                showNoData(true);
                            }
                        } else {
                            rcl_fire_fight_list2.setVisibility(View.VISIBLE);

                            if (alarmDevices == null || alarmDevices.size() < 1) {
                                getFireDeviceList();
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

    private void initSearch() {
        searchResultAdapter = new FireFightDeviceAdapter(getContext(), null);
        // Opens the detail fragment for a search hit. It passes the name, id, type, serial number
        // and the whole device as JSON, then leaves search mode so the tab lists are restored. Any
        // exception is printed and swallowed.
        searchResultAdapter.setmClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                try {
                    FireDevice device = (FireDevice) searchResultAdapter.getItem(position);
                    if (device != null) {
                        String name = device.getName();
                        Bundle bundle = new Bundle();
                        bundle.putString(EXTRA_TITLE, name);
                        bundle.putString(EXTRA_ID, device.getId());
                        bundle.putInt(EXTRA_TYPE, device.getType());
                        bundle.putString(DCFireFightDetailFragment.DATA_NO_KEY, device.getSerialNo());
                        bundle.putString(DCFireFightDetailFragment.DATA_KEY, new Gson().toJson(device));

                        DCFireFightDetailFragment detailFragment = new DCFireFightDetailFragment();
                        detailFragment.setArguments(bundle);

                        startFragment(detailFragment);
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

        // Runs the local search only on the IME search action. Returning false lets the editor's
        // default handling continue.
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

        tv_cancel_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancleSearch();
            }
        });


        // Both spinners start with a single '无' entry at position 0, which stands for no filter.
        // Real names are added by onDataLoadAddress once the assets arrive.
        List<String> yardNames = new ArrayList<>();
        List<String> buildNames = new ArrayList<>();
        yardNames.add("无");
        buildNames.add("无");
        yardAdapter = new ArrayAdapter<String>(getContext(), R.layout.custome_spanner_item, yardNames);
        spanner_yard.setAdapter(yardAdapter);
        buildAdapter = new ArrayAdapter<String>(getContext(), R.layout.custome_spanner_item, buildNames);
        spanner_build.setAdapter(buildAdapter);

        spanner_yard.setSelection(0, true);
        // Position 0 clears the yard filter and resets the building spinner ('4' with no parent).
        // It then reloads the devices ('5'), except on the swallowed first callback. A real yard
        // at position p uses index p-1 into the parallel lists. For example, position 3 reads
        // yardList.get(2) and yardAssetList.get(2), then fetches that yard's buildings.
        // Reselecting the same yard name does nothing.
        spanner_yard.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View selectedItemView, int pos, long id) {
                OkLogger.d("==>pos:" + pos);
                if (pos == 0) {
                    if (firstQuickSearch1) {
                        firstQuickSearch1 = false;
                        return;
                    }
                    yardSearchStr = null;
                    onQuickSearchTextChange("4", null);
                    onQuickSearchTextChange("5", null);
                } else {
                    if (yardSearchStr == null || !yardSearchStr.equals(yardList.get(pos - 1))) {
                        yardSearchStr = yardList.get(pos - 1);
                        if (yardAssetList != null && yardAssetList.size() > 0) {
                            String id2 = yardAssetList.get(pos - 1).getId();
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
        // Position 0 clears the building filter and reloads, except on the swallowed first
        // callback. A different building at position p stores buildList.get(p-1) and reloads the
        // devices with the new address filter.
        spanner_build.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View selectedItemView, int pos, long id) {
                if (pos == 0) {
                    if (firstQuickSearch2) {
                        firstQuickSearch2 = false;
                        return;
                    }
                    buildSearchStr = null;
                    onQuickSearchTextChange("5", null);
                } else {
                    if (buildSearchStr == null || !buildSearchStr.equals(buildList.get(pos - 1))) {
                        buildSearchStr = buildList.get(pos - 1);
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
     * Type '4' resets the building side only. It blanks the building filter, re-arms the
     * first-callback flag, installs a '无'-only building adapter and, given a non-blank parent id,
     * fetches that yard's buildings. It returns without touching the device lists. Any other type
     * resets both page counters to 1, empties both lists and adapters, and requests page 1 for the
     * current tab using the current filters.
     */
    private void onQuickSearchTextChange(String quickType, String parentId) {
        if (quickType.equals("4")) {
            buildSearchStr = "";
            firstQuickSearch2 = true;
            List<String> buildName2 = new ArrayList<>();
            buildName2.add("无");
            buildAdapter = new ArrayAdapter<String>(getContext(), R.layout.custome_spanner_item, buildName2);
            spanner_build.setAdapter(buildAdapter);
            buildAdapter.notifyDataSetChanged();

            if (parentId != null && !parentId.trim().equals("")) {
                getAddressAsset(Constants.ASSET_TYPE_BUILD, parentId);
            }
            return;
        }


        mNextPage1 = 1;
        mNextPage2 = 1;

        normalDevices.clear();
        alarmDevices.clear();
        normalAdapter.setData(new ArrayList<FireDevice>());
        normalAdapter.notifyDataSetChanged();
        alarmAdapter.setData(new ArrayList<FireDevice>());
        alarmAdapter.notifyDataSetChanged();
        getFireDeviceList();
    }

    /**
     * Blank input is ignored. Matches come only from devices already loaded into either tab. With
     * hits, the tabs, filter bar and tab lists are hidden and the result list is shown. With no
     * hits (an empty or null list), the no-data message is shown instead. The cancel button
     * appears in both cases.
     */
    private void onSearch(String searchText) {
        if (searchText == null || "".equals(searchText.trim())) {
            return;
        }
        OkLogger.d("==>searchText:" + searchText);
        List<FireDevice> resultList = match(searchText);
        searchResultAdapter.setData(resultList);
        searchResultAdapter.notifyDataSetChanged();

        tv_cancel_search.setVisibility(View.VISIBLE);
        if (resultList != null && resultList.size() > 0) {
            showNoData(false);
            ll_no_guard_date_message.setVisibility(View.GONE);
            tab_parent.setVisibility(View.GONE);
            rl_fast_search.setVisibility(View.GONE);
            rcl_fire_fight_list1.setVisibility(View.GONE);
            rcl_fire_fight_list2.setVisibility(View.GONE);
            rcl_searchResult.setVisibility(View.VISIBLE);
        } else {
            showNoData(true);
            ll_no_guard_date_message.setVisibility(View.VISIBLE);
            tab_parent.setVisibility(View.GONE);
            rl_fast_search.setVisibility(View.GONE);
            rcl_fire_fight_list1.setVisibility(View.GONE);
            rcl_fire_fight_list2.setVisibility(View.GONE);
            rcl_searchResult.setVisibility(View.GONE);
        }
    }

    /**
     * Clears the query, hides the results, restores the tabs and filter bar, and shows the current
     * tab's list or the no-data message depending on whether that list holds any rows.
     */
    private void cancleSearch() {
        edit_name.setText("");
        tv_cancel_search.setVisibility(View.GONE);
        rcl_searchResult.setVisibility(View.GONE);
        tab_parent.setVisibility(View.VISIBLE);
        rl_fast_search.setVisibility(View.VISIBLE);

        if (showTag == 1) {
            if (normalDevices == null || normalDevices.size() < 1) {
                showNoData(true);
                rcl_fire_fight_list1.setVisibility(View.GONE);
            } else {
                showNoData(false);
                rcl_fire_fight_list1.setVisibility(View.VISIBLE);
            }
        } else {
            if (alarmDevices == null || alarmDevices.size() < 1) {
                showNoData(true);
                rcl_fire_fight_list2.setVisibility(View.GONE);
            } else {
                showNoData(false);
                rcl_fire_fight_list2.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Builds the add-device dialog. Confirm dismisses it first and then asks the builder to upload
     * what was entered. The keyboard is opened on the builder's text field, and the app type 3 is
     * set after the dialog is shown.
     */
    private void showAddDeviceDialog() {
        addDeviceDialogBuilder = new AddDeviceDialogBuilder(getContext(), this);
        addDeviceDialogBuilder.setTitle("添加设备")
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
                })
                .create(R.style.QMUI_Dialog).show();
        QMUIKeyboardHelper.showKeyboard(addDeviceDialogBuilder.getEditText(), true);

        addDeviceDialogBuilder.setAppType(3);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result for this request code is handled, and at least one selected
        // path is expected. For a path such as '/storage/pics/cat.jpg' there is no backslash, so
        // the first substring keeps the whole path. The second substring keeps '.jpg', giving
        // 'device-' followed by the current milliseconds and '.jpg'.
        if (requestCode == REQUEST_CODE_CHOOSE && resultCode == Activity.RESULT_OK) {
            List<String> list = Matisse.obtainPathResult(data);
            String filePath = list.get(0);
            String fileName = "device-" + System.currentTimeMillis() + filePath.substring(filePath.lastIndexOf("\\") + 1).substring(filePath.lastIndexOf("."));

            addDeviceDialogBuilder.setImagePath(fileName, filePath);
        }
    }

    /**
     * True shows the message and hides both lists. False hides the message and shows the list for
     * showTag, unless search results are visible, in which case both tab lists stay hidden.
     */
    public void showNoData(boolean show) {
        if (show) {
            ll_no_guard_date_message.setVisibility(View.VISIBLE);
            rcl_fire_fight_list1.setVisibility(View.GONE);
            rcl_fire_fight_list2.setVisibility(View.GONE);
        } else {
            ll_no_guard_date_message.setVisibility(View.GONE);
            if (rcl_searchResult.getVisibility() == View.VISIBLE) {
                rcl_fire_fight_list1.setVisibility(View.GONE);
                rcl_fire_fight_list2.setVisibility(View.GONE);
            } else if (showTag == 1) {
                rcl_fire_fight_list1.setVisibility(View.VISIBLE);
                rcl_fire_fight_list2.setVisibility(View.GONE);
            } else {
                rcl_fire_fight_list1.setVisibility(View.GONE);
                rcl_fire_fight_list2.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Wires the pull layout: a top pull refreshes and a bottom pull loads more, each after a 3000
     * ms delay, after which the pull action is finished. It then sets up both lists and their
     * click handlers. Finally it requests the yard assets and the first device page for the
     * initial tab.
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

        // Default item params are overridden so each row spans the full list width and wraps its
        // height.
        rcl_fire_fight_list1.setLayoutManager(new LinearLayoutManager(getContext()) {
            @Override
            public RecyclerView.LayoutParams generateDefaultLayoutParams() {
                return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
        });
        rcl_fire_fight_list2.setLayoutManager(new LinearLayoutManager(getContext()) {
            @Override
            public RecyclerView.LayoutParams generateDefaultLayoutParams() {
                return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
        });

        //正常
        normalAdapter = new FireFightDeviceAdapter(getContext(), null);
        // Reads the row from normalDevices by position. That list is the one handed to the
        // adapter, so positions line up. Arguments are built the same way as for a search hit.
        normalAdapter.setmClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                FireDevice device = (FireDevice) normalAdapter.getItem(position);
                if (device != null) {
                    String name = normalDevices.get(position).getName();
                    Bundle bundle = new Bundle();
                    bundle.putString(EXTRA_TITLE, name);
                    bundle.putString(EXTRA_ID, normalDevices.get(position).getId());
                    bundle.putInt(EXTRA_TYPE, normalDevices.get(position).getType());
                    bundle.putString(DCFireFightDetailFragment.DATA_NO_KEY, normalDevices.get(position).getSerialNo());
                    bundle.putString(DCFireFightDetailFragment.DATA_KEY, new Gson().toJson(device));

                    DCFireFightDetailFragment detailFragment = new DCFireFightDetailFragment();
                    detailFragment.setArguments(bundle);

                    startFragment(detailFragment);
                }
            }
        });
        rcl_fire_fight_list1.setAdapter(normalAdapter);
        //故障
        alarmAdapter = new FireFightDeviceAdapter(getContext(), null);
        // Fault-list rows open the same detail fragment, with arguments taken from the adapter's
        // item.
        alarmAdapter.setmClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                FireDevice device = (FireDevice) alarmAdapter.getItem(position);
                if (alarmAdapter != null) {
                    String name = device.getName();
                    Bundle bundle = new Bundle();
                    bundle.putString(EXTRA_TITLE, name);
                    bundle.putString(EXTRA_ID, device.getId());
                    bundle.putInt(EXTRA_TYPE, device.getType());
                    bundle.putString(DCFireFightDetailFragment.DATA_NO_KEY, device.getSerialNo());
                    bundle.putString(DCFireFightDetailFragment.DATA_KEY, new Gson().toJson(device));

                    DCFireFightDetailFragment detailFragment = new DCFireFightDetailFragment();
                    detailFragment.setArguments(bundle);

                    startFragment(detailFragment);
                }
            }
        });
        rcl_fire_fight_list1.setAdapter(normalAdapter);
        rcl_fire_fight_list2.setAdapter(alarmAdapter);

        getAddressAsset(Constants.ASSET_TYPE_YARD, null);

        getFireDeviceList();
    }

    /**
     * Returns the warning icon for any non-zero status and null for zero. The Integer is unboxed,
     * so a null status would throw.
     */
    private Drawable getStatusIcon(Integer status) {
        Drawable icon = null;
        if (status != 0) {
            icon = ContextCompat.getDrawable(getContext(), R.mipmap.icon_elevator_warning);
        }
        return icon;
    }

    /**
     * Must run after onSuccess has advanced the page counter, so a first page leaves the counter
     * at 2. Hence a value of 2 or less clears the list before appending. For example, page 1 makes
     * the counter 2, clear, then add; page 2 makes it 3 and appends. An empty or null result with
     * the counter still at 1 empties the list and shows no data. An empty later page keeps the
     * rows already shown.
     */
    private void onDataLoaded(ArrayList<FireDevice> arrayList) {
        if (arrayList != null && arrayList.size() >= 1) {
            showNoData(false);
            if (showTag == 1) {
                if (mNextPage1 <= 2) {
                    normalDevices.clear();
                }
                normalDevices.addAll(arrayList);

                normalAdapter.setData(normalDevices);
                normalAdapter.notifyDataSetChanged();
            } else {
                if (mNextPage2 <= 2) {
                    alarmDevices.clear();
                }
                alarmDevices.addAll(arrayList);

                alarmAdapter.setData(alarmDevices);
                alarmAdapter.notifyDataSetChanged();
            }
        } else {
            if (showTag == 1) {
                if (mNextPage1 <= 1) {
                    normalDevices.clear();
                    normalAdapter.setData(normalDevices);
                    normalAdapter.notifyDataSetChanged();

                    showNoData(true);
                }
            } else {
                if (mNextPage2 <= 1) {
                    alarmDevices.clear();
                    alarmAdapter.setData(alarmDevices);
                    alarmAdapter.notifyDataSetChanged();

                    showNoData(true);
                }
            }
        }
    }

    /**
     * Resets both tabs to page 1 and empties their lists. It reloads only the tab being shown; the
     * other reloads when its tab is next selected.
     */
    private void onRefreshData() {
        isLoadMore = false;

        normalDevices.clear();
        alarmDevices.clear();

        mNextPage2 = mNextPage1 = 1;
        getFireDeviceList();
    }

    /**
     * Fetches the next page only when the current tab's server total exceeds one page of 20.
     */
    private void onLoadMore() {
        if (showTag == 1) {
            if (mTotal1 > 20) {
                isLoadMore = true;
                getFireDeviceList();
            }
        } else {
            if (mTotal2 > 20) {
                isLoadMore = true;
                getFireDeviceList();
            }
        }
    }

    /**
     * Builds the query from the current tab: status is showTag-1, so showTag 2 sends status=1. The
     * address parameter joins the yard and building names with no separator; yard 'A' and building
     * 'B1' send address=AB1. Blank names are left out, and the parameter is omitted when both are
     * blank. The response is applied to whichever tab showTag names when it arrives.
     */
    private void getFireDeviceList() {
        int status = showTag - 1;
        String startUrl = "?page=" + (showTag == 1 ? mNextPage1 : mNextPage2) + "&size=20&status=" + status + "&appType=3";
        String address = "";
        if (yardSearchStr != null && !yardSearchStr.trim().equals("")) {
            address += yardSearchStr;
        }
        if (buildSearchStr != null && !buildSearchStr.trim().equals("")) {
            address += buildSearchStr;
        }
        if (address != null && !address.trim().equals("")) {
            startUrl += "&address=" + address;
        }
        OkLogger.d("==>params:" + startUrl);
        OkGo.<DCSensorStatusResponse>get(AppUtils.getServerAddress() + "/iot/sensor/status/list" + startUrl)
                .tag(this)
                .execute(new JsonDialogCallback<DCSensorStatusResponse>(getContext()) {

                    @Override
                    public void onSuccess(Response<DCSensorStatusResponse> response) {
                        Log.d("TAG", "onSuccess: " + String.valueOf(response.body()));
                        DCSensorStatusResponse body = response.body();

                        // The total is stored for the current tab, and the page counter advances
                        // only when records are present and the total is positive. This is what
                        // lets onDataLoaded tell a first page from a later one.
                        if (body != null && body.getObject() != null && body.getObject().getTotal() != null && body.getObject().getTotal() != null) {
                            if (showTag == 1) {
                                mTotal1 = body.getObject().getTotal();
                                if (body.getObject().getRecords() != null && body.getObject().getTotal() > 0) {
                                    mNextPage1++;
                                }
                            } else {
                                mTotal2 = body.getObject().getTotal();
                                if (body.getObject().getRecords() != null && body.getObject().getTotal() > 0) {
                                    mNextPage2++;
                                }
                            }
                        }

                        // The records are deserialized by Gson into FireDevice objects. A body
                        // without an object is reported as a null result, which onDataLoaded
                        // treats as empty.
                        if (body != null && body.getObject() != null && body.getObject() != null) {
                            Gson gson = new Gson();
                            ArrayList<FireDevice> arrayList = new ArrayList<>();
                            arrayList = gson.fromJson(body.getObject().getRecords(), new TypeToken<List<FireDevice>>() {
                            }.getType());

                            onDataLoaded(arrayList);
                        } else {
                            onDataLoaded(null);
                        }
                    }
                });
    }


    /**
     * Fetches up to 200 assets of the given type in one page. A parent id is added only for
     * building requests with a non-blank id, which limits the buildings to one yard. Parsed
     * records go to onDataLoadAddress, tagged with the requested type.
     */
    private void getAddressAsset(Integer type, String parentId) {
        String startUrl = "&type=" + type;
        if (type == Constants.ASSET_TYPE_BUILD && parentId != null && !parentId.trim().equals("")) {
            startUrl += "&parentId=" + parentId;
        }
        OkGo.<DCSensorResponse>get(AppUtils.getServerAddress() + "/asset/stat/list?page=1&size=200" + startUrl)
                .tag(this)
                .headers("Content-Type", "application/json")
                .headers("tentantId", "YOUR_TENANT_ID")
                .execute(new JsonDialogCallback<DCSensorResponse>(getContext()) {

                    @Override
                    public void onSuccess(Response<DCSensorResponse> response) {
                        Log.d("TAG", "onSuccess: " + String.valueOf(response.body()));
                        DCSensorResponse body = response.body();
                        if (body.getRecords() != null) {
                            Gson gson = new Gson();
                            ArrayList<Address> arrayList = new ArrayList<>();
                            arrayList = gson.fromJson(body.getRecords(), new TypeToken<List<Address>>() {
                            }.getType());

                            onDataLoadAddress(type, arrayList);
                        }
                    }
                });
    }

    /**
     * Sorts the assets ascending by their sort field, with null treated as 0. For example, sorts
     * 3, null and 1 become null, 1, 3. It then stores the parallel name and asset lists for the
     * matching spinner and installs a new adapter with '无' prepended, which keeps spinner position
     * p aligned with list index p-1. An empty or null result leaves the previous lists and adapter
     * unchanged.
     */
    private void onDataLoadAddress(Integer state, ArrayList<Address> arrayList) {
        if (arrayList != null && arrayList.size() >= 1) {
            Collections.sort(arrayList, new Comparator<Address>() {
                @Override
                public int compare(Address o1, Address o2) {
                    int sort1 = o1.getSort() == null ? 0 : o1.getSort();
                    int sort2 = o2.getSort() == null ? 0 : o2.getSort();

                    return sort1 - sort2;
                }
            });

            List<String> assetList = new ArrayList<>();
            for (Address asset : arrayList) {
                assetList.add(asset.getName());
            }
            if (assetList.size() < 1) {
                return;
            }
            if (state == Constants.ASSET_TYPE_YARD) {
                yardAssetList = arrayList;
                yardList = assetList;

                List<String> yardName = new ArrayList<>();
                yardName.addAll(yardList);
                yardName.add(0, "无");
                yardAdapter = new ArrayAdapter<String>(getContext(), R.layout.custome_spanner_item, yardName);
                spanner_yard.setAdapter(yardAdapter);
                yardAdapter.notifyDataSetChanged();
            } else if (state == Constants.ASSET_TYPE_BUILD) {
                buildAssetList = arrayList;
                buildList = assetList;

                List<String> buildName = new ArrayList<>();
                buildName.addAll(buildList);
                buildName.add(0, "无");
                buildAdapter = new ArrayAdapter<String>(getContext(), R.layout.custome_spanner_item, buildName);
                spanner_build.setAdapter(buildAdapter);
                buildAdapter.notifyDataSetChanged();
            }
        }
    }


    /**
     * Returns null when neither list holds devices or the query is blank. Otherwise it returns
     * normal devices first, then fault devices, whose address contains the query or is contained
     * in it. For example, with the address 'Block A floor 3', both 'Block A' and 'Block A floor 3
     * room 5' match. Devices with a null address never match.
     */
    private List<FireDevice> match(String searchText) {
        if ((normalDevices == null || normalDevices.size() < 1) && (alarmDevices == null || alarmDevices.size() < 1)) {
            return null;
        }

        if (searchText == null || "".equals(searchText.trim())) {
            return null;
        }

        List<FireDevice> resultList = new ArrayList<>();
        for (int i = 0; i < normalDevices.size(); i++) {
            FireDevice device = normalDevices.get(i);
            String address = device.getAddress();

            boolean match = false;
            if (address != null && (address.contains(searchText) || searchText.contains(address))) {
                match = true;
            }
            if (match) {
                resultList.add(device);
            }
        }
        for (int i = 0; i < alarmDevices.size(); i++) {
            FireDevice device = alarmDevices.get(i);
            String address = device.getAddress();

            boolean match = false;
            if (address != null && (address.contains(searchText) || searchText.contains(address))) {
                match = true;
            }
            if (match) {
                resultList.add(device);
            }
        }

        return resultList;
    }
}
