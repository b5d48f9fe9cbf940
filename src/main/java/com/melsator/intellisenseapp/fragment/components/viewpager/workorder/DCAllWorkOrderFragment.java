/*
 * Shows a paged list of work orders assigned to the stored user, optionally narrowed to one device
 * serial number and sub-category taken from the fragment arguments. onCreateView reads the
 * arguments first, then builds the pull layout, recycler view and adapter, and requests page 1.
 * Each successful page response is appended to mWorkOrderItemList, which the adapter shares, and
 * advances mNextPage, while pull-to-refresh clears that list and restarts at page 1. Reply dialogs
 * post a status record with up to three image URLs, and only after the server accepts that record
 * are the chosen image files uploaded to object storage under the same names.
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
import java.util.Map;

import org.json.JSONObject;

/**
 * The list, paging counters and image slots are plain instance fields touched from UI callbacks
 * and network callbacks, so their values carry over between refreshes and dialogs.
 */
public class DCAllWorkOrderFragment extends BaseFragment {
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;

    @BindView(R.id.pull_layout)
    QMUIPullLayout mPullLayout;

    /**
     * Argument keys; none of these is read or written by the code in this class.
     */
    public static final String EXTRA_IMAGE_URL = "EXTRA_IMAGE_URL";
    private static final String EXTRA_SERIAL_NO = "EXTRA_SERIAL_NO";
    private static final String EXTRA_APPLY_DATA = "EXTRA_APPLY_DATA";
    private static final String EXTRA_ADDRESS = "EXTRA_ADDRESS";
    private static final String EXTRA_ID = "EXTRA_ID";

    private static final String EXTRA_SMALL = "EXTRA_SMALL";
    private static final String EXTRA_BIG = "EXTRA_BIG";
    private static final String EXTRA_TIMEOUT = "EXTRA_TIMEOUT";
    private TaskManagersAdapter mAdapter;
    /**
     * Page number sent by the next list request; it starts at 1 and is incremented only after a
     * successful response, so a failed request retries the same page.
     */
    private Integer mNextPage = 1;
    private Boolean isLoadMore = false;
    /**
     * Total record count reported by the server, used by onLoadMore to decide whether any paging
     * is worth doing.
     */
    private Integer mTotal=0;
    /**
     * Backing list passed to the adapter by reference, so clearing or appending here changes what
     * the adapter shows once it is notified.
     */
    private ArrayList<WorkOrderItem> mWorkOrderItemList = new ArrayList<>();
    /**
     * Request code matched in onActivityResult against image picker results.
     */
    private static final int REQUEST_CODE_CHOOSE = 23;
    /**
     * Kept in a field so that replyWorkOrder can read the scene description typed into the most
     * recently opened dialog.
     */
    private WorkOrderReplyDialogBuilder workOrderReplyDialogBuilder;
    private String bundleDeviceNo;
    /**
     * Stays 0 when the fragment has no arguments, which still adds a subCategory=0 filter; with
     * arguments but no key it becomes -1, which suppresses the filter.
     */
    private Integer bundleSubCategory = 0;
    /**
     * Fetched once when the fragment is constructed; replyWorkOrder and uploadImage both build
     * storage paths from this same object.
     */
    private OSSItem mOssItem = AppUtils.getmOSSItem();
    /**
     * Parallel three-slot arrays: generated upload file names and the matching local file paths.
     * An empty string marks an unused slot, and starting with empty strings lets length() checks
     * run before any image is chosen.
     */
    private String[] imagesArray = new String[]{"","", ""};
    private String[] imagesPathArray = new String[]{"","", ""};
    /**
     * Public argument keys callers use to pass a device serial number, sub-category and user id;
     * only the first two are read here.
     */
    public static String DATA_KEY = "deviceNo";
    public static String DATA_SUB_CATEGORY_KEY = "subgetegory";
    public static String USER_ID = "userId";

