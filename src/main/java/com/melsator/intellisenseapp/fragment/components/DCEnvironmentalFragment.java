/*
 * Lists environmental sensor devices fetched page by page from the server, narrows them by an
 * address built from two linked spinners, and also filters the already loaded devices locally by
 * typed text. onCreateView binds the views, sets up the top bar, wires the search box and
 * spinners, and then calls initData. initData sets up pull-to-refresh and the device list, and
 * requests both the yard options and the first device page. Picking a yard fetches that yard's
 * build options, and picking a build reloads the device list. These paths share mNextPage, mTotal,
 * mEnvironmentList and the two address strings. Tapping a device opens one of two detail
 * fragments, chosen by its type.
 */
package com.melsator.intellisenseapp.fragment.components;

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
import com.melsator.intellisenseapp.adaptor.EnvironmentalAdapter;
import com.melsator.intellisenseapp.base.BaseFragment;
import com.melsator.intellisenseapp.base.BaseRecyclerAdapter;
import com.melsator.intellisenseapp.common.constant.Constants;
import com.melsator.intellisenseapp.common.http.callback.json.JsonDialogCallback;
import com.melsator.intellisenseapp.common.utils.AppUtils;
import com.melsator.intellisenseapp.manager.QDDataManager;
import com.melsator.intellisenseapp.model.Address;
import com.melsator.intellisenseapp.model.DCSensorResponse;
import com.melsator.intellisenseapp.model.DCSensorStatusResponse;
import com.melsator.intellisenseapp.model.Environment;
import com.melsator.intellisenseapp.model.QDItemDescription;
import com.melsator.intellisenseapp.view.AddDeviceDialogBuilder;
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

public class DCEnvironmentalFragment extends BaseFragment {

    @BindView(R.id.topbar)
    QMUITopBarLayout mTopBar;
    /**
     * Looked up by this fragment's class in onCreateView; initTopBar reads its name for the title,
     * so the lookup must happen first.
     */
    private QDItemDescription mQDItemDescription;

    @BindView(R.id.pull_layout)
    QMUIPullLayout mPullLayout;

    /**
     * Only assigned in showAddDeviceDialog, and onActivityResult dereferences it, so an image
     * result must arrive after that dialog has been shown.
     */
    private AddDeviceDialogBuilder addDeviceDialogBuilder;

    @BindView(R.id.rl_fast_search)
    RelativeLayout rl_fast_search;

    @BindView(R.id.edit_name)
    EditText edit_name;
    @BindView(R.id.tv_cancel_search)
    TextView tv_cancel_search;
    @BindView(R.id.rcl_searchResult)
    RecyclerView rcl_searchResult;
    private EnvironmentalAdapter searchResultAdapter;
    /**
     * Last query submitted from the keyboard; the editor listener compares against it to skip
     * repeating the same search, and cancel resets it to empty.
     */
    private String searchText = "";

    @BindView(R.id.spanner_yard)
    AppCompatSpinner spanner_yard;
    @BindView(R.id.spanner_build)
    AppCompatSpinner spanner_build;

    /**
     * Names appended to the address query parameter in getEnvironmentDeviceList; null or blank
     * means that level adds no filter.
     */
    private String yardSearchStr = null;
    private String buildSearchStr = null;

    /**
     * When true, the next position-0 callback from the matching spinner is ignored rather than
     * treated as the user clearing the choice.
     */
    private boolean firstQuickSearch1 = true;
    private boolean firstQuickSearch2 = true;

    private ArrayAdapter yardAdapter;
    private ArrayAdapter buildAdapter;
    /**
     * yardList and yardAssetList stay parallel, both in sorted order from onDataLoadAddress;
     * spinner position p maps to index p - 1 because the adapter puts a placeholder at position 0.
     */
    private List<String> yardList = new ArrayList<>();
    private List<Address> yardAssetList = new ArrayList<>();

    private List<String> buildList = new ArrayList<>();
    private List<Address> buildAssetList = new ArrayList<>();

    /**
     * Next page to request, starting at 1; it advances only on a successful response carrying a
     * total, so onDataLoaded treats a value of 2 or less as the first page.
     */
    private Integer mNextPage = 1;
    private Boolean isLoadMore = false;
    /**
     * Total record count from the last response; onLoadMore asks for another page only while it
     * exceeds one page of 20.
     */
    private Integer mTotal = 0;

