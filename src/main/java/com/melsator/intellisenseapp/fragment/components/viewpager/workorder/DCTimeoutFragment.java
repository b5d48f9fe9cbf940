/*
 * Shows the current user's work orders of one fixed status as a pull-to-refresh, paged list,
 * optionally filtered by device serial number and sub-category from the fragment arguments.
 * onCreateView binds the views, reads the arguments, then initData wires the list and fetches page
 * 1. getWorkOrderList appends each page to mWorkOrderItemList, which the adapter shares, and
 * advances mNextPage. Row buttons open other fragments, or open a reply dialog whose confirm posts
 * a record, changes the order's status and drops the row. Images picked in onActivityResult go
 * into three slots that replyWorkOrder references by URL and checkImageAndUpload uploads after the
 * record is accepted.
 */
package com.melsator.intellisenseapp.fragment.components.viewpager.workorder;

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
import com.melsator.intellisenseapp.adaptor.TaskManagersAdapter;
import com.melsator.intellisenseapp.base.BaseFragment;
import com.melsator.intellisenseapp.base.BaseRecyclerAdapter;
import com.melsator.intellisenseapp.common.http.callback.json.JsonCallback;
import com.melsator.intellisenseapp.common.http.callback.json.JsonDialogCallback;
import com.melsator.intellisenseapp.common.utils.AliyunUploadFile;
import com.melsator.intellisenseapp.common.utils.AppUtils;
import com.melsator.intellisenseapp.common.utils.PreferenceUtils;
import com.melsator.intellisenseapp.fragment.components.DCTaskDealFragment;
import com.melsator.intellisenseapp.fragment.components.DCWorkOrderDetailFragment;
import com.melsator.intellisenseapp.model.DCWorkOrderResponse;
import com.melsator.intellisenseapp.model.OSSItem;
import com.melsator.intellisenseapp.model.WorkOrderItem;
import com.melsator.intellisenseapp.view.MyDecoration;
import com.melsator.intellisenseapp.view.WorkOrderReplyDialogBuilder;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.qmuiteam.qmui.recyclerView.QMUIRVDraggableScrollBar;
import com.qmuiteam.qmui.recyclerView.QMUIRVItemSwipeAction;
import com.qmuiteam.qmui.util.QMUIKeyboardHelper;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;
import com.qmuiteam.qmui.widget.pullLayout.QMUIPullLayout;
import com.zhihu.matisse.Matisse;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class DCTimeoutFragment extends BaseFragment {

    @BindView(R.id.pull_layout)
    QMUIPullLayout mPullLayout;

    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;

    private Boolean isLoadMore = false;
    /**
     * Page number the next request will ask for; starts at 1 and goes up by one after each
     * successful page, so after the first load it is 2.
     */
    private Integer mNextPage = 1;
    /**
     * Total count reported by the last successful response; onLoadMore only fetches when it is
     * above 20.
     */
    private Integer mTotal = 0;
    /**
     * Upload settings read once, when the fragment is constructed; a null value makes
     * replyWorkOrder leave every image URL unset.
     */
    private OSSItem mOssItem = AppUtils.getmOSSItem();

    private TaskManagersAdapter mAdapter;
    /**
     * The same list object is handed to the adapter, so refreshes and appends change what the
     * adapter shows in place.
     */
    private ArrayList<WorkOrderItem> mWorkOrderItemList = new ArrayList<>();

    /**
     * Argument keys read by eventBundle.
     */
    public static String DATA_KEY = "deviceNo";
    public static String DATA_SUB_CATEGORY_KEY = "subgetegory";

    private String bundleDeviceNo;
    /**
     * Stays 0 when no arguments are set, which still sends subCategory=0; with arguments but no
     * such key it becomes -1 and the filter is left out.
     */
    private Integer bundleSubCategory = 0;

    private WorkOrderReplyDialogBuilder workOrderReplyDialogBuilder;

    private static final int REQUEST_CODE_CHOOSE = 23;
    private static final String EXTRA_ID = "EXTRA_ID";
    private static final String EXTRA_APPLY_DATA = "EXTRA_APPLY_DATA";
    private static final String EXTRA_SERIAL_NO = "EXTRA_SERIAL_NO";
    private static final String EXTRA_ADDRESS = "EXTRA_ADDRESS";
    private static final String EXTRA_TIMEOUT = "EXTRA_TIMEOUT";
    private static final String EXTRA_SMALL = "EXTRA_SMALL";
    private static final String EXTRA_BIG = "EXTRA_BIG";
    /**
     * Three parallel slots: generated upload file names here, local file paths in imagesPathArray
     * at the same index; an empty string marks an unused slot.
     */
    private String[] imagesArray = new String[]{"", "", ""};
    private String[] imagesPathArray = new String[]{"", "", ""};

    @Override
    protected View onCreateView() {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_assigned_work_order, null);

        // Binding has to come first because initData uses mPullLayout and mRecyclerView, and
        // eventBundle has to run before initData so the first request already carries the device
        // and sub-category filters.
        ButterKnife.bind(this, view);
        eventBundle();
        initData();

        Log.d("DCTimeoutFragment", "onCreateView: ");

        return view;
    }

    private void eventBundle() {
        Bundle bundle = this.getArguments();
        if (bundle != null) {
            bundleDeviceNo = bundle.getString(DATA_KEY);
            bundleSubCategory = bundle.getInt(DATA_SUB_CATEGORY_KEY, -1);
        }
    }

    private void initData() {
        mPullLayout.setActionListener(new QMUIPullLayout.ActionListener() {
            @Override
            public void onActionTriggered(QMUIPullLayout.PullAction pullAction) {
                // The action runs after a 3000 ms delay, and finishActionRun is called after it,
                // whichever edge was pulled.
                mPullLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // top edge refreshes, bottom edge loads the next page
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

        QMUIRVDraggableScrollBar scrollBar = new QMUIRVDraggableScrollBar(0, 0, 0);
        scrollBar.setEnableScrollBarFadeInOut(true);
        scrollBar.attachToRecyclerView(mRecyclerView);

        new QMUIRVItemSwipeAction(true, new QMUIRVItemSwipeAction.Callback() {

            @Override
            public int getSwipeDirection(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                return 0;
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int i) {
                mAdapter.remove(viewHolder.getAdapterPosition());

            }
        }).attachToRecyclerView(mRecyclerView);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()) {
            @Override
            public RecyclerView.LayoutParams generateDefaultLayoutParams() {
                return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
        });

        mAdapter = new TaskManagersAdapter(getContext(), mWorkOrderItemList);
        mAdapter.setmClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Bundle bundle = new Bundle();
                // The detail screen receives the whole row serialized to JSON under its own key.
                bundle.putString(DCWorkOrderDetailFragment.DATA_KEY, new Gson().toJson(mWorkOrderItemList.get(position)));
                DCWorkOrderDetailFragment dcWorkOrderDetailFragment = new DCWorkOrderDetailFragment();
                dcWorkOrderDetailFragment.setArguments(bundle);
                startFragment(dcWorkOrderDetailFragment);
            }
        });

        mAdapter.setOnClickDealWithListener(new TaskManagersAdapter.OnClickDealWithListener() {
            @Override
            public void onExecute(int position, WorkOrderItem item) {

                Bundle bundle = new Bundle();
                // The four row-action handlers build the same bundle from the row at position and
                // differ only in the dealType value they pass to DCTaskDealFragment.
                bundle.putString("orderId", mWorkOrderItemList.get(position).getId());
                bundle.putString("orderNum", mWorkOrderItemList.get(position).getSerialNo());
                bundle.putString("orderType", mWorkOrderItemList.get(position).getTypeDesc());
                bundle.putString("orderAddress", mWorkOrderItemList.get(position).getAddress());
                bundle.putInt("dealType", 1);

                DCTaskDealFragment dcTaskDealFragment = new DCTaskDealFragment();
                dcTaskDealFragment.setArguments(bundle);
                startFragment(dcTaskDealFragment);

            }

            @Override
            public void workDone(int position, WorkOrderItem item) {

                Bundle bundle = new Bundle();
                bundle.putString("orderId", mWorkOrderItemList.get(position).getId());
                bundle.putString("orderNum", mWorkOrderItemList.get(position).getSerialNo());
                bundle.putString("orderType", mWorkOrderItemList.get(position).getTypeDesc());
                bundle.putString("orderAddress", mWorkOrderItemList.get(position).getAddress());
                bundle.putInt("dealType", 2);

                DCTaskDealFragment dcTaskDealFragment = new DCTaskDealFragment();
                dcTaskDealFragment.setArguments(bundle);
                startFragment(dcTaskDealFragment);

            }

            @Override
            public void toComment(int position, WorkOrderItem item) {

                Bundle bundle = new Bundle();
                bundle.putString("orderId", mWorkOrderItemList.get(position).getId());
                bundle.putString("orderNum", mWorkOrderItemList.get(position).getSerialNo());
                bundle.putString("orderType", mWorkOrderItemList.get(position).getTypeDesc());
                bundle.putString("orderAddress", mWorkOrderItemList.get(position).getAddress());
                bundle.putInt("dealType", 4);

                DCTaskDealFragment dcTaskDealFragment = new DCTaskDealFragment();
                dcTaskDealFragment.setArguments(bundle);
                startFragment(dcTaskDealFragment);

            }

            @Override
            public void resetTime(int position, WorkOrderItem item) {
                // Opens the reply dialog instead of a new fragment; the position is kept so the
                // row can be removed on confirm.
                showReplyWorkOrderDialog(item.getId(), position);
            }

            @Override
            public void resetWork(int position, WorkOrderItem item) {

                Bundle bundle = new Bundle();
                bundle.putString("orderId", mWorkOrderItemList.get(position).getId());
                bundle.putString("orderNum", mWorkOrderItemList.get(position).getSerialNo());
                bundle.putString("orderType", mWorkOrderItemList.get(position).getTypeDesc());
                bundle.putString("orderAddress", mWorkOrderItemList.get(position).getAddress());
                bundle.putInt("dealType", 3);

                DCTaskDealFragment dcTaskDealFragment = new DCTaskDealFragment();
                dcTaskDealFragment.setArguments(bundle);
                startFragment(dcTaskDealFragment);

            }

        });

        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.addItemDecoration(new MyDecoration(getContext(), 1, 20, R.color.transparent));

        // Initial load; mNextPage is 1 here.
        getWorkOrderList(mNextPage);

    }

    /**
     * Appends rather than replaces, so refresh must clear the list first; an empty or null page
     * leaves the list unchanged but still redraws.
     */
    private void onDataLoaded(ArrayList<WorkOrderItem> items) {
        if (items != null && items.size() > 0) {
            for (WorkOrderItem item : items) {
                mWorkOrderItemList.add(item);
                Log.d("TAG", "onDataLoaded: " + item);
            }
        }
        mAdapter.setData(mWorkOrderItemList);
        mAdapter.notifyDataSetChanged();
    }

    private void onRefreshData() {
        isLoadMore = false;
        mNextPage = 1;
        // Clearing before the request keeps page 1 from being appended after the old rows.
        mWorkOrderItemList.clear();
        mAdapter.setData(mWorkOrderItemList);
        getWorkOrderList(mNextPage);
    }

    private void onLoadMore() {
        // A total of 20 or less fits on one page of size 20, so no further request is made.
        if (mTotal > 20) {
            isLoadMore = true;
            getWorkOrderList(mNextPage);
        }
    }

    public void getWorkOrderList(int page) {
        // Status filter and page size are fixed; userId comes from preferences and limits the list
        // to orders assigned to that user. For page 2, device "D1" and sub-category 3 the query is
        // ?page=2&size=20&status=6&assigneeId=<userId>&devSerialNo=D1&subCategory=3.
        Integer status = 6;
        String userId = PreferenceUtils.getString("userId", "");
        String ApiUrl = "?page=" + page + "&size=20" + "&status=" + status;
        ApiUrl += "&assigneeId=" + userId;
        if (bundleDeviceNo != null && !bundleDeviceNo.trim().equals("")) {
            ApiUrl += "&devSerialNo=" + bundleDeviceNo;
        }
        if (bundleSubCategory != null && bundleSubCategory > -1) {
            ApiUrl += "&subCategory=" + bundleSubCategory;
        }

        OkGo.<DCWorkOrderResponse>get(AppUtils.getServerAddress() + "/workorder/list" + ApiUrl)
                .tag(this)
                .headers("Content-Type", "application/json")
                .headers("tentantId", "YOUR_TENANT_ID")
                .execute(new JsonCallback<DCWorkOrderResponse>() {

                    @Override
                    public void onSuccess(Response<DCWorkOrderResponse> response) {
                        Log.d("TAG", "onSuccess: " + response.body());
                        DCWorkOrderResponse responseData = response.body();
                        // Only a response with an item and status "Success" changes the list or
                        // the paging state, so a failed request leaves mNextPage where it was and
                        // the same page is asked for again.
                        if (responseData.getItem() != null && responseData.getStatus().equals("Success")) {

                            Gson gson = new Gson();
                            ArrayList<WorkOrderItem> newWorkOrderList = new ArrayList<WorkOrderItem>();
                            Type listType = new TypeToken<List<WorkOrderItem>>() {
                            }.getType();
                            // The records are decoded into WorkOrderItem objects with a Gson
                            // TypeToken, since the generic list type cannot be passed as a plain
                            // class.
                            newWorkOrderList = gson.fromJson(responseData.getItem().getRecords(), listType);
                            onDataLoaded(newWorkOrderList);

                            mNextPage = mNextPage + 1;

                            // A missing total keeps the previous value, so load-more keeps
                            // following the last known count.
                            if (responseData.getItem().getTotal() != null)
                                mTotal = responseData.getItem().getTotal();

                        }

                    }
                });

    }

    private void showReplyWorkOrderDialog(String id, int pos) {
        // Kept in a field because replyWorkOrder reads the scene description from this builder;
        // replyWorkOrder must not run before this method has created it.
        workOrderReplyDialogBuilder = new WorkOrderReplyDialogBuilder(getContext(), this);
        workOrderReplyDialogBuilder
                .setTitle("重置工时")
                .addAction("取消", new QMUIDialogAction.ActionListener() {
                    @Override
                    public void onClick(QMUIDialog dialog, int index) {
                        dialog.dismiss();
                    }
                })
                .addAction("确定", new QMUIDialogAction.ActionListener() {
                    @Override
                    public void onClick(QMUIDialog dialog, int index) {
                        // Confirm sends the reply record and the status change as two independent
                        // requests with status 1, closes the dialog and removes the row locally at
                        // once, without waiting for either response.
                        replyWorkOrder(id, 1, "已分配");
                        uploadWorkOrderStatus(id, 1);
                        dialog.dismiss();
                        mAdapter.delete(pos);
                    }
                })
                .create(R.style.QMUI_Dialog)
                .show();
        mRecyclerView.addItemDecoration(new MyDecoration(getContext(), 1, 20, R.color.transparent));
        // Puts focus and the soft keyboard on the dialog's text field as it opens.
        QMUIKeyboardHelper.showKeyboard(workOrderReplyDialogBuilder.getEditText(), true);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result clears all three slots first, so a cancelled pick also discards earlier
        // selections.
        for (int i = 0; i < 3; i++) {
            imagesArray[i] = "";
            imagesPathArray[i] = "";
        }
        if (requestCode == REQUEST_CODE_CHOOSE && resultCode == Activity.RESULT_OK) {

            int num = Matisse.obtainPathResult(data).size();

            long time = System.currentTimeMillis();
            for (int i = 0; i < num; i++) {
                String path = Matisse.obtainPathResult(data).get(i);
                // The name is "workOrder", the timestamp, the index and the extension taken from
                // the last dot of the path; time 1000, index 0 and a ".jpg" file give
                // "workOrder10000.jpg". Sharing one timestamp and adding the index keeps names
                // apart within one pick.
                String fileName = "workOrder" + time + i + path.substring(path.lastIndexOf("\\") + 1).substring(path.lastIndexOf("."));
                imagesArray[i] = fileName;
                imagesPathArray[i] = path;
            }

        }
    }

    public void replyWorkOrder(String id, Integer status, String statusDesc) {
        String url = AppUtils.getServerAddress() + "/workorder/" + id + "/record";
        // Slots with no picked image stay null and are sent that way in the imageUrl array; filled
        // slots become host, "/", upload dir and file name, matching the key uploadImage later
        // uses.
        String[] imagesStr = new String[3];
        if (mOssItem != null) {
            for (int i = 0; i < 3; i++) {
                if (imagesArray[i].length() > 0) {
                    imagesStr[i] = mOssItem.getHost() + "/" + mOssItem.getDir() + imagesArray[i];
                }
            }
        }

        String sceneDesc = workOrderReplyDialogBuilder.getSceneDesc();
        String userName = PreferenceUtils.getString("userName", "");
        String mobile = PreferenceUtils.getString("mobile", "");
        String tentantId = PreferenceUtils.getString("tentantId", "");

        Map<String, Object> map = new HashMap<>();
        map.put("sceneDesc", sceneDesc);
        map.put("executor", userName);
        map.put("mobile", mobile);
        map.put("status", status);
        map.put("workorderId", id);
        map.put("statusDesc", statusDesc);
        map.put("tentantId", tentantId);
        map.put("imageUrl", imagesStr);
        JSONObject param = new JSONObject(map);
        OkGo.<DCWorkOrderResponse>post(url)
                .tag(this)
                .headers("Content-Type", "application/json")
                .headers("tentantId", "YOUR_TENANT_ID")
                .upJson(param.toString())
                .execute(new JsonDialogCallback<DCWorkOrderResponse>(getContext()) {

                    @Override
                    public void onSuccess(Response<DCWorkOrderResponse> response) {
                        DCWorkOrderResponse responseData = response.body();
                        if (responseData != null) {
                            Log.d("TAG", "onSuccess: " + responseData.getStatus());
                            // Images are uploaded only after the server accepts the record, so a
                            // rejected record shows a failure tip and uploads nothing.
                            if (responseData.getStatus().equals("Success")) {
                                checkImageAndUpload();
                            } else {
                                showTip("发送失败", true);
                            }
                        }
                    }

                });
    }

    private void uploadWorkOrderStatus(String id, Integer status) {
        OkGo.<DCWorkOrderResponse>put(AppUtils.getServerAddress() + "/workorder/" + id + "/status/" + status)
                .tag(this)
                .headers("Content-Type", "application/json")
                .headers("tentantId", "YOUR_TENANT_ID")
                .execute(new JsonCallback<DCWorkOrderResponse>() {

                    // The response is read but not acted on; a failed status change shows nothing
                    // to the user.
                    @Override
                    public void onSuccess(Response<DCWorkOrderResponse> response) {
                        DCWorkOrderResponse responseData = response.body();
                    }
                });
    }

    private void uploadImage(String fileName, String path) {
        // the OSS host has the form scheme://bucket.endpoint
        String hostStr = mOssItem.getHost();
        // The text after the last "//" is split at its first dot: the part before the dot is the
        // bucket, and the rest, prefixed with https, is the endpoint.
        String buketAndPoint = hostStr.substring(hostStr.lastIndexOf("//") + 2);
        String buket = buketAndPoint.substring(0, buketAndPoint.indexOf("."));
        String endpoint = "https://" + buketAndPoint.substring(buketAndPoint.indexOf(".") + 1);
        // The object key is the upload dir plus the generated file name, the same string
        // replyWorkOrder put into the record's image URL.
        String uploadFilePath = mOssItem.getDir() + fileName;
        new AliyunUploadFile().uploadFile2(getContext(), mOssItem.getAccessid(), mOssItem.getSignature(),
                mOssItem.getPolicy(), endpoint, buket, uploadFilePath, path);
    }

    private void checkImageAndUpload() {
        // Only slot 0 is checked to decide whether any images exist, since a pick fills slots from
        // index 0 upward; with images no success tip is shown here.
        if (imagesArray[0].length() > 0) {
            for (int i = 0; i < 3; i++) {
                if (imagesArray[i].length() != 0) {
                    uploadImage(imagesArray[i], imagesPathArray[i]);
                }
            }
        } else {
            showTip("上传成功", false);
        }
    }

    private void showTip(String tipWord, Boolean isErr) {

        // The local constants give the icon type values passed to QMUITipDialog for failure and
        // success.
        Integer ICON_TYPE_FAIL = 3;
        Integer ICON_TYPE_SUCCESS = 2;
        Integer iconType = ICON_TYPE_SUCCESS;
        if (isErr) {
            iconType = ICON_TYPE_FAIL;
        }

        final QMUITipDialog tipDialog = new QMUITipDialog.Builder(getContext())
                .setIconType(iconType)
                .setTipWord(tipWord)
                .create();
        tipDialog.show();
        // The tip closes itself after 1500 ms; the runnable is posted on the list view only to get
        // a main-thread delay.
        mRecyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                tipDialog.dismiss();
            }
        }, 1500);

    }


}
