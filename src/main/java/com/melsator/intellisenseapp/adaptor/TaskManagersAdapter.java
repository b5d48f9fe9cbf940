/*
 * Shows work orders as rows of a RecyclerView. Each bind fills a row with the order's fields, a
 * background and audio icon picked by category, thumbnails of its image attachments, a bar
 * comparing elapsed days with allowed days, and action buttons picked by status. Taps go to
 * OnItemClickListener or OnClickDealWithListener; editEnable gates them, and most actions also
 * need a "staff" role read from preferences. The currentPlay index is shared by all rows and marks
 * the row whose audio MediaHelper holds; play toggles and playback completion change it and redraw
 * every row. Two server calls exist: a PUT that changes an order's timeout and then refreshes that
 * row, and a POST that fetches patrol records into a row's beacon text.
 */
package com.melsator.intellisenseapp.adaptor;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatRatingBar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import anet.channel.util.StringUtils;

import com.melsator.intellisenseapp.R;
import com.melsator.intellisenseapp.activity.BigImageActivity;
import com.melsator.intellisenseapp.base.BaseRecyclerAdapter;
import com.melsator.intellisenseapp.base.RecyclerViewHolder;
import com.melsator.intellisenseapp.common.http.callback.json.JsonDialogCallback;
import com.melsator.intellisenseapp.common.utils.AppUtils;
import com.melsator.intellisenseapp.common.utils.MediaHelper;
import com.melsator.intellisenseapp.common.utils.PreferenceUtils;
import com.melsator.intellisenseapp.common.utils.TimeUtils;
import com.melsator.intellisenseapp.common.utils.ToastUtils;
import com.melsator.intellisenseapp.model.DCWorkOrderResponse;
import com.melsator.intellisenseapp.model.ImageEntity;
import com.melsator.intellisenseapp.model.PatrolAnchorStatusItem;
import com.melsator.intellisenseapp.model.PatrolRecordsItem;
import com.melsator.intellisenseapp.model.RecordsResponse;
import com.melsator.intellisenseapp.model.WorkOrderItem;
import com.melsator.intellisenseapp.view.WorkOrderEditTimeBuilder;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.request.PutRequest;
import com.lzy.okgo.utils.OkLogger;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;
import com.warkiz.widget.IndicatorSeekBar;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

/**
 * Every list item must be a WorkOrderItem, because bindData casts each item to it; getData and the
 * per-row bindData calls come from BaseRecyclerAdapter.
 */
public class TaskManagersAdapter extends BaseRecyclerAdapter {
    // 列表点击监听
    private OnItemClickListener mClickListener;
    /**
     * Receives the begin, done, comment and reset actions; while it is null those buttons do
     * nothing.
     */
    private OnClickDealWithListener onClickDealWithListener;
    /**
     * Context from the constructor, used for resources, dialogs, toasts and starting activities;
     * onCreateViewHolder uses the parent's context instead.
     */
    private Context context;
    /**
     * Kept in a field so the confirm action can read the chosen number back from the builder; each
     * showEditWorkTime call replaces it.
     */
    private WorkOrderEditTimeBuilder workOrderEditTimeBuilder;
    /**
     * When false, row taps and the action buttons are ignored, but the play button and the beacon
     * toggle still work.
     */
    private boolean editEnable = true;
    /**
     * Adapter position of the row whose audio is loaded in MediaHelper's player, playing or
     * paused; -1 means no row. bindData compares each position against it.
     */
    private int currentPlay = -1;

