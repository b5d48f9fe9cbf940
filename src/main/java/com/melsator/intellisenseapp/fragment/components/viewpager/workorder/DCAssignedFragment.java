/*
 * Shows a paged, pull-to-refresh list of work orders with status 1 created by the stored userId,
 * and lets the user reply to one, which sets it to status 2 and removes its row. getWorkOrderList
 * fetches pages of 20, and onDataLoaded adds them to both the adapter and mWorkOrderItemList. Item
 * clicks and replies read that list by row position, so it must stay in adapter order. mNextPage,
 * isLoadMore and mTotal carry paging state between refresh and load-more. Picked images reach
 * onActivityResult as up to three names and paths, which replyWorkOrder turns into URLs and
 * checkImageAndUpload uploads after a successful reply.
 */
package com.melsator.intellisenseapp.fragment.components.viewpager.workorder;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.DividerItemDecoration;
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
import com.qmuiteam.qmui.widget.grouplist.QMUICommonListItemView;
import com.qmuiteam.qmui.widget.pullLayout.QMUIPullLayout;
import com.zhihu.matisse.Matisse;

import java.io.IOException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class DCAssignedFragment extends BaseFragment {
    @BindView(R.id.pull_layout)
    QMUIPullLayout mPullLayout;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;

    /**
     * onActivityResult fills the image slots only for this request code together with RESULT_OK.
     */
    private static final int REQUEST_CODE_CHOOSE = 23;

    private BaseRecyclerAdapter<WorkOrderItem> mAdapter;

    /**
     * 1-based page to request next. It is reset to 1 on refresh and advanced after each accepted
     * response, so once page 1 has loaded a load-more asks for page 2.
     */
    private Integer mNextPage = 1;
    /**
     * onDataLoaded uses this to choose between appending a page to the adapter and replacing the
     * adapter data.
     */
    private Boolean isLoadMore = false;
    /**
     * Server-reported total; it stays 0 until a response carries one, and load-more only fires
     * when it exceeds 20.
     */
    private Integer mTotal = 0;

    /**
     * Keeps the most recent reply dialog so replyWorkOrder can read its text once the confirm
     * action runs.
     */
    private WorkOrderReplyDialogBuilder workOrderReplyDialogBuilder;

    /**
     * Bundle keys under which a clicked item's fields are passed to DCWorkOrderDetailFragment.
     */
    private static final String EXTRA_ID = "EXTRA_ID";
    private static final String EXTRA_SERIAL_NO = "EXTRA_SERIAL_NO";
    private static final String EXTRA_ADDRESS = "EXTRA_ADDRESS";
    private static final String EXTRA_BIG = "EXTRA_BIG";
    private static final String EXTRA_SMALL = "EXTRA_SMALL";
    private static final String EXTRA_APPLY_DATA = "EXTRA_APPLY_DATA";

    /**
     * Read once when the fragment object is constructed; if it is null, replyWorkOrder sends no
     * image URLs.
     */
    private OSSItem mOssItem = AppUtils.getmOSSItem();
    /**
     * Generated object names for up to three picked images; an empty string marks an unused slot,
     * and checkImageAndUpload treats an empty slot 0 as no images at all.
     */
    private String[] imagesArray = new String[]{"", "", ""};
    /**
     * Local file paths, matching imagesArray slot by slot.
     */
    private String[] imagesPathArray = new String[]{"", "", ""};
    /**
     * Copy of the rows the adapter shows, indexed by the same position; item clicks and confirmed
     * replies depend on that match.
     */
    private ArrayList<WorkOrderItem> mWorkOrderItemList = new ArrayList<>();


    @Override
    protected View onCreateView() {
        // With a null parent, the layout root's own layout_ attributes are not applied.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_assigned_work_order, null);
        // Binding must come before initData, which uses mPullLayout and mRecyclerView straight
        // away.
        ButterKnife.bind(this, view);

        initData();
        Log.d("DCAssignedFragment", "onCreateView: ");
        return view;
    }

    private void initData() {
        mPullLayout.setActionListener(new QMUIPullLayout.ActionListener() {
            @Override
            public void onActionTriggered(QMUIPullLayout.PullAction pullAction) {
                // The refresh or load-more starts only after a fixed 3000 ms delay. The pull
                // action is finished as soon as the request is sent, not when its response
                // arrives.
                mPullLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (pullAction.getPullEdge() == QMUIPullLayout.PULL_EDGE_TOP) {
                            //下拉刷新
                            onRefreshData();
                        } else if (pullAction.getPullEdge() == QMUIPullLayout.PULL_EDGE_BOTTOM) {
                            //上拉加载更多
                            onLoadMore();
                        }
                        // Releases the pull; without this the layout stays in its pulled state.
                        mPullLayout.finishActionRun(pullAction);
                    }
                }, 3000);
            }
        });

        // Scroll bar with zero margins that can be dragged and fades in and out.
        QMUIRVDraggableScrollBar scrollBar = new QMUIRVDraggableScrollBar(0, 0, 0);
        scrollBar.setEnableScrollBarFadeInOut(true);
        scrollBar.attachToRecyclerView(mRecyclerView);

        // getSwipeDirection returns 0 for every holder. onSwiped removes the row from the adapter
        // only, leaving mWorkOrderItemList unchanged.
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

        // Default params give each row the full list width and its content's height.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()) {
            @Override
            public RecyclerView.LayoutParams generateDefaultLayoutParams() {
                return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
        });

        // The adapter starts with null data; rows come from setData and append in onDataLoaded and
        // onRefreshData.
        mAdapter = new BaseRecyclerAdapter<WorkOrderItem>(getContext(), null) {
            @Override
            public void bindData(RecyclerViewHolder holder, int position, WorkOrderItem item) {
                // createTime is epoch milliseconds, formatted in the device's default time zone;
                // for example, 0 shows as 1970-01-01 00:00:00 under UTC.
                Date date = new Date(item.getCreateTime());
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                String createTime = sdf.format(date);

                // Each line is a resource label followed by the field value; by string
                // concatenation, a null field prints as the text null.
                holder.setListItem(R.id.word_order_item_id, getResources().getString(R.string.work_order_id) + item.getSerialNo(), "", null);
                holder.setListItem(R.id.word_order_item_big, getResources().getString(R.string.work_order_big) + item.getTypeDesc(), "", null);
                holder.setListItem(R.id.word_order_item_reporter, getResources().getString(R.string.work_order_reporter) + item.getCreateUser(), "", null);
                holder.setListItem(R.id.word_order_item_executor, getResources().getString(R.string.work_order_handler) + item.getExecutor(), "", null);
                holder.setListItem(R.id.word_order_item_address, getResources().getString(R.string.work_order_address) + item.getAddress(), "", null);
                holder.setListItem(R.id.word_order_item_date, getResources().getString(R.string.work_order_date) + createTime, "", null);
                holder.setListItem(R.id.word_order_item_urgent, getResources().getString(R.string.work_order_urgent) + item.getUrgentLevelDesc(), "", null);


                QMUICommonListItemView itemView = (QMUICommonListItemView) holder.getView(R.id.word_order_item_id);
                // The serial-number color follows the category: 0, 1 and 2 each have their own hex
                // color, and any other value falls back to Color.BLUE.
                if (item.getCategory() == 0) {
                    itemView.getTextView().setTextColor(Color.parseColor("#3A8BE6")); //蓝色
                } else if (item.getCategory() == 1) {
                    itemView.getTextView().setTextColor(Color.parseColor("#F3BA61"));  //橙色
                } else if (item.getCategory() == 2) {
                    itemView.getTextView().setTextColor(Color.parseColor("#32C243"));  //绿色
                } else {
                    itemView.getTextView().setTextColor(Color.BLUE); //蓝色 未分类
                }

                //回复和处理
                holder.setClickListener(R.id.reply_btn, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // position is the index at bind time; a confirmed reply later deletes this
                        // index from both the adapter and mWorkOrderItemList.
                        showReplyWorkOrderDialog(item.getId(), position);
                    }
                });

                //图片显示
                holder.getImageView(R.id.img1).setVisibility(View.GONE);
                holder.getImageView(R.id.img2).setVisibility(View.GONE);
                holder.getImageView(R.id.img3).setVisibility(View.GONE);
                // Holders are recycled, so all three image views are hidden first and only filled
                // slots are shown again. For example, an item with two images shows img1 and img2
                // and leaves img3 hidden.
                if (item.getImageEntityList() != null && item.getImageEntityList().size() > 0) {
                    // Shows at most the first three images, since i is bounded by both 3 and the
                    // list size.
                    for (int i = 0; i < 3 && i < item.getImageEntityList().size(); i++) {
                        String url = ((ImageEntity) item.getImageEntityList().get(i)).getUrl();
                        // A null URL leaves its slot hidden, so gaps can appear; a null second
                        // URL, for example, shows img1 and img3.
                        if (url != null && i == 0) {
                            ImageView imageView = holder.getImageView(R.id.img1);
                            // The x-oss-process suffix requests a 100×100 fill-cropped thumbnail,
                            // while a click opens the plain URL.
                            Glide.with(DCAssignedFragment.this)
                                    .load( url + "?x-oss-process=image/resize,m_fill,h_100,w_100").into(imageView);
                            imageView.setVisibility(View.VISIBLE);
                            // Opens DCWorkOrderImageFragment with the unresized URL under
                            // EXTRA_IMAGE_URL.
                            holder.setClickListener(R.id.img1, new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    Bundle bundle = new Bundle();
                                    bundle.putString("EXTRA_IMAGE_URL", url);
                                    DCWorkOrderImageFragment fragment = new DCWorkOrderImageFragment();
                                    fragment.setArguments(bundle);
                                    startFragment(fragment);

                                }
                            });
                        } else if (url != null && i == 1) {
                            // Same as the first slot, for the second image view.
                            ImageView imageView = holder.getImageView(R.id.img2);
                            Glide.with(DCAssignedFragment.this)
                                    .load( url + "?x-oss-process=image/resize,m_fill,h_100,w_100").into(imageView);
                            imageView.setVisibility(View.VISIBLE);
                            holder.setClickListener(R.id.img2, new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    Bundle bundle = new Bundle();
                                    bundle.putString("EXTRA_IMAGE_URL", url);
                                    DCWorkOrderImageFragment fragment = new DCWorkOrderImageFragment();
                                    fragment.setArguments(bundle);
                                    startFragment(fragment);

                                }
                            });
                        } else if (url != null && i == 2) {
                            // Same as the first slot, for the third image view.
                            ImageView imageView = holder.getImageView(R.id.img3);
                            Glide.with(DCAssignedFragment.this)
                                    .load( url + "?x-oss-process=image/resize,m_fill,h_100,w_100").into(imageView);
                            imageView.setVisibility(View.VISIBLE);
                            holder.setClickListener(R.id.img3, new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    Bundle bundle = new Bundle();
                                    bundle.putString("EXTRA_IMAGE_URL", url);
                                    DCWorkOrderImageFragment fragment = new DCWorkOrderImageFragment();
                                    fragment.setArguments(bundle);
                                    startFragment(fragment);
                                }
                            });
                        }
                    }
                }
            }

            @Override
            public int getItemLayoutId(int viewType) {
                // Every row uses this layout, whatever its view type.
                return R.layout.work_order_item;
            }

        };

        mAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, int position) {
                // The item is read from mWorkOrderItemList by adapter position, so this depends on
                // that list matching adapter order.
                Date date = new Date(mWorkOrderItemList.get(position).getCreateTime());
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                String applyDate = sdf.format(date);

                Bundle bundle = new Bundle();
                bundle.putString(EXTRA_ID, mWorkOrderItemList.get(position).getId());
                bundle.putString(EXTRA_SERIAL_NO, mWorkOrderItemList.get(position).getSerialNo());
                bundle.putString(EXTRA_ADDRESS, mWorkOrderItemList.get(position).getAddress());
                bundle.putString(EXTRA_BIG, mWorkOrderItemList.get(position).getTypeDesc());
                bundle.putString(EXTRA_SMALL, mWorkOrderItemList.get(position).getSubTypeDesc());
                bundle.putString(EXTRA_APPLY_DATA, applyDate);
                // The whole item also goes in as JSON, so the detail fragment can reach fields not
                // copied into the separate keys.
                bundle.putString(DCWorkOrderDetailFragment.DATA_KEY, new Gson().toJson(mWorkOrderItemList.get(position)));

                DCWorkOrderDetailFragment fragment = new DCWorkOrderDetailFragment();
                fragment.setArguments(bundle);
                startFragment(fragment);

            }
        });

        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.HORIZONTAL));
        // First page load; mNextPage is still 1 at this point.
        getWorkOrderList(mNextPage);
    }

    /**
     * Fetches url on the calling thread and decodes it into a Drawable. It returns null on
     * IOException or undecodable data and logs whether a drawable was produced.
     */
    private Drawable loadImageFromNetwork(String url) {
        Drawable drawable = null;
        try {
            drawable = Drawable.createFromStream(
                    new URL(url).openStream(), "image.jpg");
        } catch (IOException e) {
            Log.d("test", e.getMessage());
        }
        if (drawable == null) {
            Log.d("test", "null drawable");
        } else {
            Log.d("test", "not null drawable");
        }

        return drawable;
    }

    /**
     * Adds each item of a non-empty page to mWorkOrderItemList, then either appends the page to
     * the adapter or replaces the adapter data with just this page.
     */
    private void onDataLoaded(ArrayList<WorkOrderItem> data) {
        if (data != null && data.size() > 0) {
            for (WorkOrderItem item : data) {
                mWorkOrderItemList.add(item);
                Log.d("TAG", "onDataLoaded: " + item);
            }
        }
        // During a refresh, onRefreshData has already cleared mWorkOrderItemList, so replacing the
        // adapter data keeps both holding the same rows.
        if (isLoadMore) { //加载更多
            mAdapter.append(data);
        } else { //刷新
            mAdapter.setData(data);
        }
    }

    /**
     * Resets paging to page 1 and empties the list and the adapter before fetching, so the list
     * stays blank until the response arrives.
     */
    private void onRefreshData() {
        isLoadMore = false;
        mNextPage = 1;
        mWorkOrderItemList.clear();
        mAdapter.setData(mWorkOrderItemList);
        getWorkOrderList(mNextPage);
    }

    private void onLoadMore() {
        // Skipped unless the server total exceeds one page of 20. For example, a total of 15 does
        // nothing, while 45 requests page mNextPage.
        if (mTotal > 20) {
            // Stays true until the next refresh, so every later response appends.
            isLoadMore = true;
            getWorkOrderList(mNextPage);
        }
    }

    /**
     * Requests one page of 20 work orders with status 1 whose creator is the stored userId; it is
     * called both for the first load and by refresh and load-more.
     */
    public void getWorkOrderList(int page) {
        String url = AppUtils.getServerAddress() + "/workorder/list"
                + "?page=" + page
                + "&size=20"
                + "&status=1"
                + "&createUser=" + PreferenceUtils.getString("userId", "");

        OkGo.<DCWorkOrderResponse>get(url)
                .tag(this)
                .headers("Content-Type", "application/json")
                .headers("tentantId", "40283581741fd48301741fd4a92a0000")
                .execute(new JsonDialogCallback<DCWorkOrderResponse>(getContext()) {
                    @Override
                    public void onSuccess(Response<DCWorkOrderResponse> response) {
                        Log.d("TAG", "onSuccess: " + response.body());
                        DCWorkOrderResponse body = response.body();
                        // A response counts only when item is present and status equals Success.
                        // Otherwise nothing changes, mNextPage is not advanced, and the next
                        // attempt asks for the same page.
                        if (body.getItem() != null && body.getStatus().equals("Success")) {
                            Gson gson = new Gson();
                            ArrayList<WorkOrderItem> List = new ArrayList<>();
                            // Gson turns records into a list of WorkOrderItem.
                            List = gson.fromJson(body.getItem().getRecords(), new TypeToken<List<WorkOrderItem>>() {
                            }.getType());
                            onDataLoaded(List);

                            // Advances only after an accepted page; the initial load of page 1,
                            // for example, leaves mNextPage at 2.
                            mNextPage = mNextPage + 1;
                            // A null total keeps the previous value of mTotal.
                            if (body.getItem().getTotal() != null) {
                                mTotal = body.getItem().getTotal();
                            }
                        }
                    }
                });
    }

    /**
     * Builds a reply dialog for work order id at row pos. Confirming sends the reply and a status
     * change to 2, then removes the row at pos from the adapter and mWorkOrderItemList without
     * waiting for either response.
     */
    private void showReplyWorkOrderDialog(final String id, final int pos) {
        workOrderReplyDialogBuilder = new WorkOrderReplyDialogBuilder(getContext(), DCAssignedFragment.this);
        workOrderReplyDialogBuilder.setTitle("添加回复")
                .addAction("取消", new QMUIDialogAction.ActionListener() {
                    @Override
                    public void onClick(QMUIDialog dialog, int index) {
                        dialog.dismiss();
                    }
                })
                .addAction("确定", new QMUIDialogAction.ActionListener() {
                    @Override
                    public void onClick(QMUIDialog dialog, int index) {
                        // Status 2 goes into both the reply body and the status PUT; the two
                        // requests are sent one after the other with no ordering between their
                        // responses.
                        Integer status = 2;
                        replyWorkOrder(id, status, "处理中");
                        uploadWorkOrderStatus(id, status);
                        dialog.dismiss();
                        // Deleting the same pos from the adapter and the list keeps the two in the
                        // same order.
                        mAdapter.delete(pos);
                        mWorkOrderItemList.remove(pos);
                    }
                })
                .create(R.style.QMUI_Dialog).show();

        // Opens the soft keyboard on the dialog's text field right after the dialog is shown.
        QMUIKeyboardHelper.showKeyboard(workOrderReplyDialogBuilder.getEditText(), true);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result clears all three slots first, so a cancelled or unrelated result also drops
        // earlier picks.
        for (int i = 0; i < 3; i++) {
            imagesArray[i] = "";
            imagesPathArray[i] = "";
        }
        if (requestCode == REQUEST_CODE_CHOOSE && resultCode == Activity.RESULT_OK) {
            // Assumes at most three paths, the size of the image arrays.
            int listSize = Matisse.obtainPathResult(data).size();
            long currentTime = System.currentTimeMillis();

            for (int i = 0; i < listSize; i++) {
                String path = Matisse.obtainPathResult(data).get(i);
                // The name is workOrder, the shared timestamp, the index, then the extension from
                // the last dot. For example, path /a/b.jpg at time 1700 and index 0 gives
                // workOrder17000.jpg.
                String imageName = "workOrder" + currentTime + i + path.substring(path.lastIndexOf("\\") + 1).substring(path.lastIndexOf("."));
                imagesArray[i] = imageName;
                imagesPathArray[i] = path;
            }
        }
    }

    /**
     * Posts a reply record for work order id with the stored user data, the dialog text and up to
     * three image URLs. On a Success response it uploads the picked images; on any other status it
     * shows an error tip.
     */
    public void replyWorkOrder(String id, Integer status, String statusDesc) {
        String url = AppUtils.getServerAddress() + "/workorder/" + id + "/record";

        // Slots without a picked name stay null in this array.
        String[] imagesUrlArray = new String[3];
        if (mOssItem != null) {
            for (int i = 0; i < 3; i++) {
                if (imagesArray[i].length() > 0) {
                    String imageUrl = mOssItem.getHost() + "/" + mOssItem.getDir() + imagesArray[i];
                    imagesUrlArray[i] = imageUrl;
                }
            }
        }

        // Reads the dialog built by showReplyWorkOrderDialog, which must have run first.
        String replyInfo = workOrderReplyDialogBuilder.getSceneDesc();
        String userName = PreferenceUtils.getString("userName", "");
        String mobile = PreferenceUtils.getString("mobile", "");
        // The tentantId in the body comes from preferences, while the header always carries the
        // fixed value.
        String tenantId = PreferenceUtils.getString("tentantId", "");

        Map<String, Object> map = new HashMap<>();
        map.put("sceneDesc", replyInfo);
        map.put("executor", userName);
        map.put("mobile", mobile);
        map.put("status", status);
        map.put("workorderId", id);
        map.put("statusDesc", statusDesc);
        map.put("tentantId", tenantId);
        map.put("imageUrl", imagesUrlArray);

        JSONObject json = new JSONObject(map);
        OkGo.<DCWorkOrderResponse>post(url)
                .tag(this)
                .headers("Content-Type", "application/json")
                .headers("tentantId", "40283581741fd48301741fd4a92a0000")
                .upJson(json.toString())
                .execute(new JsonDialogCallback<DCWorkOrderResponse>(getContext()) {
                    @Override
                    public void onSuccess(Response<DCWorkOrderResponse> response) {
                        DCWorkOrderResponse body = response.body();
                        if (body != null) {
                            Log.d("TAG", "onSuccess: " + body.getStatus());
                            if (body.getStatus().equals("Success")) {
                                // Images are uploaded only after the server accepts the reply,
                                // using the names already put into its URLs.
                                checkImageAndUpload();
                            } else {
                                showTip("发送失败", true);
                            }
                        }

                    }
                });
    }

    /**
     * Sends a PUT with no body to /workorder/{id}/status/{status}; nothing is done with the
     * response beyond reading its body.
     */
    private void uploadWorkOrderStatus(String id, Integer status) {
        String url = AppUtils.getServerAddress() + "/workorder/" + id + "/status/" + status;

        OkGo.<DCWorkOrderResponse>put(url)
                .tag(this)
                .headers("Content-Type", "application/json")
                .headers("tentantId", "40283581741fd48301741fd4a92a0000")
                .execute(new JsonCallback<DCWorkOrderResponse>() {
                    @Override
                    public void onSuccess(Response<DCWorkOrderResponse> response) {
                        DCWorkOrderResponse body = response.body();
                    }
                });
    }

    private void uploadImage(String imageName, String imagePath) {
        // host has the form scheme://bucket.endpoint
        String host = mOssItem.getHost();
        String hostString = host.substring(host.lastIndexOf("//") + 2);
        String BUCKET = hostString.substring(0, hostString.indexOf("."));
        String ENDPOINT = "https://" + hostString.substring(hostString.indexOf(".") + 1);
        String IMAGE_PATH = mOssItem.getDir() + imageName;

        AliyunUploadFile aliyunDemo = new AliyunUploadFile();
        // Upload credentials are the access id, signature and policy held in mOssItem, which must
        // be non-null here.
        aliyunDemo.uploadFile2(getContext(), mOssItem.getAccessid(), mOssItem.getSignature(), mOssItem.getPolicy(), ENDPOINT, BUCKET, IMAGE_PATH, imagePath);

    }

    /**
     * Uploads each non-empty slot only when slot 0 holds a name; with no pick it shows the success
     * tip instead, and it shows no tip itself when uploads start.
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

    private void showTip(String tip, Boolean isError) {
        int type;
        // 3 and 2 are QMUITipDialog's fail and success icon types.
        if (isError) {
            type = 3;
        } else {
            type = 2;
        }
        final QMUITipDialog tipDialog = new QMUITipDialog.Builder(getContext())
                .setIconType(type)
                .setTipWord(tip)
                .create();
        tipDialog.show();
        // Posting on the recycler view closes the tip after 1500 ms.
        mRecyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                tipDialog.dismiss();
            }
        }, 1500);
    }
}
