/*
 * Shows one work order that is passed in as JSON, loads its processing history and the patrol
 * points linked to it from the server, and lets the user check in at a patrol point by scanning
 * Bluetooth beacons. onCreateView binds the views, reads the arguments and calls initData, which
 * fills the header, attaches the timeline adapter and starts both requests. When the patrol
 * request returns a non-empty point list, the fragment asks for permissions and registers a
 * connectivity receiver and a beacon receiver. A tap on the button starts a scan through a
 * broadcast, and bleReceiver turns each matching beacon into a startSwiping call.
 * SharedPreferences hold three values that these steps share: the points already checked, the
 * points queued while offline, and an in-flight flag. Queued points are sent again whenever a ping
 * succeeds, either on a connectivity change or on a button tap.
 */
package com.melsator.intellisenseapp.fragment.components;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.ScanCallback;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatRatingBar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melsator.intellisenseapp.DCMainActivity;
import com.melsator.intellisenseapp.R;
import com.melsator.intellisenseapp.activity.BigImageActivity;
import com.melsator.intellisenseapp.adaptor.HorizontalImagesAdapter;
import com.melsator.intellisenseapp.adaptor.PatrolListManagerAdapter;
import com.melsator.intellisenseapp.base.BaseFragment;
import com.melsator.intellisenseapp.base.BaseRecyclerAdapter;
import com.melsator.intellisenseapp.base.RecyclerViewHolder;
import com.melsator.intellisenseapp.common.http.callback.json.JsonDialogCallback;
import com.melsator.intellisenseapp.common.utils.AppUtils;
import com.melsator.intellisenseapp.common.utils.DateTool;
import com.melsator.intellisenseapp.common.utils.MediaHelper;
import com.melsator.intellisenseapp.common.utils.NetworkUtils;
import com.melsator.intellisenseapp.common.utils.PermissionUtils;
import com.melsator.intellisenseapp.common.utils.SPUtils;
import com.melsator.intellisenseapp.common.utils.TimeUtils;
import com.melsator.intellisenseapp.common.utils.ToastUtils;
import com.melsator.intellisenseapp.common.view.ScrollFloatinigButton;
import com.melsator.intellisenseapp.model.AnchorData;
import com.melsator.intellisenseapp.model.AnchorDataDecoder;
import com.melsator.intellisenseapp.model.DCGuardSwipResponse;
import com.melsator.intellisenseapp.model.DCResponse;
import com.melsator.intellisenseapp.model.ImageEntity;
import com.melsator.intellisenseapp.model.PatrolAnchorStatusItem;
import com.melsator.intellisenseapp.model.PatrolRecordsItem;
import com.melsator.intellisenseapp.model.RecordsResponse;
import com.melsator.intellisenseapp.model.WorkOrderItem;
import com.melsator.intellisenseapp.model.WorkOrderRecord;
import com.github.vipulasri.timelineview.TimelineView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.lzy.okgo.utils.OkLogger;
import com.permissionx.guolindev.PermissionX;
import com.permissionx.guolindev.callback.RequestCallback;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;
import com.warkiz.widget.IndicatorSeekBar;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Besides the bound views, the fields hold the parsed work order, two adapters, the Bluetooth
 * adapter handle, the two receivers and the dialogs. State that must outlive a single request
 * lives in SharedPreferences under the keys declared below.
 */