    public TaskManagersAdapter(Context context, List list) {
        super(context, list);
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    /**
     * Only stores the index and does not redraw; call notifyDataSetChanged for rows to show the
     * change.
     */
    public void setCurrentPlay(int index) {
        currentPlay = index;
    }

    public void setEditEnable(boolean enable) {
        this.editEnable = enable;
    }

    public void setmClickListener(OnItemClickListener mClickListener) {
        this.mClickListener = mClickListener;
    }

    public void setOnClickDealWithListener(OnClickDealWithListener onClickDealWithListener) {
        this.onClickDealWithListener = onClickDealWithListener;
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        // With a null root the XML root's layout_* attributes are not turned into LayoutParams, so
        // RecyclerView supplies its default params for the row.
        View view = LayoutInflater.from(context).inflate(getItemLayoutId(viewType), null);
        return new MyViewHolder(context, view);
    }

    @Override
    public void bindData(RecyclerViewHolder holder, final int position, Object item) {
        WorkOrderItem model = (WorkOrderItem) item;

        final MyViewHolder myViewHolder = ((MyViewHolder) holder);
        myViewHolder.qb_play_radio.setTag(position);

        myViewHolder.tv_title.setText("工单编号：" + model.getSerialNo());
        myViewHolder.tv_department.setText(model.getTypeDesc());
        myViewHolder.tv_report_people.setText(model.getCreateUser());
        myViewHolder.tv_deal_people.setText(model.getExecutor());
        myViewHolder.tv_address.setText(model.getAddress());
        String desc = model.getSceneDesc();
        if (desc != null && !desc.trim().equals("")) {
            myViewHolder.tr_order_desc.setVisibility(View.VISIBLE);
            myViewHolder.tv_desc.setText(desc);
        } else {
            myViewHolder.tr_order_desc.setVisibility(View.GONE);
        }

        String time = "";
        try {
            // createTime is taken as epoch milliseconds; if formatting throws, the report time is
            // left blank and the bind goes on.
            time = TimeUtils.dateFormat(new Date(model.getCreateTime()), "yyyy.MM.dd HH:mm:ss");
        } catch (Exception ex) {
        }
        myViewHolder.tv_report_time.setText(time);
        myViewHolder.tv_level.setText(model.getUrgentLevelDesc());

        String roleNames = PreferenceUtils.getString("roleNames", "");
        // The role decides the edit-time icon at first, but the status branches below override it.
        // Only status 2 forces it visible, and a null status leaves the role-based choice in
        // place.
        if (roleNames == null || roleNames.trim().equals("") || !roleNames.contains("staff")) {
            myViewHolder.iv_task_time_edit.setVisibility(View.GONE);
        } else {
            myViewHolder.iv_task_time_edit.setVisibility(View.VISIBLE);
        }

        // Category 0 or a missing category gives yellow, 1 gives green, and 2 gives blue. Any
        // other value gets a white background but keeps this default blue icon.
        int bgResId = R.mipmap.icon_audio_play_blue;
        if (model == null || model.getCategory() == null) {
            myViewHolder.ll_task_root.setBackground(getContext().getResources().getDrawable(R.drawable.custome_task_item_bg_yellow));
            bgResId = R.mipmap.icon_audio_play_yellow;
        } else {
            if (model.getCategory() == 0) {
                myViewHolder.ll_task_root.setBackground(getContext().getResources().getDrawable(R.drawable.custome_task_item_bg_yellow));
                bgResId = R.mipmap.icon_audio_play_yellow;
            } else if (model.getCategory() == 1) {
                myViewHolder.ll_task_root.setBackground(getContext().getResources().getDrawable(R.drawable.custome_task_item_bg_green));
                bgResId = R.mipmap.icon_audio_play_green;
            } else if (model.getCategory() == 2) {
                myViewHolder.ll_task_root.setBackground(getContext().getResources().getDrawable(R.drawable.custome_task_item_bg_blue));
            } else {
                myViewHolder.ll_task_root.setBackgroundColor(getContext().getResources().getColor(R.color.white));
            }
        }

        // Splits the attachments by type: type 0 into image URLs and type 1 into audio URLs. Null
        // URLs and other types are dropped. Example: [image a, audio b, image with null URL] gives
        // reportImgs [a] and audios [b].
        List imgEntities = model.getImageEntityList();
        final List<String> reportImgs = new ArrayList<>();
        List<String> audios = new ArrayList<>();

        if (imgEntities != null && imgEntities.size() > 0) {
            for (int i = 0; i < imgEntities.size(); i++) {
                ImageEntity item1 = (ImageEntity) imgEntities.get(i);
                if (item1.getType() == 0) {
                    if (item1.getUrl() != null) {
                        reportImgs.add(item1.getUrl());
                    }
                } else if (item1.getType() == 1) {
                    if (item1.getUrl() != null) {
                        audios.add(item1.getUrl());
                    }
                }
            }
        }

        if (reportImgs.size() > 0) {
            myViewHolder.rcl_report_imgs.setVisibility(View.VISIBLE);
            // A new thumbnail adapter is made on each bind. A tap opens BigImageActivity with only
            // the tapped image, at index 0, not the whole set.
            final HorizontalImagesAdapter reportImagesAdapter = new HorizontalImagesAdapter(getContext(), reportImgs);
            reportImagesAdapter.setmClickListener(new HorizontalImagesAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    Intent intent = new Intent(getContext(), BigImageActivity.class);
                    Bundle bundle = new Bundle();
                    ArrayList<String> onlyImages = new ArrayList<>();

                    if (reportImagesAdapter.getData() != null) {
                        onlyImages.add((String) reportImagesAdapter.getData().get(position));
                    }
                    bundle.putStringArrayList("IMAGES", onlyImages);
                    bundle.putInt("index", 0);
                    intent.putExtras(bundle);
                    getContext().startActivity(intent);
                }

                @Override
                public void onUploadListener(View view, int position) {

                }
            });
            myViewHolder.rcl_report_imgs.setAdapter(reportImagesAdapter);
            reportImagesAdapter.notifyDataSetChanged();
        } else {
            myViewHolder.rcl_report_imgs.setVisibility(View.GONE);
        }

