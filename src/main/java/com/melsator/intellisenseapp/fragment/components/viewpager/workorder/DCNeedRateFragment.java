/*
 * Shows a pull-to-refresh list of work orders with status 4 that the signed-in user created, and
 * lets the user rate each one, which moves it to status 5. Pages of 20 are fetched from the server
 * into both mWorkOrderItemList and the adapter. A top pull resets to page 1 and a bottom pull
 * appends the next page. Tapping a card opens a detail fragment, and tapping a thumbnail opens an
 * image fragment. Confirming the rating dialog posts a record, sets the status and drops the card
 * locally; once the record is accepted, images chosen through onActivityResult are uploaded with
 * the mOssItem credentials.
 */
package com.melsator.intellisenseapp.fragment.components.viewpager.workorder;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.melsator.intellisenseapp.R;
import com.melsator.intellisenseapp.base.BaseFragment;
import com.melsator.intellisenseapp.base.BaseRecyclerAdapter;
import com.melsator.intellisenseapp.base.RecyclerViewHolder;
import com.melsator.intellisenseapp.common.http.callback.json.JsonCallback;
import com.melsator.intellisenseapp.common.http.callback.json.JsonDialogCallback;
import com.melsator.intellisenseapp.common.utils.AliyunUploadFile;
import com.melsator.intellisenseapp.common.utils.AppUtils;
import com.melsator.intellisenseapp.common.utils.PreferenceUtils;
import com.melsator.intellisenseapp.fragment.components.DCWorkOrderDetailFragment;
import com.melsator.intellisenseapp.fragment.components.DCWorkOrderImageFragment;
import com.melsator.intellisenseapp.model.DCWorkOrderResponse;
import com.melsator.intellisenseapp.model.ImageEntity;
import com.melsator.intellisenseapp.model.OSSItem;
import com.melsator.intellisenseapp.model.WorkOrderItem;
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

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class DCNeedRateFragment extends BaseFragment {

    /**
     * Bound by ButterKnife in onCreateView; both views are null until bind runs.
     */
    @BindView(R.id.pull_layout)
    QMUIPullLayout mPullLayout;

    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;

    /**
     * Page number the next request will ask for. It starts at 1, is bumped after each successful
     * response and is reset to 1 by a top pull.
     */
    private Integer mNextPage = 1;
    /**
     * Tells onDataLoaded whether a response is appended to the adapter (true) or replaces its
     * contents (false).
     */
    private Boolean isLoadMore = false;
    private BaseRecyclerAdapter<WorkOrderItem> mAdapter;
    /**
     * Total record count from the last successful response; load-more does nothing until it
     * exceeds one page of 20.
     */
    private Integer mTotal = 0;

    /**
     * Argument keys for the detail fragment's bundle.
     */
    private static final String EXTRA_SERIAL_NO = "EXTRA_SERIAL_NO";
    private static final String EXTRA_BIG = "EXTRA_BIG";
    private static final String EXTRA_SMALL = "EXTRA_SMALL";
    private static final String EXTRA_ADDRESS = "EXTRA_ADDRESS";
    private static final String EXTRA_APPLY_DATA = "EXTRA_APPLY_DATA";

    private static final String EXTRA_ID= "EXTRA_ID";

    /**
     * Read once when the fragment is constructed, it supplies host, dir and signed upload fields
     * for image URLs and uploads. When it is null, replyWorkOrder sends no image URLs.
     */
    private OSSItem mOssItem = AppUtils.getmOSSItem();

    /**
     * Index-aligned slots for up to three picked images: object names here and local file paths in
     * imagesPathArray. An empty string marks an unused slot.
     */
    private String[] imagesArray = {"","",""};
    private String[] imagesPathArray = {"","",""};

    @NonNull
    @Override
    protected View onCreateView() {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_assigned_work_order, null);
        // Binding must come before initData, which uses mPullLayout and mRecyclerView.
        ButterKnife.bind(this, view);
        initData();
        Log.d("DCAssignedFragment", "onCreateView: ");
        return view;
    }

    private void initData() {

        // Both pull edges share one listener, and the edge of the action decides between refresh
        // and load-more.
        mPullLayout.setActionListener(new QMUIPullLayout.ActionListener() {
            @Override
            public void onActionTriggered(@NonNull final QMUIPullLayout.PullAction pullAction) {
                // 延迟3s后执行
                mPullLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The delayed runnable starts the request and then ends the pull straight
                        // away; finishActionRun does not wait for the network response.
                        if(pullAction.getPullEdge() == QMUIPullLayout.PULL_EDGE_TOP){
                            onRefreshData();
                        } else if (pullAction.getPullEdge() == QMUIPullLayout.PULL_EDGE_BOTTOM){
                            onLoadMore();
                        }
                        // 结束掉该次拖动行为
                        mPullLayout.finishActionRun(pullAction);
                    }
                }, 3000);
            }
        });

        QMUIRVDraggableScrollBar mQmuiScrollBar = new QMUIRVDraggableScrollBar(0, 0, 0);
        mQmuiScrollBar.setEnableScrollBarFadeInOut(true);
        mQmuiScrollBar.attachToRecyclerView(mRecyclerView);

        QMUIRVItemSwipeAction swipeAction = new QMUIRVItemSwipeAction(true, new QMUIRVItemSwipeAction.Callback() {

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
                // A swipe removes the card from the adapter only; mWorkOrderItemList is left
                // unchanged.
                mAdapter.remove(viewHolder.getAdapterPosition());
            }

            @Override
            public int getSwipeDirection(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                return 0;
            }
        });
        swipeAction.attachToRecyclerView(mRecyclerView);

        // Overrides the default layout params so each item spans the full width and sizes its
        // height to its content.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()) {
            @Override
            public RecyclerView.LayoutParams generateDefaultLayoutParams() {
                return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
        });

        // The adapter starts with no data; onDataLoaded and onRefreshData fill it.
        mAdapter = new BaseRecyclerAdapter<WorkOrderItem>(getContext(), null) {
            @Override
            public void bindData(RecyclerViewHolder holder, int position, final WorkOrderItem item) {

                // createTime is taken as epoch milliseconds and formatted in the device's default
                // time zone.
                Date date=new Date(item.getCreateTime());
                SimpleDateFormat dateFormat=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                String dateOrder= dateFormat.format(date);

                holder.setListItem(R.id.word_order_item_id, getResources().getString(R.string.work_order_id) + item.getSerialNo(), "", null);
                holder.setListItem(R.id.word_order_item_big, getResources().getString(R.string.work_order_big) + item.getTypeDesc(), "", null);
                holder.setListItem(R.id.word_order_item_reporter, getResources().getString(R.string.work_order_reporter) + item.getCreateUser(), "", null);
                holder.setListItem(R.id.word_order_item_executor, getResources().getString(R.string.work_order_handler) + item.getExecutor(), "", null);
                holder.setListItem(R.id.word_order_item_address, getResources().getString(R.string.work_order_address) + item.getAddress(), "", null);
                holder.setListItem(R.id.word_order_item_date, getResources().getString(R.string.work_order_date) + dateOrder, "", null);
                holder.setListItem(R.id.word_order_item_urgent, getResources().getString(R.string.work_order_urgent) + item.getUrgentLevelDesc(), "", null);

                // Every card's button is relabeled and wired to the rating dialog for this item's
                // id and bound position.
                Button btn_reply =  holder.getButton(R.id.reply_btn);
                btn_reply.setText("评价");
                holder.setClickListener(R.id.reply_btn, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        showReplyWorkOrderDialog(item.getId(), position);
                    }
                });

                // Holders are reused, so all three thumbnails are hidden first and shown again
                // only for URLs this item has.
                holder.getImageView(R.id.img1).setVisibility(View.GONE);
                holder.getImageView(R.id.img2).setVisibility(View.GONE);
                holder.getImageView(R.id.img3).setVisibility(View.GONE);
                if(  item.getImageEntityList() != null && item.getImageEntityList().size() > 0) {
                    // At most the first three image entries are shown, with entry i going to
                    // img(i+1), and a null URL leaves its slot hidden. For example, five images
                    // with a null second URL show img1 and img3 only.
                    for(int i = 0; i < 3 && i < item.getImageEntityList().size(); i++){
                        final String url = ((ImageEntity) item.getImageEntityList().get(i)).getUrl();
                        if (url != null && i ==0) {
                            ImageView img1 = holder.getImageView(R.id.img1);
                            // The appended resize query asks the server for a 100 by 100 filled
                            // thumbnail instead of the full image.
                            Glide.with(DCNeedRateFragment.this).load(url+"?x-oss-process=image/resize,m_fill,h_100,w_100").into(img1);
                            img1.setVisibility(View.VISIBLE);
                            // Tapping the thumbnail opens the image fragment with the unresized
                            // URL under EXTRA_IMAGE_URL.
                            holder.setClickListener(R.id.img1, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Bundle bundle = new Bundle();
                                    bundle.putString("EXTRA_IMAGE_URL",url);
                                    DCWorkOrderImageFragment imageFragment = new DCWorkOrderImageFragment();
                                    imageFragment.setArguments(bundle);
                                    startFragment(imageFragment);
                                }
                            });
                        } else  if (url != null && i ==1) {
                            ImageView img2 = holder.getImageView(R.id.img2);
                            Glide.with(DCNeedRateFragment.this).load(url+"?x-oss-process=image/resize,m_fill,h_100,w_100").into(img2);
                            img2.setVisibility(View.VISIBLE);
                            holder.setClickListener(R.id.img2, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Bundle bundle = new Bundle();
                                    bundle.putString("EXTRA_IMAGE_URL",url);
                                    DCWorkOrderImageFragment imageFragment = new DCWorkOrderImageFragment();
                                    imageFragment.setArguments(bundle);
                                    startFragment(imageFragment);
                                }
                            });
                        } else  if (url != null && i ==2) {
                            ImageView img3 = holder.getImageView(R.id.img3);
                            Glide.with(DCNeedRateFragment.this).load(url+"?x-oss-process=image/resize,m_fill,h_100,w_100").into(img3);
                            img3.setVisibility(View.VISIBLE);
                            holder.setClickListener(R.id.img3, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Bundle bundle = new Bundle();
                                    bundle.putString("EXTRA_IMAGE_URL",url);
                                    DCWorkOrderImageFragment imageFragment = new DCWorkOrderImageFragment();
                                    imageFragment.setArguments(bundle);
                                    startFragment(imageFragment);
                                }
                            });
                        }
                    }
                }
            }

            @Override
            public int getItemLayoutId(int viewType) {
                return R.layout.work_order_item;
            }
        };
        // Reads the clicked item from mWorkOrderItemList by position, so it relies on that list
        // holding the same items in the same order as the adapter.
        mAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, int position) {
                Date date=new Date(mWorkOrderItemList.get(position).getCreateTime());
                SimpleDateFormat dateFormat=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                String dateOrder= dateFormat.format(date);

                Bundle bundle = new Bundle();
                bundle.putString(EXTRA_ID, mWorkOrderItemList.get(position).getId());
                bundle.putString(EXTRA_SERIAL_NO, mWorkOrderItemList.get(position).getSerialNo());
                bundle.putString(EXTRA_ADDRESS, mWorkOrderItemList.get(position).getAddress());
                bundle.putString(EXTRA_BIG, mWorkOrderItemList.get(position).getTypeDesc());
                bundle.putString(EXTRA_SMALL, mWorkOrderItemList.get(position).getSubTypeDesc());
                bundle.putString(EXTRA_APPLY_DATA, dateOrder);
                // The whole item is also passed as JSON under the detail fragment's own key,
                // alongside the separate string fields.
                bundle.putString(DCWorkOrderDetailFragment.DATA_KEY, new Gson().toJson(mWorkOrderItemList.get(position)));
                DCWorkOrderDetailFragment detailFragment = new DCWorkOrderDetailFragment();
                detailFragment.setArguments(bundle);
                startFragment(detailFragment);
            }
        });

        mRecyclerView.setAdapter(mAdapter);

        // The first page is requested as soon as the list is set up.
        getWorkOrderList(mNextPage);

    }

    /**
     * Adds the page to mWorkOrderItemList, then appends it to the adapter or replaces the
     * adapter's data, depending on isLoadMore. A null or empty page adds nothing to the list but
     * is still handed to the adapter.
     */
    private void onDataLoaded(ArrayList<WorkOrderItem> workOrderItems) {
        // 追加数据到 Adapter
        if (workOrderItems != null && workOrderItems.size() > 0) {
            for (WorkOrderItem workOrderItem : workOrderItems) {
                mWorkOrderItemList.add(workOrderItem);
                Log.d("TAG", "onDataLoaded: " + workOrderItem);
            }
        }
        if(isLoadMore) {
            mAdapter.append(workOrderItems);
        } else {
            mAdapter.setData(workOrderItems);
        }
    }

    /**
     * Resets paging and clears both the list and the adapter before requesting page 1, so the
     * response replaces the list instead of appending to it.
     */
    private void onRefreshData() {
        isLoadMore = false;
        mNextPage = 1;
        mWorkOrderItemList.clear();
        mAdapter.setData(mWorkOrderItemList);
        getWorkOrderList(mNextPage);

    }

    /**
     * Fetches only when the last reported total exceeds 20, the page size; with a total of 15, a
     * bottom pull does nothing.
     */
    private void onLoadMore() {
        if (mTotal > 20) {
            isLoadMore = true;
            getWorkOrderList(mNextPage);
        }
    }

    /**
     * Requests one page of 20 work orders with status 4 created by the stored userId; an empty
     * string is sent if no userId is stored.
     */
    public void getWorkOrderList(int page) {
        String id = PreferenceUtils.getString("userId", "");
        String url = AppUtils.getServerAddress() + "/workorder/list";
        String url_page = "?page=" + page + "&size=20&status=4&createUser=" + id;
        OkGo.<DCWorkOrderResponse>get(url + url_page).tag(this).headers("Content-Type", "application/json").headers("tentantId", "YOUR_TENANT_ID")
                .execute(new JsonCallback<DCWorkOrderResponse>() {
                    @Override
                    public void onSuccess(Response<DCWorkOrderResponse> response) {
                        Log.d("TAG", "onSuccess: " + response.body());
                        DCWorkOrderResponse workOrderResponse = response.body();
                        // Data is used only when the body has an item and a status of Success. Any
                        // other response leaves paging and the lists unchanged.
                        if (workOrderResponse.getItem() != null && workOrderResponse.getStatus().equals("Success")) {
                            Gson gson = new Gson();
                            ArrayList<WorkOrderItem> workOrderItems = new ArrayList<>();
                            // The records are parsed with Gson into WorkOrderItem objects.
                            ArrayList<WorkOrderItem> workOrderItemList = gson.fromJson(workOrderResponse.getItem().getRecords(), new TypeToken<List<WorkOrderItem>>() {
                            }.getType());

                            onDataLoaded(workOrderItemList);

                            // Advanced only after a successful page, so the next load-more asks
                            // for the following page. For example, after pages 1 and 2 load,
                            // mNextPage is 3.
                            mNextPage++;
                            // The previous total is kept when the response gives none.
                            if (workOrderResponse.getItem().getTotal() != null) {
                                mTotal = workOrderResponse.getItem().getTotal();
                            }
                        }
                    }
                });
    }


    /**
     * Fragment-side copy of the loaded items in the adapter's order; the item click handler reads
     * it, and a confirmed rating removes an entry from it.
     */
    private ArrayList<WorkOrderItem> mWorkOrderItemList = new ArrayList<>();

    /**
     * Builds and shows the rating dialog; the builder is kept in a field because replyWorkOrder
     * reads the entered text from it.
     */
    private void showReplyWorkOrderDialog(String workOrderId, int position) {
        workOrderReplyDialogBuilder = new WorkOrderReplyDialogBuilder(getContext(), this)
                .setTitle("添加评价")
                .addAction("取消", new QMUIDialogAction.ActionListener() {
                    @Override
                    public void onClick(QMUIDialog dialog, int index) {
                        dialog.dismiss();
                    }
                })
                .addAction("确定", new QMUIDialogAction.ActionListener() {
                    @Override
                    public void onClick(QMUIDialog dialog, int index) {

                        // Both requests are sent at once and neither waits for the other. The card
                        // is then removed locally without waiting for either reply.
                        replyWorkOrder(workOrderId, 5,"已评价");
                        uploadWorkOrderStatus(workOrderId, 5);

                        dialog.dismiss();
                        mWorkOrderItemList.remove(position);
                        mAdapter.delete(position);
                    }
                });
        workOrderReplyDialogBuilder.create(R.style.QMUI_Dialog).show();
        // Opens the soft keyboard on the dialog's text field right after the dialog is shown.
        QMUIKeyboardHelper.showKeyboard(workOrderReplyDialogBuilder.getEditText(), true);
    }

    private WorkOrderReplyDialogBuilder workOrderReplyDialogBuilder;

    /**
     * Any result clears all three image slots first, so an earlier pick never survives a later
     * one. Only a successful result for REQUEST_CODE_CHOOSE refills them, in the order the images
     * were picked.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        for(int i = 0; i < 3; i++) {
            imagesArray[i] = "";
            imagesPathArray[i] = "";
        }

        if (requestCode == REQUEST_CODE_CHOOSE && resultCode == Activity.RESULT_OK) {

            int size = Matisse.obtainPathResult(data).size();
            // All picks in this result share one timestamp; the index keeps their names distinct.
            long time = System.currentTimeMillis();

            for (int i = 0; i < size; i++) {
                String imagePath = Matisse.obtainPathResult(data).get(i);
                // Example: the path /sdcard/a.jpg has no backslash, so imageName is the whole path
                // and the last dot gives the extension .jpg. With time 12345 and i 1, the name
                // becomes workOrder123451.jpg.
                int split = imagePath.lastIndexOf("\\");
                String imageName = imagePath.substring(split + 1);
                int splitType = imagePath.lastIndexOf(".");
                String imageType = imageName.substring(splitType);
                String imageccName = "workOrder" + time + i + imageType;

                imagesArray[i] = imageccName;
                imagesPathArray[i] = imagePath;
            }

        }

    }

    /**
     * Request code the image picker result must carry to be read in onActivityResult.
     */
    private static final int REQUEST_CODE_CHOOSE = 23;

    /**
     * Posts a JSON record for the order with the dialog text, the stored user name, mobile and
     * tenant id, the new status and its description, and up to three image URLs.
     */
    public void replyWorkOrder(String workOrderId, Integer status, String desc) {
        String url = AppUtils.getServerAddress() + "/workorder/" + workOrderId + "/record";

        // Slots with no picked image stay null.
        String[] imageUrl = new String[3];

        if (mOssItem != null) {
            // Each URL is the host, a slash, the dir and the object name. For example, host H, dir
            // D/ and name N give H/D/N.
            for(int i = 0; i < 3; i ++){
                if (imagesArray[i].length() > 0)
                    imageUrl[i] = mOssItem.getHost() + "/" + mOssItem.getDir() + imagesArray[i];
            }

        }

        String sceneDesc = workOrderReplyDialogBuilder.getSceneDesc();

        String executor = PreferenceUtils.getString("userName", "");
        String mobile = PreferenceUtils.getString("mobile", "");
        String tenantId = PreferenceUtils.getString("tentantId", "");


        Map<String, Object> map = new HashMap<>();
        map.put("sceneDesc",sceneDesc);
        map.put("executor",executor);
        map.put("mobile",mobile);
        map.put("status",status);
        map.put("workorderId",workOrderId);
        map.put("statusDesc",desc);
        map.put("tentantId",tenantId);
        map.put("imageUrl",imageUrl);
        JSONObject jsonObject = new JSONObject(map);

        OkGo.<DCWorkOrderResponse>post(url).tag(this).headers("Content-Type", "application/json").headers("tentantId", "YOUR_TENANT_ID")
                .upJson(jsonObject.toString()).execute(new JsonDialogCallback<DCWorkOrderResponse>(getContext()) {
            @Override
            public void onSuccess(Response<DCWorkOrderResponse> response) {
                DCWorkOrderResponse workOrderResponse = response.body();
                if (workOrderResponse != null) {
                    Log.d("TAG", "onSuccess: " + workOrderResponse.getStatus());

                    // Image uploads start only after the record is accepted, and the uploaded
                    // names match the URLs already sent.
                    if (workOrderResponse.getStatus().equals("Success")) {
                        checkImageAndUpload();
                    } else {
                        showTip("发送失败", true);
                    }
                }
            }
        });
    }

    /**
     * Sets the order's status with a PUT that carries the status in the path; the response is read
     * but not acted on.
     */
    private void uploadWorkOrderStatus(String workorderId, Integer status){
        String url = AppUtils.getServerAddress() + "/workorder/"+ workorderId +"/status/" + status;
        OkGo.<DCWorkOrderResponse>put(url).tag(this).headers("Content-Type", "application/json").headers("tentantId", "YOUR_TENANT_ID").
                execute(new JsonCallback<DCWorkOrderResponse>() {
                    @Override
                    public void onSuccess(Response<DCWorkOrderResponse> response) {
                        DCWorkOrderResponse workOrderResponse= response.body();

                    }
                });
    }

    private void uploadImage(String workOrderImageName, String workOrderImagePath){

        String mEndpoint = mOssItem.getHost();
        String headUrl = mEndpoint.substring(mEndpoint.lastIndexOf("//") + 2);
        String mBucket = headUrl.substring(0, headUrl.indexOf("."));
        String tailUrl = headUrl.substring(headUrl.indexOf(".") + 1);
        mEndpoint = "https://" + tailUrl;
        String mObjectKey = mOssItem.getDir() + workOrderImageName;
        AliyunUploadFile aliyunUploadFile = new AliyunUploadFile();
        aliyunUploadFile.uploadFile2(getContext(), mOssItem.getAccessid(), mOssItem.getSignature(), mOssItem.getPolicy(), mEndpoint, mBucket, mObjectKey, workOrderImagePath);

    }

    /**
     * Only slot 0 is checked to decide whether anything was picked, since picks fill the slots
     * from 0. With images, each non-empty slot is uploaded and no tip is shown here; without
     * images, a success tip is shown at once.
     */
    private void checkImageAndUpload(){
        if(imagesArray[0].length() > 0){
            for (int i  = 0; i < 3; i++){
                if (imagesArray[i].length() != 0)
                    uploadImage(imagesArray[i], imagesPathArray[i]);
            }
        } else {
            showTip("上传成功", false);
        }
    }

    /**
     * isError picks between two QMUI tip icon types. A runnable posted on the list view closes the
     * tip after 1500 ms.
     */
    private void showTip(String tip, Boolean isError) {
        Integer typeInteger  = isError ? 3 : 2;
        final QMUITipDialog tipDialog = new QMUITipDialog.Builder(getContext())
                .setIconType(typeInteger)
                .setTipWord(tip)
                .create();
        tipDialog.show();
        mRecyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                tipDialog.dismiss();
            }
        }, 1500);
    }

}
