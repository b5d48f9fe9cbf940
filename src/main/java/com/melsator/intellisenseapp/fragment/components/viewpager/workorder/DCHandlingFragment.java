/*
 * Shows the current user's work orders with status 2 in a pull-to-refresh list and sends each
 * row's actions to a detail, task-handling or report screen. The list can be filtered by a device
 * serial number and a sub-category passed in the arguments. Pages of 20 are fetched over HTTP and
 * appended to mWorkOrderItemList, which the adapter shares. A top pull clears the list and
 * restarts from page 1, and a bottom pull requests mNextPage. A reply path posts a reply record
 * with up to three image URLs, then uploads the images chosen in onActivityResult to object
 * storage. Media playback is paused or released when the fragment is hidden, paused or loses its
 * view.
 */
package com.melsator.intellisenseapp.fragment.components.viewpager.workorder;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;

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
import com.melsator.intellisenseapp.common.utils.MediaHelper;
import com.melsator.intellisenseapp.common.utils.PreferenceUtils;
import com.melsator.intellisenseapp.fragment.components.DCCreateReportFragment;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class DCHandlingFragment extends BaseFragment {

    @BindView(R.id.pull_layout)
    QMUIPullLayout mPullLayout;

    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    /**
     * Argument key for the device serial number; a blank or missing value drops the devSerialNo
     * filter from the list request.
     */
    public static String DATA_KEY = "deviceNo";
    /**
     * Argument key for the sub-category filter, read with a default of -1, and -1 or below
     * disables the filter.
     */
    public static String DATA_SUB_CATEGORY_KEY = "subgetegory";
    private String bundleDeviceNo;
    /**
     * Starts at 0, so without any arguments bundle the request still sends subCategory=0; with a
     * bundle that lacks the key it becomes -1 and the filter is left out.
     */
    private Integer bundleSubCategory = 0;
    private TaskManagersAdapter mAdapter;
    /**
     * Page number for the next request; it is reset to 1 on refresh and advanced only after a
     * successful response.
     */
    private Integer mNextPage = 1;
    private Boolean isLoadMore = false;
    /**
     * Total record count reported by the server; onLoadMore checks it against the page size of 20.
     */
    private Integer mTotal = 0;
    /**
     * One list instance is shared with the adapter, so it is cleared and appended in place and
     * never replaced.
     */
    private ArrayList<WorkOrderItem> mWorkOrderItemList;

    private static final String EXTRA_SERIAL_NO = "EXTRA_SERIAL_NO";
    private static final String EXTRA_ADDRESS = "EXTRA_ADDRESS";
    private static final String EXTRA_TIMEOUT = "EXTRA_TIMEOUT";
    private static final String EXTRA_APPLY_DATA = "EXTRA_APPLY_DATA";

    private WorkOrderReplyDialogBuilder workOrderReplyDialogBuilder;
    private static final int REQUEST_CODE_CHOOSE = 23;
    private OSSItem mOssItem;
    private String[] imagesArray;
    private String[] imagesPathArray;

    private static final String EXTRA_SMALL = "EXTRA_SMALL";
    private static final String EXTRA_BIG = "EXTRA_BIG";

    private static final String EXTRA_ID = "EXTRA_ID";


    /**
     * Both image arrays start as three empty strings, so the length checks in replyWorkOrder and
     * checkImageAndUpload never read a null slot.
     */
    public DCHandlingFragment() {
        mOssItem = AppUtils.getmOSSItem();
        imagesArray = new String[]{"", "", ""};
        imagesPathArray = new String[]{"", "", ""};
        mWorkOrderItemList = new ArrayList<>();
    }

    @Override
    protected View onCreateView() {
        View root = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_assigned_work_order, null);
        // Binding must come before initData, which uses mPullLayout and mRecyclerView right away.
        ButterKnife.bind(this, root);

        eventBundle();

        initData();

        Log.d("DCHandlingFragment", "onCreateView: ");
        return root;
    }

    private void eventBundle() {
        Bundle bundle = getArguments();

        if (bundle != null) {
            bundleDeviceNo = bundle.getString(DATA_KEY);
            // The -1 default marks a missing sub-category; getWorkOrderList only adds the filter
            // for values above -1.
            bundleSubCategory = bundle.getInt(DATA_SUB_CATEGORY_KEY, -1);
        }
    }

    private void initData() {
        mPullLayout.setActionListener(new QMUIPullLayout.ActionListener() {
            @Override
            public void onActionTriggered(final QMUIPullLayout.PullAction pullAction) {
                // The pull action runs after a 3000 ms delay and is finished straight after the
                // request is sent, so the spinner does not wait for the network reply.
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



        final QMUIRVDraggableScrollBar scrollBar = new QMUIRVDraggableScrollBar(0, 0, 0);

        scrollBar.setEnableScrollBarFadeInOut(true);

        scrollBar.attachToRecyclerView(mRecyclerView);
        // Swipe is wired up but its direction is 0, so onSwiped, which removes the row, is not
        // reached through a swipe.
        QMUIRVItemSwipeAction swipeAction = new QMUIRVItemSwipeAction(true, new QMUIRVItemSwipeAction.Callback() {
            @Override
            public int getSwipeDirection(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                // 禁用滑动
                return 0;
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
                mAdapter.remove(viewHolder.getAdapterPosition());
            }
        });
        swipeAction.attachToRecyclerView(mRecyclerView);


        // The override gives every row full width and content height, whatever the item layout
        // declares.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()) {
            @Override
            public RecyclerView.LayoutParams generateDefaultLayoutParams() {
                return new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
            }
        });


        mAdapter = new TaskManagersAdapter(getContext(), mWorkOrderItemList);
        mAdapter.setmClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Bundle bundle = new Bundle();
                Gson gson = new Gson();
                // The tapped item is handed to the detail screen as a Gson JSON string, not as a
                // parcelable.
                String data = gson.toJson(mWorkOrderItemList.get(position));
                bundle.putString(DCWorkOrderDetailFragment.DATA_KEY,data);
                DCWorkOrderDetailFragment fragment = new DCWorkOrderDetailFragment();
                fragment.setArguments(bundle);
                startFragment(fragment);
            }
        });


        mAdapter.setOnClickDealWithListener(new TaskManagersAdapter.OnClickDealWithListener() {
            @Override
            public void onExecute(int pos, WorkOrderItem workOrderItem) {
                Bundle bundle = new Bundle();
                Integer taskCount = workOrderItem.getTaskCount();
                // A single-task or unspecified order opens task handling with dealType 1; an order
                // with 2 or more tasks opens report creation as source 3 with this order as the
                // parent id.
                if (taskCount == null || taskCount == 1) {
                    bundle.putString("orderId", mWorkOrderItemList.get(pos).getId());
                    bundle.putString("orderNum", mWorkOrderItemList.get(pos).getSerialNo());
                    bundle.putString("orderType", mWorkOrderItemList.get(pos).getTypeDesc());
                    bundle.putString("orderAddress", mWorkOrderItemList.get(pos).getAddress());
                    bundle.putInt("dealType", 1);
                    DCTaskDealFragment dcTaskDealFragment = new DCTaskDealFragment();
                    dcTaskDealFragment.setArguments(bundle);
                    startFragment(dcTaskDealFragment);
                }else {
                    bundle.putInt("EXTRA_SOURCE", 3);
                    bundle.putString("EXTRA_WO_PARENT_ID", workOrderItem.getId());
                    DCCreateReportFragment dcCreateReportFragment = new DCCreateReportFragment();
                    dcCreateReportFragment.setArguments(bundle);
                    startFragment(dcCreateReportFragment);
                }
            }

            @Override
            public void workDone(int pos, WorkOrderItem workOrderItem) {
                Bundle bundle = new Bundle();
                bundle.putString("orderId", mWorkOrderItemList.get(pos).getId());
                bundle.putString("orderNum", mWorkOrderItemList.get(pos).getSerialNo());
                bundle.putString("orderType", mWorkOrderItemList.get(pos).getTypeDesc());
                bundle.putString("orderAddress", mWorkOrderItemList.get(pos).getAddress());
                bundle.putInt("dealType", 2);
                DCTaskDealFragment dcTaskDealFragment = new DCTaskDealFragment();
                dcTaskDealFragment.setArguments(bundle);
                startFragment(dcTaskDealFragment);
            }

            @Override
            public void toComment(int pos, WorkOrderItem workOrderItem) {
                Bundle bundle = new Bundle();
                bundle.putString("orderId", mWorkOrderItemList.get(pos).getId());
                bundle.putString("orderNum", mWorkOrderItemList.get(pos).getSerialNo());
                bundle.putString("orderType", mWorkOrderItemList.get(pos).getTypeDesc());
                bundle.putString("orderAddress", mWorkOrderItemList.get(pos).getAddress());
                bundle.putInt("dealType", 4);
                DCTaskDealFragment dcTaskDealFragment = new DCTaskDealFragment();
                dcTaskDealFragment.setArguments(bundle);
                startFragment(dcTaskDealFragment);
            }

            @Override
            public void resetWork(int pos, WorkOrderItem workOrderItem) {
                Bundle bundle = new Bundle();
                bundle.putString("orderId", mWorkOrderItemList.get(pos).getId());
                bundle.putString("orderNum", mWorkOrderItemList.get(pos).getSerialNo());
                bundle.putString("orderType", mWorkOrderItemList.get(pos).getTypeDesc());
                bundle.putString("orderAddress", mWorkOrderItemList.get(pos).getAddress());
                bundle.putInt("dealType", 3);
                DCTaskDealFragment dcTaskDealFragment = new DCTaskDealFragment();
                dcTaskDealFragment.setArguments(bundle);
                startFragment(dcTaskDealFragment);
            }

            @Override
            public void resetTime(int pos, WorkOrderItem workOrderItem) {
            }
        });
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.addItemDecoration(new MyDecoration(getContext(), 1, 20, R.color.transparent));

        // The first page is requested as soon as the list is built, so the fragment loads without
        // a pull.
        getWorkOrderList(mNextPage);
    }


    /**
     * Appends the new page to the shared list and redraws the whole list; a null or empty page
     * leaves the contents unchanged but still triggers a redraw.
     */
    private void onDataLoaded(ArrayList<WorkOrderItem> workOrderItemList) {
        if(workOrderItemList != null && workOrderItemList.size() >0){
            for (WorkOrderItem workOrderItem : workOrderItemList){
                mWorkOrderItemList.add(workOrderItem);
                Log.d("TAG", "onDataLoaded: "+workOrderItem);
            }
        }

        mAdapter.setData(mWorkOrderItemList);
        mAdapter.notifyDataSetChanged();
    }


    /**
     * The list is cleared before the request, so rows vanish at once and page 1 repopulates it
     * when the response arrives.
     */
    private void onRefreshData() {
        isLoadMore = false;
        mNextPage = 1;
        mWorkOrderItemList.clear();
        mAdapter.setData(mWorkOrderItemList);
        getWorkOrderList(mNextPage);

    }

    private void onLoadMore() {
        // Further pages are requested only when the server total is above one page of 20; with a
        // total of 15, a bottom pull does nothing.
        if (mTotal > 20) {
            isLoadMore = true;

            getWorkOrderList(mNextPage);

        }

    }

    /**
     * Builds the query by hand. For example, page 1, user "u1", device "D1" and sub-category 2
     * give "?page=1&size=20&status=2&assigneeId=u1&devSerialNo=D1&subCategory=2".
     */
    public void getWorkOrderList(int page) {
        String userId = PreferenceUtils.getString("userId", "");
        String url = "?page=" + page + "&size=20&status=2";
        url += "&assigneeId=" + userId;
        if (bundleDeviceNo != null && !bundleDeviceNo.trim().equals("")) {
            url += "&devSerialNo=" + bundleDeviceNo;
        }
        if (bundleSubCategory != null && bundleSubCategory > -1) {
            url += "&subCategory=" + bundleSubCategory;
        }
        OkGo.<DCWorkOrderResponse>get(AppUtils.getServerAddress() + "/workorder/list" + url)
                .tag(this)
                .headers("Content-Type", "application/json")
                .headers("tentantId", "YOUR_TENANT_ID")
                .execute(new JsonCallback<DCWorkOrderResponse>() {
                    @Override
                    public void onSuccess(Response<DCWorkOrderResponse> response) {
                        Log.d("TAG", "onSuccess: " + response.body());
                        DCWorkOrderResponse dcWorkOrderResponse = response.body();
                        // Only a non-null item with status "Success" is used; any other response
                        // leaves the list, page and total unchanged.
                        if (dcWorkOrderResponse.getItem() != null && dcWorkOrderResponse.getStatus().equals("Success")) {
                            Gson gson = new Gson();
                            ArrayList<WorkOrderItem> arrivingWorkOrderList = new ArrayList<>();
                            // The records field is turned into a typed WorkOrderItem list with
                            // Gson and a TypeToken, because the response body is not bound to that
                            // list directly.
                            arrivingWorkOrderList = gson.fromJson(dcWorkOrderResponse.getItem().getRecords(), new TypeToken<List<WorkOrderItem>>() {
                            }.getType());


                            onDataLoaded(arrivingWorkOrderList);
                            // The page counter moves on only after the rows are appended, so a
                            // failed request retries the same page on the next pull.
                            mNextPage += 1;
                            if (dcWorkOrderResponse.getItem().getTotal() != null) {
                                mTotal = dcWorkOrderResponse.getItem().getTotal();
                            }

                        }
                    }
                });
    }


    /**
     * 回复工单
     *
     * @param title
     * @param id
     * @param pos
     * @param status
     */
    private void showReplyWorkOrderDialog(String title, String id, int pos, int status) {
        // A new builder is created on each call, and replyWorkOrder later reads its text, so it
        // must run after this dialog has been shown.
        workOrderReplyDialogBuilder = new WorkOrderReplyDialogBuilder(getContext(), this);

        workOrderReplyDialogBuilder.setTitle(title)
                .addAction("取消", new QMUIDialogAction.ActionListener() {
                    @Override
                    public void onClick(QMUIDialog dialog, int index) {
                        dialog.dismiss();

                    }
                })
                .addAction("确定", new QMUIDialogAction.ActionListener() {
                    @Override
                    public void onClick(QMUIDialog dialog, int index) {
                        // Status 2 posts an in-progress record. Any other status posts a completed
                        // record and also PUTs status 3. In both cases the row is removed locally
                        // without waiting for either request.
                        if (status == 2) {
                            replyWorkOrder(id, 2, "处理中");
                            mAdapter.delete(pos);
                        } else {
                            replyWorkOrder(id, 3, "已完成");
                            uploadWorkOrderStatus(id, 3);
                            mAdapter.delete(pos);
                        }

                        dialog.dismiss();


                    }
                })
                .create(R.style.QMUI_Dialog).show();

        // Opens the soft keyboard on the dialog's text field so the user can type at once.
        QMUIKeyboardHelper.showKeyboard(workOrderReplyDialogBuilder.getEditText(), true);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Both image arrays are emptied on every result, even for other request codes, so a reply
        // carries only the images from the latest pick.
        for (int i = 0; i < 3; i++) {
            imagesArray[i] = "";
            imagesPathArray[i] = "";
        }

        if (requestCode == REQUEST_CODE_CHOOSE && resultCode == Activity.RESULT_OK) {
            int count = Matisse.obtainPathResult(data).size();
            long time = System.currentTimeMillis();

            for (int i = 0; i < count; i++) {
                String imgUrl = Matisse.obtainPathResult(data).get(i);
                // The name joins "workOrder", the millisecond time and the index i before the file
                // suffix, so images from one pick get distinct names.
                String imageName = "workOrder" + time + i + imgUrl.substring(imgUrl.lastIndexOf("\\") + 1).substring(imgUrl.lastIndexOf("."));
                imagesArray[i] = imageName;
                imagesPathArray[i] = imgUrl;
            }

        }
    }


    /**
     * 提交工单回复记录
     */
    public void replyWorkOrder(String workOrderId, Integer status, String status_desc) {
        String url = AppUtils.getServerAddress() + "/workorder/" + workOrderId + "/record";
        String[] images = new String[3];
        // Each slot with a chosen image becomes host + "/" + dir + name, and empty slots stay null
        // in the JSON array. Without an OSS config, all three are null.
        if (mOssItem != null) {
            for (int i = 0; i < 3; i++) {
                if (imagesArray[i].length() > 0) {
                    images[i] = mOssItem.getHost() + "/" + mOssItem.getDir() + imagesArray[i];
                }
            }
        }
        // The reply text comes from the dialog built in showReplyWorkOrderDialog.
        String comment = workOrderReplyDialogBuilder.getSceneDesc();

        String executor = PreferenceUtils.getString("userName", "");
        String mobile = PreferenceUtils.getString("mobile", "");
        String tenantId = PreferenceUtils.getString("tentantId", "");
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("sceneDesc", comment);
        map.put("executor", executor);
        map.put("mobile", mobile);
        map.put("status", status);
        map.put("workorderId", workOrderId);
        map.put("statusDesc", status_desc);
        map.put("tentantId", tenantId);
        map.put("imageUrl", images);


        // The map is sent as one JSON body, with the string array for imageUrl as the last field.
        JSONObject jsonObject = new JSONObject(map);

        OkGo.<DCWorkOrderResponse>post(url)
                .tag(this)
                .headers("Content-Type", "application/json")
                .headers("tentantId", "YOUR_TENANT_ID")
                .upJson(jsonObject.toString())
                .execute(new JsonDialogCallback<DCWorkOrderResponse>(getContext()) {
                    @Override
                    public void onSuccess(Response<DCWorkOrderResponse> response) {
                        DCWorkOrderResponse dcWorkOrderResponse = response.body();

                        if (dcWorkOrderResponse != null) {
                            Log.d("TAG", "onSuccess: " + dcWorkOrderResponse.getStatus());
                            if (dcWorkOrderResponse.getStatus().equals("Success")) {
                                // Images are uploaded only after the server accepts the reply
                                // record, so a rejected reply uploads nothing.
                                checkImageAndUpload();

                            } else {
                                showTip("发送失败", true);
                            }
                        }
                    }
                });
    }

    /**
     * Sets the order's status with a PUT whose status is part of the path; the response is read
     * but not acted on.
     */
    private void uploadWorkOrderStatus(String workOrderId, Integer status) {
        OkGo.<DCWorkOrderResponse>put(AppUtils.getServerAddress() + "/workorder/" + workOrderId + "/status/" + status)
                .tag(this)
                .headers("Content-Type", "application/json")
                .headers("tentantId", "YOUR_TENANT_ID")
                .execute(new JsonCallback<DCWorkOrderResponse>() {
                    @Override
                    public void onSuccess(Response<DCWorkOrderResponse> response) {
                        DCWorkOrderResponse dcWorkOrderResponse = response.body();
                    }
                });
    }

    private void uploadImage(final String fileName, final String allPathName) {
        String strUrl = mOssItem.getHost();
        String bucket = strUrl.substring(strUrl.lastIndexOf("//") + 2);
        String endpoint = bucket.substring(bucket.indexOf(".") + 1);
        String uploadFile = mOssItem.getDir() + fileName;
        endpoint = "https://" + endpoint;
        bucket = bucket.substring(0, bucket.indexOf("."));

        AliyunUploadFile aliyunUploadFile = new AliyunUploadFile();
        aliyunUploadFile.uploadFile2(getContext(), mOssItem.getAccessid(), mOssItem.getSignature(), mOssItem.getPolicy(), endpoint, bucket,
                uploadFile, allPathName);

    }


    /**
     * Only slot 0 decides whether there are images; when it is filled, every non-empty slot is
     * uploaded, and when it is empty, the success tip is shown at once.
     */
    private void checkImageAndUpload() {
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


    /**
     * Shows a success or failure tip, which closes itself after 1500 ms through a post on the list
     * view.
     */
    private void showTip(String tipWord, Boolean isError) {
        int iconType = QMUITipDialog.Builder.ICON_TYPE_SUCCESS;
        if (isError) {
            iconType = QMUITipDialog.Builder.ICON_TYPE_FAIL;
        }
        final QMUITipDialog tipDialog = new QMUITipDialog.Builder(getContext())
                .setIconType(iconType)
                .setTipWord(tipWord)
                .create();
        tipDialog.show();
        mRecyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                tipDialog.dismiss();
            }
        }, 1500);
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Playback is paused when the page is swiped out of view, so audio does not keep playing
        // behind another tab.
        if (!isVisibleToUser) {
            if (MediaHelper.getInstance().getMediaPlayer().isPlaying()) {
                MediaHelper.getInstance().pause();
            }
        }

    }


    @Override
    public void onPause() {
        super.onPause();
        if (MediaHelper.getInstance().getMediaPlayer().isPlaying()) {
            MediaHelper.getInstance().pause();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The shared player is released when the view goes, but only if it is still playing at
        // that moment.
        if (MediaHelper.getInstance().getMediaPlayer().isPlaying()) {
            MediaHelper.getInstance().release();
        }
    }

}