        // The play button appears only when at least one audio URL exists; playback itself
        // rebuilds the list at click time.
        if (audios.size() > 0) {
            myViewHolder.qb_play_radio.setVisibility(View.VISIBLE);
        } else {
            myViewHolder.qb_play_radio.setVisibility(View.GONE);
        }

        // The playing row shows the icon in its category colour, labelled "正在播放" while the shared
        // player runs and "暂停播放" when paused. Every other row shows "播放语音".
        if (currentPlay == position) {
            myViewHolder.iv_audio_img.setVisibility(View.VISIBLE);
            if (MediaHelper.getInstance().getMediaPlayer().isPlaying()) {
                myViewHolder.qb_play_radio.setText("正在播放");
            } else {
                myViewHolder.qb_play_radio.setText("暂停播放");
            }
            if (bgResId > 0) {
                myViewHolder.iv_audio_img.setImageResource(bgResId);
            }
        } else {
            myViewHolder.iv_audio_img.setVisibility(View.GONE);
            myViewHolder.qb_play_radio.setText("播放语音");
        }

        Long timeout = 0L;
        // Elapsed time ends at updateTime once status is 3 or more, and at the current time
        // otherwise. It is then turned into days and cut to two decimals. Example: 100,000,000 ms
        // / 86,400,000 = 1.1574 days, ×100 = 115.74, truncated to 115, shown as 1.15.
        if (model.getStatus() != null && model.getStatus() >= 3) {
            timeout = model.getUpdateTime() - model.getCreateTime();
        } else {
            timeout = System.currentTimeMillis() - model.getCreateTime();
        }
        float value = Float.valueOf(timeout) / (1000 * 60 * 60 * 24.00f);
        int t = (int) (value * 100);
        Float f = Float.valueOf(t) / 100;
        myViewHolder.seekbar_progress.setIndicatorTextFormat("${PROGRESS} 天");
        float maxTimeout = 0;
        if (model != null && model.getTimeout() != null) {
            maxTimeout = model.getTimeout();
        }
        // The bar's maximum is the larger of allowed and elapsed days. Within the limit, timeout 3
        // and elapsed 1.5 give max 3 and progress 1.5. When overdue, timeout 2 and elapsed 5 give
        // max 5 and progress 2, so the filled part is the allowed share. A null timeout counts as
        // 0, giving max elapsed and progress 0. Equal values fill the bar.
        if (maxTimeout > f) {
            myViewHolder.seekbar_progress.setMax(maxTimeout);
            myViewHolder.seekbar_progress.setProgress(f);
        } else {
            myViewHolder.seekbar_progress.setMax(f);
            myViewHolder.seekbar_progress.setProgress(maxTimeout);
        }
        // Status 1 shows begin. Status 2 shows begin, done and the edit icon. Status 3 shows
        // comment as "去评价" plus reset, and 5 shows comment as "已评价" plus reset. Status 6 shows
        // reset only. Null hides all four buttons, and any other value hides them and the edit
        // icon.
        Integer status = model.getStatus();
        if (status == null) {
            myViewHolder.qb_begin_deal.setVisibility(View.GONE);
            myViewHolder.qb_done.setVisibility(View.GONE);
            myViewHolder.qb_comment.setVisibility(View.GONE);
            myViewHolder.qb_reset_work.setVisibility(View.GONE);
        } else if (status == 1) {
            myViewHolder.qb_begin_deal.setVisibility(View.VISIBLE);
            myViewHolder.qb_done.setVisibility(View.GONE);
            myViewHolder.qb_comment.setVisibility(View.GONE);
            myViewHolder.qb_reset_work.setVisibility(View.GONE);
            myViewHolder.iv_task_time_edit.setVisibility(View.GONE);
        } else if (status == 2) {
            myViewHolder.qb_begin_deal.setVisibility(View.VISIBLE);
            myViewHolder.qb_done.setVisibility(View.VISIBLE);
            myViewHolder.qb_comment.setVisibility(View.GONE);
            myViewHolder.qb_reset_work.setVisibility(View.GONE);
            myViewHolder.iv_task_time_edit.setVisibility(View.VISIBLE);
        } else if (status == 3) {
            myViewHolder.qb_begin_deal.setVisibility(View.GONE);
            myViewHolder.qb_done.setVisibility(View.GONE);
            myViewHolder.qb_comment.setVisibility(View.VISIBLE);
            myViewHolder.qb_comment.setText("去评价");
            myViewHolder.qb_reset_work.setVisibility(View.VISIBLE);
            myViewHolder.iv_task_time_edit.setVisibility(View.GONE);
        } else if (status == 5) {
            myViewHolder.qb_begin_deal.setVisibility(View.GONE);
            myViewHolder.qb_done.setVisibility(View.GONE);
            myViewHolder.qb_comment.setVisibility(View.VISIBLE);
            myViewHolder.qb_comment.setText("已评价");
            myViewHolder.qb_reset_work.setVisibility(View.VISIBLE);
            myViewHolder.iv_task_time_edit.setVisibility(View.GONE);
        } else if ((status == 6)) {
            myViewHolder.qb_begin_deal.setVisibility(View.GONE);
            myViewHolder.qb_done.setVisibility(View.GONE);
            myViewHolder.qb_comment.setVisibility(View.GONE);
            myViewHolder.qb_reset_work.setVisibility(View.VISIBLE);
            myViewHolder.iv_task_time_edit.setVisibility(View.GONE);
        } else {
            myViewHolder.qb_begin_deal.setVisibility(View.GONE);
            myViewHolder.qb_done.setVisibility(View.GONE);
            myViewHolder.qb_comment.setVisibility(View.GONE);
            myViewHolder.qb_reset_work.setVisibility(View.GONE);
            myViewHolder.iv_task_time_edit.setVisibility(View.GONE);
        }
        Integer grade = model.getGrade();
        // The rating row appears only for status 5 with a grade, and the grade sets the number of
        // stars drawn.
        if (grade == null || status == null || status != 5) {
            myViewHolder.tr_grade.setVisibility(View.GONE);
        } else {
            myViewHolder.tr_grade.setVisibility(View.VISIBLE);
            myViewHolder.rb_grade.setNumStars(grade);
        }

