/*
 * Shows a paged, pull-to-refresh list of camera devices fetched from the server, with two linked
 * spinners that narrow the list by address and a text box that filters the cameras already loaded.
 * initData fetches the yard assets and the first camera page. Choosing a yard fetches its
 * buildings into the second spinner, and the chosen yard and building names are joined into the
 * address filter of the next camera request. Refresh, load-more and the spinners share the paging
 * state in mNextPage and mCameraList. Tapping a camera in either list opens DCVideoDetailFragment
 * with that camera's name, id, source URL and extra properties as arguments.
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

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class DCVideoMonitorFragment extends BaseFragment
{
    /**
     * Argument keys read by DCVideoDetailFragment; both item click listeners fill all four.
     */
    private static final String EXTRA_TITLE = "EXTRA_TITLE";
    private static final String EXTRA_ID = "EXTRA_ID";
    private static final String EXTRA_VIDEO_URL = "EXTRA_VIDEO_URL";
    private static final String EXTRA_RTSP = "EXTRA_RTSP";
    /**
     * Request code that onActivityResult matches to tell the image-picker result apart from other
     * results.
     */
    private static final int REQUEST_CODE_CHOOSE = 23;

    @BindView(R.id.ll_no_guard_date_message)
    LinearLayout ll_no_guard_date_message;
    @BindView(R.id.pull_layout)
    QMUIPullLayout mPullLayout;
    @BindView(R.id.topbar)
    QMUITopBarLayout mTopBar;
    @BindView(R.id.rcl_video_monitor_list)
    RecyclerView rcl_video_monitor_list;
    @BindView(R.id.rcl_searchResult)
    RecyclerView rcl_searchResult;
    @BindView(R.id.tv_cancel_search)
    TextView tv_cancel_search;
    @BindView(R.id.edit_name)
    EditText edit_name;
    @BindView(R.id.spanner_yard)
    AppCompatSpinner spanner_yard;
    @BindView(R.id.spanner_build)
    AppCompatSpinner spanner_build;
    @BindView(R.id.rl_fast_search)
    RelativeLayout rl_fast_search;

    /**
     * Adapter for the paged main list. It is created in initData, so the spinner paths that reload
     * cameras need initData to have run first.
     */
    private VideoMonitorAdapter mAdapter;
    private ArrayAdapter yardAdapter;
    private ArrayAdapter buildAdapter;
    private QDItemDescription mQDItemDescription;
    private AddDeviceDialogBuilder addDeviceDialogBuilder;

    /**
     * Adapter for local text-search results, filled from mCameraList by match rather than from the
     * server.
     */
    private VideoMonitorAdapter searchResultAdapter;
    /**
     * Last submitted search text. The editor listener compares against it so the same query is not
     * run twice; cancel resets it to empty.
     */
    private String searchText = "";
    /**
     * Names of the selected yard and building, joined into the address filter by getCameraList.
     * Null or blank means no filter on that level.
     */
    private String yardSearchStr=null;
    private String buildSearchStr=null;

    /**
     * Set while the next position-0 callback of the yard (1) or building (2) spinner should be
     * ignored, so initial or adapter-reset selections do not trigger a search.
     */
    private boolean firstQuickSearch1=true;
    private boolean firstQuickSearch2=true;

    /**
     * Spinner labels and their Address assets, index-aligned. Spinner position p maps to index p-1
     * because position 0 is the placeholder entry.
     */
    private List<String> yardList = new ArrayList<>();
    private List<Address> yardAssetList = new ArrayList<>();
    private List<String> buildList = new ArrayList<>();
    private List<Address> buildAssetList = new ArrayList<>();

    private List<Camera> mCameraList = new ArrayList<>();

    /**
     * Page number to request next. It starts at 1 and is increased only after a successful
     * non-empty camera response.
     */
    private Integer mNextPage = 1;
    /**
     * Set by onRefreshData and onLoadMore to show which pull action started the request.
     */
    private Boolean isLoadMore = false;

    @Override
    protected View onCreateView() {
        View root = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_video_monitor_layout,null);
        ButterKnife.bind(this, root);
        mQDItemDescription = QDDataManager.getInstance().getDescription(getClass());
        initTopBar();
        initSearch();
        initData();
        return root;
    }

    private void initSearch()
    {
        searchResultAdapter = new VideoMonitorAdapter(getContext(), new ArrayList<>());
        searchResultAdapter.setmClickListener(new BaseRecyclerAdapter.OnItemClickListener()
        {
            @Override
            public void onItemClick(View view, int position)
            {
                // The item comes from the search adapter's own data, not mCameraList, because
                // positions here index the filtered list.
                Camera camera = (Camera) searchResultAdapter.getData().get(position);
                if (camera == null) return;
                Bundle bundle = new Bundle();
                bundle.putString(EXTRA_TITLE, camera.getName());
                bundle.putString(EXTRA_ID, camera.getId());
                bundle.putString(EXTRA_VIDEO_URL, camera.getSrcUrl());
                bundle.putString(EXTRA_RTSP, camera.getExtraProperties());
                DCVideoDetailFragment videoDetailFragment = new DCVideoDetailFragment();
                videoDetailFragment.setArguments(bundle);
                startFragment(videoDetailFragment);
            }
        });
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        rcl_searchResult.setLayoutManager(layoutManager);
        rcl_searchResult.setAdapter(searchResultAdapter);
        searchResultAdapter.notifyDataSetChanged();

        edit_name.setOnEditorActionListener(new TextView.OnEditorActionListener()
        {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
            {
                // Only the keyboard's search action runs a query. The listener always returns
                // false, so the editor's default action handling still runs.
                if (actionId == EditorInfo.IME_ACTION_SEARCH)
                {
                    String searchStr = edit_name.getText().toString();
                    //如果搜索字符串不变，不再请求数据
                    if (searchStr == null || searchStr.trim().equals(""))
                        return false;
                    if (searchText != null && searchText.equals(searchStr))
                        return false;
                    // The query is stored before searching, so pressing search again with the same
                    // text is ignored by the check above.
                    searchText = searchStr;
                    tv_cancel_search.setVisibility(View.VISIBLE);
                    // The spinner panel is hidden while a text search is shown; cancel brings it
                    // back.
                    rl_fast_search.setVisibility(View.GONE);
                    onSearch(searchStr);
                }
                return false;
            }
        });
        tv_cancel_search.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Clears the query and returns to the main list. If no cameras are loaded, it
                // shows the empty-data message instead of an empty list.
                edit_name.setText("");
                searchText = "";
                tv_cancel_search.setVisibility(View.GONE);
                rcl_searchResult.setVisibility(View.GONE);
                rl_fast_search.setVisibility(View.VISIBLE);
                if(mCameraList !=null && mCameraList.size()>0)
                {
                    rcl_video_monitor_list.setVisibility(View.VISIBLE);
                    ll_no_guard_date_message.setVisibility(View.GONE);
                }else{
                    rcl_video_monitor_list.setVisibility(View.GONE);
                    ll_no_guard_date_message.setVisibility(View.VISIBLE);
                }
            }
        });
        List<String> arrayAdapterList1 = new ArrayList<>();
        List<String> arrayAdapterList2 = new ArrayList<>();

        // Each spinner starts with only the placeholder entry at position 0; onDataLoadAddress
        // later inserts real names after it.
        arrayAdapterList1.add("无");
        arrayAdapterList2.add("无");

        yardAdapter = new ArrayAdapter<String>(getContext(), R.layout.custome_spanner_item2, arrayAdapterList1
        );
        spanner_yard.setAdapter(yardAdapter);
        buildAdapter = new ArrayAdapter<String>(getContext(), R.layout.custome_spanner_item2, arrayAdapterList2

        );
        spanner_build.setAdapter(buildAdapter);
        // The selection is set to 0 before the listener is attached. The firstQuickSearch flags
        // then absorb the first position-0 callback that the spinner still delivers.
        spanner_yard.setSelection(0,true);
        spanner_yard.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
            {
                OkLogger.d("==>pos:"+position);
                // Returning to the placeholder clears the yard filter, resets the building spinner
                // (type "4" with no id) and reloads the camera list (type "5").
                if(position==0) {
                    //初始查询的时候也会触发次逻辑，忽略掉初始查询就可以了
                    if(firstQuickSearch1){
                        firstQuickSearch1=false;
                        return;
                    }
                    yardSearchStr=null;
                    onQuickSearchTextChange("4",null);
                    onQuickSearchTextChange("5",null);
                }
                else{
                    // Selecting a yard only resets the building spinner and loads that yard's
                    // buildings by asset id. It acts only if the name differs from the current
                    // yard. For example, position 2 reads yardList index 1 and yardAssetList index
                    // 1.
                    if(yardSearchStr==null||!yardSearchStr.equals(yardList.get(position-1)))
                    {
                        yardSearchStr=yardList.get(position-1);
                        if(yardAssetList !=null && yardAssetList.size()>0) {
                            String assetID=yardAssetList.get(position - 1).getId();
                            onQuickSearchTextChange("4",assetID);
                        }
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent)
            {

            }
        });
        spanner_build.setSelection(0,true);
        spanner_build.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
            {
                // Mirrors the yard listener. Placeholder clears the building filter; a new
                // building name sets buildSearchStr. Both cases restart the camera list from page
                // 1.
                if(position==0) {
                    //初始查询的时候也会触发次逻辑，忽略掉初始查询就可以了
                    if(firstQuickSearch2){
                        firstQuickSearch2 =false;
                        return;
                    }
                    buildSearchStr=null;
                    onQuickSearchTextChange("5",null);
                }
                else{
                    if(buildSearchStr==null||!buildSearchStr.equals(buildList.get(position-1)))
                    {
                        buildSearchStr=buildList.get(position-1);
                        onQuickSearchTextChange("5",null);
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
     * Type "4" resets the building level: it clears the building filter, sets firstQuickSearch2 so
     * the new adapter's initial selection is ignored, installs a placeholder-only adapter, and
     * fetches buildings when a parent id is given. Any other type resets paging to page 1, empties
     * the list, and fetches cameras again with the current filters.
     */
    private void onQuickSearchTextChange(String assetType,String value){
        if(assetType.equals("4"))
        {
            //数据复位
            buildSearchStr="";
            firstQuickSearch2 =true;
            List<String> arrayAdapterList1 = new ArrayList<>();
            arrayAdapterList1.add("无");
            buildAdapter = new ArrayAdapter<String>(getContext(), R.layout.custome_spanner_item2, arrayAdapterList1
            );
            spanner_build.setAdapter(buildAdapter);
            buildAdapter.notifyDataSetChanged();
            if(value!=null && !value.trim().equals(""))
                getAddressAsset(Constants.ASSET_TYPE_BUILD,value);
        }
        else{
            mNextPage = 1;
            mCameraList.clear();
            mAdapter.setData(new ArrayList<Camera>());
            mAdapter.notifyDataSetChanged();
            getCameraList();
        }
    }

    private void initTopBar() {
        mTopBar.addLeftBackImageButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popBackStack();
            }
        });
        // Uses the description looked up in onCreateView; a null description would fail here.
        mTopBar.setTitle(mQDItemDescription.getName());
        mTopBar.updateBottomDivider(0, 0, 0, 0);
    }

    private void showAddDeviceDialog() {
        // The builder is kept in a field because onActivityResult later passes the picked image to
        // it.
        addDeviceDialogBuilder = new AddDeviceDialogBuilder(getContext(), this);
        addDeviceDialogBuilder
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
                        // The dialog is dismissed first; uploadDeviceInfo then sends the entered
                        // device data.
                        addDeviceDialogBuilder.uploadDeviceInfo();
                    }
                })
                .create(R.style.QMUI_Dialog).show();
        QMUIKeyboardHelper.showKeyboard(addDeviceDialogBuilder.getEditText(), true);
        addDeviceDialogBuilder.setAppType(1);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_CHOOSE && resultCode == Activity.RESULT_OK) {
            // Only the first picked path is used. A new name is built from "device-", the current
            // time in milliseconds and a suffix cut from the picked name, and the builder gets
            // both the name and the original path.
            List<String> pathList = Matisse.obtainPathResult(data);
            String filePath = pathList.get(0);
            long timerStamp = System.currentTimeMillis();
            String fileName = filePath.substring(filePath.lastIndexOf("\\") + 1);
            String suffixName = fileName.substring(filePath.lastIndexOf("."));
            fileName = "device-" + timerStamp + suffixName;
            addDeviceDialogBuilder.setImagePath(fileName, filePath);
        }
    }

    private void initData() {
        mPullLayout.setActionListener(new QMUIPullLayout.ActionListener() {
            @Override
            public void onActionTriggered(QMUIPullLayout.PullAction pullAction) {
                // The pull action runs 3000 ms after the trigger. finishActionRun is called after
                // the request starts, not after it completes.
                mPullLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // 2: pulled from the top edge, 8: pulled from the bottom edge
                        if (pullAction.getPullEdge() == 2) {
                            onRefreshData();
                        } else if (pullAction.getPullEdge() == 8) {
                            onLoadMore();
                        }
                        mPullLayout.finishActionRun(pullAction);
                    }
                }, 3000);
            }
        });
        // Overrides the default item layout params so each row is full width and as tall as its
        // content.
        rcl_video_monitor_list.setLayoutManager(new LinearLayoutManager(getContext()) {
            @Override
            public RecyclerView.LayoutParams generateDefaultLayoutParams() {
                return new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
            }
        });
        // Starts with null data and is then given an empty list before the first fetch, so
        // item-count queries never see null.
        mAdapter = new VideoMonitorAdapter(getContext(), null);
        mAdapter.setmClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Bundle bundle = new Bundle();
                // Positions index mCameraList directly, which works because onDataLoaded hands
                // that same list to the adapter.
                bundle.putString(EXTRA_TITLE, mCameraList.get(position).getName());
                bundle.putString(EXTRA_ID, mCameraList.get(position).getId());
                bundle.putString(EXTRA_VIDEO_URL, mCameraList.get(position).getSrcUrl());
                bundle.putString(EXTRA_RTSP, mCameraList.get(position).getExtraProperties());
                DCVideoDetailFragment videoDetailFragment = new DCVideoDetailFragment();
                videoDetailFragment.setArguments(bundle);
                startFragment(videoDetailFragment);
            }
        });

        rcl_video_monitor_list.setAdapter(mAdapter);
        mAdapter.setData(new ArrayList<Camera>());
        mAdapter.notifyDataSetChanged();
        // Loads the yard spinner (no parent id) and the first camera page in parallel. Buildings
        // are fetched only after a yard is chosen.
        getAddressAsset(Constants.ASSET_TYPE_YARD,null);
        getCameraList();
    }
    private void onDataLoaded(ArrayList<Camera> records) {
        // An empty result shows the empty-data message only for page 1. On later pages the loaded
        // list stays as it is, which marks the end of paging.
        if(records==null || records.size()<1){
            if(mNextPage ==1){
                ll_no_guard_date_message.setVisibility(View.VISIBLE);
                rcl_video_monitor_list.setVisibility(View.GONE);
            }
            return;
        }
        // At page 1 (refresh or filter change) the list is replaced; later pages are appended. For
        // example, with 20 loaded and 20 returned for page 2, mCameraList holds 40.
        if(mNextPage <=1)
            mCameraList.clear();
        ll_no_guard_date_message.setVisibility(View.GONE);
        rcl_video_monitor_list.setVisibility(View.VISIBLE);
        mCameraList.addAll(records);
        mAdapter.setData(mCameraList);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Resets to page 1 and clears the data before fetching, so the response replaces rather than
     * appends.
     */
    private void onRefreshData() {
        isLoadMore = false;
        mCameraList.clear();
        mAdapter.setData(new ArrayList<Camera>());
        //重置页码
        mNextPage = 1;
        //请求数据
        getCameraList();
    }

    private void onLoadMore() {
        isLoadMore = true;
        getCameraList();
    }

    //获取摄像头列表
    private void getCameraList() {
        String url = "/iot/sensor/list";
        // Requests 20 cameras per page. The address filter joins the yard name and building name
        // with no separator: yard "A" and building "B" give "&address=AB", and a yard alone gives
        // "&address=A".
        String params = "?page=" + mNextPage + "&size=20&type="+Constants.DEVICE_TYPE_CAMERA+"&sortByOrder=1";
        String addressStr="";
        if(yardSearchStr!=null && !yardSearchStr.trim().equals(""))
        {
            addressStr=addressStr+yardSearchStr;
        }
        if(buildSearchStr!=null && !buildSearchStr.trim().equals(""))
        {
            addressStr=addressStr+buildSearchStr;
        }
        if(addressStr!=null && !addressStr.trim().equals(""))
            params = params+"&address="+addressStr;

        OkGo.<DCSensorResponse>get(AppUtils.getServerAddress() + url + params).tag(this)
                .headers("Content-Type", "application/json")
                .headers("tentantId", "YOUR_TENANT_ID")
                .execute(new JsonDialogCallback<DCSensorResponse>(getContext()) {
                    @Override
                    public void onSuccess(Response<DCSensorResponse> response) {
                        Log.d("TAG", "onSuccess: " + response.body());
                        DCSensorResponse bean = response.body();
                        // Zero total or zero records go to onDataLoaded(null) and leave mNextPage
                        // unchanged, so the next load-more asks for the same page.
                        if(bean==null || bean.getTotal()<=0 ||bean.getRecords().size()<=0) {
                            onDataLoaded(null);
                            return;
                        }
                        Gson gson = new Gson();
                        ArrayList<Camera> cameraList = new ArrayList<>();
                        Type type = new TypeToken<List<Camera>>() {}.getType();
                        // The records element of the response is converted to Camera objects with
                        // Gson through a TypeToken for List<Camera>.
                        cameraList = gson.fromJson(bean.getRecords(), type);
                        onDataLoaded(cameraList);
                        // The page is advanced only after onDataLoaded, so onDataLoaded still sees
                        // the page number of the response it is handling.
                        mNextPage = mNextPage+1;
                    }
                });
    }
    /**
     * Filters only cameras already loaded, with no server request. Cameras on pages not yet
     * fetched are never matched.
     */
    private void onSearch(String searchText){
        if (searchText == null || "".equals(searchText.trim())) return;
        OkLogger.d("==>searchText:"+searchText);
        List<Camera>matchList= match(searchText);
        searchResultAdapter.setData(matchList);
        searchResultAdapter.notifyDataSetChanged();
        tv_cancel_search.setVisibility(View.VISIBLE);
        // match returns null when nothing is loaded, and this check treats that the same as no
        // matches. Either way the empty-data message is shown and both lists are hidden.
        if(matchList ==null || matchList.size()<=0) {
            ll_no_guard_date_message.setVisibility(View.VISIBLE);
            rcl_searchResult.setVisibility(View.GONE);
            rcl_video_monitor_list.setVisibility(View.GONE);
        }else{
            ll_no_guard_date_message.setVisibility(View.GONE);
            rcl_searchResult.setVisibility(View.VISIBLE);
            rcl_video_monitor_list.setVisibility(View.GONE);
        }
    }
    private void getAddressAsset(Integer type,String parentID) {
        String url = "/asset/stat/list";
        // Fetches up to 200 assets of the given type in one page. A parent id is added only for
        // building requests, which limits them to one yard.
        String params = "?page=1&size=200"+"&type="+type;
        if (type== Constants.ASSET_TYPE_BUILD &&parentID!=null && !parentID.trim().equals(""))
        {
            params=params+"&parentId="+parentID;
        }
        OkGo.<DCSensorResponse>get(AppUtils.getServerAddress() + url + params).tag(this)
                .headers("Content-Type", "application/json")
                .headers("tentantId", "YOUR_TENANT_ID")
                .execute(new JsonDialogCallback<DCSensorResponse>(getContext()) {
                    @Override
                    public void onSuccess(Response<DCSensorResponse> response) {
                        Log.d("TAG", "onSuccess: " + response.body());
                        DCSensorResponse addressResp = response.body();
                        // When the response has no records, the spinner is not changed.
                        if(addressResp.getRecords()==null) return;
                        Gson gson = new Gson();
                        ArrayList<Address> addressAssetList = new ArrayList<>();
                        Type listType = new TypeToken<List<Address>>() {}.getType();
                        addressAssetList = gson.fromJson(addressResp.getRecords(), listType);
                        onDataLoadAddress(type,addressAssetList);
                    }
                });
    }
    /**
     * Sorts the assets, turns them into name labels, and replaces the matching spinner's adapter
     * with the placeholder followed by those names. The asset and label lists are stored so
     * spinner positions can be mapped back to them.
     */
    private void onDataLoadAddress(Integer type,ArrayList<Address> addressAsset) {

        if (addressAsset == null || addressAsset.size() < 1)
            return;
        //sort排序
        Collections.sort(addressAsset, new Comparator<Address>() {
            @Override
            public int compare(Address o1, Address o2) {
                Address p1 = (Address) o1;
                Address p2 = (Address) o2;
                // Ascending by sort value, with null counted as 0. For example, sorts 3 and 1 give
                // 3-1=2, so the asset with sort 1 comes first; a null sort sorts with the zeros.
                return (p1.getSort() == null ? 0 : p1.getSort()) - (p2.getSort() == null ? 0 : p2.getSort());
            }
        });
        List<String> arrayAdapterList = new ArrayList<>();
        for(Address adr:addressAsset)
        {
            arrayAdapterList.add(adr.getName());
        }
        if(arrayAdapterList.size()<1)
            return;

        if (type ==Constants.ASSET_TYPE_YARD) {
            // The sorted asset list and the name list are stored in the same order, which keeps
            // index p-1 aligned for both.
            yardAssetList = addressAsset;
            yardList = arrayAdapterList;
            List arrayAdapterList2 = new ArrayList<String>();
            arrayAdapterList2.addAll(yardList);
            // The placeholder is inserted at index 0 of a copy, so yardList itself holds only real
            // names.
            arrayAdapterList2.add(0,"无");
            yardAdapter = new ArrayAdapter<String>(getContext(), R.layout.custome_spanner_item2, arrayAdapterList2
            );
            spanner_yard.setAdapter(yardAdapter);
            yardAdapter.notifyDataSetChanged();
        } else if (type == Constants.ASSET_TYPE_BUILD) {
            // Replacing the building adapter changes the selection to position 0; with
            // firstQuickSearch2 set by the "4" reset, that callback is ignored.
            buildAssetList = addressAsset;
            buildList = arrayAdapterList;
            List arrayAdapterList2 = new ArrayList<String>();
            arrayAdapterList2.addAll(buildList);
            arrayAdapterList2.add(0,"无");
            buildAdapter = new ArrayAdapter<String>(getContext(), R.layout.custome_spanner_item2, arrayAdapterList2
            );
            spanner_build.setAdapter(buildAdapter);
            buildAdapter.notifyDataSetChanged();
        }
    }

    private List<Camera> match(String searchText) {
        // Returns null, not an empty list, when nothing is loaded or the text is blank.
        if(mCameraList==null || mCameraList.size()<1|| searchText==null || "".equals(searchText.trim()))
            return null;
        List<Camera>matchList=new ArrayList<>();
        for(int i=0;i<mCameraList.size();i++)
        {
            Camera cam= mCameraList.get(i);
            String address=cam.getAddress();
            // Matches when either string contains the other. For example, query "Block 3" matches
            // address "Block 3 Gate" and also address "Block". Cameras with a null address never
            // match.
            boolean isMatch=address!=null && (address.contains(searchText)||searchText.contains(address));
            if(isMatch)
            {
                matchList.add(cam);
            }
        }

        return matchList;
    }

    @Override
    public Integer getAppType() {
        return Constants.APP_TYPE_VIDEO;
    }
}