    @Override
    protected View onCreateView() {

        // ButterKnife binding must happen before eventBundle and initData, because initData uses
        // the bound recycler view and pull layout.
        View root = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_assigned_work_order, null);
        ButterKnife.bind(this, root);
        eventBundle();
        initData();
        Log.d("DCAllWorkOrderFragment", "onCreateView: ");
        return root;
    }

    /**
     * Copies the device and sub-category filters out of the arguments so that initData and every
     * later getWorkOrderList call can use them.
     */
    private void eventBundle() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            bundleDeviceNo = bundle.getString(DATA_KEY);
            bundleSubCategory = bundle.getInt(DATA_SUB_CATEGORY_KEY, -1);
        }

    }

    private void initData() {


        mPullLayout.setActionListener(new QMUIPullLayout.ActionListener() {
            @Override
            public void onActionTriggered(final QMUIPullLayout.PullAction action) {
                // The action runs after a fixed 3000 ms delay. finishActionRun is then called
                // straight after the request is started, so the pull indicator closes without
                // waiting for the network reply.
                mPullLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        if(action.getPullEdge() == QMUIPullLayout.PULL_EDGE_TOP){
                            onRefreshData();
                        }else if(action.getPullEdge() == QMUIPullLayout.PULL_EDGE_BOTTOM){
                            onLoadMore();
                        }

                        mPullLayout.finishActionRun(action);
                    }
                }, 3000);
            }
        });

        // Adds a draggable scroll bar that fades in and out while the list scrolls.
        QMUIRVDraggableScrollBar qmuirvDraggableScrollBar = new QMUIRVDraggableScrollBar(0, 0, 0);

        qmuirvDraggableScrollBar.setEnableScrollBarFadeInOut(true);
        qmuirvDraggableScrollBar.attachToRecyclerView(mRecyclerView);

        // Swiping removes the row only through the adapter, not through a server call.
        // getSwipeDirection returns 0, so no swipe direction is reported for any row.
        new QMUIRVItemSwipeAction(true, new QMUIRVItemSwipeAction.Callback() {
            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
                mAdapter.remove(viewHolder.getAdapterPosition());
            }

            @Override
            public int getSwipeDirection(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                return 0;
            }
        }).attachToRecyclerView(mRecyclerView);

        // Default layout params make each row fill the list width and wrap its content height.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()) {
            @Override
            public RecyclerView.LayoutParams generateDefaultLayoutParams() {
                return new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
            }
        });

        mAdapter = new TaskManagersAdapter(getContext(), mWorkOrderItemList);
        // A device-filtered list turns off editing in the adapter; an unfiltered or blank serial
        // number leaves the adapter's default in place.
        if (bundleDeviceNo != null && !bundleDeviceNo.trim().equals("")) {
            mAdapter. setEditEnable(false);
        }

        // Opening a row serializes that work order to JSON and passes it to the detail fragment as
        // a string argument.
        mAdapter.setmClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, int position) {
                Bundle bundle = new Bundle();
                bundle.putString(DCWorkOrderDetailFragment.DATA_KEY, new Gson().toJson(mWorkOrderItemList.get(position)));
                DCWorkOrderDetailFragment dcWorkOrderDetailFragment = new DCWorkOrderDetailFragment();
                dcWorkOrderDetailFragment.setArguments(bundle);

                startFragment(dcWorkOrderDetailFragment);
            }
        });

        mAdapter.setOnClickDealWithListener(new TaskManagersAdapter.OnClickDealWithListener() {
            @Override
            public void onExecute(int position, WorkOrderItem workOrderItem) {
                Bundle bundle = new Bundle();
                Integer taskCount = workOrderItem.getTaskCount();
                if (taskCount == null || taskCount == 1) {
                    bundle.putString("orderId", mWorkOrderItemList.get(position).getId());
                    bundle.putString("orderNum", mWorkOrderItemList.get(position).getSerialNo());
                    bundle.putString("orderType", mWorkOrderItemList.get(position).getTypeDesc());
                    bundle.putString("orderAddress", mWorkOrderItemList.get(position).getAddress());
                    bundle.putInt("dealType", 1);
                    DCTaskDealFragment mFragment = new DCTaskDealFragment();
                    mFragment.setArguments(bundle);
                    startFragment(mFragment);
                } else {
                    bundle.putInt("EXTRA_SOURCE", 3);
                    bundle.putString("EXTRA_WO_PARENT_ID", workOrderItem.getId());
                    DCCreateReportFragment createReportFragment = new DCCreateReportFragment();
                    createReportFragment.setArguments(bundle);
                    startFragment(createReportFragment);
                }
            }

            @Override
            public void workDone(int position, WorkOrderItem workOrderItem) {
                Bundle bundle = new Bundle();
                bundle.putString("orderId", mWorkOrderItemList.get(position).getId());
                bundle.putString("orderNum", mWorkOrderItemList.get(position).getSerialNo());
                bundle.putString("orderType", mWorkOrderItemList.get(position).getTypeDesc());
                bundle.putString("orderAddress", mWorkOrderItemList.get(position).getAddress());
                bundle.putInt("dealType", 2);
                DCTaskDealFragment mFragment = new DCTaskDealFragment();
                mFragment.setArguments(bundle);
                startFragment(mFragment);
            }

            @Override
            public void toComment(int position, WorkOrderItem workOrderItem) {
                Bundle bundle = new Bundle();
                bundle.putString("orderId", mWorkOrderItemList.get(position).getId());
                bundle.putString("orderNum", mWorkOrderItemList.get(position).getSerialNo());
                bundle.putString("orderType", mWorkOrderItemList.get(position).getTypeDesc());
                bundle.putString("orderAddress", mWorkOrderItemList.get(position).getAddress());
                bundle.putInt("dealType", 4);
                DCTaskDealFragment mFragment = new DCTaskDealFragment();
                mFragment.setArguments(bundle);
                startFragment(mFragment);
            }

            @Override
            public void resetWork(int position, WorkOrderItem workOrderItem) {
                Bundle bundle = new Bundle();
                bundle.putString("orderId", mWorkOrderItemList.get(position).getId());
                bundle.putString("orderNum", mWorkOrderItemList.get(position).getSerialNo());
                bundle.putString("orderType", mWorkOrderItemList.get(position).getTypeDesc());
                bundle.putString("orderAddress", mWorkOrderItemList.get(position).getAddress());
                bundle.putInt("dealType", 3);
                DCTaskDealFragment mFragment = new DCTaskDealFragment();
                mFragment.setArguments(bundle);
                startFragment(mFragment);
            }

            @Override
            public void resetTime(int position, WorkOrderItem workOrderItem) {

            }
        });
        mRecyclerView.setAdapter(mAdapter);
        // The first page is requested only after the adapter is attached, so rows that arrive from
        // the response can be shown at once.
        mRecyclerView.addItemDecoration(new MyDecoration(getContext(), 1, 20, R.color.transparent));
        getWorkOrderList( mNextPage);

    }

    /**
     * Appends a page to the shared list and always notifies the adapter. A null or empty page
     * leaves the list unchanged but still triggers a full redraw.
     */
    private void onDataLoaded(ArrayList<WorkOrderItem> workOrderItemList) {
        if( workOrderItemList != null && workOrderItemList.size()>0){
            for(WorkOrderItem workOrderItem : workOrderItemList){
                mWorkOrderItemList.add(workOrderItem);
                Log.d("TAG", "onDataLoaded: "+workOrderItem);
            }
        }
        mAdapter.setData(mWorkOrderItemList);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Resets to page 1 and empties the shared list before requesting, so rows from earlier pages
     * are not kept alongside the fresh first page.
     */
    private void onRefreshData() {

        isLoadMore = false;
        mNextPage = 1;
        mWorkOrderItemList.clear();
        mAdapter.setData(mWorkOrderItemList);
        getWorkOrderList( mNextPage);
    }

    /**
     * Paging happens only when the last reported total exceeds one page of 20. With mTotal 15, a
     * bottom pull requests nothing; with mTotal 45, it requests mNextPage.
     */
    private void onLoadMore(){
        if(mTotal > 20){
            isLoadMore = true;
            getWorkOrderList( mNextPage);
        }

    }


    /**
     * Builds the query from the page, a fixed size of 20, the stored user id and the optional
     * filters. For page 2, user u1, device D9 and sub-category -1, the query is
     * ?page=2&size=20&assigneeId=u1&devSerialNo=D9.
     */
    public void getWorkOrderList( int page) {
        String userId = PreferenceUtils.getString("userId", "");
        String urlAddress = "?page=" + page + "&size=20";

        urlAddress += "&assigneeId=" + userId;
        if (bundleDeviceNo != null && !bundleDeviceNo.trim().equals("")) {
            urlAddress += "&devSerialNo=" + bundleDeviceNo;
        }
        if (bundleSubCategory != null && bundleSubCategory > -1) {
            urlAddress += "&subCategory=" + bundleSubCategory;
        }
        OkGo.<DCWorkOrderResponse>get(AppUtils.getServerAddress() + "/workorder/list" + urlAddress)
                .tag(this)
                .headers("Content-Type", "application/json")
                .headers("tentantId", "YOUR_TENANT_ID")
                .execute(new JsonDialogCallback<DCWorkOrderResponse>(getContext()) {
                    @Override
                    public void onSuccess(Response<DCWorkOrderResponse> response) {
                        Log.d("TAG", "onSuccess: "+String.valueOf(response.body()));
                        DCWorkOrderResponse _body = response.body();
                        // Rows are parsed and appended only when the body has an item and its
                        // status is exactly "Success"; any other reply leaves the list, page and
                        // total untouched.
                        if (_body.getItem() != null && _body.getStatus().equals("Success")) {
                            Gson gson = new Gson();
                            // TypeToken keeps the generic element type, so Gson builds
                            // WorkOrderItem objects rather than untyped maps.
                            java.lang.reflect.Type listType = new TypeToken<ArrayList<WorkOrderItem>>() {
                            }.getType();
                            ArrayList<WorkOrderItem> workOrderItemList = gson.fromJson(_body.getItem().getRecords(), listType);
                            onDataLoaded(workOrderItemList);
                            mNextPage++;
                            // A response without a total keeps the previous mTotal, which
                            // onLoadMore goes on using.
                            if (_body.getItem().getTotal() != null) {
                                mTotal = _body.getItem().getTotal();
                            }
                        }
                    }
                });
    }

    /**
     * Confirming with status 2 posts a record with state 2 and removes the row. Any other status
     * posts state 3 and also sends a PUT that sets the order status to 3, then removes the row.
     * The row is removed as soon as the requests are started, without waiting for their replies.
     */
    private void showReplyWorkOrderDialog(String title, String id, int pos, int status) {
        workOrderReplyDialogBuilder = new WorkOrderReplyDialogBuilder(getContext(), this);
        workOrderReplyDialogBuilder.setTitle(title)
                .addAction("\u53d6\u6d88", new QMUIDialogAction.ActionListener() {
                    @Override
                    public void onClick(QMUIDialog dialog, int index) {
                        dialog.dismiss();
                    }
                })
                .addAction("\u786e\u5b9a", new QMUIDialogAction.ActionListener() {
                    @Override
                    public void onClick(QMUIDialog dialog, int index) {
                        if (status == 2) {
                            Integer state = 2;
                            replyWorkOrder(id, state, "\u5904\u7406\u4e2d");
                            mAdapter.delete(pos);
                        } else {
                            Integer state = 3;
                            replyWorkOrder(id, state, "\u5df2\u5b8c\u6210");
                            uploadWorkOrderStatus(id, 3);
                            mAdapter.delete(pos);
                        }
                        dialog.dismiss();
                    }
                })
                .create(R.style.QMUI_Dialog).show();

        // Opens the keyboard on the dialog's text field straight after the dialog is shown.
        QMUIKeyboardHelper.showKeyboard(workOrderReplyDialogBuilder.getEditText(), true);
    }

    /**
     * Confirming posts a state 5 record, sends a PUT setting status 5, closes the dialog and
     * removes the row at pos from the adapter.
     */
    private void showReplyCommentWorkOrderDialog(String id, int pos) {
        workOrderReplyDialogBuilder = new WorkOrderReplyDialogBuilder(getContext(), this);
        workOrderReplyDialogBuilder.setTitle("\u8bc4\u4ef7")
                .addAction("\u53d6\u6d88", new QMUIDialogAction.ActionListener() {
                    @Override
                    public void onClick(QMUIDialog dialog, int index) {
                        dialog.dismiss();
                    }
                })
                .addAction("\u786e\u5b9a", new QMUIDialogAction.ActionListener() {
                    @Override
                    public void onClick(QMUIDialog dialog, int index) {
                        Integer state5 = 5;
                        replyWorkOrder(id, state5, "\u5df2\u8bc4\u4ef7");
                        uploadWorkOrderStatus(id, state5);
                        dialog.dismiss();
                        mAdapter.delete(pos);
                    }
                })
                .create(R.style.QMUI_Dialog).show();

        QMUIKeyboardHelper.showKeyboard(workOrderReplyDialogBuilder.getEditText(), true);
    }

    /**
     * Posts a status record for order id, containing the dialog's scene description, the stored
     * user name, mobile and tenant id, and the image URLs. Image files are uploaded only after
     * this post succeeds.
     */
    public void replyWorkOrder(String id, Integer status, String statusDesc) {
        String urlAddress = AppUtils.getServerAddress() + "/workorder/" + id + "/record";

        // Slots with no chosen image stay null in the JSON array. A chosen name becomes host + "/"
        // + dir + name, the same object key uploadImage later writes to.
        String[] images = new String[3];
        if (mOssItem != null) {
            for (int i = 0; i < 3; i++) {
                if (imagesArray[i].length() > 0) {
                    images[i] = mOssItem.getHost() + "/" + mOssItem.getDir() + imagesArray[i];
                }
            }
        }
        // The fixed default scene description is used when no dialog has been built or the dialog
        // returns null.
        String sceneDesc = "\u8fd4\u5de5";
        if (workOrderReplyDialogBuilder != null && workOrderReplyDialogBuilder.getSceneDesc() != null) {
            sceneDesc = workOrderReplyDialogBuilder.getSceneDesc();
        }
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
        map.put("imageUrl", images);
        JSONObject jsonObject = new JSONObject(map);
        OkGo.<DCWorkOrderResponse>post(urlAddress)
                .tag(this)
                .headers("Content-Type", "application/json")
                .headers("tentantId", "YOUR_TENANT_ID")
                .upJson(jsonObject.toString())
                .execute(new JsonDialogCallback<DCWorkOrderResponse>(getContext()) {
                    @Override
                    public void onSuccess(Response<DCWorkOrderResponse> response) {
                        DCWorkOrderResponse _body = response.body();
                        if (_body != null) {
                            Log.d("TAG", "onSuccess: "+_body.getStatus());
                            // A "Success" status starts the image upload. Any other status shows a
                            // failure tip, while a null body shows nothing.
                            if (_body.getStatus().equals("Success")) {
                                checkImageAndUpload();
                            } else {
                                showTip("\u53d1\u9001\u5931\u8d25", true);
                            }
                        }
                    }
                });


    }

    /**
     * Sets the order status through a PUT with the status number in the path. Only a "Failed"
     * reply, matched ignoring case, produces visible feedback: the server's description shown for
     * 6 seconds.
     */
    private void uploadWorkOrderStatus(String id, Integer status) {

        String urlAdress = AppUtils.getServerAddress() + "/workorder/" + id + "/status/" + status;
        OkGo.<DCWorkOrderResponse>put(urlAdress)
                .tag(this)
                .headers("Content-Type", "application/json")
                .headers("tentantId", "YOUR_TENANT_ID")
                .execute(new JsonCallback<DCWorkOrderResponse>() {
                    @Override
                    public void onSuccess(Response<DCWorkOrderResponse> response) {
                        DCWorkOrderResponse _body = response.body();
                        if (_body != null) {
                            if (_body.getStatus().equalsIgnoreCase("Failed")) {
                                showWorkOrderNoFinishedTip(_body.getDesc(),true);
                            }
                        }
                    }
                });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        // All three slots are cleared on every result, so a cancelled picker also discards the
        // previous selection.
        for (int i = 0; i < 3; i++) {
            imagesArray[i] = "";
            imagesPathArray[i] = "";
        }
        if (requestCode == REQUEST_CODE_CHOOSE && resultCode == Activity.RESULT_OK) {
            int count = Matisse.obtainPathResult(data).size();
            long imageTime = System.currentTimeMillis();
            for (int i = 0; i < count; i++) {
                String imgPath = Matisse.obtainPathResult(data).get(i);
                // For a path such as /sdcard/a.jpg, which contains no backslash, suffix starts as
                // the whole path and ends as .jpg. With imageTime 1000 and i 0, the name becomes
                // workOrder10000.jpg.
                String suffix = imgPath.substring(imgPath.lastIndexOf("\\") + 1);
                suffix = suffix.substring(imgPath.lastIndexOf("."));
                String image = "workOrder" + imageTime + i + suffix;
                imagesArray[i] = image;
                imagesPathArray[i] = imgPath;
                Log.d("TAG", "onActivityResult: "+image);
            }
        }
    }

    private void uploadImage(String fileName, String imgPath) {
        // host has the form scheme://bucket.endpoint
        String host = mOssItem.getHost();
        host = host.substring(host.lastIndexOf("//") + 2);
        String bucket = host.substring(0, host.indexOf("."));
        String endPoint = "https://" + host.substring(host.indexOf(".") + 1);
        String object = mOssItem.getDir() + fileName;
        AliyunUploadFile aliFileUpload = new AliyunUploadFile();
        aliFileUpload.uploadFile2(getContext(), mOssItem.getAccessid(), mOssItem.getSignature(), mOssItem.getPolicy(), endPoint, bucket, object, imgPath);
    }

    /**
     * Slot 0 decides the whole case: the picker fills slots from index 0, so an empty slot 0 means
     * nothing was chosen, and a success tip is shown with nothing uploaded. Otherwise each filled
     * slot is uploaded, and no tip is shown here.
     */
    private void checkImageAndUpload() {
        int imgCount = 3;
        if (imagesArray[0].length() > 0) {
            for (int i = 0; i < imgCount; i++) {
                if (imagesArray[i].length() != 0) {
                    uploadImage(imagesArray[i], imagesPathArray[i]);
                }
            }
        } else {
            showTip("\u4e0a\u4f20\u6210\u529f", false);
        }
    }

    /**
     * Shows a fail or success icon with msg and dismisses it after 1500 ms, using the recycler
     * view's handler to post the delay.
     */
    private void showTip(String msg, Boolean isError) {
        Integer iconType;
        if (isError) {
            iconType = QMUITipDialog.Builder.ICON_TYPE_FAIL;
        } else {
            iconType = QMUITipDialog.Builder.ICON_TYPE_SUCCESS;
        }
        final QMUITipDialog tipDialog = new QMUITipDialog.Builder(getContext())
                .setIconType(iconType)
                .setTipWord(msg)
                .create();
        tipDialog.show();
        mRecyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                tipDialog.dismiss();
            }
        }, 1500);
    }

    /**
     * Same as showTip except the tip stays for 6000 ms, giving time to read a server-supplied
     * message.
     */
    private void showWorkOrderNoFinishedTip(String msg, Boolean isError) {
        Integer iconType;
        if (isError) {
            iconType = QMUITipDialog.Builder.ICON_TYPE_FAIL;
        } else {
            iconType = QMUITipDialog.Builder.ICON_TYPE_SUCCESS;
        }
        final QMUITipDialog tipDialog = new QMUITipDialog.Builder(getContext())
                .setIconType(iconType)
                .setTipWord(msg)
                .create();
        tipDialog.show();
        mRecyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                tipDialog.dismiss();
            }
        }, 6000);
    }

}
