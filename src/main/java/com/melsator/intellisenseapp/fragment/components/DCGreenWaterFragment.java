/*
 * Shows a paged list of sensor devices from the server's sensor status endpoint, lets two linked
 * spinners narrow that list by yard and building, and lets a text box filter the items already
 * loaded. onCreateView binds the views, then runs initTopBar, initSearch and initData in that
 * order; the spinner handlers registered in initSearch reload through mAdapter, which initData
 * creates. Paging state (mNextPage, mTotal, mGreenWaterList) is shared by pull-to-refresh, the
 * spinner handlers, the network callback and the local search. Tapping an item in either list
 * opens another fragment with the item's fields passed in a Bundle.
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

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melsator.intellisenseapp.R;
import com.melsator.intellisenseapp.adaptor.GreenWaterAdapter;
import com.melsator.intellisenseapp.base.BaseFragment;
import com.melsator.intellisenseapp.base.BaseRecyclerAdapter;
import com.melsator.intellisenseapp.common.constant.Constants;
import com.melsator.intellisenseapp.common.http.callback.json.JsonDialogCallback;
import com.melsator.intellisenseapp.common.utils.AppUtils;
import com.melsator.intellisenseapp.manager.QDDataManager;
import com.melsator.intellisenseapp.model.Address;
import com.melsator.intellisenseapp.model.DCSensorResponse;
import com.melsator.intellisenseapp.model.DCSensorStatusResponse;
import com.melsator.intellisenseapp.model.GreenWater;
import com.melsator.intellisenseapp.model.QDItemDescription;
import com.melsator.intellisenseapp.view.AddDeviceDialogBuilder;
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

public class DCGreenWaterFragment extends BaseFragment {
    @BindView(R.id.topbar)
    QMUITopBarLayout mTopBar;
    @BindView(R.id.pull_layout)
    QMUIPullLayout mPullLayout;
    @BindView(R.id.edit_name)
    EditText edit_name;
    @BindView(R.id.rcl_searchResult)
    RecyclerView rcl_searchResult;
    @BindView(R.id.tv_cancel_search)
    TextView tv_cancel_search;
    @BindView(R.id.spanner_yard)
    AppCompatSpinner spanner_yard;
    @BindView(R.id.spanner_build)
    AppCompatSpinner spanner_build;
    @BindView(R.id.rl_fast_search)
    RelativeLayout rl_fast_search;
    @BindView(R.id.ll_no_guard_date_message)
    LinearLayout ll_no_guard_date_message;
    @BindView(R.id.rcl_green_water_list)
    RecyclerView rcl_green_water_list;

    /**
     * onActivityResult only handles picker results that carry this request code.
     */
    private static final int REQUEST_CODE_CHOOSE = 23;
    /**
     * Bundle keys read by the fragments opened from the item click handlers, which also use a few
     * literal keys.
     */
    private static final String EXTRA_ID = "EXTRA_ID";
    private static final String EXTRA_ADDRESS = "EXTRA_ADDRESS";
    private static final String EXTRA_VENDOR = "EXTRA_VENDOR";
    private static final String EXTRA_CONTACT = "EXTRA_CONTACT";
    private static final String EXTRA_CONTACT_PHONE = "EXTRA_CONTACT_PHONE";
    private static final String EXTRA_SERIAL_NO = "EXTRA_SERIAL_NO";

    /**
     * Last query passed to onSearch; the editor handler compares against it so pressing search
     * again on the same text does nothing, and cancel resets it to "".
     */
    private String searchText = "";
    /**
     * Names of the chosen yard and building, joined into the address query parameter; null or
     * blank means that level adds no filter.
     */
    private String yardSearchStr = null;
    private String buildSearchStr = null;
    /**
     * Each flag swallows one position-0 selection callback from its spinner; firstQuickSearch2 is
     * set back to true whenever the building spinner gets a new adapter.
     */
    private boolean firstQuickSearch1 = true;
    private boolean firstQuickSearch2 = true;
    /**
     * Kept in parallel: index k of the name list and of the asset list is the same asset, and
     * spinner position i maps to index i-1 because position 0 is the "无" entry.
     */
    private List<String> yardList = new ArrayList<String>();
    private List<Address> yardAssetList = new ArrayList<Address>();
    private List<String> buildList = new ArrayList<String>();
    private List<Address> buildAssetList = new ArrayList<Address>();

    private QDItemDescription mQDItemDescription;
    private AddDeviceDialogBuilder addDeviceDialogBuilder;
    private GreenWaterAdapter mAdapter;
    private GreenWaterAdapter searchResultAdapter;
    /**
     * Page number the next list request asks for; each successful response that reports a total
     * advances it, so it is 2 right after the first page arrives.
     */
    private Integer mNextPage = 1;
    private Boolean isLoadMore = false; //刷新还是加载更多
    /**
     * Total record count reported by the server, compared in onLoadMore against the pages already
     * fetched.
     */
    private Integer mTotal = 0;
    /**
     * All pages loaded so far, in order; it backs mAdapter and is the only data the text search
     * looks through.
     */
    private ArrayList<GreenWater> mGreenWaterList = new ArrayList<>();
    private ArrayAdapter yardAdapter;
    private ArrayAdapter buildAdapter;

    @Override
    protected View onCreateView() {
        View layout = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_green_water_layout, null);
        // Binding must happen before the init calls, since they all touch the bound views.
        ButterKnife.bind(this, layout);
        // Must be loaded before initTopBar, which reads its name for the title.
        mQDItemDescription = QDDataManager.getInstance().getDescription(getClass());
        initTopBar();
        initSearch();
        initData();
        return layout;
    }

    /**
     * 初始化顶栏
     */
    private void initTopBar() {
        mTopBar.addLeftBackImageButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popBackStack();
            }
        });
        mTopBar.setTitle(mQDItemDescription.getName());
        mTopBar.updateBottomDivider(0, 0, 0, 0);
    }

    /**
     * 初始化搜索层
     */
    private void initSearch() {
        // A second adapter holds the filtered results, so searching never changes the contents of
        // mAdapter or mGreenWaterList.
        searchResultAdapter = new GreenWaterAdapter(getContext(), new ArrayList<GreenWater>());
        searchResultAdapter.setmClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The position indexes the search adapter's own data, not mGreenWaterList.
                GreenWater item = (GreenWater) searchResultAdapter.getData().get(position);
                if (item == null) {
                    return;
                }
                String title = item.getName();
                Bundle bundle = new Bundle();
                bundle.putString("EXTRA_TITLE", title);
                bundle.putString(EXTRA_ID, item.getId());
                bundle.putString(EXTRA_ADDRESS, item.getAddress());
                bundle.putString(EXTRA_VENDOR, item.getVendor());
                bundle.putString(EXTRA_CONTACT, item.getContact());
                bundle.putString(EXTRA_CONTACT_PHONE, item.getContactPhone());
                bundle.putString(EXTRA_SERIAL_NO, item.getSerialNo());
                bundle.putInt("EXTRA_STATUS", item.getStatus());
                bundle.putString("EXTRAPROPERTIES", item.getExtraProperties());
                // Search results open the detail fragment, while the main list opens the zone
                // fragment with the same Bundle keys.
                DCGreenWaterDetailFragment greenWaterDetailFragment = new DCGreenWaterDetailFragment();
                greenWaterDetailFragment.setArguments(bundle);
                startFragment(greenWaterDetailFragment);
            }
        });
        //创建默认的线性LayoutManager
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager((getContext()));
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rcl_searchResult.setLayoutManager(linearLayoutManager);
        rcl_searchResult.setAdapter(searchResultAdapter);
        searchResultAdapter.notifyDataSetChanged();
       // Only the IME search action is acted on; returning false leaves the editor's default
       // handling in place.
       edit_name.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String s = edit_name.getText().toString();
                    // Blank or whitespace-only input is ignored and leaves the current view as it
                    // is.
                    if (s == null || s.trim().equals("")) {
                        return false;
                    }
                    //输入类容有变化才会去查询
                    if (searchText == null || !searchText.equals(s)) {
                        searchText = s;
                        // The quick-search spinner row is hidden while text search results are
                        // shown.
                        tv_cancel_search.setVisibility(View.VISIBLE);
                        rl_fast_search.setVisibility(View.GONE);
                        onSearch(s);
                    }
                }
                return false;
            }
        });

        tv_cancel_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Restores the normal view: clears the query, hides the results, shows the
                // spinners again, and picks between the main list and the empty message based on
                // whether any items are loaded.
                edit_name.setText("");
                searchText = "";
                tv_cancel_search.setVisibility(View.GONE);
                rcl_searchResult.setVisibility(View.GONE);
                rl_fast_search.setVisibility(View.VISIBLE);
                if (mGreenWaterList != null && mGreenWaterList.size() > 0) {
                    rcl_green_water_list.setVisibility(View.VISIBLE);
                    ll_no_guard_date_message.setVisibility(View.GONE);
                } else {
                    rcl_green_water_list.setVisibility(View.GONE);
                    ll_no_guard_date_message.setVisibility(View.VISIBLE);
                }
            }
        });
        // Both spinners start with only "无" at position 0, meaning no filter, until asset lists
        // arrive from the server.
        List<String> yardOptions = new ArrayList<>();
        List<String> buildOptions = new ArrayList<>();
        yardOptions.add("无");
        buildOptions.add("无");
        yardAdapter = new ArrayAdapter<String>(getContext(), R.layout.custome_spanner_item, yardOptions);
        spanner_yard.setAdapter(yardAdapter);
        buildAdapter = new ArrayAdapter<String>(getContext(), R.layout.custome_spanner_item, buildOptions);
        spanner_build.setAdapter(buildAdapter);

        spanner_yard.setSelection(0, true);
        spanner_yard.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                OkLogger.d("==>pos:" + i);
                // The first position-0 callback is ignored. After that, choosing "无" clears the
                // yard, resets the building spinner through key "4" and reloads the device list
                // through key "5".
                if (i == 0) {
                    //首次回调忽略，之后选择“无”则重置yardStr并刷新
                    if (firstQuickSearch1) {
                        firstQuickSearch1 = false;
                        return;
                    }
                    yardSearchStr = null;
                    onQuickSearchTextChange("4", null);
                    onQuickSearchTextChange("5", null);
                } else {
                    // Position i maps to yardList index i-1: with options ["无","A","B"], position
                    // 2 picks yardList.get(1), which is "B". A repeat of the current yard is
                    // ignored. The key "4" path resets the building spinner and requests the
                    // chosen yard's buildings; it does not reload the device list itself.
                    if (yardSearchStr == null || !yardSearchStr.equals(yardList.get(i - 1))) {
                        yardSearchStr = yardList.get(i - 1);
                        if (yardAssetList != null && yardAssetList.size() > 0) {
                            String yardCode = yardAssetList.get(i - 1).getId();
                            onQuickSearchTextChange("4", yardCode);
                        }
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        spanner_build.setSelection(0, true);
        spanner_build.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Same position-0 handling as the yard spinner, but only the device list is
                // reloaded.
                if (i == 0) {
                    //首次回调忽略，之后选择“无”则重置buildStr并刷新
                    if (firstQuickSearch2) {
                        firstQuickSearch2 = false;
                        return;
                    } else {
                        buildSearchStr = null;
                        onQuickSearchTextChange("5", null);
                    }


                } else {
                    // Stores the new building name and reloads the device list; the value argument
                    // is not used on this path.
                    if (buildSearchStr == null || !buildSearchStr.equals(buildList.get(i - 1))) {
                        buildSearchStr = buildList.get(i - 1);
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
     * Filters only the loaded items through match. A null result (nothing loaded yet) takes the
     * same branch as an empty list and shows the empty message.
     */
    private void onSearch(String text) {
        if (text == null || "".equals(text.trim())) {
            return;
        }
        OkLogger.d("==>searchText:" + text);
        List<GreenWater> searchResultList = match(text);
        searchResultAdapter.setData(searchResultList);
        searchResultAdapter.notifyDataSetChanged();
        tv_cancel_search.setVisibility(View.VISIBLE);

        if (searchResultList != null && searchResultList.size() > 0) {
            ll_no_guard_date_message.setVisibility(View.GONE);
            rcl_searchResult.setVisibility(View.VISIBLE);
            rcl_green_water_list.setVisibility(View.GONE);
        } else {
            ll_no_guard_date_message.setVisibility(View.VISIBLE);
            rcl_searchResult.setVisibility(View.GONE);
            rcl_green_water_list.setVisibility(View.GONE);
        }
    }

    /**
     * Key "4" clears the building filter to "", gives the building spinner a fresh "无"-only
     * adapter, rearms firstQuickSearch2 so the resulting position-0 callback is swallowed, and
     * requests that parent's buildings when value is non-blank. Any other key restarts paging and
     * refetches page 1 with the current yard and building names.
     */
    private void onQuickSearchTextChange(String key, String value) {
        if (key.equals("4")) {
            buildSearchStr = "";
            firstQuickSearch2 = true;
            List<String> buildOptions = new ArrayList<>();
            buildOptions.add("无");
            buildAdapter = new ArrayAdapter<String>(getContext(), R.layout.custome_spanner_item, buildOptions);
            spanner_build.setAdapter(buildAdapter);
            buildAdapter.notifyDataSetChanged();
            if (value != null && !value.trim().equals("")) {
                getAddressAsset(Constants.ASSET_TYPE_BUILD, value);
            }

        } else {
            // Resetting to page 1 and clearing the list makes onDataLoaded treat the next response
            // as a first page.
            mNextPage = 1;
            mGreenWaterList.clear();
            mAdapter.setData(new ArrayList<>());
            mAdapter.notifyDataSetChanged();
            getGreenWaterDeviceList();
        }
    }

    /**
     * The confirm action dismisses the dialog before asking the builder to upload, and the
     * keyboard is opened on the builder's text field once the dialog is shown.
     */
    private void showAddDeviceDialog() {
        addDeviceDialogBuilder = new AddDeviceDialogBuilder(this.getContext(), this);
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
        QMUIKeyboardHelper.showKeyboard(addDeviceDialogBuilder.getEditText(), true);
        addDeviceDialogBuilder.setAppType(6);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //用于添加设备弹出框，用户点击选择文件后，使用matisse框架
        if (requestCode == REQUEST_CODE_CHOOSE && resultCode == Activity.RESULT_OK) {
            // Only the first selected path is used.
            List<String> path = Matisse.obtainPathResult(data);
            //选取照片成功后获取上传的文件
            String savePath = path.get(0);
            // The upload name is "device-", the current time in milliseconds and the original
            // extension: for a picked path "/sdcard/img.jpg" at millis 1000, savePath becomes
            // "device-1000.jpg". The original path is passed alongside it.
            String filename = savePath.substring(savePath.lastIndexOf("\\") + 1);
            String suffix = filename.substring(savePath.lastIndexOf("."));
            savePath = "device-" + System.currentTimeMillis() + suffix;
            addDeviceDialogBuilder.setImagePath(savePath, path.get(0));
        }
    }

    private void initData() {
        // Both pull actions run after a 3000 ms delay: the top edge refreshes and the bottom edge
        // loads more. finishActionRun is called right after the request starts, without waiting
        // for its response.
        mPullLayout.setActionListener(new QMUIPullLayout.ActionListener() {
            @Override
            public void onActionTriggered(@NonNull final QMUIPullLayout.PullAction pullAction) {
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
        // Default child params are full width and wrap their content height.
        rcl_green_water_list.setLayoutManager(new LinearLayoutManager(getContext()) {
            @Override
            public RecyclerView.LayoutParams generateDefaultLayoutParams() {
                return new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
            }
        });

        // Starts with no data; onDataLoaded later hands it mGreenWaterList.
        mAdapter = new GreenWaterAdapter(getContext(), null);
        mAdapter.setmClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                GreenWater item = (GreenWater) mAdapter.getData().get(position);
                if (item == null) {
                    return;
                }
                String title = item.getName();
                Bundle bundle = new Bundle();
                bundle.putString(EXTRA_SERIAL_NO, item.getSerialNo());
                bundle.putString("EXTRA_TITLE", title);
                bundle.putString(EXTRA_ID, item.getId());
                bundle.putString(EXTRA_ADDRESS, item.getAddress());
                bundle.putString(EXTRA_VENDOR, item.getVendor());
                bundle.putString(EXTRA_CONTACT, item.getContact());
                bundle.putString(EXTRA_CONTACT_PHONE, item.getContactPhone());
                bundle.putString(EXTRA_SERIAL_NO, item.getSerialNo());
                bundle.putInt("EXTRA_STATUS", item.getStatus());
                bundle.putString("EXTRAPROPERTIES", item.getExtraProperties());
                DCGreenWaterZoneFragment greenWaterZoneFragment = new DCGreenWaterZoneFragment();
                greenWaterZoneFragment.setArguments(bundle);
                startFragment(greenWaterZoneFragment);
            }
        });
        rcl_green_water_list.setAdapter(mAdapter);
        // The first yard assets are requested with no parent, and page 1 of the devices is
        // requested with no address filter.
        getAddressAsset(Constants.ASSET_TYPE_YARD, null);
        getGreenWaterDeviceList();
    }

    /**
     * The caller has already advanced mNextPage when the response carried a total, so a value of 2
     * or less means a first page: it replaces the list, and later pages are appended. For example,
     * request page 1, success sets mNextPage to 2, then the list is cleared and the 20 new items
     * are added. An empty first page shows the empty message, while an empty later page leaves the
     * list as it is.
     */
    private void onDataLoaded(ArrayList<GreenWater> greenWaterArrayList) {
        if (greenWaterArrayList != null && greenWaterArrayList.size() >= 1) {
            if (mNextPage <= 2) {
                mGreenWaterList.clear();
            }
            ll_no_guard_date_message.setVisibility(View.GONE);
            rcl_green_water_list.setVisibility(View.VISIBLE);

            mGreenWaterList.addAll(greenWaterArrayList);
            mAdapter.setData(mGreenWaterList);
            mAdapter.notifyDataSetChanged();
        } else {
            if (mNextPage <= 2) {
                ll_no_guard_date_message.setVisibility(View.VISIBLE);
                rcl_green_water_list.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Starts again from page 1 with an emptied list, keeping the current spinner filters.
     */
    private void onRefreshData() {
        isLoadMore = false;
        mGreenWaterList.clear();
        mNextPage = 1;
        getGreenWaterDeviceList();
    }

    private void onLoadMore() {
        // Loads the next page only while the total exceeds what earlier pages cover, at 20 per
        // page. With mTotal 45 and mNextPage 3, 45 > 40 so page 3 is requested; at mNextPage 4, 45
        // > 60 is false and nothing happens.
        if (mTotal > 20 * (mNextPage - 1)) {
            isLoadMore = true;
            getGreenWaterDeviceList();
        }
    }

    private void getGreenWaterDeviceList() {
        // The page size of 20 here must match the 20 used in onLoadMore.
        String url = "?page=" + mNextPage + "&size=20" + "&appType=6";
        String address = "";
        // The yard and building names are joined with no separator, each only if non-blank: yard
        // "A" and building "B1" give "&address=AB1".
        if (yardSearchStr != null && !yardSearchStr.trim().equals("")) {
            address += yardSearchStr;
        }
        if (buildSearchStr != null && !buildSearchStr.trim().equals("")) {
            address += buildSearchStr;
        }

        if (address != null && !address.trim().equals("")) {
            url += "&address=" + address;
        }
        // Tagging the request with this fragment lets OkGo find it by that tag.
        GetRequest getReq = (GetRequest) ((GetRequest) ((GetRequest) OkGo.get(AppUtils.getServerAddress() + "/iot/sensor/status/list" + url)
                .tag(this))
                .headers("Content-Type", "application/json"))
                .headers("tentantId", "YOUR_TENANT_ID");
        getReq.execute(new JsonDialogCallback<DCSensorStatusResponse>(getContext()) {
            @Override
            public void onSuccess(Response<DCSensorStatusResponse> response) {
                Log.d("TAG", "onSuccess: " + response.body());
                DCSensorStatusResponse responseBody = response.body();
                // If a total is present, mTotal is updated and mNextPage advances. If it is
                // absent, mNextPage stays put and onDataLoaded still treats the records as page 1.
                if (responseBody.getObject() != null) {
                    if (responseBody.getObject().getTotal() != null) {
                        mTotal = responseBody.getObject().getTotal();
                        mNextPage += 1;

                    }
                    Gson gson = new Gson();
                    ArrayList<GreenWater> greenWaterList = new ArrayList<>();
                    // Gson turns the records into GreenWater objects before they are handed to
                    // onDataLoaded.
                    greenWaterList = gson.fromJson(responseBody.getObject().getRecords(),
                            new TypeToken<List<GreenWater>>() {
                            }.getType());
                    onDataLoaded(greenWaterList);
                }
            }
        });
    }

    /**
     * Requests up to 200 assets of the given type from page 1; a parentId is added only for
     * building requests with a non-blank parent code.
     */
    private void getAddressAsset(Integer type, String parentCode) {
        String url = "&type=" + type;
        if (type == Constants.ASSET_TYPE_BUILD) {
            if (parentCode != null && !parentCode.trim().equals("")) {
                url += "&parentId=" + parentCode;
            }
        }
        GetRequest getReq = (GetRequest) ((GetRequest) ((GetRequest) OkGo.get(AppUtils.getServerAddress() + "/asset/stat/list?page=1&size=200" + url)
                .tag(this))
                .headers("Content-Type", "application/json"))
                .headers("tentantId", "YOUR_TENANT_ID");
        getReq.execute(new JsonDialogCallback<DCSensorResponse>(getContext()) {
            @Override
            public void onSuccess(Response<DCSensorResponse> response) {
                Log.d("TAG", "onSuccess: " + response.body());
                DCSensorResponse responseBody = response.body();
                if (responseBody.getRecords() != null) {
                    Gson gson = new Gson();
                    ArrayList<Address> assetList = new ArrayList<>();
                    assetList = gson.fromJson(responseBody.getRecords(),
                            new TypeToken<List<Address>>() {
                            }.getType());
                    // The type is passed through so onDataLoadAddress knows which spinner to fill.
                    onDataLoadAddress(type, assetList);
                }
            }
        });
    }

    /**
     * Sorts the assets by their sort value in ascending order, with null counted as 0, so values
     * 3, null, 1 end up ordered null, 1, 3. It then builds the matching list of names and replaces
     * that type's parallel lists and spinner adapter, with "无" put first. A null or empty list
     * leaves the spinner unchanged.
     */
    private void onDataLoadAddress(Integer type, ArrayList<Address> assetList) {
        if (assetList != null && assetList.size() >= 1) {
            //对list进行排序
            Collections.sort(assetList, new Comparator<Address>() {
                @Override
                public int compare(Address address, Address t1) {
                    int num1 = address.getSort() == null ? 0 : address.getSort();
                    int num2 = t1.getSort() == null ? 0 : t1.getSort();
                    return num1 - num2;
                }
            });
            List<String> addressOptions = new ArrayList<>();
            for (Address item : assetList) {
                addressOptions.add(item.getName());
            }
            if (addressOptions.size() < 1) {
                return;
            }
            if (type == Constants.ASSET_TYPE_YARD) {
                yardAssetList = assetList;
                yardList = addressOptions;
                List<String> yardOptions = new ArrayList<>();
                yardOptions.addAll(yardList);
                yardOptions.add(0, "无");
                yardAdapter = new ArrayAdapter<String>(getContext(), R.layout.custome_spanner_item, yardOptions);
                spanner_yard.setAdapter(yardAdapter);
                yardAdapter.notifyDataSetChanged();


            } else if (type == Constants.ASSET_TYPE_BUILD) {
                buildAssetList = assetList;
                buildList = addressOptions;
                List<String> buildOptions = new ArrayList<>();
                buildOptions.addAll(buildList);
                buildOptions.add(0, "无");
                buildAdapter = new ArrayAdapter<String>(getContext(), R.layout.custome_spanner_item, buildOptions);
                spanner_build.setAdapter(buildAdapter);
                buildAdapter.notifyDataSetChanged();

            }
        }
    }

    /**
     * Matches when an item's address contains the text or the text contains the address: "Block 2"
     * matches both "Block 2 East" and "Block". Items with a null address never match. It returns
     * null when nothing is loaded or the text is blank, and otherwise a list that may be empty.
     */
    private List<GreenWater> match(String text) {
        if (mGreenWaterList == null || mGreenWaterList.size() < 1 || text == null || "".equals(text.trim())) {
            return null;
        }
        List<GreenWater> list = new ArrayList<>();
        for (int i = 0; i < mGreenWaterList.size(); i++) {
            GreenWater item = mGreenWaterList.get(i);
            String address = item.getAddress();
            boolean matched = false;
            if (address != null && (address.contains(text) || text.contains(address))) {
                matched = true;
            }
            if (matched) {
                list.add(item);
            }
        }
        return list;
    }
}
