/*
 * Shows a paged, pull-to-refresh list of work orders assigned to the stored user with status 3,
 * optionally narrowed by a device serial number and a sub-category taken from the fragment
 * arguments. onCreateView reads the arguments before initData wires the list and requests page 1,
 * so the filters are in place for the first request. Each successful page is parsed and appended
 * to mWorkOrderItemList, which the adapter displays, and mNextPage and mTotal are updated for the
 * next load. Taps open a detail fragment, and the adapter's action callbacks open a task-handling
 * fragment with the order's fields and a dealType. A reply path posts a record that can list up to
 * three picked image names, then uploads those images once the server reports success.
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
import com.lzy.okgo.utils.OkLogger;
import com.qmuiteam.qmui.recyclerView.QMUIRVDraggableScrollBar;
import com.qmuiteam.qmui.recyclerView.QMUIRVItemSwipeAction;
import com.qmuiteam.qmui.util.QMUIKeyboardHelper;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;
import com.qmuiteam.qmui.widget.pullLayout.QMUIPullLayout;
import com.zhihu.matisse.Matisse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class DCCompletedFragment extends BaseFragment {
    /**
     * Argument key that eventBundle reads for the device serial number filter; it is public so
     * callers can build the Bundle with the same key.
     */
    public static String DATA_KEY = "deviceNo";
    /**
     * Argument key for the integer sub-category filter; when the key is missing the value reads as
     * -1, which leaves the filter off.
     */
    public static String DATA_SUB_CATEGORY_KEY = "subgetegory";

    private static final String EXTRA_SERIAL_NO = "EXTRA_SERIAL_NO";
    private static final String EXTRA_ADDRESS = "EXTRA_ADDRESS";
    private static final String EXTRA_BIG = "EXTRA_BIG";
    private static final String EXTRA_SMALL = "EXTRA_SMALL";
    private static final String EXTRA_ID = "EXTRA_ID";
    private static final String EXTRA_APPLY_DATA = "EXTRA_APPLY_DATA";
    private static final String EXTRA_TIMEOUT = "EXTRA_TIMEOUT";

    @BindView(R.id.pull_layout)
    QMUIPullLayout mPullLayout;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;

    /**
     * Built in initData around mWorkOrderItemList, so edits to that list are what it shows.
     */
    private TaskManagersAdapter mAdapter;
    /**
     * Next page to request. It starts at 1 in the instance initializer, is reset to 1 on refresh,
     * and is set to the requested page plus one after each successful load.
     */
    private Integer mNextPage;
    /**
     * Set to true by onLoadMore and to false by onRefreshData.
     */
    private Boolean isLoadMore = false;
    /**
     * Total record count from the last successful response. onLoadMore asks for another page only
     * while this exceeds 20, the page size.
     */
    private Integer mTotal = 0;
    /**
     * Backing list shared with the adapter. Loads append to it and refresh clears it, so items
     * build up across pages.
     */
    private ArrayList<WorkOrderItem> mWorkOrderItemList;
    /**
     * Built by showReplyWorkOrderDialog. replyWorkOrder reads the scene description from it, so
     * the dialog must be built before a reply is sent.
     */
    private WorkOrderReplyDialogBuilder workOrderReplyDialogBuilder;
    private String bundleDeviceNo;
    /**
     * Stays 0 until eventBundle runs; if arguments exist but lack the key, it becomes -1.
     */
    private Integer bundleSubCategory = 0;

    /**
     * Read once, when the fragment is created. replyWorkOrder builds image URLs from its host and
     * dir only when it is non-null, and uploadImage takes the bucket and endpoint from it.
     */
    private OSSItem mOssItem = AppUtils.getmOSSItem();
    /**
     * Matched in onActivityResult before the picker result is accepted.
     */
    private static final int REQUEST_CODE_CHOOSE = 23;
    /**
     * Generated file names for up to three picked images, where "" marks an empty slot.
     * replyWorkOrder and checkImageAndUpload test each slot by its length.
     */
    private String imagesArray[] = new String[]{"", "", ""};
    /**
     * Local file paths, kept index for index with imagesArray and passed to uploadImage.
     */
    private String imagesPathArray[] = new String[]{"", "", ""};

    {
        // Runs before any constructor body, so the list exists before initData hands it to the
        // adapter.
        mNextPage = 1;
        mWorkOrderItemList = new ArrayList<>();
    }

    @Override
    protected View onCreateView() {
        View root = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_assigned_work_order, null);
        ButterKnife.bind(this, root);
        // eventBundle must run before initData, because initData sends the first request, and that
        // request reads the device and sub-category filters.
        eventBundle();
        initData();
        Log.d("DCCompletedFragment", "onCreateView: ");
        return root;
    }

    private void eventBundle() {
        //获取bundle
        Bundle bundle = getArguments();
        // With no arguments, both filters keep their defaults: no device number and sub-category
        // 0. Since 0 > -1, the sub-category is still sent.
        if (bundle != null) {
            bundleDeviceNo = bundle.getString(DATA_KEY);
            bundleSubCategory = bundle.getInt(DATA_SUB_CATEGORY_KEY, -1);
        }
    }

    private void initData() {
        mPullLayout.setActionListener(new QMUIPullLayout.ActionListener() {
            @Override
            public void onActionTriggered(final QMUIPullLayout.PullAction pullAction) {
                // The action runs 3000 ms after the pull triggers. The request starts then, and
                // finishActionRun ends the pull indicator straight after, without waiting for the
                // response.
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
        QMUIRVDraggableScrollBar dragScrollBar = new QMUIRVDraggableScrollBar(0, 0, 0);
        dragScrollBar.setEnableScrollBarFadeInOut(true);
        dragScrollBar.attachToRecyclerView(mRecyclerView);

        new QMUIRVItemSwipeAction(true, new QMUIRVItemSwipeAction.Callback() {
            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
                // Removes the swiped row from the adapter at the holder's current adapter
                // position.
                mAdapter.remove(viewHolder.getAdapterPosition());
            }

            @Override
            public int getSwipeDirection(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                return 0;
            }
        }).attachToRecyclerView(mRecyclerView);

        // Overrides the default params so each row fills the list width and wraps its own height.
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
                // The whole tapped item is serialized with Gson and passed as the detail
                // fragment's argument.
                bundle.putString(DCWorkOrderDetailFragment.DATA_KEY, new Gson().toJson(mWorkOrderItemList.get(position)));
                DCWorkOrderDetailFragment dcWorkOrderDetailFragment = new DCWorkOrderDetailFragment();
                dcWorkOrderDetailFragment.setArguments(bundle);
                startFragment(dcWorkOrderDetailFragment);
            }
        });
        // Each callback passes the item's id, serial number, type description and address under
        // the same keys to DCTaskDealFragment. They differ only in dealType: 1 for onExecute, 2
        // for workDone, 4 for toComment and 3 for resetWork.
        mAdapter.setOnClickDealWithListener(
                new TaskManagersAdapter.OnClickDealWithListener() {
                    @Override
                    public void onExecute(int position, WorkOrderItem workOrderItem) {
                        Bundle bundle = new Bundle();
                        // The item is looked up in mWorkOrderItemList by position; the
                        // workOrderItem argument is not used.
                        bundle.putString("orderId", DCCompletedFragment.this.mWorkOrderItemList.get(position).getId());
                        bundle.putString("orderNum", DCCompletedFragment.this.mWorkOrderItemList.get(position).getSerialNo());
                        bundle.putString("orderType", DCCompletedFragment.this.mWorkOrderItemList.get(position).getTypeDesc());
                        bundle.putString("orderAddress", DCCompletedFragment.this.mWorkOrderItemList.get(position).getAddress());
                        bundle.putInt("dealType", 1);
                        DCTaskDealFragment dcTaskDealFragment = new DCTaskDealFragment();
                        dcTaskDealFragment.setArguments(bundle);
                        startFragment(dcTaskDealFragment);
                    }

                    @Override
                    public void workDone(int position, WorkOrderItem workOrderItem) {
                        Bundle bundle = new Bundle();
                        bundle.putString("orderId", DCCompletedFragment.this.mWorkOrderItemList.get(position).getId());
                        bundle.putString("orderNum", DCCompletedFragment.this.mWorkOrderItemList.get(position).getSerialNo());
                        bundle.putString("orderType", DCCompletedFragment.this.mWorkOrderItemList.get(position).getTypeDesc());
                        bundle.putString("orderAddress", DCCompletedFragment.this.mWorkOrderItemList.get(position).getAddress());
                        bundle.putInt("dealType", 2);
                        DCTaskDealFragment dcTaskDealFragment = new DCTaskDealFragment();
                        dcTaskDealFragment.setArguments(bundle);
                        startFragment(dcTaskDealFragment);
                    }

                    @Override
                    public void toComment(int position, WorkOrderItem workOrderItem) {
                        Bundle bundle = new Bundle();
                        bundle.putString("orderId", DCCompletedFragment.this.mWorkOrderItemList.get(position).getId());
                        bundle.putString("orderNum", DCCompletedFragment.this.mWorkOrderItemList.get(position).getSerialNo());
                        bundle.putString("orderType", DCCompletedFragment.this.mWorkOrderItemList.get(position).getTypeDesc());
                        bundle.putString("orderAddress", DCCompletedFragment.this.mWorkOrderItemList.get(position).getAddress());
                        bundle.putInt("dealType", 4);
                        DCTaskDealFragment dcTaskDealFragment = new DCTaskDealFragment();
                        dcTaskDealFragment.setArguments(bundle);
                        startFragment(dcTaskDealFragment);
                    }

                    @Override
                    public void resetWork(int position, WorkOrderItem workOrderItem) {
                        Bundle bundle = new Bundle();
                        bundle.putString("orderId", DCCompletedFragment.this.mWorkOrderItemList.get(position).getId());
                        bundle.putString("orderNum", DCCompletedFragment.this.mWorkOrderItemList.get(position).getSerialNo());
                        bundle.putString("orderType", DCCompletedFragment.this.mWorkOrderItemList.get(position).getTypeDesc());
                        bundle.putString("orderAddress", DCCompletedFragment.this.mWorkOrderItemList.get(position).getAddress());
                        bundle.putInt("dealType", 3);
                        DCTaskDealFragment dcTaskDealFragment = new DCTaskDealFragment();
                        dcTaskDealFragment.setArguments(bundle);
                        startFragment(dcTaskDealFragment);
                    }

                    // Empty body, so this adapter event does nothing on this screen.
                    @Override
                    public void resetTime(int pos, WorkOrderItem data) {
                    }
                }
        );

        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.addItemDecoration(new MyDecoration(getContext(), 1, 20, R.color.transparent));

        // First load: page 1, using the filters that eventBundle set.
        getWorkOrderList(this.mNextPage);
    }


    /**
     * Appends the page's items, skipping null or empty input, then sets the same list on the
     * adapter again and redraws every row. A null page leaves the list as it was.
     */
    private void onDataLoaded(ArrayList<WorkOrderItem> arrayList) {
        OkLogger.d("==>onDataLoaded");
        if (arrayList != null && arrayList.size() > 0) {
            for (WorkOrderItem item : arrayList) {
                mWorkOrderItemList.add(item);
                Log.d("TAG", "onDataLoaded: " + item);
            }
        }
        mAdapter.setData(mWorkOrderItemList);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Resets paging to page 1 and empties the shared list before the request, so the reloaded
     * first page replaces the old rows instead of adding to them.
     */
    private void onRefreshData() {
        isLoadMore = false;
        mNextPage = 1;
        mWorkOrderItemList.clear();
        mAdapter.setData(mWorkOrderItemList);
        getWorkOrderList(mNextPage);
    }

    /**
     * Loads another page only when the server total is more than one page of 20. With a total of
     * 15, a bottom pull does nothing.
     */
    private void onLoadMore() {
        if (mTotal > 20) {
            isLoadMore = true;
            getWorkOrderList(mNextPage);
        }
    }

    /**
     * Builds the query by joining strings. For example, page 2, user u1, device D7 and
     * sub-category 0 give ?page=2&size=20&status=3&assigneeId=u1&devSerialNo=D7&subCategory=0.
     */
    public void getWorkOrderList(final int pageNo) {
        String userId = PreferenceUtils.getString("userId", "");
        String orgUrl = "/workorder/list";
        String params;
        params = "?page=" + pageNo + "&size=20&status=3";
        params += "&assigneeId=" + userId;
        // A device number that is blank or only whitespace leaves devSerialNo out.
        if (bundleDeviceNo == null || bundleDeviceNo.trim().equals("")) {

        } else {
            params += "&devSerialNo=" + bundleDeviceNo;
        }
        if (bundleSubCategory != null && bundleSubCategory > -1) {
            params += "&subCategory=" + bundleSubCategory;
        }
        // The request is tagged with this fragment, so OkGo can cancel it by that tag.
        OkGo.<DCWorkOrderResponse>get(AppUtils.getServerAddress() + orgUrl + params)
                .tag(this)
                .headers("Content-Type", "application/json")
                .headers("tentantId", "YOUR_TENANT_ID")
                .execute(new JsonCallback<DCWorkOrderResponse>() {
                    /**
                     * 获取工单列表
                     * @param response
                     */
                    @Override
                    public void onSuccess(com.lzy.okgo.model.Response<DCWorkOrderResponse> response) {
                        Log.d("TAG", "onSuccess: " + response.body());
                        DCWorkOrderResponse dcWorkOrderResponse = response.body();
                        // Only a non-null item with status "Success" updates the list and paging.
                        // Any other response leaves the list, mNextPage and mTotal unchanged.
                        if (null != dcWorkOrderResponse.getItem() && dcWorkOrderResponse.getStatus().equals("Success")) {
                            Gson gson = new Gson();
                            ArrayList<WorkOrderItem> items = new ArrayList<WorkOrderItem>();
                            // Gson parses the records into a list of WorkOrderItem, which replaces
                            // the ArrayList created just above.
                            items = gson.fromJson(dcWorkOrderResponse.getItem().getRecords(), new TypeToken<List<WorkOrderItem>>() {
                            }.getType());
                            onDataLoaded(items);
                            // The next page is counted from the page this request asked for, not
                            // from the current mNextPage.
                            mNextPage = pageNo + 1;
                            // If the total is null, the previous mTotal is kept.
                            if (null != dcWorkOrderResponse.getItem().getTotal()) {
                                mTotal = dcWorkOrderResponse.getItem().getTotal();
                            }
                        }
                    }

                });
    }

    /**
     * Confirming posts a record with status 5, sends a status-5 change, closes the dialog and
     * deletes row pos from the adapter without waiting for either request. The keyboard is opened
     * on the dialog's text field.
     */
    private void showReplyWorkOrderDialog(String id, int pos) {
        workOrderReplyDialogBuilder = new WorkOrderReplyDialogBuilder(getContext(), this);
        workOrderReplyDialogBuilder
                .setTitle("评价")
                .addAction("取消", new QMUIDialogAction.ActionListener() {
                    @Override
                    public void onClick(QMUIDialog dialog, int index) {
                        dialog.dismiss();
                    }
                })
                .addAction("确定", new QMUIDialogAction.ActionListener() {
                    @Override
                    public void onClick(QMUIDialog dialog, int index) {
                        replyWorkOrder(id, 5, "已评价");
                        uploadWorkOrderStatus(id, 5);
                        dialog.dismiss();
                        mAdapter.delete(pos);
                    }
                })
                .create(R.style.QMUI_Dialog).show();
        mRecyclerView.addItemDecoration(new MyDecoration(getContext(), 1, 20, R.color.transparent));
        QMUIKeyboardHelper.showKeyboard(workOrderReplyDialogBuilder.getEditText(), true);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // All three image slots are cleared first, so any result, including a cancel, discards
        // earlier picks.
        super.onActivityResult(requestCode, resultCode, data);
        for (int i = 0; i < 3; i++) {
            imagesArray[i] = "";
            imagesPathArray[i] = "";
        }
        if (requestCode == REQUEST_CODE_CHOOSE && resultCode == Activity.RESULT_OK) {
            // Slots are filled from index 0 upward, so an empty slot 0 means no images;
            // checkImageAndUpload relies on this.
            int data_size = Matisse.obtainPathResult(data).size();
            // One timestamp per batch plus the index keeps names distinct within a pick. With
            // timestamp 1000, the first two .jpg picks become workOrder10000.jpg and
            // workOrder10001.jpg.
            long ts = System.currentTimeMillis();
            for (int i = 0; i < data_size; i++) {
                String imgPath = Matisse.obtainPathResult(data).get(i);
                // For a path with no backslash, the first substring keeps the whole path, so the
                // suffix runs from the last dot; /sdcard/a.jpg gives .jpg.
                String suffix = imgPath.substring(imgPath.lastIndexOf("\\") + 1).substring(imgPath.lastIndexOf("."));
                String fileName = "workOrder" + ts + i + suffix;
                imagesArray[i] = fileName;
                imagesPathArray[i] = imgPath;
            }
        }
    }


    /**
     * Posts a reply record for work order id as JSON. On status "Success" it uploads the picked
     * images or shows a success tip; any other status shows a failure tip.
     */
    public void replyWorkOrder(String id, Integer status, String statusDesc) {

        String orgUrl = "/workorder";
        String postUrl = AppUtils.getServerAddress() + orgUrl + "/" + id + "/record";
        // Slots with no picked image stay null in the array sent as imageUrl.
        String[] imagesUrlArray = new String[3];
        if (mOssItem != null) {
            for (int i = 0; i < 3; i++) {
                if (imagesArray[i].length() > 0) {
                    // Each URL is host, a slash, then dir plus the file name; uploadImage writes
                    // to that same dir-plus-name key.
                    imagesUrlArray[i] = mOssItem.getHost() + "/" + mOssItem.getDir() + imagesArray[i];
                }
            }
        }

        String sceneDesc = workOrderReplyDialogBuilder.getSceneDesc();
        String executor = PreferenceUtils.getString("userName", "");
        String mobile = PreferenceUtils.getString("mobile", "");
        String tentantId = PreferenceUtils.getString("tentantId", "");
        Map<String, Object> map = new HashMap<>();
        map.put("sceneDesc", sceneDesc);
        map.put("executor", executor);
        map.put("mobile", mobile);
        map.put("status", status);
        map.put("workorderId", id);
        map.put("statusDesc", statusDesc);
        map.put("tentantId", tentantId);
        map.put("imageUrl", imagesUrlArray);
        JSONObject jsonObject = new JSONObject(map);
        OkGo.<DCWorkOrderResponse>post(postUrl)
                .tag(this)
                .headers("Content-Type", "application/json")
                .headers("tentantId", "YOUR_TENANT_ID")
                .upJson(jsonObject.toString())
                .execute(new JsonDialogCallback<DCWorkOrderResponse>(getContext()) {
                    @Override
                    public void onSuccess(com.lzy.okgo.model.Response<DCWorkOrderResponse> response) {
                        DCWorkOrderResponse item = response.body();
                        // A null body does nothing, so neither tip is shown.
                        if (item != null) {
                            Log.d("TAG", "onSuccess: " + item.getStatus());
                            if (item.getStatus().equals("Success")) {
                                checkImageAndUpload();
                            } else {
                                showTip("发送失败", true);
                            }
                        }
                    }
                });
    }

    /**
     * Sends a PUT to /workorder/{id}/status/{status} with no body.
     */
    private void uploadWorkOrderStatus(String id, Integer status) {
        String orgUrl = "/workorder";
        String postUrl = AppUtils.getServerAddress() + orgUrl + "/" + id + "/status/" + status;
        OkGo.<DCWorkOrderResponse>put(postUrl)
                .tag(this)
                .headers("Content-Type", "application/json")
                .headers("tentantId", "YOUR_TENANT_ID")
                .execute(new JsonCallback<DCWorkOrderResponse>() {
                    @Override
                    public void onSuccess(com.lzy.okgo.model.Response<DCWorkOrderResponse> response) {
                        DCWorkOrderResponse item = response.body();
                    }
                });
    }

    private void uploadImage(String imageName, String imagePath) {
        String host = mOssItem.getHost();
        String uri = host.substring(host.lastIndexOf("//") + 2);
        String bucket = uri.substring(0, uri.indexOf("."));
        String endpoint = "https://" + uri.substring(uri.indexOf(".") + 1);
        String fileName = mOssItem.getDir() + imageName;
        AliyunUploadFile aliyunUploadFile = new AliyunUploadFile();

        aliyunUploadFile.uploadFile2(
                getContext(),
                mOssItem.getAccessid(),
                mOssItem.getSignature(),
                mOssItem.getPolicy(),
                endpoint,
                bucket,
                fileName,
                imagePath);
    }

    /**
     * Called only after the record post returns "Success". If slot 0 is filled it uploads every
     * non-empty slot; otherwise it shows a success tip.
     */
    private void checkImageAndUpload() {
        if (imagesArray[0].length() > 0) {
            for (int i = 0; i < 3; i++) {
                if (imagesArray[i].length() == 0) {
                } else {
                    uploadImage(imagesArray[i], imagesPathArray[i]);
                }
            }
        } else showTip("上传成功", false);
    }

    /**
     * Uses icon type 3 when isFail is true and 2 otherwise.
     */
    private void showTip(String word, Boolean isFail) {
        int type = 2;
        if (isFail) type = 3;
        QMUITipDialog tipDialog = new QMUITipDialog.Builder(getContext())
                .setIconType(type)
                .setTipWord(word)
                .create();
        tipDialog.show();
        // Posting through the list view dismisses the tip 1500 ms after it is shown.
        mRecyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                tipDialog.dismiss();
            }
        }, 1500);
    }
}