    /**
     * Accumulates all loaded pages; it is the source for the local text match and for deciding
     * what to show when a search is cancelled.
     */
    private ArrayList<Environment> mEnvironmentList = new ArrayList<>();
    /**
     * Bundle keys read by the detail fragments opened from either list.
     */
    private static final String EXTRA_ID  = "EXTRA_ID";
    private static final String EXTRA_ADDRESS  = "EXTRA_ADDRESS";
    private static final String EXTRA_VENDOR  = "EXTRA_VENDOR";
    private static final String EXTRA_CONTACT  = "EXTRA_CONTACT";
    private static final String EXTRA_CONTACT_PHONE  = "EXTRA_CONTACT_PHONE";
    private static final String EXTRA_SERIAL_NO  = "EXTRA_SERIAL_NO";

    @BindView(R.id.ll_no_guard_date_message)
    LinearLayout ll_no_guard_date_message;

    @BindView(R.id.rcl_environmental_list)
    RecyclerView rcl_environmental_list;
    private EnvironmentalAdapter mAdapter;

    @Override
    protected View onCreateView() {
        View root = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_environmental_layout, null);
        ButterKnife.bind(this, root);
        mQDItemDescription = QDDataManager.getInstance().getDescription(getClass());
        initTopBar();
        initSearch();
        // Must run before any spinner callback reaches the reload branch of
        // onQuickSearchTextChange, because initData creates the mAdapter that branch clears.
        initData();
        return root;
    }

    private void initTopBar() {
        mTopBar.addLeftBackImageButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popBackStack();
            }
        });
        mTopBar.setTitle(mQDItemDescription.getName());
        // Zero height and colour effectively hide the top bar's bottom divider.
        mTopBar.updateBottomDivider(0,
                0, 0, 0);

    }

    private void initSearch() {
        // Search results use their own adapter, so the full list in mAdapter is left untouched
        // while a search is shown.
        searchResultAdapter = new EnvironmentalAdapter(getContext(), new ArrayList<Environment>());
        searchResultAdapter.setmClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The position indexes the search adapter's current data, which is whatever match
                // last returned.
                Environment asset = (Environment) searchResultAdapter.getData().get(position);
                if (asset == null) return;
                String assetName = asset.getName();
                Bundle args = new Bundle();
                args.putString("EXTRA_TITLE", assetName);
                OkLogger.d("==>id:"+asset.getId());
                args.putString(EXTRA_ID, asset.getId());
                args.putString(EXTRA_ADDRESS, asset.getAddress());
                args.putString(EXTRA_VENDOR, asset.getVendor());
                args.putString(EXTRA_CONTACT, asset.getContact());
                args.putString(EXTRA_CONTACT_PHONE, asset.getContactPhone());
                args.putString(EXTRA_SERIAL_NO, asset.getSerialNo());

                // Type 36 opens DCMinWeatherStationDetailFragment, type 29 opens
                // DCWaterQualityDetailFragment, and any other type does nothing on tap.
                if (asset.getType() == 36) {
                    DCMinWeatherStationDetailFragment detailFragment = new DCMinWeatherStationDetailFragment();
                    detailFragment.setArguments(args);
                    startFragment(detailFragment);
                } else if (asset.getType() == 29) {
                    DCWaterQualityDetailFragment detailFragment = new DCWaterQualityDetailFragment();
                    detailFragment.setArguments(args);
                    startFragment(detailFragment);
                }
            }
        });
        LinearLayoutManager lm = new LinearLayoutManager(getContext());
        lm.setOrientation(RecyclerView.VERTICAL);
        rcl_searchResult.setLayoutManager(lm);
        rcl_searchResult.setAdapter(searchResultAdapter);
        searchResultAdapter.notifyDataSetChanged();
        edit_name.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action triggers a search; other actions fall through
                // to return false.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String key = edit_name.getText().toString();
                    if (key != null && !key.trim().equals("")) {
                        // Typing "A" and pressing search twice runs the search once, because the
                        // second key equals searchText; blank input is ignored entirely.
                        if (searchText == null || !searchText.equals(key)) {
                            searchText = key;
                            tv_cancel_search.setVisibility(View.VISIBLE);
                            rl_fast_search.setVisibility(View.GONE);
                            onSearch(key);
                        }

                    }
                    // Returning false leaves the event unconsumed, so the keyboard's default
                    // handling still runs.
                    return false;
                }
                return false;
            }
        });
        tv_cancel_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                edit_name.setText("");
                searchText = "";
                tv_cancel_search.setVisibility(View.GONE);
                rcl_searchResult.setVisibility(View.GONE);
                rl_fast_search.setVisibility(View.VISIBLE);
                // Restores either the full device list or the no-data message, depending on
                // whether any devices have been loaded.
                if (mEnvironmentList != null && mEnvironmentList.size() > 0) {
                    rcl_environmental_list.setVisibility(View.VISIBLE);
                    ll_no_guard_date_message.setVisibility(View.GONE);
                } else {
                    rcl_environmental_list.setVisibility(View.GONE);
                    ll_no_guard_date_message.setVisibility(View.VISIBLE);
                }
            }
        });
        // Both spinners start with a single placeholder entry at position 0 until the server's
        // name lists arrive.
        List<String> yardInitData = new ArrayList<>();
        List<String> buildInitData = new ArrayList<>();
        yardInitData.add("无");
        buildInitData.add("无");
        yardAdapter = new ArrayAdapter<>(getContext(),
                R.layout.custome_spanner_item2, yardInitData);
        spanner_yard.setAdapter(yardAdapter);

        buildAdapter = new ArrayAdapter<>(getContext(),
                R.layout.custome_spanner_item2, buildInitData);
        spanner_build.setAdapter(buildAdapter);

        // The selection is set before the listener is attached, and firstQuickSearch1 absorbs the
        // first position-0 callback that may still follow.
        spanner_yard.setSelection(0, true);
        spanner_yard.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                OkLogger.d("==>pos:"+pos);
                // After the first callback, choosing position 0 clears the yard filter, empties
                // the build spinner without fetching, and then reloads the device list.
                if (pos == 0) {
                    if(firstQuickSearch1) {
                        firstQuickSearch1 = false;
                    } else {
                        yardSearchStr = null;
                        onQuickSearchTextChange("4", null);
                        onQuickSearchTextChange("5", null);
                    }
                } else {
                    // For example, pos 2 selects yardList.get(1); reselecting the same yard name
                    // does nothing, and this branch only reloads build options, not the device
                    // list.
                    if (yardSearchStr == null || !yardSearchStr.equals(yardList.get(pos - 1))) {
                        yardSearchStr = yardList.get(pos - 1);
                        // An empty yardAssetList would make get(pos - 1) throw, so the build fetch
                        // is skipped in that case.
                        if (yardAssetList != null && yardAssetList.size() > 0) {
                            String assetId = yardAssetList.get(pos - 1).getId();
                            onQuickSearchTextChange("4", assetId);
                        }
                    }
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent)
            {
            }
        });
        spanner_build.setSelection(0, true);
        spanner_build.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                if (pos == 0) {
                    if(firstQuickSearch2) {
                        firstQuickSearch2 = false;
                    } else {
                        buildSearchStr = null;
                        onQuickSearchTextChange("5", null);
                    }
                } else {
                    // A new build name is stored for the address query; the "5" branch then
                    // restarts paging from page 1 and reloads.
                    if (buildSearchStr == null || !buildSearchStr.equals(buildList.get(pos - 1))) {
                        buildSearchStr = buildList.get(pos - 1);
                        onQuickSearchTextChange("5", null);
                    }
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent)
            {
            }
        });
    }

    /**
     * Blank or null text is ignored; otherwise results replace the search adapter's data and the
     * views switch between the results and the no-data message.
     */
    private void onSearch(String text) {
        if (!(text == null || "".equals(text.trim()))) {
            OkLogger.d("==>searchText:" + text);
            // match returns null when nothing is loaded yet, which the size check below treats the
            // same as no matches.
            List<Environment> data = match(text);
            searchResultAdapter.setData(data);
            searchResultAdapter.notifyDataSetChanged();
            tv_cancel_search.setVisibility(View.VISIBLE);
            if (data != null && data.size() > 0) {
                ll_no_guard_date_message.setVisibility(View.GONE);
                rcl_searchResult.setVisibility(View.VISIBLE);
                rcl_environmental_list.setVisibility(View.GONE);
            } else {
                ll_no_guard_date_message.setVisibility(View.VISIBLE);
                rcl_searchResult.setVisibility(View.GONE);
                rcl_environmental_list.setVisibility(View.GONE);
            }
        }
    }

    /**
     * "4" resets the build spinner and, given a yard id, fetches that yard's builds; any other
     * type clears the loaded devices and requests page 1 again.
     */
    private void onQuickSearchTextChange(String type, String parentId) {
        if (type.equals("4")) {
            // Setting the new adapter can fire a position-0 selection, and resetting
            // firstQuickSearch2 makes the build listener ignore it instead of reloading.
            buildSearchStr = "";
            firstQuickSearch2 = true;
            List<String> builds = new ArrayList<>();
            builds.add("无");
            buildAdapter = new ArrayAdapter<>(getContext(),
                    R.layout.custome_spanner_item2, builds);
            spanner_build.setAdapter(buildAdapter);
            buildAdapter.notifyDataSetChanged();
            // A null or blank parentId, as when the yard is cleared, leaves the build spinner with
            // only its placeholder.
            if (parentId != null && !parentId.trim().equals("")) {
                getAddressAsset(Constants.ASSET_TYPE_BUILD, parentId);
            }

        } else {
            // The page resets before the request, so onDataLoaded sees a first page and shows the
            // no-data message if the filtered result is empty.
            mNextPage = 1;
            mEnvironmentList.clear();
            mAdapter.setData(new ArrayList<Environment>());
            mAdapter.notifyDataSetChanged();
            getEnvironmentDeviceList();
        }

    }

    /**
     * Builds and shows the add-device dialog; the confirm action dismisses it before handing the
     * upload to the builder.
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
                }).create(R.style.QMUI_Dialog).show();
        // The keyboard is opened for the builder's text field right after show, so the field can
        // be typed in at once.
        QMUIKeyboardHelper.showKeyboard(addDeviceDialogBuilder.getEditText(), true);
        addDeviceDialogBuilder.setAppType(6);
    }

    private static final int REQUEST_CODE_CHOOSE = 23;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // -1 is Activity.RESULT_OK, so only successful results for this request code are handled.
        if (requestCode == REQUEST_CODE_CHOOSE && resultCode == -1) {
            List<String> result = Matisse.obtainPathResult(data);
            // Only the first chosen path is used; an empty result list would throw here.
            String url = result.get(0);
            String prefix = "device-" + System.currentTimeMillis();
            // For a path such as "/sdcard/p.jpg" there is no backslash, so the first substring
            // keeps the whole path and the second keeps ".jpg", giving a name like
            // "device-1234.jpg".
            String suffix = url.substring(url.lastIndexOf("\\") + 1).substring(url.lastIndexOf("."));
            prefix += suffix;
            addDeviceDialogBuilder.setImagePath(prefix, url);
        }
    }

    private void initData() {
        mPullLayout.setActionListener(new QMUIPullLayout.ActionListener() {
            @Override
            public void onActionTriggered(final QMUIPullLayout.PullAction pullAction) {
                // The pull action runs after 3000 ms; the top edge refreshes, the bottom edge
                // loads more, and the action is finished in both cases.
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

        // Items get full width and wrap their height whenever the layout manager creates default
        // layout params.
        rcl_environmental_list.setLayoutManager(new LinearLayoutManager(getContext()) {
            @Override
            public RecyclerView.LayoutParams generateDefaultLayoutParams() {
                return new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
            }
        });
        // The adapter starts with no data; onDataLoaded supplies mEnvironmentList once the first
        // page arrives.
        mAdapter = new EnvironmentalAdapter(getContext(), null);

        mAdapter.setmClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Environment asset = (Environment) mAdapter.getData().get(position);
                if (asset == null) return;
                String assetName = asset.getName();
                Bundle args = new Bundle();
                args.putString("EXTRA_TITLE", assetName);
                OkLogger.d("==>id:"+asset.getId());
                args.putString(EXTRA_ID, asset.getId());
                args.putString(EXTRA_ADDRESS, asset.getAddress());
                args.putString(EXTRA_VENDOR, asset.getVendor());
                args.putString(EXTRA_CONTACT, asset.getContact());
                args.putString(EXTRA_CONTACT_PHONE, asset.getContactPhone());
                args.putString(EXTRA_SERIAL_NO, asset.getSerialNo());

                if (asset.getType() == 36) {
                    DCMinWeatherStationDetailFragment detailFragment = new DCMinWeatherStationDetailFragment();
                    detailFragment.setArguments(args);
                    startFragment(detailFragment);
                } else if (asset.getType() == 29) {
                    DCWaterQualityDetailFragment detailFragment = new DCWaterQualityDetailFragment();
                    detailFragment.setArguments(args);
                    startFragment(detailFragment);
                }
            }
        });
        rcl_environmental_list.setAdapter(mAdapter);

        // The two requests are independent: one fills the yard spinner and the other loads page 1
        // with no address filter.
        getAddressAsset(Constants.ASSET_TYPE_YARD, null);
        getEnvironmentDeviceList();
    }

    /**
     * An empty page shows the no-data message only on the first page; a later empty page leaves
     * the current list as it is.
     */
    private void onDataLoaded(ArrayList<Environment> assets) {
        if (assets == null || assets.size() < 1) {
            if (mNextPage <= 2) {
                ll_no_guard_date_message.setVisibility(View.VISIBLE);
                rcl_environmental_list.setVisibility(View.GONE);
            }
            return;
        }
        // The first page replaces earlier content, and later pages are appended to it.
        if (mNextPage <= 2) {
            mEnvironmentList.clear();
        }
        ll_no_guard_date_message.setVisibility(View.GONE);
        rcl_environmental_list.setVisibility(View.VISIBLE);
        mEnvironmentList.addAll(assets);
        mAdapter.setData(mEnvironmentList);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Refresh always restarts from page 1 and discards what was loaded.
     */
    private void onRefreshData(){
        isLoadMore = false;
        mEnvironmentList.clear();
        mNextPage = 1;
        getEnvironmentDeviceList();
    }

    private void onLoadMore() {
        // With 20 items per page, a total of 20 or fewer means everything already arrived on the
        // first page, so no request is made.
        if (mTotal > 20) {
            isLoadMore = true;
            getEnvironmentDeviceList();
        }
    }

    private void getEnvironmentDeviceList() {

        // Page size 20 matches the threshold checked in onLoadMore.
        String args = "?page=" + mNextPage + "&size=20&appType=7";

        String queryStr = "";

        // The filter is the yard name followed directly by the build name, so yard "A" and build
        // "B" send address=AB.
        if (yardSearchStr != null && !yardSearchStr.trim().equals("")) {
            queryStr+=yardSearchStr;
        }
        if (buildSearchStr != null && !buildSearchStr.trim().equals("")) {
            queryStr+=buildSearchStr;
        }
        if (queryStr != null && !queryStr.trim().equals("")) {
            args+="&address="+queryStr;
        }

        OkGo.<DCSensorStatusResponse>get(AppUtils.getServerAddress() + "/iot/sensor/status/list" + args)
                .tag(this)
                .headers("Content-Type", "application/json")
                .headers("tentantId", "YOUR_TENANT_ID")
                .execute(new JsonDialogCallback<DCSensorStatusResponse>(this.getContext()) {

                    @Override
                    public void onSuccess(Response<DCSensorStatusResponse> response) {
                        Log.d("TAG", "onSuccess: " + response.body());
                        DCSensorStatusResponse queryResultPage = response.body();
                        // A missing object leaves the list and page counter unchanged.
                        if (queryResultPage.getObject() != null) {
                            if (queryResultPage.getObject().getTotal() != null) {
                                // The page advances only when a total is present; a repeated load
                                // would otherwise request the same page again.
                                mNextPage += 1;
                                mTotal = queryResultPage.getObject().getTotal();
                            }
                            Gson gson = new Gson();
                            ArrayList<Environment> allAssets = new ArrayList<>();
                            // Records are parsed into Environment objects with Gson before being
                            // passed to onDataLoaded.
                            allAssets = gson.fromJson(queryResultPage.getObject().getRecords(), new TypeToken<List<Environment>>() {}.getType());
                            onDataLoaded(allAssets);
                        }

                        if (queryResultPage.getStatus() != null) {
                            Log.d("TAG", "onSuccess: status");
                        }

                    }
                });
    }

    /**
     * Fetches up to 200 address assets of the given type; a parentId is attached only for the
     * build type.
     */
    private void getAddressAsset(Integer type, String parentId) {
        String args = "&type="+type;
        if (type == Constants.ASSET_TYPE_BUILD) {
            if (parentId != null && !parentId.trim().equals("")) {
                args+="&parentId="+parentId;
            }

        }
        OkGo.<DCSensorResponse>get(AppUtils.getServerAddress() + "/asset/stat/list?page=1&size=200" + args)
                .tag(this)
                .headers("Content-Type", "application/json")
                .headers("tentantId", "YOUR_TENANT_ID")
                .execute(new JsonDialogCallback<DCSensorResponse>(this.getContext()) {

                    @Override
                    public void onSuccess(Response<DCSensorResponse> response) {
                        Log.d("TAG", "onSuccess: " + response.body());
                        DCSensorResponse queryResultPage = response.body();
                        // Nothing is updated when the response has no records, so the spinner
                        // keeps its earlier entries.
                        if (queryResultPage.getRecords() != null) {
                            Gson gson = new Gson();
                            ArrayList<Address> allAssets = new ArrayList<>();
                            allAssets = gson.fromJson(queryResultPage.getRecords(), new TypeToken<List<Address>>() {}.getType());
                            onDataLoadAddress(type, allAssets);
                        }

                    }
                });
    }

    /**
     * Sorts the assets by their sort value, with null counted as 0; for example values 3, null, 1
     * come out in the order null, 1, 3.
     */
    private void onDataLoadAddress(Integer type, ArrayList<Address> assets) {
        if (assets == null || assets.size() < 1) return;
        Collections.sort(assets, new Comparator<Address>() {
            @Override
            public int compare(Address arg0, Address arg1) {
                int i = ((arg0.getSort() == null ? 0 : arg0.getSort()) - (arg1.getSort() == null ? 0 : arg1.getSort()));
                return i;
            }
        });
        List<String> names = new ArrayList<>();
        for (Address address:assets) {
            names.add(address.getName());
        }
        // Stops when no names were collected, so existing spinner entries are kept.
        if (names.size() < 1) return;
        if (type == Constants.ASSET_TYPE_YARD) {
            yardAssetList = assets;
            yardList = names;
            List<String> yardNames = new ArrayList<>();
            yardNames.addAll(yardList);
            // The placeholder goes into a copy, so yardList keeps the same indexes as
            // yardAssetList and spinner position p still maps to index p - 1.
            yardNames.add(0, "无");
            yardAdapter = new ArrayAdapter<>(getContext(),
                    R.layout.custome_spanner_item2, yardNames);
            spanner_yard.setAdapter(yardAdapter);
            yardAdapter.notifyDataSetChanged();
        } else if (type == Constants.ASSET_TYPE_BUILD) {
            buildAssetList = assets;
            buildList = names;
            List<String> buildNames = new ArrayList<>();
            buildNames.addAll(buildList);
            buildNames.add(0, "无");
            buildAdapter = new ArrayAdapter<>(getContext(),
                    R.layout.custome_spanner_item2, buildNames);
            spanner_build.setAdapter(buildAdapter);
            buildAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Filters only devices that are already loaded, not the server; it returns null when nothing
     * is loaded or the text is blank.
     */
    private List<Environment> match(String text) {
        if (mEnvironmentList == null || mEnvironmentList.size() < 1 || text == null || "".equals(text.trim())) return null;
        List<Environment> matchResult = new ArrayList<>();
        for (int i = 0; i < mEnvironmentList.size(); i++) {
            Environment asset = mEnvironmentList.get(i);
            String address = asset.getAddress();
            // Matching works both ways: address "North Block 3" matches text "Block 3", and text
            // "North Block 3 Room 2" also matches it.
            boolean matched = (address != null && (address.contains(text) || text.contains(address)));
            if (matched) {
                matchResult.add(asset);
            }
        }
        return matchResult;
    }

}
