/*
 * Shows patrol records fetched page by page from the server as a list of names with a done or
 * not-done label, and opens a detail fragment for a tapped record. onCreateView binds the views,
 * loads the screen description and tenant id, sets up the top bar, then initData wires the pull
 * layout, list and click handler and requests page 1. Each successful response is parsed by Gson,
 * appended to mPatrolRecordsList, and its names go to the adapter; mNextPage and mTotal are then
 * updated. Pulling at the top clears everything and reloads page 1, and pulling at the bottom asks
 * for the next page while the server total exceeds what has been loaded. mPatrolRecordsList must
 * stay index-aligned with the adapter's rows, because both bindData and the click handler read
 * records by adapter position.
 */
package com.melsator.intellisenseapp.fragment.components;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melsator.intellisenseapp.R;
import com.melsator.intellisenseapp.base.BaseFragment;
import com.melsator.intellisenseapp.base.BaseRecyclerAdapter;
import com.melsator.intellisenseapp.base.RecyclerViewHolder;
import com.melsator.intellisenseapp.common.http.callback.json.JsonDialogCallback;
import com.melsator.intellisenseapp.common.utils.AppUtils;
import com.melsator.intellisenseapp.common.utils.PreferenceUtils;
import com.melsator.intellisenseapp.manager.QDDataManager;
import com.melsator.intellisenseapp.model.Guard;
import com.melsator.intellisenseapp.model.PatrolRecordsItem;
import com.melsator.intellisenseapp.model.QDItemDescription;
import com.melsator.intellisenseapp.model.RecordsResponse;
import com.melsator.intellisenseapp.view.AddDeviceDialogBuilder;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.qmuiteam.qmui.util.QMUIKeyboardHelper;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;
import com.qmuiteam.qmui.widget.pullLayout.QMUIPullLayout;
import com.zhihu.matisse.Matisse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class DCGuardManageFragment extends BaseFragment {

    /**
     * Request code that onActivityResult matches before reading the image picker's result.
     */
    private static final int REQUEST_CODE_CHOOSE = 23;
    /**
     * Bundle keys under which the tapped record's name and id are passed to DCGuardDetailFragment.
     */
    private static final String EXTRA_TITLE = "EXTRA_TITLE";
    private static final String EXTRA_ID = "EXTRA_ID";

    /**
     * Looked up by this class in onCreateView; initTopBar reads its name, so it must be set before
     * initTopBar runs.
     */
    private QDItemDescription mQDItemDescription;

    @BindView(R.id.pull_layout)
    QMUIPullLayout mPullLayout;

    @BindView(R.id.topbar)
    QMUITopBarLayout mTopBar;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;

    private BaseRecyclerAdapter<String> mAdapter;

    private AddDeviceDialogBuilder addDeviceDialogBuilder;
    /**
     * Chooses append versus replace in onDataLoaded; onLoadMore sets it true and onRefreshData
     * sets it false.
     */
    private Boolean isLoadMore = false;

    /**
     * Total record count from the last successful response; while it is 0, onLoadMore requests
     * nothing.
     */
    private Integer mTotal = 0;
    private String tentantId = "";
    /**
     * One-based page number to request next; it grows by one after each successful response.
     */
    private Integer mNextPage = 1;
    private Integer mSize = 24;

    private ArrayList<PatrolRecordsItem>  mPatrolRecordsList = new ArrayList<>();

    private ArrayList<Guard>  mGuardList = new ArrayList<>();


    @Override
    protected View onCreateView() {
        View root = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_pull_refresh_and_load_more_test_layout, null);
        ButterKnife.bind(this, root);
        mQDItemDescription = QDDataManager.getInstance().getDescription(getClass());
        // Falls back to an empty string when no tenant id has been stored.
        tentantId = PreferenceUtils.getString("tentantId","");
        initTopBar();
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
        mTopBar.updateBottomDivider(0, 0, 0, 0);
    }

    private void showAddDeviceDialog() {
        // Kept in a field so that onActivityResult can hand the chosen image back to the same
        // builder.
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
                        // The dialog is dismissed first, then the builder uploads whatever was
                        // entered.
                        addDeviceDialogBuilder.uploadDeviceInfo();
                    }
                })
                .create(R.style.QMUI_Dialog).show();
        QMUIKeyboardHelper.showKeyboard(addDeviceDialogBuilder.getEditText(), true);
        addDeviceDialogBuilder.setAppType(4);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_CHOOSE && resultCode == Activity.RESULT_OK) {
            List<String> mPath = Matisse.obtainPathResult(data);
            // Only the first selected path is used.
            String path = mPath.get(0);
            // For a path such as "/sdcard/pic/a.jpg" there is no backslash, so the first substring
            // keeps the whole path and the second keeps ".jpg", giving a name like
            // "device-<millis>.jpg".
            String imageName = "device" + "-" + System.currentTimeMillis() + path.substring(path.lastIndexOf("\\") + 1).substring(path.lastIndexOf("."));
            addDeviceDialogBuilder.setImagePath(imageName, path);
        }
    }

    private void initData() {
        mPullLayout.setActionListener(new QMUIPullLayout.ActionListener() {
            @Override
            public void onActionTriggered(final QMUIPullLayout.PullAction action) {
                // Dispatch waits 3000 ms; finishActionRun runs right after the request is started,
                // and because the request is asynchronous the indicator finishes before the data
                // arrives.
                mPullLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        if (action.getPullEdge() == QMUIPullLayout.PULL_EDGE_TOP) {
                            onRefreshData();
                        } else if (action.getPullEdge() == QMUIPullLayout.PULL_EDGE_BOTTOM) {
                            onLoadMore();
                        }
                        mPullLayout.finishActionRun(action);
                    }
                }, 3000);
            }
        });
        // Overrides the default row params so each row fills the list's width.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()) {
            @Override
            public RecyclerView.LayoutParams generateDefaultLayoutParams() {
                return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
        });

        // Starts with no data; the String item passed to bindData is not read, and each row is
        // built from mPatrolRecordsList at the same position.
        mAdapter = new BaseRecyclerAdapter<String>(getContext(), null) {
            @Override
            public int getItemLayoutId(int position) {
                return R.layout.recycler_view_item_dc;
            }

            @Override
            public void bindData(RecyclerViewHolder holder, int position, String item) {
                // The record's done flag chooses one of the two status labels.
                holder.setListItem(R.id.dc_common_list_item, mPatrolRecordsList.get(position).getName(), mPatrolRecordsList.get(position).getDone() ? "已完成":"未完成", null);
                Log.d("TAG", "bsw --- item: " + mPatrolRecordsList.get(position).getPatrolAnchorStatusMap().toString());
            }
        };

        mAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The position indexes mPatrolRecordsList directly, which relies on it matching
                // the adapter's rows.
                String title = mPatrolRecordsList.get(position).getName();
                String id = mPatrolRecordsList.get(position).getId();
                Log.d("TAG", "onItemClick: " + id);
                Bundle bundle = new Bundle();
                bundle.putString(EXTRA_TITLE, title);
                bundle.putString(EXTRA_ID, id);
                DCGuardDetailFragment fragment = new DCGuardDetailFragment();
                fragment.setArguments(bundle);
                startFragment(fragment);

            }
        });

        mRecyclerView.setAdapter(mAdapter);
        // Initial load is page 1 with 24 records per page.
        getPatrolRecordList(mNextPage, mSize);
    }

    /**
     * Adds the parsed records to mPatrolRecordsList and passes their names to the adapter; a null
     * or empty result adds nothing and, outside load-more mode, replaces the rows with an empty
     * list.
     */
    private void onDataLoaded(ArrayList<PatrolRecordsItem> patrolRecordsItems) {

        List<String> recordNames = new ArrayList<>();
        if (patrolRecordsItems != null && patrolRecordsItems.size() > 0) {
            for (PatrolRecordsItem item : patrolRecordsItems) {
                mPatrolRecordsList.add(item);
                recordNames.add(item.getName());
            }
        }
        if (isLoadMore) {
            mAdapter.append(recordNames);
        } else {
            mAdapter.setData(recordNames);
        }
    }

    /**
     * Clears the record list and the adapter together, so they stay aligned before page 1 is
     * requested again.
     */
    private void onRefreshData() {
        isLoadMore = false;
        mPatrolRecordsList.clear();
        mAdapter.setData(new ArrayList<String>());
        mNextPage = 1;
        getPatrolRecordList(mNextPage, mSize);
    }

    private void onLoadMore() {
        // pages already loaded are mNextPage - 1
        if (mTotal > ((mNextPage - 1) * mSize)) {
            isLoadMore = true;
            getPatrolRecordList(mNextPage, mSize);
        }

    }

    /**
     * Posts {"page": page, "size": size} as JSON to the patrol record list endpoint on the
     * configured server address.
     */
    private void getPatrolRecordList(Integer page, Integer size) {
        String url = AppUtils.getServerAddress() + "/community/patrol/record/list";
        Map<String, Object> params = new HashMap<>();
        params.put("page", page);
        params.put("size", size);
        JSONObject jsonObject = new JSONObject(params);
        OkGo.<RecordsResponse>post(url)
                .tag(this)
                .upJson(jsonObject.toString())
                .execute(new JsonDialogCallback<RecordsResponse>(getContext()) {
                    @Override
                    public void onSuccess(Response<RecordsResponse> response) {
                        RecordsResponse body = response.body();
                        if (body != null) {
                            Gson gson = new Gson();
                            ArrayList<PatrolRecordsItem> patrolRecordsItems = new ArrayList<>();
                            // Gson replaces the empty list assigned on the previous line with the
                            // list parsed from the body's records.
                            patrolRecordsItems = gson.fromJson(body.getRecords(), new TypeToken<List<PatrolRecordsItem>>(){}.getType());
                            onDataLoaded(patrolRecordsItems);
                            // The page counter and total change only when the body is non-null,
                            // and only after the records have been added.
                            mNextPage ++;
                            mTotal = body.getTotal();
                        }
                    }
                });
    }

}