        String patrolId = model.getPatrolRecordId();
        // The beacon section appears only when the order has a non-blank patrol record id.
        if (patrolId == null || patrolId.trim().length() <= 0) {
            myViewHolder.rl_points.setVisibility(View.GONE);
        } else {
            myViewHolder.rl_points.setVisibility(View.VISIBLE);
        }

        // Progress text is shown only when it is non-blank and taskCount is above 1. Its line
        // breaks become "; " separators so it fits on one line.
        if (StringUtils.isNotBlank(model.getTaskProgress()) && model.getTaskCount() > 1) {
            myViewHolder.tv_task_progress.setVisibility(View.VISIBLE);
            myViewHolder.tv_task_progress_label.setVisibility(View.VISIBLE);
            String progress = model.getTaskProgress().replace("\n", ";  ");
            myViewHolder.tv_task_progress.setText(progress);
        } else {
            myViewHolder.tv_task_progress.setVisibility(View.GONE);
            myViewHolder.tv_task_progress_label.setVisibility(View.GONE);
        }
        // The point list's tag records whose patrol id its text belongs to. When a recycled holder
        // gets a different id, the cached text is cleared and the toggle returns to "查看信标". On a
        // rebind of the same id, the fetched text and the expanded state are kept. String.valueOf
        // turns a null id into "null", so the tag is still set.
        if (!String.valueOf(patrolId).equals(myViewHolder.tv_point_list.getTag())) {
            myViewHolder.tv_point_list.setTag(String.valueOf(patrolId));
            myViewHolder.tv_point_list.setText("");
            myViewHolder.tv_check_point.setText("查看信标");
        }
        // The list's visibility follows the toggle label: "查看信标" means collapsed, and any other
        // label shows the list.
        if (myViewHolder.tv_check_point.getText().toString().equalsIgnoreCase("查看信标")) {
            myViewHolder.tv_point_list.setVisibility(View.GONE);
        } else {
            myViewHolder.tv_point_list.setVisibility(View.VISIBLE);
        }


