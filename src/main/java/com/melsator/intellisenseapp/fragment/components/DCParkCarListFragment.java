/*
 * Shows a paged list of parking in/out log records for one device, fetched from the server, with
 * local search over the records already loaded and a top-bar dialog for adding a device.
 * onCreateView reads the serial number argument, wires the top bar, the search box and the list,
 * and initData sends the first request. Each response advances mNextPage and goes through
 * onDataLoaded, which replaces mParkList on the first page and appends to it otherwise. Pull-down
 * resets paging and pull-up asks for the next page. Search filters mParkList in memory and swaps
 * which of the two RecyclerViews or the empty-state message is visible. Tapping a row in either
 * list opens DCParkDetailFragment with that record as JSON.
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
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melsator.intellisenseapp.R;
import com.melsator.intellisenseapp.adaptor.ParkCarAdapter;
import com.melsator.intellisenseapp.base.BaseFragment;
import com.melsator.intellisenseapp.base.BaseRecyclerAdapter;
import com.melsator.intellisenseapp.common.constant.Constants;
import com.melsator.intellisenseapp.common.http.callback.json.JsonDialogCallback;
import com.melsator.intellisenseapp.common.utils.AppUtils;
import com.melsator.intellisenseapp.model.DataObject;
import com.melsator.intellisenseapp.model.ParkItem;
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
import java.util.List;

public class DCParkCarListFragment extends BaseFragment {

    @BindView(R.id.topbar)
    QMUITopBarLayout mTopBar;

    @BindView(R.id.pull_layout)
    QMUIPullLayout mPullLayout;

    @BindView(R.id.rcl_park_car_list)
    RecyclerView rcl_park_car_list;

    /**
     * Empty-state view, shown in place of the lists when the first page or a search yields
     * nothing.
     */
    @BindView(R.id.ll_no_guard_date_message)
    LinearLayout ll_no_guard_date_message;
    @BindView(R.id.tv_cancel_search)
    TextView tv_cancel_search;
    @BindView(R.id.rcl_searchResult)
    RecyclerView rcl_searchResult;
    @BindView(R.id.edit_name)
    EditText edit_name;

    private static final String EXTRA_OWNER_NAME = "EXTRA_OWNER_NAME";
    /**
     * Argument key for the device serial number; its value is sent as devEui to filter the log
     * request.
     */
    private static final String EXTRA_SERIAL_NO = "EXTRA_SERIAL_NO";
    private static final String EXTRA_CAR_NO = "EXTRA_CAR_NO";
    private static final String EXTRA_CAR_IN_DATA = "EXTRA_CAR_IN_DATA";
    private static final String EXTRA_CAR_OUT_DATA = "EXTRA_CAR_OUT_DATA";

    private ParkCarAdapter mAdapter;
    /**
     * Last query that was run; the same text on the next search action is ignored, and cancel
     * resets it to "" so that text can be searched again.
     */
    private String searchText = "";
    private ParkCarAdapter searchResultAdapter;

    /**
     * 1-based page for the next request. It only advances when a response carries a total, so
     * after the first successful load it is 2, which onDataLoaded uses to recognise the first
     * page.
     */
    private Integer mNextPage = 1;
    private Boolean isLoadMore = false;
    private String mSerialNo = "";
    private Integer mTotal = 0;
    /**
     * All records loaded so far across pages; it backs the main adapter and is the only source
     * that match searches, so records on pages not yet loaded cannot be found.
     */
    private ArrayList<ParkItem> mParkList = new ArrayList<>();

    /**
     * Held in a field so onActivityResult can hand the picked image to the dialog currently open;
     * it is replaced each time the dialog is shown.
     */
    private AddDeviceDialogBuilder addDeviceDialogBuilder;
    /**
     * Request code that onActivityResult expects for the image picker result.
     */
    private static final int REQUEST_CODE_CHOOSE = 23;

    @Override
    protected View onCreateView() {
        View root = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_park_car_layout, null);
        ButterKnife.bind(this, root);

        // Without arguments mSerialNo stays "" and the request is sent with an empty devEui.
        Bundle args = getArguments();
        if (args != null) {
            this.mSerialNo = args.getString(EXTRA_SERIAL_NO);
        }

        initTopBar();

        initSearch();

        // initData sends the first request, so it runs last, after the views are bound and the
        // adapters exist.
        initData();

        return root;
    }

    private void initSearch() {
        // A separate adapter holds search hits, so filtering never replaces the data of the main
        // list adapter.
        searchResultAdapter = new ParkCarAdapter(getContext(), new ArrayList<ParkItem>());
        searchResultAdapter.setmClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                ParkItem carData = (ParkItem) searchResultAdapter.getItem(position);
                if (carData == null) {
                    return;
                }

                Bundle bundle = new Bundle();
                // The detail fragment receives the whole record serialized with Gson under the key
                // CAR_DATA.
                bundle.putString("CAR_DATA",new Gson().toJson(carData));

                DCParkDetailFragment fragment = new DCParkDetailFragment();
                fragment.setArguments(bundle);
                startFragment(fragment);
            }
        });

        LinearLayoutManager mLinManager2 = new LinearLayoutManager(getContext());
        mLinManager2.setOrientation(LinearLayoutManager.VERTICAL);
        rcl_searchResult.setLayoutManager(mLinManager2);
        rcl_searchResult.setAdapter(searchResultAdapter);
        searchResultAdapter.notifyDataSetChanged();
        edit_name.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard search action starts a search; every path returns false so the
                // default editor handling still runs.
                if(actionId == EditorInfo.IME_ACTION_SEARCH){
                    String searchText = edit_name.getText().toString();
                    if(searchText == null || searchText.trim().equals("")) {
                        return false;
                    }
                    // Repeating the same query does nothing, e.g. pressing search twice on "A123"
                    // runs onSearch once.
                    if(DCParkCarListFragment.this.searchText == null || !DCParkCarListFragment.this.searchText.equals(searchText)) {
                        DCParkCarListFragment.this.searchText = searchText;
                        tv_cancel_search.setVisibility(View.VISIBLE);
                        onSearch(searchText);
                    }
                }
                return false;
            }
        });
        // Cancel restores the main list, or the empty-state message if nothing has been loaded.
        tv_cancel_search.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                edit_name.setText("");
                DCParkCarListFragment.this.searchText = "";
                tv_cancel_search.setVisibility(View.GONE);
                rcl_searchResult.setVisibility(View.GONE);
                if(mParkList != null && mParkList.size() > 0) {
                    rcl_park_car_list.setVisibility(View.VISIBLE);
                    ll_no_guard_date_message.setVisibility(View.GONE);
                }else{
                    rcl_park_car_list.setVisibility(View.GONE);
                    ll_no_guard_date_message.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    private void initTopBar() {
        mTopBar.addLeftBackImageButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popBackStack();
            }
        });

        mTopBar.setTitle("车辆进出");
        mTopBar.updateBottomDivider(0, 0, 0, 0);

        mTopBar.addRightImageButton(R.mipmap.plus, R.id.topbar_right_change_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAddDeviceDialog();
            }
        });
        mTopBar.findViewById(R.id.topbar_right_change_button).setContentDescription("添加设备");
    }

    private void showAddDeviceDialog() {
        // A new builder is created for each opening of the dialog.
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
                        // The dialog is dismissed first, then the entered device info is uploaded.
                        dialog.dismiss();

                        addDeviceDialogBuilder.uploadDeviceInfo();
                    }
                })
                .create(R.style.QMUI_Dialog).show();
        QMUIKeyboardHelper.showKeyboard(addDeviceDialogBuilder.getEditText(), true);
        addDeviceDialogBuilder.setAppType(6);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a successful picker result is handled; a cancelled pick leaves the dialog
        // unchanged.
        if (requestCode == REQUEST_CODE_CHOOSE && resultCode == Activity.RESULT_OK) {
            List<String> mSelected =  Matisse.obtainPathResult(data);

            // Only the first selected path is used.
            String imagePath = mSelected.get(0);
            // For a path like "/sdcard/a.jpg" there is no backslash, so the name becomes "device-"
            // plus the current millis plus ".jpg".
            String imageName = "device-" + System.currentTimeMillis() + imagePath.substring(imagePath.lastIndexOf("\\") + 1).substring(imagePath.lastIndexOf("."));
            addDeviceDialogBuilder.setImagePath(imageName,imagePath);
        }
    }


    private void initData() {
        mPullLayout.setActionListener(new QMUIPullLayout.ActionListener() {
            @Override
            public void onActionTriggered(final QMUIPullLayout.PullAction pullAction) {
                // The refresh or load-more runs 3000 ms after the pull triggers, and the pull is
                // finished right after the request is sent, without waiting for the response.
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

        // Default params use the full width, so each row spans the list instead of wrapping its
        // content.
        rcl_park_car_list.setLayoutManager(new LinearLayoutManager(getContext()) {
            @Override
            public RecyclerView.LayoutParams generateDefaultLayoutParams() {
                return new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
            }
        });

        // Starts with no data; onDataLoaded supplies mParkList once the first page arrives.
        mAdapter = new ParkCarAdapter(getContext(), null);
        mAdapter.setmClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                ParkItem carData = (ParkItem) mAdapter.getItem(position);
                if (carData == null) {
                    return;
                }

                Bundle bundle = new Bundle();
                bundle.putString("CAR_DATA",new Gson().toJson(carData));

                DCParkDetailFragment fragment = new DCParkDetailFragment();
                fragment.setArguments(bundle);
                startFragment(fragment);
            }
        });
        rcl_park_car_list.setAdapter(mAdapter);

        getParkLogList();
    }

    /**
     * Blank text is ignored. A null or empty result from match shows the empty-state message. The
     * main list is hidden in both cases until cancel is tapped.
     */
    private void onSearch(String searchText) {
        if(searchText == null || "".equals(searchText.trim())) {
            return;
        }
        OkLogger.d("==>searchText:"+searchText);
        List<ParkItem> searchDatas = match(searchText);
        searchResultAdapter.setData(searchDatas);
        searchResultAdapter.notifyDataSetChanged();
        tv_cancel_search.setVisibility(View.VISIBLE);
        if(searchDatas != null && searchDatas.size() > 0) {
            ll_no_guard_date_message.setVisibility(View.GONE);
            rcl_searchResult.setVisibility(View.VISIBLE);
            rcl_park_car_list.setVisibility(View.GONE);
        }else{
            ll_no_guard_date_message.setVisibility(View.VISIBLE);
            rcl_searchResult.setVisibility(View.GONE);
            rcl_park_car_list.setVisibility(View.GONE);
        }
    }

    /**
     * mNextPage has already been advanced by the response, so a value of at most 2 means the first
     * page. A refresh sets it to 1, page=1 is requested, the response makes it 2, and the old list
     * is cleared and replaced. Loading page 2 makes it 3, and the records are appended.
     */
    private void onDataLoaded(ArrayList<ParkItem> parkList) {
        OkLogger.d("==>list size:"+(parkList == null ? 0 : parkList.size()));
        if (parkList == null || parkList.size() < 1) {
            // An empty first page shows the empty-state message; an empty later page leaves the
            // list as it is.
            if(mNextPage <= 2) {
                ll_no_guard_date_message.setVisibility(View.VISIBLE);
                rcl_park_car_list.setVisibility(View.GONE);
            }
            return;
        }
        if(mNextPage <= 2) {
            mParkList.clear();
        }
        ll_no_guard_date_message.setVisibility(View.GONE);
        rcl_park_car_list.setVisibility(View.VISIBLE);
        mParkList.addAll(parkList);
        mAdapter.setData(mParkList);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Clears the records and rewinds paging before requesting page 1.
     */
    private void onRefreshData() {
        isLoadMore = false;
        mParkList.clear();
        mNextPage = 1;

        getParkLogList();
    }

    /**
     * Requests mNextPage without changing it; the page only advances in the response.
     */
    private void onLoadMore() {
        isLoadMore = true;
        getParkLogList();
    }

    private void getParkLogList() {
        // Fixed page size of 20; devEui limits the logs to this device.
        String url = "?sensorType=" + Constants.DEVICE_TYPE_PARK_CAR + "&page=" + mNextPage + "&size=20&devEui=" + mSerialNo;

        // Requests are tagged with the fragment, which OkGo uses to cancel them by tag.
        OkGo.<DataObject>get(AppUtils.getServerAddress() + "/iot/logs/list" + url)
                .tag(this)
                .headers("Content-Type", "application/json")
                .headers("tentantId", "YOUR_TENANT_ID")
                .execute(new JsonDialogCallback<DataObject>(getContext()) {
                    @Override
                    public void onSuccess(Response<DataObject> response) {
                        Log.d("TAG", "onSuccess: " + response.body());

                        DataObject json = response.body();
                        // If total is missing the page counter stays put, so the next load-more
                        // asks for the same page again.
                        if (json.getTotal() != null) {
                            mNextPage++;
                            mTotal = json.getTotal();
                        }

                        // Records are parsed into ParkItem with Gson; a response without records
                        // leaves the list and views untouched.
                        if (json.getRecords() != null) {
                            Gson gson = new Gson();
                            ArrayList<ParkItem> list = new ArrayList<>();
                            list = gson.fromJson(json.getRecords(), new TypeToken<List<ParkItem>>(){}.getType());
                            OkLogger.d("==>list size1:"+(list == null ? 0 : list.size()));
                            onDataLoaded(list);
                        }
                    }
                });
    }


    /**
     * Returns null when nothing is loaded or the query is blank. Otherwise it returns every loaded
     * record whose car number contains the query or is contained in it, case-sensitive. For
     * example, "A12345" matches both "123" and "A12345B". Records with no car number never match.
     */
    private List<ParkItem> match(String searchText) {
        if(mParkList == null || mParkList.size() < 1 || searchText == null || "".equals(searchText.trim())) {
            return null;
        }
        List<ParkItem> searchDatas = new ArrayList<>();
        ParkItem item;
        Boolean isMatchName;
        String carNumber;
        for(int i = 0; i < mParkList.size(); i++){
            item = mParkList.get(i);
            carNumber = item.getCarNumber();
            isMatchName = carNumber != null && (carNumber.contains(searchText) || searchText.contains(carNumber));
            if(isMatchName){
                searchDatas.add(item);
            }
        }
        return searchDatas;
    }
}
