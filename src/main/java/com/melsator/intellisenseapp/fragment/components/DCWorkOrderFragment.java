/*
 * Shows a pull-to-refresh list of work-order rows fed by a paged sensor-status request of 20
 * records per page. initData wires up the pull layout, the list and the adapter, then fetches page
 * 1. getDoorList's success callback turns the page into Door objects, passes them to onDataLoaded
 * and advances mNextPage. mDoorList mirrors the rows on screen, so a tapped position can be mapped
 * back to a Door. isLoadMore decides whether a page is appended to the adapter data or replaces
 * it, and a refresh resets the page counter and the list before fetching again.
 */
package com.melsator.intellisenseapp.fragment.components;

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
import com.melsator.intellisenseapp.model.DCSensorStatusResponse;
import com.melsator.intellisenseapp.model.DataObject;
import com.melsator.intellisenseapp.model.Door;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.qmuiteam.qmui.widget.pullLayout.QMUIPullLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * 工单信息查询
 */

public class DCWorkOrderFragment extends BaseFragment {
    @BindView(R.id.pull_layout)
    QMUIPullLayout mPullLayout;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;

    /**
     * Holds one string per row, but the text each row shows is set in bindData.
     */
    private BaseRecyclerAdapter<String> mAdapter;

    /**
     * The 1-based page to request next; it is incremented only after a non-empty page arrives.
     */
    private Integer mNextPage = 1;
    private Boolean isLoadMore = false;
    /**
     * The record total reported by the last page that held records; it stays 0 until then.
     */
    private Integer mTotal = 0;

    /**
     * Doors in the same order as the adapter rows, so a row position indexes this list.
     */
    private ArrayList<Door> mDoorList = new ArrayList<>();
    private static final int REQUEST_CODE_CHOOSE = 23;

    @Override
    protected View onCreateView() {
        View root = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_work_order,null);
        // Fills the @BindView fields from the inflated root; initData needs them, so it must run
        // afterwards.
        ButterKnife.bind(this, root);
        initData();

        return root;
    }

    private void initData() {
        mPullLayout.setActionListener(new QMUIPullLayout.ActionListener() {
            @Override
            public void onActionTriggered(final QMUIPullLayout.PullAction action) {
                // The pull is handled after a 3000 ms delay. finishActionRun ends the pull
                // animation right after the request starts, not when its response arrives.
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
        // Overriding generateDefaultLayoutParams makes rows that have no params of their own span
        // the full width and wrap their height.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()) {
            @Override
            public RecyclerView.LayoutParams generateDefaultLayoutParams() {
                return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
            }
        });
        mAdapter = new BaseRecyclerAdapter<String>(getContext(), null) {
            @Override
            public void bindData(RecyclerViewHolder holder, int position, String item) {
                // Every row gets the same six labels with empty values, whatever the item string
                // holds.
                holder.setListItem(R.id.word_order_item_id, "工单：", "", null);
                holder.setListItem(R.id.word_order_item_big, "工单1：", "", null);
                holder.setListItem(R.id.word_order_item_small, "工单2：", "", null);
                holder.setListItem(R.id.word_order_item_reporter, "工单3：", "", null);
                holder.setListItem(R.id.word_order_item_address, "工单4：", "", null);
                holder.setListItem(R.id.word_order_item_date, "工单5：", "", null);
            }

            @Override
            public int getItemLayoutId(int position) {
                return R.layout.work_order_item;
            }
        };
        mAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                // The position indexes mDoorList, so this relies on that list staying in step with
                // the adapter rows.
                String door = mDoorList.get(position).getName();

                Bundle args = new Bundle();
                // The door name reaches the detail screen under the EXTRA_TITLE key.
                args.putString("EXTRA_TITLE", door);

                DCEMotorCarDetailFragment fragment = new DCEMotorCarDetailFragment();
                fragment.setArguments(args);
                startFragment(fragment);
            }
        });
        mRecyclerView.setAdapter(mAdapter);
        // mNextPage is still 1 here, so the first fetch asks for page 1.
        getDoorList(mNextPage);
    }

    private void onDataLoaded() {
        // Replaces the rows with the two fixed labels in random order.
        ArrayList<String> item = new ArrayList<>(Arrays.asList("Helps", "Maintain"));
        Collections.shuffle(item);
        mAdapter.setData(item);
    }
    private void onDataLoaded(ArrayList<Door> data) {
        List<String> strList = new ArrayList<>();

        // A null or empty page adds nothing to mDoorList, but it still reaches the adapter below
        // as an empty list.
        if (data != null && data.size() > 0) {
            for (Door door: data) {
                // record
                mDoorList.add(door);

                // display
                String name = door.getName();
                strList.add(name);
            }
        }

        // On load-more the names are appended. Otherwise they replace the rows, so an empty page
        // that replaces the rows leaves the list blank.
        if (isLoadMore) {
            mAdapter.append(strList);
        } else {
            mAdapter.setData(strList);
        }
    }
    private void onRefreshData() {
        // Clearing both the door list and the adapter before fetching keeps positions aligned, and
        // the page that arrives next replaces the rows rather than appending to them.
        isLoadMore = false;
        mDoorList.clear();
        mAdapter.setData(new ArrayList<String>());
        mNextPage = 1;

        getDoorList(mNextPage);
    }
    private void onLoadMore() {
        // Load-more runs only once the server total exceeds one page of 20. For example, a total
        // of 15 never requests page 2, while a total of 45 requests mNextPage on every bottom
        // pull.
        if (mTotal > 20) {
            isLoadMore = true;
            getDoorList(mNextPage);
        }
    }
    private void getDoorList(int page) {
        // The page size of 20 here matches the 20 checked in onLoadMore.
        String urlSuffix = "?page=" + page + "&size=" + 20
                + "&appType=" + 2;

        // The request is tagged with this fragment, so OkGo can cancel it by that tag.
        OkGo.<DCSensorStatusResponse>get(AppUtils.getServerAddress() + "/iot/sensor/status/list" + urlSuffix)
                .tag(this)
                .headers("Content-Type", "application/json")
                .headers("tentantId", "YOUR_TENANT_ID")
                .execute(new JsonDialogCallback<DCSensorStatusResponse>(getContext()) {
                    @Override
                    public void onSuccess(Response<DCSensorStatusResponse> response) {
                        Log.d("TAG", "onSuccess: " + response.body());

                        DataObject result = response.body().getObject(); // the page comes under "object"

                        // Only a page with a positive total and at least one record updates the
                        // list, mTotal and mNextPage; in any other case nothing changes.
                        if (result.getTotal() > 0 && result.getRecords().size() > 0) {
                            Gson gson = new Gson ();
                            ArrayList<Door> list = new ArrayList<>();
                            // The TypeToken gives Gson the List<Door> element type, because
                            // generic types are erased at runtime.
                            list = gson.fromJson(result.getRecords(), new TypeToken<List<Door>>() {}.getType());
                            onDataLoaded(list);

                            mTotal = result.getTotal();
                            // This is advanced after loading, so a page that yields no records
                            // leaves the next request on the same page number.
                            mNextPage++;
                        }
                    }
                });
    }
}
