/*
 * Shows a paged list of work orders fetched from the server for the stored user id, with
 * pull-to-refresh at the top and pull-to-load-more at the bottom. onCreateView binds the views and
 * calls initData, which sets up the pull listener, scroll bar, swipe callback, layout manager and
 * adapter, then requests page 1. The success callback in getWorkOrderList parses the records,
 * hands them to onDataLoaded, and advances mNextPage and mTotal. onRefreshData or onLoadMore sets
 * isLoadMore before each request, and that flag decides whether onDataLoaded replaces or extends
 * both mWorkOrderItemList and the adapter; the two must stay in step because item clicks index
 * mWorkOrderItemList by adapter position.
 */
package com.melsator.intellisenseapp.fragment.components.viewpager.workorder;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melsator.intellisenseapp.R;
import com.melsator.intellisenseapp.base.BaseFragment;
import com.melsator.intellisenseapp.base.BaseRecyclerAdapter;
import com.melsator.intellisenseapp.base.RecyclerViewHolder;
import com.melsator.intellisenseapp.common.http.callback.json.JsonCallback;
import com.melsator.intellisenseapp.common.utils.AppUtils;
import com.melsator.intellisenseapp.common.utils.PreferenceUtils;
import com.melsator.intellisenseapp.fragment.components.DCWorkOrderDetailFragment;
import com.melsator.intellisenseapp.model.DCWorkOrderResponse;
import com.melsator.intellisenseapp.model.WorkOrderItem;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.qmuiteam.qmui.recyclerView.QMUIRVDraggableScrollBar;
import com.qmuiteam.qmui.recyclerView.QMUIRVItemSwipeAction;
import com.qmuiteam.qmui.widget.pullLayout.QMUIPullLayout;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class DCNeedAssignFragment extends BaseFragment {

    /**
     * Bundle keys under which a clicked item's fields are passed to the detail fragment.
     */
    private static final String EXTRA_ID = "EXTRA_ID";
    private static final String EXTRA_SERIAL_NO = "EXTRA_SERIAL_NO";
    private static final String EXTRA_ADDRESS = "EXTRA_ADDRESS";
    private static final String EXTRA_BIG = "EXTRA_BIG";
    private static final String EXTRA_SMALL = "EXTRA_SMALL";
    private static final String EXTRA_APPLY_DATA = "EXTRA_APPLY_DATA";

    @BindView(R.id.pull_layout)
    QMUIPullLayout mPullLayout;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    private BaseRecyclerAdapter<WorkOrderItem> mAdapter;

    /**
     * Page to request next; it starts at 1, is reset to 1 on refresh and goes up by one after
     * every successful response, so after the first load it is 2.
     */
    private Integer mNextPage = 1;

    /**
     * True when the pending response should add to the list rather than replace it; only
     * onLoadMore sets it and only onRefreshData clears it.
     */
    private Boolean isLoadMore = false;
    /**
     * Total record count reported by the last successful response; onLoadMore fetches only when
     * this exceeds the page size of 20.
     */
    private Integer mTotal = 0;

    /**
     * Mirror of the rows held by the adapter, in the same order, so a clicked position can be
     * looked up here.
     */
    private ArrayList<WorkOrderItem> mWorkOrderItemList = new ArrayList<>();

    @Override
    protected View onCreateView() {
        // ButterKnife.bind must run before initData, because initData uses mPullLayout and
        // mRecyclerView.
        View root = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_assigned_work_order, null);
        ButterKnife.bind(this, root);
        initData();
        Log.d("DCAssignedFragment", "onCreateView: ");
        return root;
    }

    private void initData() {
        mPullLayout.setActionListener((pullAction) -> {
            // Each pull waits 3000 ms, then starts the matching request and finishes the pull
            // action at once, without waiting for the response.
            mPullLayout.postDelayed(() -> {
                if (pullAction.getPullEdge() == QMUIPullLayout.PULL_EDGE_TOP) {
                    onRefreshData();
                } else if (pullAction.getPullEdge() == QMUIPullLayout.PULL_EDGE_BOTTOM) {
                    onLoadMore();
                }
                mPullLayout.finishActionRun(pullAction);
            }, 3000);
        });


        QMUIRVDraggableScrollBar qmuirvDraggableScrollBar = new QMUIRVDraggableScrollBar(0,0,0);
        qmuirvDraggableScrollBar.setEnableScrollBarFadeInOut(true);
        qmuirvDraggableScrollBar.attachToRecyclerView(mRecyclerView);

        new QMUIRVItemSwipeAction(true, new QMUIRVItemSwipeAction.Callback() {
            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int layoutPosition) {
                mAdapter.remove(viewHolder.getAdapterPosition());
            }

            @Override
            public int getSwipeDirection(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                // swiping is disabled
                return 0;
            }
        }).attachToRecyclerView(mRecyclerView);

        // The layout manager is overridden so item views default to full width and content height.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()) {
            @Override
            public RecyclerView.LayoutParams generateDefaultLayoutParams() {
                return new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
            }
        });

        // The adapter starts with no data; rows arrive through setData or append in onDataLoaded.
        mAdapter = new BaseRecyclerAdapter<WorkOrderItem>(getContext(), null) {
            @Override
            public int getItemLayoutId(int i) {
                return R.layout.work_order_item;
            }

            @Override
            public void bindData(RecyclerViewHolder viewHolder, int position, WorkOrderItem item) {
                // createTime is treated as epoch milliseconds and formatted as yyyy-MM-dd HH:mm:ss
                // in the device's default time zone.
                Date date = new Date(item.getCreateTime());
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                String strDate = simpleDateFormat.format(date);

                // Each row line is a localized label string with the item's value appended
                // directly after it.
                viewHolder.setListItem(R.id.word_order_item_id, getResources().getString(R.string.work_order_id)+item.getSerialNo(), "", null);
                viewHolder.setListItem(R.id.word_order_item_big, getResources().getString(R.string.work_order_big)+item.getTypeDesc(), "", null);
                viewHolder.setListItem(R.id.word_order_item_reporter, getResources().getString(R.string.work_order_reporter)+item.getCreateUser(), "", null);
                viewHolder.setListItem(R.id.word_order_item_executor, getResources().getString(R.string.work_order_handler)+item.getExecutor(), "", null);
                viewHolder.setListItem(R.id.word_order_item_address, getResources().getString(R.string.work_order_address)+item.getAddress(), "", null);
                viewHolder.setListItem(R.id.word_order_item_date, getResources().getString(R.string.work_order_date)+strDate, "", null);
                viewHolder.setListItem(R.id.word_order_item_urgent, getResources().getString(R.string.work_order_urgent)+item.getUrgentLevelDesc(), "", null);
            }
        };
        mAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                // The position indexes mWorkOrderItemList, which relies on that list matching the
                // adapter's order.
                Date date = new Date(mWorkOrderItemList.get(position).getCreateTime());
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                String strDate = simpleDateFormat.format(date);

                Bundle bundle = new Bundle();
                bundle.putString(EXTRA_ID, mWorkOrderItemList.get(position).getId());
                bundle.putString(EXTRA_SERIAL_NO, mWorkOrderItemList.get(position).getSerialNo());
                bundle.putString(EXTRA_ADDRESS, mWorkOrderItemList.get(position).getAddress());
                bundle.putString(EXTRA_BIG, mWorkOrderItemList.get(position).getTypeDesc());
                bundle.putString(EXTRA_SMALL, mWorkOrderItemList.get(position).getSubTypeDesc());
                bundle.putString(EXTRA_APPLY_DATA, strDate);
                // Besides the separate fields, the whole item is also serialized to JSON under the
                // detail fragment's DATA_KEY.
                bundle.putString(DCWorkOrderDetailFragment.DATA_KEY, new Gson().toJson(mWorkOrderItemList.get(position)));

                DCWorkOrderDetailFragment detailFragment = new DCWorkOrderDetailFragment();
                detailFragment.setArguments(bundle);
                startFragment(detailFragment);
            }
        });
        mRecyclerView.setAdapter(mAdapter);
        // Initial request, for page 1, made when the view is created.
        getWorkOrderList(mNextPage);
    }

    private void onDataLoaded(ArrayList<WorkOrderItem> list) {
        // On a refresh the stored list is cleared first, so the new first page replaces the old
        // rows.
        if (!isLoadMore) {
            mWorkOrderItemList.clear();
        }
        if (list != null && list.size() > 0) {
            for (WorkOrderItem item : list) {
                mWorkOrderItemList.add(item);
                Log.d("TAG", "onDataLoaded: "+ item);
            }
        }
        // The adapter receives the same list: appended on load-more, replacing its rows otherwise.
        if (isLoadMore) {
            mAdapter.append(list);
        } else {
            mAdapter.setData(list);
        }
    }

    /**
     * Resets the paging state so the next response is treated as page 1 and replaces the list.
     */
    private void onRefreshData() {
        isLoadMore = false;
        mNextPage = 1;
        getWorkOrderList(mNextPage);
    }

    private void onLoadMore() {
        // Fetches only when the server total exceeds one page of 20; with 20 or fewer nothing is
        // requested and isLoadMore keeps its old value.
        if (mTotal > 20) {
            isLoadMore = true;
            getWorkOrderList(mNextPage);
        }
    }

    private void getWorkOrderList(int nextPage) {
        // Asks for 20 rows of the given page with status=1, filtered by the userId saved in
        // preferences, or by an empty value if none is stored.
        String param = "?page="+ nextPage +"&size=20&status=1&createUser="+ PreferenceUtils.getString("userId", "");
        // tag(this) labels the request with the fragment so OkGo can cancel requests by that tag.
        OkGo.<DCWorkOrderResponse>get(AppUtils.getServerAddress() + "/workorder/list" + param)
                .tag(this)
                .headers("Content-Type", "application/json")
                .headers("tentantId", "YOUR_TENANT_ID")
                .execute(new JsonCallback<DCWorkOrderResponse>() {
                    @Override
                    public void onSuccess(Response<DCWorkOrderResponse> response) {
                        Log.d("TAG", "onSuccess: " + response.body());
                        DCWorkOrderResponse result = response.body();
                        // Records are used only when the body has an item and the status is
                        // "Success"; otherwise nothing changes, including mNextPage.
                        if (result.getItem() != null && result.getStatus().equals("Success")) {
                            Gson gson = new Gson();
                            ArrayList<WorkOrderItem> workOrderItemList = new ArrayList<>();
                            // The records JSON is parsed through a TypeToken so Gson knows the
                            // element type is WorkOrderItem.
                            workOrderItemList = gson.fromJson(result.getItem().getRecords(), new TypeToken<List<WorkOrderItem>>(){}.getType());
                            onDataLoaded(workOrderItemList);

                            // The page advances after each successful load: a refresh sets 1 and
                            // success makes it 2, then a load-more requests page 2 and leaves 3.
                            mNextPage += 1;
                            // The previous total is kept when the response does not include one.
                            if (result.getItem().getTotal() != null) {
                                mTotal = result.getItem().getTotal();
                            }
                        }
                    }
                });

    }

}