public class DCWorkOrderDetailFragment extends BaseFragment {
    /**
     * Argument key whose value is the whole work order serialized as JSON; eventBundle turns it
     * back into workOrderItem with Gson.
     */
    public static String DATA_KEY = "work_order_detail";
    /**
     * Argument key for a boolean copied into editEnable, which stays true when the key is absent.
     */
    public static String EDIT_KEY = "enableEdit";
    @BindView(R.id.topbar)
    QMUITopBarLayout mTopBar;
    @BindView(R.id.task_list_recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.guard_mark_btn)
    ScrollFloatinigButton guard_mark_btn;
    @BindView(R.id.tv_department)
    TextView tv_department;
    @BindView(R.id.tv_report_people)
    TextView tv_report_people;
    @BindView(R.id.tv_check_point)
    TextView tv_check_point;
    @BindView(R.id.tv_deal_people)
    TextView tv_deal_people;
    @BindView(R.id.tv_desc)
    TextView tv_desc;
    @BindView(R.id.tv_address)
    TextView tv_address;
    @BindView(R.id.tv_report_time)
    TextView tv_report_time;
    @BindView(R.id.tv_level)
    TextView tv_level;
    @BindView(R.id.rcl_report_imgs)
    RecyclerView rcl_report_imgs;
    @BindView(R.id.rcl_point_list)
    RecyclerView rcl_point_list;
    @BindView(R.id.bt_play_radio)
    AppCompatButton bt_play_radio;
    @BindView(R.id.tr_grade)
    TableRow tr_grade;
    @BindView(R.id.rb_grade)
    AppCompatRatingBar rb_grade;
    @BindView(R.id.seekbar_progress)
    IndicatorSeekBar seekbar_progress;
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.tv_type)
    TextView tv_type;
    @BindView(R.id.rl_points)
    RelativeLayout rl_points;
    @BindView(R.id.tv_info_message)
    TextView  tv_info_message;
    /**
     * Timeline adapter for the work order's processing records; onDataLoaded gives it the list
     * from each successful record request.
     */
    private BaseRecyclerAdapter<WorkOrderRecord> mAdapter;
    /**
     * Holds the patrol anchor points on screen. bleReceiver also uses its data as the whitelist of
     * beacons that may trigger a check-in.
     */
    private PatrolListManagerAdapter patrolListManagerAdapter;
    private Integer mNextPage = 1;
    private Boolean isLoadMore = false;
    private Integer mTotal = 0;
    private boolean editEnable = true; // 默认reviewMode
    /**
     * Replaced as a whole, never appended to, by each successful response from
     * getWorkOrderDetailData.
     */
    private ArrayList<WorkOrderRecord> mWorkOrderRecordList = new ArrayList<WorkOrderRecord>();
    private WorkOrderItem workOrderItem;
    private BluetoothAdapter mBluetoothAdapter;
    private ScanCallback mScanCallback;
    /**
     * Non-null only after generatePatrolText has registered both receivers. It guards against
     * registering them twice and tells onDestroyView that there is something to unregister.
     */
    private NetworkChange networkChange;
    /**
     * Bound to the looper of the thread that constructs the fragment; it runs the delayed timeout
     * and auto-dismiss tasks for the dialogs.
     */
    private Handler handler = new Handler();
    /**
     * Loading dialog shown while a scan-triggered check-in is pending; several paths hide it once
     * a result or a timeout arrives.
     */
    private QMUITipDialog tipDialog;
    /**
     * Result dialog for success or failure, dismissed automatically 1500 ms after it is shown.
     */
    private QMUITipDialog tipCompletedDialog;
    private static final String EXTRA_SERIAL_NO = "EXTRA_SERIAL_NO";
    private static final String EXTRA_SMALL = "EXTRA_SMALL";
    private static final String EXTRA_ADDRESS = "EXTRA_ADDRESS";
    private static final String EXTRA_BIG = "EXTRA_BIG";
    private static final String EXTRA_ID = "EXTRA_ID";
    private static final String EXTRA_TIMEOUT = "EXTRA_TIMEOUT";
    private static final String EXTRA_APPLY_DATA = "EXTRA_APPLY_DATA";
    private static final String EXTRA_DATA_KEY_MARK_SERIAL_NO = "orderMarkedSerialNos";
    /**
     * Preference key for the points checked in this session, stored as ids that each end in a
     * comma, e.g. "A1,B2,"; onBackPressed clears it.
     */
    private static final String MARKED_POINT = "orderMarkedPoint";
    /**
     * Preference key for points whose check-in could not be sent, stored comma-separated without a
     * trailing comma, e.g. "A1,B2"; startMakeUpSwiping sends them again.
     */
    private static final String MISS_MARK_POINT = "orderMissMarkPoint";
    /**
     * Preference key for a flag that is true while a check-in request is in flight; startSwiping
     * drops new requests while it is set.
     */
    private static final String SP_DATA_KEY_CACHE_SWIPING_FLAG = "order_swiping_flag";
    /**
     * Request code passed with the system intent that asks the user to turn Bluetooth on.
     */
    private static final int REQUEST_ENABLE_BT = 2;
    @Override
    protected View onCreateView() {
        View root = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_workorder_detail, null);
        ButterKnife.bind(this, root);
        initTopBar();
        eventBundle();
        SPUtils.putBoolean(getContext(), SP_DATA_KEY_CACHE_SWIPING_FLAG, false);
        initData();
        return root;
    }

    public void onResume() {
        super.onResume();
    }

    /**
     * Besides the back button and title, it sets the horizontal layout manager for the header
     * image row, whose adapter initWorkOrderDetail attaches later.
     */
    private void initTopBar() {
        mTopBar.addLeftBackImageButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popBackStack();
            }
        });
        mTopBar.setTitle("工单跟进");
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rcl_report_imgs.setLayoutManager(layoutManager);
    }
    /**
     * Without arguments, or without a DATA_KEY string, workOrderItem stays null and editEnable
     * keeps its default of true.
     */
    private void eventBundle() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            editEnable = bundle.getBoolean(EDIT_KEY, true);
            String data = bundle.getString(DATA_KEY);
            if (data != null) {
                workOrderItem = new Gson().fromJson(data, WorkOrderItem.class);
            }
        }
    }

    /**
     * Writing an empty string makes hasMarkedPoint return false for every id, so the next work
     * order opened starts with no points counted as checked.
     */
    @Override
    protected void onBackPressed() {
        // 清理已经打卡的点
        SPUtils.putString(getContext(), MARKED_POINT, "");
        super.onBackPressed();
    }

    /**
     * Fills the header from the parsed order, sets up the timeline list and requests its records,
     * then sets up the point list and requests patrol records only when the order carries a patrol
     * record id. The button handler is wired last.
     */
    private void initData() {
        initWorkOrderDetail(workOrderItem);
        // Default layout params make each timeline row match the list width and wrap its own
        // height.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()) {
            @Override
            public RecyclerView.LayoutParams generateDefaultLayoutParams() {
                return new RecyclerView.LayoutParams(
                        RecyclerView.LayoutParams.MATCH_PARENT,
                        RecyclerView.LayoutParams.WRAP_CONTENT);
            }
        });
        (mAdapter = new BaseRecyclerAdapter<WorkOrderRecord>(getContext(), null) {
            @Override
            public void bindData(RecyclerViewHolder holder, int position, WorkOrderRecord object) {
                holder.getTextView(R.id.workorder_record_status).setText(object.getStatusDesc());
                Date date = new Date(object.getUpdateTime());
                SimpleDateFormat simpleTimeDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                String timeString = "";
                // If formatting throws, the time cell shows an empty string.
                try {
                    timeString = TimeUtils.dateFormat(new Date(object.getUpdateTime()), "yyyy-MM-dd HH:mm:ss");
                } catch (Exception e) {
                    // ignore
                }
                holder.getTextView(R.id.tv_require_people).setText(object.getExecutor() != null ? object.getExecutor() : "");
                holder.getTextView(R.id.tv_require_time).setText(timeString);
                TimelineView mTimelineView = (TimelineView)holder.getView(R.id.timeline);
                mTimelineView.initLine(R.layout.work_order_timeline_item);
                String status = object.getStatusDesc();
                // 现场备注
                holder.getTextView(R.id.workorder_record_reason).setText(object.getSceneDesc());
                // 图片与音频处理
                List<ImageEntity> imageEntityList = object.getImageEntityList();
                // Attachments are split by type: 0 goes to the image list, 1 to the audio list,
                // and any other type is ignored.
                final List<String> imgUrls = new ArrayList<>();
                final List<String> Audios = new ArrayList<>();
                if (imageEntityList != null && imageEntityList.size() > 0) {
                    for (ImageEntity imageEntity : imageEntityList) {
                        if (imageEntity.getType() == 0) {
                            imgUrls.add(imageEntity.getUrl());
                        } else if(imageEntity.getType() == 1) {
                            Audios.add(imageEntity.getUrl());
                        }
                    }
                }
                QMUIRoundButton qb_play_radio = (QMUIRoundButton)holder.getView(R.id.qb_play_radio);
                // Only the first audio attachment can be played; a blank or null first URL makes
                // the tap do nothing.
                if (Audios.size() > 0) {
                    qb_play_radio.setVisibility(View.VISIBLE);
                    qb_play_radio.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (Audios.get(0) != null && !Audios.get(0).trim().equals("")) {
                                MediaHelper.getInstance().playSound(Audios.get(0), new MediaPlayer.OnCompletionListener() {
                                    @Override
                                    public void onCompletion(MediaPlayer mp) {

                                    }
                                });
                            }
                        }
                    });
                    qb_play_radio.setVisibility(View.VISIBLE);
                } else {
                    qb_play_radio.setVisibility(View.GONE);
                }
                // The nested horizontal list gets a new layout manager on every bind, and a new
                // adapter when the record has images, because the holder may last have shown
                // another record.
                RecyclerView rc_view = (RecyclerView) holder.getView(R.id.recyclerView);
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
                linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                rc_view.setLayoutManager(linearLayoutManager);
                if (imgUrls.size() > 0) {
                    OkLogger.d("==>images:" + imgUrls.size());
                    rc_view.setVisibility(View.VISIBLE);
                    HorizontalImagesAdapter reportImagesAdapter = new HorizontalImagesAdapter(getContext(), imgUrls);
                    reportImagesAdapter.setmClickListener(new HorizontalImagesAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(View view, int position) {
                            // Opens the full-screen viewer with all of this record's images,
                            // starting at the tapped index. The header image row passes only the
                            // tapped image.
                            Intent intent = new Intent(getContext(), BigImageActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putStringArrayList("IMAGES", (ArrayList<String>)imgUrls);
                            bundle.putInt("index", position);
                            intent.putExtras(bundle);
                            getContext().startActivity(intent);
                        }

                        @Override
                        public void onUploadListener(View view, int flag) {

                        }
                    });
                    rc_view.setAdapter(reportImagesAdapter);
                    reportImagesAdapter.notifyDataSetChanged();
                    rc_view.setVisibility(View.VISIBLE);
                } else {
                    rc_view.setVisibility(View.GONE);
                }

                IndicatorSeekBar seekbar_progress = (IndicatorSeekBar)holder.getView(R.id.seekbar_progress);
                // Without a work order or its creation time, createTime stays 0, so the day count
                // below is measured from the epoch.
                long createTime = 0L;
                if (workOrderItem != null && workOrderItem.getCreateTime() != null) {
                    createTime = workOrderItem.getCreateTime().longValue();
                }
                // Whole days between the order's creation and this record's update, cut down by
                // integer division: a gap of 216,000,000 ms divided by 86,400,000 gives 2, not
                // 2.5.
                Long daysDiff = Long.valueOf(object.getUpdateTime().longValue() - createTime) / (1000 * 60 * 60 * 24);
                seekbar_progress.setProgress(daysDiff.longValue());
                int timeout = 0;
                if (workOrderItem != null && workOrderItem.getTimeout() != null) {
                    timeout = workOrderItem.getTimeout();
                }
                // Timeout from the work order, 0 when missing. The indicator text swaps
                // ${PROGRESS} for the current progress, e.g. "2 天".
                seekbar_progress.setMax(timeout);
                seekbar_progress.setIndicatorTextFormat("${PROGRESS} 天");
            }

            @Override
            public int getItemLayoutId(int position) {
                // Every timeline row uses the same layout whatever its position.
                return R.layout.work_order_timeline_item;
            }

        }).setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {

            }
        });
        mRecyclerView.setAdapter(mAdapter);
        // Called after the adapter is attached, because onDataLoaded assumes mAdapter exists.
        getWorkOrderDetailData();
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rcl_point_list.setLayoutManager(layoutManager);
        // Starts empty; generatePatrolText fills it once the patrol records arrive.
        patrolListManagerAdapter = new PatrolListManagerAdapter(getContext(), new ArrayList<>());
        rcl_point_list.setAdapter(patrolListManagerAdapter);
        // Patrol points are loaded only when the patrol record id is non-null and not blank.
        if (workOrderItem.getPatrolRecordId() != null && workOrderItem.getPatrolRecordId().trim().length() > 0) {
            getPatrolRecordList(workOrderItem.getPatrolRecordId());
        }
        // A tap first resends any queued points, then runs the permission chain. When that chain
        // succeeds it resends queued points again and starts a beacon scan.
        guard_mark_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startMakeUpSwiping();
                requireBluetoothPermission();
            }
        });
    }

    /**
     * Copies the order's fields into the header and decides which optional parts to show:
     * description, images, audio, rating. A null order leaves the header untouched.
     */
    private void initWorkOrderDetail(WorkOrderItem workOrderItem) {
        if (workOrderItem == null) {
            return ;
        }
        OkLogger.d("==>workorder:" + new Gson().toJson(workOrderItem));
        tv_title.setText("工单编号：" + workOrderItem.getSerialNo());
        tv_department.setText(workOrderItem.getTypeDesc());
        tv_report_people.setText(workOrderItem.getCreateUser());
        tv_deal_people.setText(workOrderItem.getExecutor());
        tv_address.setText(workOrderItem.getAddress());
        String sceneDesc = workOrderItem.getSceneDesc();
        // A null or whitespace-only description hides the row instead of showing it empty.
        if (sceneDesc == null || sceneDesc.trim().equals("")) {
            tv_desc.setVisibility(View.GONE);
        } else {
            tv_desc.setVisibility(View.VISIBLE);
            tv_desc.setText(sceneDesc);
        }
        String timeString = "";
        try {
            // Uses a dotted date pattern, unlike the dashed one in the timeline rows; a formatting
            // exception leaves the report time blank.
            timeString = TimeUtils.dateFormat(new Date(workOrderItem.getCreateTime()), "yyyy.MM.dd HH:mm:ss");
        } catch (Exception e) {
            // ignore
        }
        tv_report_time.setText(timeString);
        tv_level.setText(workOrderItem.getUrgentLevelDesc());
        // Header colour by category: null or 0 gives yellow, 1 green, 2 blur2, and any other value
        // white.
        if (workOrderItem == null || workOrderItem.getCategory() == null) {
            tv_title.setBackgroundColor(getContext().getResources().getColor(R.color.yellow));
        } else if (workOrderItem.getCategory() == 0) {
            tv_title.setBackgroundColor(getContext().getResources().getColor(R.color.yellow));
        } else if (workOrderItem.getCategory() == 1) {
            tv_title.setBackgroundColor(getContext().getResources().getColor(R.color.green));
        } else if (workOrderItem.getCategory() == 2) {
            tv_title.setBackgroundColor(getContext().getResources().getColor(R.color.blur2));
        } else {
            tv_title.setBackgroundColor(getContext().getResources().getColor(R.color.white));
        }
        List<ImageEntity> imageEntityList = workOrderItem.getImageEntityList();
        final List<String> imgUrls = new ArrayList<>();
        final List<String> Audios = new ArrayList<>();
        if (imageEntityList != null && imageEntityList.size() > 0) {
            for (ImageEntity imageEntity : imageEntityList) {
                // Same split as the timeline rows: type 0 goes to the image list, type 1 to the
                // audio list.
                if (imageEntity.getType() == 0) {
                    imgUrls.add(imageEntity.getUrl());
                } else if(imageEntity.getType() == 1) {
                    Audios.add(imageEntity.getUrl());
                }
            }
        }
        if (imgUrls.size() > 0) {
            rcl_report_imgs.setVisibility(View.VISIBLE);
            HorizontalImagesAdapter reportImagesAdapter = new HorizontalImagesAdapter(getContext(), imgUrls);
            reportImagesAdapter.setmClickListener(new HorizontalImagesAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    Intent intent = new Intent(getContext(), BigImageActivity.class);
                    Bundle bundle = new Bundle();
                    // The viewer gets a single-item list holding only the tapped image, so its
                    // index is always 0.
                    List<String> selected = new ArrayList<>();
                    if (reportImagesAdapter.getData() != null) {
                        selected.add((String) reportImagesAdapter.getData().get(position));
                    }
                    bundle.putStringArrayList("IMAGES", (ArrayList<String>)selected);
                    bundle.putInt("index", 0);
                    intent.putExtras(bundle);
                    getContext().startActivity(intent);
                }

                @Override
                public void onUploadListener(View view, int flag) {

                }
            });
            rcl_report_imgs.setAdapter(reportImagesAdapter);
            reportImagesAdapter.notifyDataSetChanged();

        } else {
            rcl_report_imgs.setVisibility(View.GONE);
        }
        // As in the timeline rows, only the first audio URL can be played, and a blank one is
        // ignored.
        if (Audios.size() > 0) {
            bt_play_radio.setVisibility(View.VISIBLE);
            bt_play_radio.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (Audios.get(0) != null && !Audios.get(0).trim().equals("")) {
                        MediaHelper.getInstance().playSound(Audios.get(0), new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {

                            }
                        });
                    }
                }
            });
        } else {
            bt_play_radio.setVisibility(View.GONE);
        }
        // Same whole-day count as the timeline rows, here from the order's own creation and update
        // times.
        Long daysDiff = Long.valueOf(workOrderItem.getUpdateTime().longValue() - workOrderItem.getCreateTime()) / (1000 * 60 * 60 * 24);
        seekbar_progress.setProgress(daysDiff.longValue());
        int timeout = 0;
        if (workOrderItem != null && workOrderItem.getTimeout() != null) {
            timeout = workOrderItem.getTimeout();
        }
        seekbar_progress.setMax(timeout);
        seekbar_progress.setIndicatorTextFormat("${PROGRESS} 天");
        // 评分处理
        Integer grade = workOrderItem.getGrade();
        Integer status = workOrderItem.getStatus();
        // The rating row appears only when the status is 5 and a grade exists; the grade becomes
        // the number of stars, so a grade of 4 shows four stars.
        if (grade != null && status != null && status == 5) {
            tr_grade.setVisibility(View.VISIBLE);
            rb_grade.setNumStars(grade);
        } else {
            tr_grade.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (MediaHelper.getInstance().getMediaPlayer().isPlaying()) {
            MediaHelper.getInstance().getMediaPlayer().pause();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (networkChange != null && getActivity() != null) {
            getActivity().unregisterReceiver(networkChange);
            getActivity().unregisterReceiver(bleReceiver);
            networkChange = null;
        }
        if (MediaHelper.getInstance().getMediaPlayer().isPlaying()) {
            MediaHelper.getInstance().getMediaPlayer().stop();
            MediaHelper.getInstance().release();
        }
    }
    /**
     * Hands the latest record list to the timeline adapter and redraws every row.
     */
    private void onDataLoaded() {
        mAdapter.setData(mWorkOrderRecordList);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * GETs the processing records of the order, or does nothing when the order or its id is
     * missing. tag(this) groups the request under this fragment in OkGo.
     */
    private void getWorkOrderDetailData() {
        if (workOrderItem == null || workOrderItem.getId() == null) {
            return;
        }
        OkGo.<DCResponse>get(AppUtils.getServerAddress() + "/workorder/" + workOrderItem.getId() + "/record")
                .tag(this)
                .headers("Content-Type", "application/json")
                .headers("tentantId", "YOUR_TENANT_ID")
                .execute(new JsonDialogCallback<DCResponse>(getContext()) {
                    @Override
                    public void onSuccess(Response<DCResponse> response) {
                        Log.d("TAG", "onSuccess: "+ response.body());
                        DCResponse responseBody = response.body();
                        // A response counts only when the item is non-null and the status equals
                        // "Success" exactly, case included. The item is parsed with a TypeToken
                        // because a plain List class would lose the element type.
                        if (responseBody.getItem() != null && responseBody.getStatus().equals("Success")) {
                            Gson gson = new Gson();
                            mWorkOrderRecordList = gson.fromJson(responseBody.getItem(), new TypeToken<List<WorkOrderRecord>>(){}.getType());
                            onDataLoaded();
                        }
                    }


                });
    }

    /**
     * POSTs a JSON body asking for page 1 with size 100, so one call returns at most 100 patrol
     * records of type WorkOrder for this id.
     */
    private void getPatrolRecordList(String patrolId) {
        String url = AppUtils.getServerAddress() + "/community/patrol/record/list";

        Map<String, Object> params = new HashMap<>();
        params.put("page", 1);
        params.put("size", 100);
        params.put("id", patrolId);
        params.put("recordType", "WorkOrder");

        JSONObject jsonObject = new JSONObject(params);
        OkGo.<RecordsResponse>post(url)
                .tag(this)
                .upJson(jsonObject.toString())
                .execute(new JsonDialogCallback<RecordsResponse>(getContext()) {

                    @Override
                    public void onSuccess(Response<RecordsResponse> response) {
                        RecordsResponse data = response.body();
                        // A null body leaves the point list unchanged; otherwise the records are
                        // parsed and flattened into points.
                        if (data != null) {
                            Gson gson = new Gson();
                            List<PatrolRecordsItem> items = gson.fromJson(data.getRecords(), new TypeToken<List<PatrolRecordsItem>>(){}.getType());
                            generatePatrolText(items);
                        }
                    }
                });
    }

    /**
     * Takes the check-point label from the first record's name, then collects every anchor status
     * from every record into one list that replaces the adapter's data. A null or empty input
     * changes nothing. After a successful live check-in this is called with the single returned
     * record, so the list then shows that record's points.
     */
    private void generatePatrolText(List<PatrolRecordsItem> patrolRecordsItem) {
        List<PatrolAnchorStatusItem> patrolAnchorStatusItemList = new ArrayList<PatrolAnchorStatusItem>();
        if (patrolRecordsItem != null && patrolRecordsItem.size() > 0) {
            StringBuilder patrolPointNameStrBuilder = new StringBuilder();
            Gson gson = new Gson();

            for (int i = 0; i < patrolRecordsItem.size(); ++i) {
                if (i == 0) {
                    tv_check_point.setText(patrolRecordsItem.get(i).getName());
                }
                if (patrolRecordsItem.get(i).getPatrolAnchorStatusMap() != null) {
                    for (Map.Entry<String, Object> entry : patrolRecordsItem.get(i).getPatrolAnchorStatusMap().entrySet()) {
                        // Each map value is turned into a string and parsed again as a
                        // PatrolAnchorStatusItem; values that parse to null are skipped.
                        PatrolAnchorStatusItem patrolAnchorStatusItem = gson.fromJson(entry.getValue().toString(), PatrolAnchorStatusItem.class);
                        if (patrolAnchorStatusItem == null) continue;
                        patrolAnchorStatusItemList.add(patrolAnchorStatusItem);
                    }
                }
            }
            patrolListManagerAdapter.setData(patrolAnchorStatusItemList);
            patrolListManagerAdapter.notifyDataSetChanged();
            // With no points the section, button and message are hidden. With points, permissions
            // are requested, and the two receivers are registered only while networkChange is
            // still null.
            if (patrolAnchorStatusItemList.size() <= 0) {
                rl_points.setVisibility(View.GONE);
                guard_mark_btn.setVisibility(View.GONE);
                tv_info_message.setVisibility(View.GONE);
            } else {
                rl_points.setVisibility(View.VISIBLE);
                guard_mark_btn.setVisibility(View.VISIBLE);
                initPermission();
                if (networkChange == null) {
                    listenerNetWorkChange();
                    initBleLib();
                }
            }
        }
    }

    /**
     * Requests Bluetooth and location permissions, background location included. Once all are
     * granted, it gets the adapter, tries to switch Bluetooth on, and stops with a prompt if the
     * location service or Bluetooth is still off. Otherwise it resends queued points and starts a
     * scan. A denial shows the same prompt plus a toast.
     */
    private void requireBluetoothPermission() {
        PermissionX.init(getActivity())
                .permissions(Manifest.permission.BLUETOOTH, Manifest.permission.BLUETOOTH_ADMIN, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_BACKGROUND_LOCATION)
                .request(new RequestCallback() {
                    @Override
                    public void onResult(boolean allGranted, @NonNull List<String> grantedList, @NonNull List<String> deniedList) {
                        if (allGranted) {
                            if (mBluetoothAdapter == null) {
                                BluetoothManager bluetoothManager = (BluetoothManager) getActivity().getSystemService(Context.BLUETOOTH_SERVICE);
                                mBluetoothAdapter = bluetoothManager.getAdapter();
                            }
                            // 未打开蓝牙 请打开蓝牙
                            if (mBluetoothAdapter != null && (mBluetoothAdapter == null || !mBluetoothAdapter.isEnabled())) {
                                // 强制开启蓝牙
                                mBluetoothAdapter.enable();
                            }
                            //2、判断是否可用,打开位置、以为获取GPS的坐标
                            if (!PermissionUtils.isLocServiceEnable(getContext()) || mBluetoothAdapter == null || !mBluetoothAdapter.isEnabled()) {
                                tv_info_message.setVisibility(View.VISIBLE);
                                tv_info_message.setText("请授权使用GPS和蓝牙进行打卡...");
                                return;
                            } else {
                                // The message view is hidden only when it is showing the GPS
                                // prompt, so any other message stays on screen.
                                String msg = tv_info_message.getText().toString();
                                if (msg != null && msg.contains("GPS")) {
                                    // 只有当消息框显示GPS提示时，才隐藏消息框
                                    tv_info_message.setVisibility(View.GONE);
                                }
                            }
                            startMakeUpSwiping();
                            initBluetooth();
                        } else {
                            tv_info_message.setVisibility(View.VISIBLE);
                            tv_info_message.setText("请授权使用GPS和蓝牙进行打卡...");
                            ToastUtils.error("请授权使用GPS和蓝牙进行打卡");
                        }
                    }
                });
    }

    /**
     * If Bluetooth is on, it broadcasts the scan request. On the main thread it also shows the
     * loading dialog with a 10-second timeout. If Bluetooth is off, it launches the system enable
     * prompt and shows a toast.
     */
    private void initBluetooth() {
        if (mBluetoothAdapter == null) {
            BluetoothManager bluetoothManager = (BluetoothManager) getActivity().getSystemService(Context.BLUETOOTH_SERVICE);
            mBluetoothAdapter = bluetoothManager.getAdapter();
        }
        // 未打开蓝牙 请打开蓝牙
        if (mBluetoothAdapter != null && (mBluetoothAdapter == null || !mBluetoothAdapter.isEnabled())) {
            // 强制开启蓝牙
            mBluetoothAdapter.enable();
        }
        //是否打开蓝牙
        if (mBluetoothAdapter != null && mBluetoothAdapter != null && mBluetoothAdapter.isEnabled()) {
            startScanBleLib();
            // The dialog and the handler timeout are set up only on the main looper, where dialogs
            // may be shown.
            if (Looper.getMainLooper() == Looper.myLooper()) {
                initTipDialog();
                // After 10000 ms the dialog still being visible means no matching beacon was
                // found, since bleReceiver hides it on a match, so failure is shown.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (tipDialog != null && tipDialog.isShowing()) {
                            hideTipDialog();
                            initTipCompleteDialog("打卡失败", QMUITipDialog.Builder.ICON_TYPE_FAIL);
                        }
                    }
                }, 10000);
            }
        } else {
            Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            startActivityForResult(enableBtIntent, REQUEST_ENABLE_BT);
            // The toast is posted through a view so it runs on that view's UI thread.
            tv_info_message.post(new Runnable() {
                @Override
                public void run() {
                    ToastUtils.error("未检测到打开蓝牙");
                }
            });
        }
    }

    /**
     * Lighter version of requireBluetoothPermission used when points first load: it omits
     * background location, does not turn Bluetooth on and does not scan. It only shows the prompt
     * when location or Bluetooth is unavailable or permission is denied.
     */
    private void initPermission() {
        PermissionX.init(getActivity())
                .permissions(Manifest.permission.BLUETOOTH, Manifest.permission.BLUETOOTH_ADMIN, Manifest.permission.ACCESS_FINE_LOCATION)
                .request(new RequestCallback() {
                    @Override
                    public void onResult(boolean allGranted, @NonNull List<String> grantedList, @NonNull List<String> deniedList) {
                        if (allGranted) {
                            if (mBluetoothAdapter == null) {
                                BluetoothManager bluetoothManager = (BluetoothManager) getActivity().getSystemService(Context.BLUETOOTH_SERVICE);
                                mBluetoothAdapter = bluetoothManager.getAdapter();
                            }
                            //2、判断是否可用,打开位置、以为获取GPS的坐标
                            if (!PermissionUtils.isLocServiceEnable(getContext()) || mBluetoothAdapter == null || !mBluetoothAdapter.isEnabled()) {
                                tv_info_message.setVisibility(View.VISIBLE);
                                tv_info_message.setText("请授权使用GPS和蓝牙进行打卡...");
                            }
                        } else {
                            tv_info_message.setVisibility(View.VISIBLE);
                            tv_info_message.setText("请授权使用GPS和蓝牙进行打卡...");
                            ToastUtils.error("请授权使用GPS和蓝牙进行打卡");
                        }
                    }
                });
    }
    /**
     * Registers bleReceiver for the scan actions with a broadcast permission, so only senders
     * holding DCMainActivity.PERMISSION_BLE can deliver to it. It then tries to switch Bluetooth
     * on and shows a toast if the location service is off.
     */
    public void initBleLib() {
        final IntentFilter filter = new IntentFilter();
        filter.addAction("com.junkchen.blelib.ACTION_GATT_CONNECTED");
        filter.addAction("com.junkchen.blelib.ACTION_GATT_DISCONNECTED");
        filter.addAction("linkble");
        filter.addAction("com.junkchen.blelib.ACTION_BLUETOOTH_DEVICE");
        filter.addAction("com.junkchen.blelib.ACTION_SCAN_FINISHED");

        this.getActivity().registerReceiver(bleReceiver, filter, DCMainActivity.PERMISSION_BLE, null);

        if (mBluetoothAdapter == null) {
            BluetoothManager bluetoothManager = (BluetoothManager) getActivity().getSystemService(Context.BLUETOOTH_SERVICE);
            mBluetoothAdapter = bluetoothManager.getAdapter();
        }
        // 未打开蓝牙 请打开蓝牙
        if (mBluetoothAdapter != null && (mBluetoothAdapter == null || !mBluetoothAdapter.isEnabled())) {
            // 强制开启蓝牙
            mBluetoothAdapter.enable();
        }
        if (!PermissionUtils.isLocServiceEnable(getContext())) {
            ToastUtils.error("请开启蓝牙和GPS进行巡更打卡");
        }
    }

    /**
     * Scanning is started by broadcasting the "linkble" action; bleReceiver also listens for that
     * action but ignores it.
     */
    private void startScanBleLib() {
        Intent intent = new Intent();
        intent.setAction("linkble");
        if (getActivity() != null) {
            getActivity().sendBroadcast(intent);
        }
    }

    /**
     * Listens for system connectivity changes so that queued check-ins can be resent when the
     * network comes back.
     */
    private void listenerNetWorkChange() {
        IntentFilter intentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        networkChange = new NetworkChange();
        getActivity().registerReceiver(networkChange, intentFilter);
    }
    //定义广播接收事件
    public BroadcastReceiver  bleReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            long beforeDate = 0, currentDate = System.currentTimeMillis();
            if (intent.getAction().equals("com.junkchen.blelib.ACTION_GATT_CONNECTED")) {
                Log.d("mytag", "蓝牙链接");
            } else if (intent.getAction().equals("com.junkchen.blelib.ACTION_GATT_DISCONNECTED")) {
                Log.d("mytag", "蓝牙断开");
            } else if (intent.getAction().equals("linkble")) {
            } else if (intent.getAction().equals("com.junkchen.blelib.ACTION_BLUETOOTH_DEVICE")) {
                byte[] scanRecord = intent.getByteArrayExtra("scanRecord");
                // The RSSI defaults to 0 when the broadcast carries none.
                int rssi = intent.getIntExtra("rssi", 0);
                //获取蓝牙广播的内容;
                AnchorData anchorData = AnchorDataDecoder.Decode(null, rssi, scanRecord);
                if (anchorData == null || anchorData.getSerialNo() == null) return ;
                String foundBeaconSerialNo = anchorData.getSerialNo().trim();
                // 判断是否是巡逻点内的信息
                boolean found = false;
                // The loop checks every listed point, and found stays true after any match; a
                // serial number matching no point is logged and dropped.
                for (PatrolAnchorStatusItem patrolAnchorStatusItem : (List<PatrolAnchorStatusItem>) patrolListManagerAdapter.getData()){
                    if (patrolAnchorStatusItem.getDevEui().equals(foundBeaconSerialNo)) {
                        found = true;
                    }
                }
                if (!found) {
                    OkLogger.d("==>Skip found beacon serialNo:" + foundBeaconSerialNo + ", not belong to this patrol.");
                    return ;
                }
                OkLogger.d(("==>guard device serialNo:" + anchorData.getSerialNo()));
                // 直接打卡
                int duplicateCount = 0;
                if ("".equalsIgnoreCase(foundBeaconSerialNo)) {
                    beforeDate = System.currentTimeMillis();
                } else {
                    duplicateCount += 1;
                }
                currentDate = System.currentTimeMillis();
                if (duplicateCount > 5 && (currentDate - beforeDate) < 300000L) {
                    // 5次之内的打卡不跳过
                    return ;
                }
                // The loading dialog is hidden before the live check-in, which then shows its own
                // success or failure dialog.
                hideTipDialog();
                startSwiping(foundBeaconSerialNo, false);
            } else if (intent.getAction().equals("com.junkchen.blelib.ACTION_SCAN_FINISHED")) {
            }
        }
    };

    /**
     * Resends every queued point with remark true, which skips the already-checked test and the
     * failure dialogs. Nothing happens unless ping3 returns 1. A stored "A1,B2" leads to two
     * startSwiping calls, in order.
     */
    private void startMakeUpSwiping() {
        // 先判断网络是否正常
        Integer pingResult = NetworkUtils.ping3();
        if (pingResult != 1) {
            return;
        }
        String missMarkPoint = SPUtils.getString(getContext(), MISS_MARK_POINT, "");
        if (missMarkPoint != null && missMarkPoint.length() > 0) {
            List<String> pointList = new ArrayList<>(Arrays.asList(missMarkPoint.split(",")));
            if (pointList != null && pointList.size() > 0) {
                OkLogger.d("==>startMakeUpSwiping：" + pointList.size());
                for (int i = 0; i < pointList.size(); ++i) {
                    startSwiping(pointList.get(i), true);
                }
            }
        }
    }

    /**
     * Adds or removes one id in the comma-separated queue. For example, removing "A1" from "A1,B2"
     * stores "B2", and appending "C3" then stores "B2,C3". Appending an id already present changes
     * nothing. With an empty queue, append stores the id alone and remove does nothing.
     */
    private void updateMissMarkPoint(boolean append, String pointId) {
        String missMarkPoint = SPUtils.getString(getContext(), MISS_MARK_POINT, "");
        if (missMarkPoint != null && missMarkPoint.length() > 0) {
            List<String> pointList = new ArrayList<>(Arrays.asList(missMarkPoint.split(",")));
            if (pointList != null && pointList.size() > 0) {
                if (append) {
                    if (pointList.indexOf(pointId) == -1) {
                        pointList.add(pointId);
                    }
                } else {
                    pointList.remove(pointId);
                }

                String missMarkPointStr = TextUtils.join(",", pointList);
                SPUtils.putString(getContext(), MISS_MARK_POINT, missMarkPointStr);
            }
        } else {
            if (append) {
                SPUtils.putString(getContext(), MISS_MARK_POINT, pointId);
            }
        }
    }
    /**
     * Synchronized on the fragment so that check-ins from the receiver, the replay loop and the
     * button run one at a time. Order of steps: skip points already checked (live only), queue the
     * point if offline, drop the call while a request is in flight, then POST with a 5-second
     * failure timeout.
     */
    private synchronized void startSwiping(String pointId, boolean remark) {
        OkLogger.d("==>startSwiping thisAuto:reMark:" + remark);
        if (remark == false) {
            // 检查是否已经打卡
            if (hasMarkedPoint(pointId)) {
                OkLogger.d("==>already marked point :" + pointId);
                if (tipDialog != null && tipDialog.isShowing()) {
                    hideTipDialog();
                }
                // 不重复打卡
                return ;
            }
        }
        // 先判断网络是否正常
        Integer ret = NetworkUtils.ping3();
        OkLogger.d("==>debug:network enable:" + ret);
        if (ret != 1) {
            updateMissMarkPoint(true, pointId);
            // Offline, the point is queued for replay and also marked, so repeated sightings of
            // the same beacon do not start new live attempts. Replays use remark true and ignore
            // the mark.
            setMarkedPoint(pointId);
            if (tipDialog != null && tipDialog.isShowing()) {
                hideTipDialog();
            }
            return ;
        }
        // A call that arrives while another request is in flight returns here without being
        // queued.
        if (SPUtils.getBoolean(getContext(), SP_DATA_KEY_CACHE_SWIPING_FLAG, false)) {
            return;
        }
        // 打卡接口
        String url = AppUtils.getServerAddress() + "/community/patrol/swiping/" + pointId.trim();
        Log.d("TAG", "startGuard: "+url);
        String formatDate = "";
        try {
            // The current time is shifted with getGMT8, formatted, then converted to UTC in the
            // same pattern with a literal Z. Any exception leaves the time empty.
            formatDate = TimeUtils.dateFormat(TimeUtils.getGMT8(new Date()), "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
            formatDate = DateTool.string2Timezone("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", formatDate, "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", "UTC");
        } catch (Exception e) {
            // ignore
        }
        String formatJson = "{\"time\":\"" + formatDate + "\"}";
        // Five seconds after the request starts, a loading dialog that is still visible is
        // replaced by a failure dialog.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (tipDialog != null && tipDialog.isShowing()) {
                    hideTipDialog();
                    initTipCompleteDialog("打卡失败", QMUITipDialog.Builder.ICON_TYPE_FAIL);
                }
            }
        }, 5000);
        OkGo.<DCGuardSwipResponse>post(url)
                .tag(this)
                .headers("Content-Type", "application/json")
                .headers("tentantId", "YOUR_TENANT_ID")
                .upJson(formatJson)
                .execute(new JsonDialogCallback<DCGuardSwipResponse>(getContext(), !remark) {
                    @Override
                    public void onStart(Request<DCGuardSwipResponse, ? extends Request> request) {
                        super.onStart(request);
                        // The flag is set when the request starts and cleared in onFinish and
                        // onError, which blocks overlapping check-ins for the whole round trip.
                        SPUtils.putBoolean(getContext(), SP_DATA_KEY_CACHE_SWIPING_FLAG, true);
                    }

                    @Override
                    public void onSuccess(Response<DCGuardSwipResponse> response) {
                        if (tipDialog != null && tipDialog.isShowing()) {
                            hideTipDialog();
                        }
                        DCGuardSwipResponse dcGuardSwipResponse = response.body();
                        // The status is compared ignoring case, and the item is parsed as the
                        // updated patrol record; a null body or a status other than Success counts
                        // as failure.
                        if (dcGuardSwipResponse != null && dcGuardSwipResponse.getStatus().equalsIgnoreCase("Success")) {
                            Gson gson = new Gson();
                            PatrolRecordsItem item = gson.fromJson(dcGuardSwipResponse.getItem(), PatrolRecordsItem.class);
                            OkLogger.d("==>rsp:" + new Gson().toJson(dcGuardSwipResponse));

                            // Success also needs the returned record to carry an id. Only live
                            // check-ins show success and refresh the point list, and only while
                            // the fragment still has a context.
                            if (item != null && item.getId() != null) {
                                // 巡逻点刷新
                                if (getContext() != null) {
                                    if (remark == false) {
                                        setMarkedPoint(pointId);
                                        initTipCompleteDialog("打卡成功", QMUITipDialog.Builder.ICON_TYPE_SUCCESS);
                                        List<PatrolRecordsItem> patrolRecordsItem= new ArrayList<PatrolRecordsItem>();
                                        patrolRecordsItem.add(item);
                                        generatePatrolText(patrolRecordsItem);
                                    }
                                }
                                // Every success, live or replayed, marks the point and removes it
                                // from the replay queue.
                                setMarkedPoint(pointId);
                                updateMissMarkPoint(false, pointId);
                            } else {
                                // A response without a record id keeps the point queued for the
                                // next replay.
                                updateMissMarkPoint(true, pointId);
                                if (getContext() != null) {
                                    if (remark == false) {
                                        initTipCompleteDialog("打卡失败", QMUITipDialog.Builder.ICON_TYPE_FAIL);
                                    }
                                }
                            }
                        } else {
                            updateMissMarkPoint(true, pointId);
                            if (getContext() != null) {
                                if (remark == false) {
                                    initTipCompleteDialog("打卡失败", QMUITipDialog.Builder.ICON_TYPE_FAIL);
                                }
                            }
                        }
                    }
                    @Override
                    public void onFinish() {
                        super.onFinish();
                        OkLogger.d("==>swip onFinish()");
                        // Clearing the flag lets the next check-in through.
                        SPUtils.putBoolean(getContext(), SP_DATA_KEY_CACHE_SWIPING_FLAG, false);
                    }
                    @Override
                    public void onError(Response<DCGuardSwipResponse> response) {
                        super.onError(response);
                        OkLogger.d("==>swip onError()");
                        // A failed request queues the point for replay, shows failure only for
                        // live check-ins, and clears the in-flight flag.
                        updateMissMarkPoint(true, pointId);
                        if (getContext() != null) {
                            if (remark == false) {
                                initTipCompleteDialog("打卡失败", QMUITipDialog.Builder.ICON_TYPE_FAIL);
                            }
                        }
                        SPUtils.putBoolean(getContext(), SP_DATA_KEY_CACHE_SWIPING_FLAG, false);
                    }
                });
    }

    /**
     * Builds a new loading dialog on every call and replaces the previous reference.
     */
    private void initTipDialog() {
        tipDialog = new QMUITipDialog.Builder(getContext())
                .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
                .setTipWord("正在打卡，请稍等...")
                .create();
        tipDialog.show();
    }

    /**
     * Safe to call at any time; it dismisses only a dialog that exists and is visible.
     */
    private void hideTipDialog() {
        if (tipDialog != null && tipDialog.isShowing()) {
            tipDialog.dismiss();
        }
    }

    /**
     * Shows a success or failure icon with the message, then dismisses whatever tipCompletedDialog
     * refers to 1500 ms later.
     */
    private void initTipCompleteDialog(String msg, int status) {
        tipCompletedDialog = new QMUITipDialog.Builder(getContext())
                .setIconType(status)
                .setTipWord(msg)
                .create();
        tipCompletedDialog.show();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (tipCompletedDialog != null && tipCompletedDialog.isShowing()) {
                    tipCompletedDialog.dismiss();
                }
            }
        }, 1500);
    }

    /**
     * On each connectivity change it pings, and when ping3 returns 1 it resends the queued
     * check-ins; any other result does nothing.
     */
    class NetworkChange extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            OkLogger.d("==>网络连接变化");
            Integer ret = NetworkUtils.ping3();
            // 网络恢复后补打漏掉的点
            if (ret != 1) {
                // do nothing
            } else {
                startMakeUpSwiping();
            }
        }
    }


    /**
     * Appends the id plus a comma unless it is already marked, e.g. "A1," with "B2" becomes
     * "A1,B2,".
     */
    private void setMarkedPoint(String pointId) {
        if (hasMarkedPoint(pointId)) {
            return;
        }
        SPUtils.putString(getContext(), MARKED_POINT, SPUtils.getString(getContext(), MARKED_POINT, "") + pointId + ",");
    }

    /**
     * Checks for the id followed by a comma inside the stored string; a null or empty value means
     * nothing is marked yet.
     */
    private boolean hasMarkedPoint(String pointId) {
        String markedPointId = SPUtils.getString(getContext(), MARKED_POINT);
        if (markedPointId != null && markedPointId.length() > 0) {
            return markedPointId.contains(pointId + ",");
        }
        return false;
    }

}