        // A row tap and tv_go_swip both send the same itemView and position to mClickListener.
        myViewHolder.ll_task_root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (editEnable) {
                    if (mClickListener != null) {
                        mClickListener.onItemClick(((MyViewHolder) (myViewHolder)).itemView, position);
                    }
                }
            }
        });
        // On expand the label changes first. Cached text is shown at once; if there is none, the
        // server fetch sets visibility itself when its response arrives. If the fetch returns no
        // text, the label reads "收起信标" while the list stays hidden, and the next click collapses
        // it.
        myViewHolder.tv_check_point.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (myViewHolder.tv_check_point.getText().toString().equalsIgnoreCase("查看信标")) {
                    String points = myViewHolder.tv_point_list.getText().toString();
                    myViewHolder.tv_check_point.setText("收起信标");
                    if (points != null && points.trim().length() > 0) {
                        myViewHolder.tv_point_list.setVisibility(View.VISIBLE);
                    } else {
                        getPatrolRecordList(model.getPatrolRecordId(), myViewHolder.tv_point_list, myViewHolder.rl_points);
                    }
                } else {
                    myViewHolder.tv_check_point.setText("查看信标");
                    myViewHolder.tv_point_list.setVisibility(View.GONE);
                }
            }
        });
        myViewHolder.tv_go_swip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (editEnable) {
                    if (mClickListener != null) {
                        mClickListener.onItemClick(((MyViewHolder) myViewHolder).itemView, position);
                    }
                }
            }
        });

        // Begin, done, reset and time edit check the staff role before editEnable, so a non-staff
        // user gets the "无权限操作" toast even when editing is off.
        myViewHolder.qb_begin_deal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!isStaff(roleNames)) {
                    ToastUtils.error("无权限操作");
                    return;
                }
                if (editEnable) {
                    if (onClickDealWithListener != null) {
                        onClickDealWithListener.onExecute(position, model);
                    }
                }
            }
        });
        myViewHolder.qb_done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!isStaff(roleNames)) {
                    ToastUtils.error("无权限操作");
                    return;
                }

                if (editEnable) {
                    if (onClickDealWithListener != null) {
                        onClickDealWithListener.workDone(position, model);
                    }
                }
            }
        });
        // Acts only while the label is "去评价", which status 3 sets; taps on "已评价" are ignored. No
        // role check is made here.
        myViewHolder.qb_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String text = myViewHolder.qb_comment.getText().toString();
                if (editEnable) {
                    if (onClickDealWithListener != null && text != null && "去评价".equals(text)) {
                        onClickDealWithListener.toComment(position, model);
                    }
                }
            }
        });
        myViewHolder.qb_reset_work.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!isStaff(roleNames)) {
                    ToastUtils.error("无权限操作");
                    return;
                }

                if (editEnable) {
                    if (onClickDealWithListener != null) {
                        onClickDealWithListener.resetWork(position, model);
                    }
                }
            }
        });

        myViewHolder.rl_task_time_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!isStaff(roleNames)) {
                    ToastUtils.error("无权限操作");
                    return;
                }


                if (editEnable) {
                    // Opens the hours dialog for this order's id, and the reply updates the row at
                    // this position.
                    showEditWorkTime(position, model.getId());
                }
            }
        });

        // Tapping the row that is already loaded pauses or resumes the shared player and redraws
        // so the label follows.
        myViewHolder.qb_play_radio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (currentPlay == position) {
                    if (MediaHelper.getInstance().getMediaPlayer().isPlaying()) {
                        MediaHelper.getInstance().pause();
                    } else {
                        MediaHelper.getInstance().resume();

                    }
                    notifyDataSetChanged();
                } else {
                    // Another row reads its item from getData at click time, plays the first audio
                    // URL and sets currentPlay first, so the redraw marks it. On completion
                    // currentPlay goes back to -1 and every row is redrawn.
                    WorkOrderItem currentItem = (WorkOrderItem) getData().get(position);
                    if (currentItem == null) {
                        return;
                    }
                    List imgEntities = currentItem.getImageEntityList();
                    if (imgEntities == null || imgEntities.size() < 1) {
                        return;
                    }
                    List<String> audios = new ArrayList<>();

                    if (imgEntities != null && imgEntities.size() > 0) {
                        for (int i = 0; i < imgEntities.size(); i++) {
                            ImageEntity item = (ImageEntity) imgEntities.get(i);
                            if (item.getType() == 0) {
                                reportImgs.add(item.getUrl());
                            } else if (item.getType() == 1) {
                                audios.add(item.getUrl());
                            }
                        }
                    }
                    if (audios.size() < 1) {
                        return;
                    }
                    currentPlay = position;
                    if (audios.get(0) != null && audios.get(0).length() > 0) {
                        MediaHelper.getInstance().playSound(audios.get(0), new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                currentPlay = -1;
                                notifyDataSetChanged();
                            }
                        });
                    }

                    notifyDataSetChanged();
                }
            }
        });

    }

    public void showEditWorkTime(int position, String id) {
        // Cancel only closes the dialog. Confirm closes it, then sends the chosen number as the
        // new timeout.
        workOrderEditTimeBuilder = new WorkOrderEditTimeBuilder(getContext())
                .setTitle("修改工时")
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
                        // Reads the field rather than a local, so the value comes from the most
                        // recently built dialog.
                        int num = workOrderEditTimeBuilder.getShowNum();
                        editWorkOrderTime(position, id, num);
                    }
                });
        workOrderEditTimeBuilder.setMinNum(1);
        String roleNames = PreferenceUtils.getString("roleNames", "");
        OkLogger.d("==>rolenames:" + roleNames);
        // The upper bound depends on role substrings, checked in order. Administrator, manager,
        // director or leader allows up to 5, staff up to 3, and blank or any other role only 1.
        // The broader roles are checked first, so "manager,staff" gets 5.
        if (roleNames == null || roleNames.trim().equals("")) {
            workOrderEditTimeBuilder.setMinNum(1);
            workOrderEditTimeBuilder.setMaxNum(1);
        } else if (roleNames.contains("administrator") || roleNames.contains("manager") || roleNames.contains("director") || roleNames.contains("leader")) {
            workOrderEditTimeBuilder.setMinNum(1);
            workOrderEditTimeBuilder.setMaxNum(5);
        } else if (roleNames.contains("staff")) {
            workOrderEditTimeBuilder.setMinNum(1);
            workOrderEditTimeBuilder.setMaxNum(3);
        } else {
            workOrderEditTimeBuilder.setMinNum(1);
            workOrderEditTimeBuilder.setMaxNum(1);
        }

        workOrderEditTimeBuilder.create(R.style.QMUI_Dialog).show();
    }

    /**
     * A substring test, so any role string containing "staff" passes; a null or blank string
     * returns false.
     */
    public boolean isStaff(String roleNames) {
        if (roleNames != null && !roleNames.trim().equals("")) {
            if (roleNames.contains("staff")) {
                return true;
            }
        }
        return false;
    }

    /**
     * 修改工时
     *
     * @param timeout
     */
    private void editWorkOrderTime(int position, String orderId, int timeout) {
        // Sends a PUT of {id, timeout} as JSON to the server's /workorder path with a tenant
        // header; JsonDialogCallback shows a dialog while it runs. A null body does nothing. A
        // status other than "Success" only shows a toast, and the local item stays as it was.
        String serverUrl = AppUtils.getServerAddress();
        String url = serverUrl + "/workorder";
        HashMap<String, Object> map = new HashMap<>();
        map.put("id", orderId);
        map.put("timeout", timeout);

        JSONObject jsonObject = new JSONObject(map);
        // Tagging with the adapter lets OkGo cancel every request from this adapter by that tag.
        PutRequest request = OkGo.put(url).tag(this)
                .headers("Content-Type", "application/json")
                .headers("tentantId", "YOUR_TENANT_ID")
                .upJson(jsonObject.toString());
        request.execute(new JsonDialogCallback<DCWorkOrderResponse>(getContext()) {
            @Override
            public void onSuccess(Response<DCWorkOrderResponse> response) {
                DCWorkOrderResponse info = response.body();
                if (info != null) {
                    if (info.getStatus().equals("Success")) {
                        ToastUtils.success("更新工时成功");
                        // The position captured when the dialog opened picks the item to update.
                        // notifyItemChanged rebinds that row so the bar uses the new timeout.
                        WorkOrderItem item = (WorkOrderItem) getData().get(position);
                        item.setTimeout(timeout);
                        notifyItemChanged(position);
                    } else {
                        ToastUtils.success("更新工时失败");
                    }
                }
            }

        });
    }

    /**
     * Sends a POST for page 1, size 100, of patrol records linked to this record id with
     * recordType "WorkOrder". The text lands on the TextView passed in, which is shown only when
     * the text is non-blank.
     */
    private void getPatrolRecordList(String recordId, TextView tv_point_list, RelativeLayout rl_points) {
        String serverUrl = AppUtils.getServerAddress();
        String url = serverUrl + "/community/patrol/record/list";
        HashMap<String, Object> map = new HashMap<>();
        map.put("page", 1);
        map.put("size", 100);
        map.put("id", recordId);
        map.put("recordType", "WorkOrder");

        JSONObject jsonObject = new JSONObject(map);
        PostRequest request = OkGo.post(url).tag(this)
                .upJson(jsonObject.toString());
        request.execute(new JsonDialogCallback<RecordsResponse>(getContext()) {
            @Override
            public void onSuccess(Response<RecordsResponse> response) {
                RecordsResponse info = response.body();
                if (info != null) {
                    Gson gson = new Gson();

                    // The response's records field is turned into a typed list with Gson; the
                    // TypeToken keeps the element type, which erasure would lose.
                    List<PatrolRecordsItem> patrolRecordsItems = gson.fromJson(info.getRecords(),
                            new TypeToken<List<PatrolRecordsItem>>() {
                            }.getType());
                    String text = generatePatrolText(patrolRecordsItems);
                    tv_point_list.setText(text);
                    if (text != null && text.trim().length() > 0) {
                        tv_point_list.setVisibility(View.VISIBLE);
                    } else {
                        tv_point_list.setVisibility(View.GONE);
                    }
                }
            }

        });
    }

    /**
     * Builds one line per record name, followed by one line per anchor in that record's status
     * map. Each anchor's value is turned into a string and parsed as a PatrolAnchorStatusItem, and
     * its name is used. Example: record A with anchors x and y, then record B with none, gives
     * "A\nx\ny\nB". A null or empty list gives "", and an anchor that parses to null still adds an
     * empty line.
     */
    private String generatePatrolText(List<PatrolRecordsItem> patrolRecordsItems) {
        if (patrolRecordsItems == null || patrolRecordsItems.size() <= 0) {
            return "";
        }
        Gson gson = new Gson();
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < patrolRecordsItems.size(); i++) {
            if (i != 0) {
                builder.append("\n");
            }
            builder.append(patrolRecordsItems.get(i).getName());
            if (patrolRecordsItems.get(i).getPatrolAnchorStatusMap() != null) {
                Set<Map.Entry<String, Object>> set = patrolRecordsItems.get(i).getPatrolAnchorStatusMap().entrySet();
                // Anchors appear in the iteration order of the map that getPatrolAnchorStatusMap
                // returns.
                for (Iterator<Map.Entry<String, Object>> it = set.iterator(); it.hasNext(); ) {
                    Map.Entry<String, Object> entry = it.next();
                    builder.append("\n");
                    PatrolAnchorStatusItem patrolAnchorStatusItem = gson.fromJson(entry.getValue().toString(),
                            PatrolAnchorStatusItem.class);
                    if (patrolAnchorStatusItem != null) {
                        builder.append(patrolAnchorStatusItem.getName());
                    }
                }
            }
        }
        return builder.toString();
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.custom_task_manager_item;
    }

    /**
     * Implemented by the host screen. The begin button calls onExecute, done calls workDone, reset
     * calls resetWork, and comment calls toComment; each gets the row position and its item.
     */
    public interface OnClickDealWithListener {
        void onExecute(int position, WorkOrderItem item);

        void workDone(int position, WorkOrderItem item);

        void resetWork(int position, WorkOrderItem item);

        void toComment(int position, WorkOrderItem item);

        void resetTime(int position, WorkOrderItem item);

    }

    /**
     * Looks up each row view once per inflated row, so bindData only sets content and listeners.
     */
    private class MyViewHolder extends RecyclerViewHolder {
        LinearLayout ll_task_root;
        TextView tv_title;
        TextView tv_department;
        TextView tv_type;
        TextView tv_report_people;
        TextView tv_deal_people;
        TextView tv_address;
        TextView tv_report_time;
        TextView tv_level;
        RelativeLayout rl_points;
        TextView tv_check_point;
        TextView tv_go_swip;
        TextView tv_point_list;
        TextView tv_task_progress;
        TextView tv_task_progress_label;
        RecyclerView rcl_report_imgs;
        IndicatorSeekBar seekbar_progress;
        ImageView iv_audio_img;
        QMUIRoundButton qb_play_radio;
        QMUIRoundButton qb_begin_deal;
        QMUIRoundButton qb_done;
        QMUIRoundButton qb_comment;
        QMUIRoundButton qb_reset_work;
        TableRow rl_task_time_edit;
        ImageView iv_task_time_edit;
        TableRow tr_order_desc;
        TextView tv_desc;
        TableRow tr_grade;
        AppCompatRatingBar rb_grade;

        public MyViewHolder(Context context, View itemView) {
            super(context, itemView);
            ll_task_root = itemView.findViewById(R.id.ll_task_root);
            tv_title = itemView.findViewById(R.id.tv_title);
            tv_department = itemView.findViewById(R.id.tv_department);
            tv_type = itemView.findViewById(R.id.tv_type);
            tv_report_people = itemView.findViewById(R.id.tv_report_people);
            tv_deal_people = itemView.findViewById(R.id.tv_deal_people);
            tv_address = itemView.findViewById(R.id.tv_address);
            tv_report_time = itemView.findViewById(R.id.tv_report_time);
            tv_level = itemView.findViewById(R.id.tv_level);
            rl_points = itemView.findViewById(R.id.rl_points);
            tv_check_point = itemView.findViewById(R.id.tv_check_point);
            tv_go_swip = itemView.findViewById(R.id.tv_go_swip);
            tv_point_list = itemView.findViewById(R.id.tv_point_list);
            tv_task_progress = itemView.findViewById(R.id.tv_task_progress);
            tv_task_progress_label = itemView.findViewById(R.id.tv_task_progress_label);
            rcl_report_imgs = itemView.findViewById(R.id.rcl_report_imgs);
            // The horizontal layout manager is set once per holder, so a rebind only swaps the
            // thumbnail adapter.
            LinearLayoutManager layoutManager = new LinearLayoutManager(context);
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            rcl_report_imgs.setLayoutManager(layoutManager);
            seekbar_progress = itemView.findViewById(R.id.seekbar_progress);
            iv_audio_img = itemView.findViewById(R.id.iv_audio_img);
            qb_play_radio = itemView.findViewById(R.id.qb_play_radio);
            qb_begin_deal = itemView.findViewById(R.id.qb_begin_deal);
            qb_done = itemView.findViewById(R.id.qb_done);
            qb_comment = itemView.findViewById(R.id.qb_comment);
            qb_reset_work = itemView.findViewById(R.id.qb_reset_work);
            rl_task_time_edit = itemView.findViewById(R.id.rl_task_time_edit);
            iv_task_time_edit = itemView.findViewById(R.id.iv_task_time_edit);
            tr_order_desc = itemView.findViewById(R.id.tr_order_desc);
            tv_desc = itemView.findViewById(R.id.tv_desc);
            tr_grade = itemView.findViewById(R.id.tr_grade);
            rb_grade = itemView.findViewById(R.id.rb_grade);
        }
    }
}
