/*
 * Shows a paged list of sensor status records (WayBreak) filtered by a yard and a building chosen
 * from two dropdowns, and lets the user search the loaded records by address. onCreateView binds
 * the views and then runs initTopBar, initSearch and initData in that order. initData requests the
 * yard list and the first page of records. Choosing a yard fetches that yard's buildings and
 * refills the building dropdown. Choosing a building, or returning either dropdown to "无", reloads
 * the records from page 1, using the yard and building names joined into the address parameter.
 * mNextPage, mTotal and mWayBreakList are shared by refresh, load-more and the local search;
 * tapping a row in either list opens DCParkCarListFragment with that row's serial number.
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
import com.melsator.intellisenseapp.adaptor.WayBreakAdapter;
import com.melsator.intellisenseapp.base.BaseFragment;
import com.melsator.intellisenseapp.base.BaseRecyclerAdapter;
import com.melsator.intellisenseapp.common.constant.Constants;
import com.melsator.intellisenseapp.common.http.callback.json.JsonDialogCallback;
import com.melsator.intellisenseapp.common.utils.AppUtils;
import com.melsator.intellisenseapp.manager.QDDataManager;
import com.melsator.intellisenseapp.model.Address;
import com.melsator.intellisenseapp.model.DCSensorResponse;
import com.melsator.intellisenseapp.model.DCSensorStatusResponse;
import com.melsator.intellisenseapp.model.QDItemDescription;
import com.melsator.intellisenseapp.model.WayBreak;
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

public class DCParkManageFragment extends BaseFragment {

    @BindView(R.id.topbar)
    QMUITopBarLayout mTopBar;
    @BindView(R.id.pull_layout)
    QMUIPullLayout mPullLayout;
    @BindView(R.id.rcl_park_manager_list)
    RecyclerView rcl_park_manager_list;
    @BindView(R.id.rcl_searchResult)
    RecyclerView rcl_searchResult;
    @BindView(R.id.rl_fast_search)
    RelativeLayout rl_fast_search;
    @BindView(R.id.ll_no_guard_date_message)
    LinearLayout ll_no_guard_date_message;
    @BindView(R.id.edit_name)
    EditText edit_name;
    @BindView(R.id.spanner_yard)
    AppCompatSpinner spanner_yard;//园区下拉选择列表
    @BindView(R.id.spanner_build)
    AppCompatSpinner spanner_build;//栋号下拉选择列表
    @BindView(R.id.tv_cancel_search)
    TextView tv_cancel_search;

    private WayBreakAdapter mAdapter;
    /**
     * Holds only the result of a local search, kept apart from mAdapter so that cancelling a
     * search leaves the full list untouched.
     */
    private WayBreakAdapter searchResultAdapter;
    private QDItemDescription mQDItemDescription;
    /**
     * Bundle key that carries the tapped row's serial number to DCParkCarListFragment.
     */
    private static final String EXTRA_SERIAL_NO = "EXTRA_SERIAL_NO";
    /**
     * onActivityResult handles a result only when it carries this code together with RESULT_OK.
     */
    private static final int REQUEST_CODE_CHOOSE = 23;//请求打开系统图片文件的请求码
    /**
     * The last search that was submitted; the search action compares new text against it, so
     * repeating the same text does nothing, and cancel resets it to "".
     */
    private String searchText = "";

    /**
     * Null while "无" is selected; getWayBreakList adds any non-blank value to the address filter.
     */
    private String yardSearchStr = null;//模糊查询选择园区下拉框中的key值名称
    /**
     * getWayBreakList skips both null and blank values, so "" set by a yard change also means no
     * building filter.
     */
    private String buildSearchStr = null;//模糊查询选择栋号下拉框中的key值名称
    /**
     * True until the first position-0 event from the yard dropdown; that one event is ignored
     * instead of being treated as the user clearing the yard.
     */
    private boolean firstQuickSearch1 = true;//首次快速查询时用，消除一次自动事件调用
    /**
     * Works like firstQuickSearch1 for the building dropdown, and onQuickSearchTextChange sets it
     * back to true each time the building adapter is replaced.
     */
    private boolean firstQuickSearch2 = true;//首次快速查询时用，消除一次自动事件调用
    private ArrayAdapter yardAdapter;
    private ArrayAdapter buildAdapter;
	//数据库资产中园区资产列表,key值和显示值list
    private List<String> yardList = new ArrayList<String>();
    /**
     * Parallel to yardList and in the same sorted order, so dropdown position p maps to index p-1
     * in both lists, because position 0 is "无".
     */
    private List<Address> yardAssetList = new ArrayList<Address>();
    /**
     * Building names and their Address records, paired by index in the same way as the yard lists.
     */
    private List<String> buildList = new ArrayList<String>();
    private List<Address> buildAssetList = new ArrayList<Address>();

    /**
     * The page the next request asks for; each successful response with a total moves it forward,
     * so after page 1 loads it holds 2, which is why onDataLoaded treats mNextPage <= 2 as the
     * first page.
     */
    private Integer mNextPage = 1;
    private Boolean isLoadMore = false;
    /**
     * Record count reported by the server; onLoadMore compares it with the number of rows already
     * requested.
     */
    private Integer mTotal = 0;
    private AddDeviceDialogBuilder addDeviceDialogBuilder;//对话框
    /**
     * Holds every loaded page in order; it is also the only data that match searches.
     */
    private ArrayList<WayBreak> mWayBreakList = new ArrayList<>(); //设备数据list

    @Override
    protected View onCreateView() {
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        View root = inflater.inflate(R.layout.fragment_park_manager_layout, null);
        ButterKnife.bind(this, root);
        // Must be fetched before initTopBar, which reads its name for the title.
        mQDItemDescription = QDDataManager.getInstance().getDescription(this.getClass());
        initTopBar();
        initSearch();//初始化搜索功能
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
        //底部横间不要线
        mTopBar.updateBottomDivider(0, 0, 0, 0);
    }

    /**
     * Sets up the local search results list, the search box, the cancel action and the two filter
     * dropdowns.
     */
    private void initSearch() {
        searchResultAdapter = new WayBreakAdapter(getContext(), new ArrayList<>());
        searchResultAdapter.setmClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Position indexes the adapter's current data, which is the latest search result.
                WayBreak wb = (WayBreak) searchResultAdapter.getData().get(position);
                if(wb == null){
                    return;
                }
                Bundle bundle = new Bundle();
                bundle.putString(EXTRA_SERIAL_NO, wb.getSerialNo());
                DCParkCarListFragment fragment = new DCParkCarListFragment();
                fragment.setArguments(bundle);
                startFragment(fragment);
            }
        });
        //创建默认的线性LayoutManager
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getContext());
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rcl_searchResult.setLayoutManager(mLayoutManager);
        rcl_searchResult.setAdapter(searchResultAdapter);
        searchResultAdapter.notifyDataSetChanged();

        edit_name.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard search action starts a search; returning false keeps the
                // editor's default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH){
                    String searchText = edit_name.getText().toString();
                    if(searchText != null && !searchText.trim().equals("")){
                        // Text equal to the previous search is ignored. Example: searching "A"
                        // twice runs onSearch once; after cancel, searchText is "", so "A" runs
                        // again.
                        if(DCParkManageFragment.this.searchText == null
                                || !DCParkManageFragment.this.searchText.equals(searchText)){
                            DCParkManageFragment.this.searchText = searchText;
                            tv_cancel_search.setVisibility(View.VISIBLE);
                            // The filter bar stays hidden while search results are shown and comes
                            // back on cancel.
                            rl_fast_search.setVisibility(View.GONE);
                            onSearch(searchText);
                        }
                    }
                }
                return false;
            }
        });
        tv_cancel_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Puts back the full-list view: shows the filter bar and then either the loaded
                // list or the empty message, depending on whether mWayBreakList has rows.
                edit_name.setText("");//清空搜索文本框内容
                DCParkManageFragment.this.searchText = "";
                tv_cancel_search.setVisibility(View.GONE);
                rcl_searchResult.setVisibility(View.GONE);
                rl_fast_search.setVisibility(View.VISIBLE);
                if(mWayBreakList == null || mWayBreakList.size()<1){
                    rcl_park_manager_list.setVisibility(View.GONE);
                    ll_no_guard_date_message.setVisibility(View.VISIBLE);
                }else{
                    rcl_park_manager_list.setVisibility(View.VISIBLE);
                    ll_no_guard_date_message.setVisibility(View.GONE);
                }
            }
        });

        //快速查询相关

        List<String> list1 = new ArrayList<String>();
        List<String> list2 = new ArrayList<String>();

        // Each dropdown starts with only "无" at position 0, meaning no filter; the real names come
        // later from onDataLoadAddress.
        list1.add("无");
        list2.add("无");

        yardAdapter= new ArrayAdapter(getContext(), R.layout.custome_spanner_item,list1);
        spanner_yard.setAdapter(yardAdapter);

        buildAdapter= new ArrayAdapter(getContext(), R.layout.custome_spanner_item,list2);
        spanner_build.setAdapter(buildAdapter);
        spanner_yard.setSelection(0,true);
        spanner_yard.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                OkLogger.d("==>pos:" + position);
                // Selecting "无" clears the yard filter. Type "4" with a null id resets the
                // building dropdown without fetching any buildings, then type "5" reloads the
                // records from page 1 with no address.
                if(position == 0){
                    if(firstQuickSearch1){
                        firstQuickSearch1 = false;
                    }else{
                        yardSearchStr = null;
                        onQuickSearchTextChange("4",null);
                        onQuickSearchTextChange("5",null);
                    }
                }else{
                    // Selecting the same yard again does nothing. Example: with the entries
                    // "无","A","B", position 2 sets yardSearchStr to "B" and fetches the buildings
                    // whose parent is B's id.
                    if(yardSearchStr == null || !yardSearchStr.equals(yardList.get(position-1)) ){
                        yardSearchStr = yardList.get(position-1);
                        //这里从yardAssetList中取出所选园区对应的id作为传参获取栋号
                        if(yardAssetList != null && yardAssetList.size()>0){
                            // A yard choice only refreshes the building dropdown; the records
                            // reload later, when a building is chosen or a dropdown returns to
                            // "无".
                            String yardId = yardAssetList.get(position-1).getId();
                            //触发type4获取栋号更新界面
                            onQuickSearchTextChange("4",yardId);
                        }
                    }
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        spanner_build.setSelection(0,true);
        spanner_build.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if(position == 0){
                    if(firstQuickSearch2){
                        firstQuickSearch2 = false;
                    }else{
                        // Clears only the building part of the address and reloads the records
                        // from page 1.
                        buildSearchStr = null;
                        onQuickSearchTextChange("5",null);
                    }
                }else{
                    // Position p maps to buildList[p-1]. The id passed is null because type "5"
                    // does not read it.
                    if(buildSearchStr == null || !buildSearchStr.equals(buildList.get(position-1))){
                        buildSearchStr = buildList.get(position-1);
                        onQuickSearchTextChange("5",null);
                    }
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
	}
    /**
     * 触发搜索功能
     *
     * @param searchText
     */
    private void onSearch(String searchText) {
        // Blank text returns before any view changes.
        if (searchText == null || "".equals(searchText.trim())) {
            return;
        }
        OkLogger.d("==>searchText:" + searchText);
        // match returns null when nothing is loaded; both null and an empty list show the empty
        // message and hide both lists.
        List<WayBreak> searchResultList = match(searchText);
        searchResultAdapter.setData(searchResultList);
        searchResultAdapter.notifyDataSetChanged();
        tv_cancel_search.setVisibility(View.VISIBLE);
        if (searchResultList == null || searchResultList.size() <= 0) {
            ll_no_guard_date_message.setVisibility(View.VISIBLE);
            rcl_searchResult.setVisibility(View.GONE);
            rcl_park_manager_list.setVisibility(View.GONE);
        } else {
            ll_no_guard_date_message.setVisibility(View.GONE);
            rcl_searchResult.setVisibility(View.VISIBLE);
            rcl_park_manager_list.setVisibility(View.GONE);
        }
    }
    /**
     * 快速查询触发
     */
    private void onQuickSearchTextChange(String type, String id) {
        // Type "4" resets the building dropdown and fetches the buildings for the given yard id.
        // Any other type reloads the records from page 1 with the current filters.
        OkLogger.d("==>onQuickSearchTextChange:"+id);
		//传递进来的是当前查询条件中园区对应的id，根据id查询栋号，而不是name
        if(type.equals("4")){
            buildSearchStr = "";
            // Replacing the adapter can produce a position-0 selection event; the flag makes sure
            // that event does not count as the user clearing the building.
            firstQuickSearch2 = true;//重置栋号下拉框后消除一次自动事件调用

            List<String> list2 = new ArrayList<String>();
            list2.add("无");
            buildAdapter= new ArrayAdapter(getContext(), R.layout.custome_spanner_item,list2);
            spanner_build.setAdapter(buildAdapter);
            buildAdapter.notifyDataSetChanged();//刷新数据源
			//获取栋号
            if(id != null && !id.trim().equals(""))
                getAddressAsset(Constants.ASSET_TYPE_BUILD,id);
            // Returns here so that a yard change never reloads the record list by itself.
            return;
        }
        //加载园区设备列表
        mNextPage = 1;
        mWayBreakList.clear();
        mAdapter.setData(new ArrayList<>());
        mAdapter.notifyDataSetChanged();
        getWayBreakList();
    }

    /**
     * The builder is kept in a field so that onActivityResult can pass a picked image into it. The
     * confirm action dismisses the dialog and then calls uploadDeviceInfo.
     */
    private void showAddDeviceDialog() {
        addDeviceDialogBuilder = new AddDeviceDialogBuilder(getContext(), this);
        final QMUIDialog dialog = addDeviceDialogBuilder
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
                        //上传设备资料
                        addDeviceDialogBuilder.uploadDeviceInfo();
                    }
                }).create(R.style.QMUI_Dialog);
        dialog.show();
        QMUIKeyboardHelper.showKeyboard(addDeviceDialogBuilder.getEditText(), true);
        addDeviceDialogBuilder.setAppType(6);
    }

    /**
     * <p>选择系统图片Activity返回的回调方法，用来获取图片数据并转载到Activity界面上<p/>
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only the first picked path is used. Example: for "/sdcard/a.jpg" the suffix works out to
        // ".jpg", which gives "device-<millis>.jpg".
        if (requestCode == REQUEST_CODE_CHOOSE && resultCode == Activity.RESULT_OK) {
            List<String> pathList = Matisse.obtainPathResult(data);
            String imagePath = pathList.get(0);//选取的图片路径
            String imageName = "device-"+ System.currentTimeMillis() + imagePath.substring(imagePath.lastIndexOf("\\")+1).substring(imagePath.lastIndexOf("."));
            addDeviceDialogBuilder.setImagePath(imageName, imagePath);
        }
    }



    private void initData() {
        mPullLayout.setActionListener(new QMUIPullLayout.ActionListener() {
            @Override
			//触发下拉刷新或上拉加载更多
            public void onActionTriggered(final QMUIPullLayout.PullAction pullAction) {
                // Refresh or load-more starts 3000 ms after the pull triggers, and then
                // finishActionRun ends the pull. The network request itself completes later, on
                // its own schedule.
                mPullLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if(pullAction.getPullEdge() == QMUIPullLayout.PULL_EDGE_TOP){
                            onRefreshData();
                        }else if(pullAction.getPullEdge() == QMUIPullLayout.PULL_EDGE_BOTTOM){
                            onLoadMore();
                        }
                        mPullLayout.finishActionRun(pullAction);
                    }
                }, 3000);
            }
        });

        // Overrides the default layout params so each row fills the list's width and wraps its
        // content height.
        rcl_park_manager_list.setLayoutManager(new LinearLayoutManager(getContext()){
            @Override
            public RecyclerView.LayoutParams generateDefaultLayoutParams() {
                return new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
            }
        });
		//列表项点击事件处理
        mAdapter = new WayBreakAdapter(getContext(), null);
        // mAdapter starts with no data; onDataLoaded fills it from mWayBreakList.
        mAdapter.setmClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                WayBreak wb = (WayBreak) mAdapter.getData().get(position);
                if(wb == null){
                    return;
                }
                Bundle bundle = new Bundle();
                bundle.putString(EXTRA_SERIAL_NO, wb.getSerialNo());
                DCParkCarListFragment fragment = new DCParkCarListFragment();
                fragment.setArguments(bundle);
                startFragment(fragment);
            }
        });
        rcl_park_manager_list.setAdapter(mAdapter);

        // The yard list and the first record page are requested together, and each response is
        // handled on its own.
        getAddressAsset(Constants.ASSET_TYPE_YARD,null);//初始化的时候先默认获取园区列表
        getWayBreakList();//获取设备列表
    }

    /**
     * 加载列表数据
     * @param list
     */
    private void onDataLoaded(ArrayList<WayBreak> list){
        // An empty response on the first page shows the empty message; an empty response on later
        // pages changes nothing. A non-empty first page replaces the list, and later pages append
        // to it. Example: 20 rows on page 1 arrive when mNextPage is already 2, so they replace
        // the list; page 2 arrives at 3 and appends, giving 40 rows.
        if (list == null || list.size() < 1) {
            if(mNextPage <= 2){
                ll_no_guard_date_message.setVisibility(View.VISIBLE);
                rcl_park_manager_list.setVisibility(View.GONE);
                return;
            }
        }else{
			//如果为第一次加载清空数据列表
            if(mNextPage <= 2){
                mWayBreakList.clear();
            }
            ll_no_guard_date_message.setVisibility(View.GONE);
            rcl_park_manager_list.setVisibility(View.VISIBLE);
            mWayBreakList.addAll(list);
            OkLogger.d("==>list size:"+mWayBreakList.size());
            // The adapter is given the shared list itself, so later clears of mWayBreakList also
            // empty what it shows.
            mAdapter.setData(mWayBreakList);
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 下拉刷新数据列表
     */
    private void onRefreshData(){
        // Starts over from page 1. The list is cleared right away, before the response arrives.
        isLoadMore = false;
        mWayBreakList.clear();
        mNextPage = 1;
        getWayBreakList();
    }
    /**
     * 上拉加载更多数据
     */
    private void onLoadMore(){
        // (mNextPage-1)*20 is the number of rows requested so far. Example: mTotal 45 with
        // mNextPage 3 gives 45 > 40, so page 3 loads; then mNextPage is 4 and 45 > 60 is false, so
        // no more requests are made.
        if(mTotal > (mNextPage - 1) * 20){
            isLoadMore = true;
            getWayBreakList();
        }

    }
    /**
     * 获取当前快速搜索条件中的设备资产号list
     */
    private void getWayBreakList(){
        // The page size of 20 must match the 20 used in onLoadMore.
        String query = "?page=" + mNextPage+ "&size=20&appType=8";

		//根据查询条件添加请求用的参数
        String address = "";
        // The address is the yard name followed directly by the building name, with no separator;
        // for example "A" and "B1" give "A" + "B1" = "AB1". Blank parts are skipped, and if both
        // are blank no address parameter is sent.
        if(yardSearchStr!=null && !yardSearchStr.trim().equals("")){
            address += yardSearchStr;
        }
        if(buildSearchStr!=null && !buildSearchStr.trim().equals("")){
            address += buildSearchStr;
        }
        if(address != null && !address.trim().equals("")){
            query += "&address="+address;
        }
        // tag(this) groups the request under this fragment, so OkGo can cancel it by tag.
        GetRequest request = OkGo.get(AppUtils.getServerAddress() + "/iot/sensor/status/list" + query).tag(this);
        request.headers("Content-Type", "application/json");
        request.headers("tentantId", "YOUR_TENANT_ID");
        request.execute(new JsonDialogCallback<DCSensorStatusResponse>(getContext()) {
            @Override
            public void onSuccess(Response<DCSensorStatusResponse> response) {
                Log.d("TAG", "onSuccess: " + response.body());
                DCSensorStatusResponse mResult = response.body();
                // A response without an object changes nothing, including mNextPage.
                if (mResult.getObject() == null) {
                    return;
                }
                // mNextPage moves forward only when a total is present; without one, the same page
                // is requested again next time.
                if (mResult.getObject().getTotal() != null) {
                    mNextPage += 1;
                    mTotal = mResult.getObject().getTotal();
                }
                Gson gson = new Gson();
                ArrayList<WayBreak> data = new ArrayList<WayBreak>();
                // records holds JSON text that is parsed into WayBreak rows.
                data = gson.fromJson(mResult.getObject().getRecords(), new TypeToken<List<WayBreak>>() {}.getType());
                onDataLoaded(data);
            }
        });
    }

    /**
     * 获取园区或者栋号列表信息
     */
    private void getAddressAsset(Integer type,String id){
        // A parentId is added only for the building type with a non-blank id. The first 200
        // entries are requested, and the type is passed through so onDataLoadAddress knows which
        // dropdown to fill.
        String query = "&type=" + type;
        if(type == Constants.ASSET_TYPE_BUILD){
            if(id != null && !id.trim().equals("")){
                query += "&parentId="+id;
            }
        }
        GetRequest request = OkGo.get(AppUtils.getServerAddress() + "/asset/stat/list?page=1&size=200"  + query).tag(this);
        request.headers("Content-Type", "application/json");
        request.headers("tentantId", "YOUR_TENANT_ID");
        request.execute(new JsonDialogCallback<DCSensorResponse>( getContext()) {
            @Override
            public void onSuccess(Response<DCSensorResponse> response) {
                Log.d("TAG", "onSuccess: " + response.body());
                DCSensorResponse mResult = response.body();
                if (mResult.getRecords() == null ) {
                    return;
                }
                Gson gson = new Gson();
                ArrayList<Address> data = new ArrayList<Address>();
                data = gson.fromJson(mResult.getRecords(), new TypeToken<List<Address>>() {}.getType());
                onDataLoadAddress(type,data);
            }

        });
    }

    /**
     * 园区/栋号列表信息加载完成
     * @param type
     * @param data 园区或者栋号返回的结果数据
     */
    private void onDataLoadAddress(Integer type,ArrayList<Address> data){
        // Empty data leaves the current dropdown unchanged.
        if(data == null || data.size() <1){
            return;
        }
		//按sort字段值增序排列
        Collections.sort(data, new Comparator<Address>() {
            // Sorts ascending by sort, treating null as 0. Example: 3, null, 1 becomes null, 1, 3.
            public int compare(Address o1, Address o2) {
                return ((o1.getSort() == null ? 0 : o1.getSort()) - (o2.getSort() == null ? 0 : o2.getSort())) ;
            }
        });
		//List<Address> data解析name信息等到List<String> nameList中
        List<String> nameList = new ArrayList<String>();
        for (Address item : data) {
            nameList.add(item.getName());
        }
        if(nameList.size() < 1){
            return;
        }
        // The sorted Address list and its names are stored together so that index p-1 points to
        // the same entry in both. "无" is added only to the display copy.
        if(type == Constants.ASSET_TYPE_YARD){//园区资产
            yardAssetList = data;
            yardList = nameList;
            List<String> list1 = new ArrayList<String>();
            list1.addAll(yardList);
            list1.add(0, "无");

            yardAdapter= new ArrayAdapter(getContext(), R.layout.custome_spanner_item,list1);
            spanner_yard.setAdapter(yardAdapter);
            yardAdapter.notifyDataSetChanged();//刷新数据源
        }else if(type == Constants.ASSET_TYPE_BUILD){//栋号资产
            buildAssetList = data;
            buildList = nameList;
            List<String> list1 = new ArrayList<String>();
            list1.addAll(buildList);
            list1.add(0, "无");

            // Setting a new adapter can raise a position-0 event, which the flag set in
            // onQuickSearchTextChange absorbs.
            buildAdapter= new ArrayAdapter(getContext(), R.layout.custome_spanner_item,list1);
            spanner_build.setAdapter(buildAdapter);
            buildAdapter.notifyDataSetChanged();//刷新数据源
        }
    }

    /**
     * 匹配搜索关键字
     * 根据提交的关键词，查找符合条件的园区列表信息中，对应getAddress属性的列表数据
     *
     * @param text
     * @return
     */
    private List<WayBreak> match(String text) {
		//查询也是根据数据list刷选查找符合要求的对应结果信息
        if(mWayBreakList == null || mWayBreakList.size() < 1){
            // Returns null, not an empty list, when nothing is loaded or the text is blank.
            return null;
        }
        if (text == null || "".equals(text.trim())) {
            return null;
        }
        List<WayBreak> list = new ArrayList<>();
        for (int i = 0; i < mWayBreakList.size(); i++) {
            WayBreak wb = mWayBreakList.get(i);
            String getAddress = wb.getAddress();
            boolean matched = false;
            if (getAddress != null) {
                // A row matches when its address contains the text or the text contains the
                // address. Example: "B1-2" matches both "B1" and "B1-2-3". Rows with a null
                // address never match, and only pages already loaded are searched.
                if (getAddress.contains(text) || text.contains(getAddress)) {
                    matched = true;
                }
            }

            if (matched) {
                list.add(wb);
            }
        }
        return list;
    }
}
