/*
 * Shows a two-tab notification page, with one RecyclerView and one NotificationsAdapter per tab,
 * and loads its messages from a DCPushService for the user id stored in preferences. The selected
 * tab lives in showTag. Construction, switching tabs and a delayed pull gesture all lead to
 * refreshData. It queries one message type, fills the matching adapter and chooses whether a list
 * or the empty-state panel is visible. Tapping an item marks it read through the same service and
 * passes its url to ActionProtocol.
 */
package com.melsator.intellisenseapp.fragment.home;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melsator.intellisenseapp.R;
import com.melsator.intellisenseapp.adaptor.NotificationsAdapter;
import com.melsator.intellisenseapp.base.BaseRecyclerAdapter;
import com.melsator.intellisenseapp.common.notify.PushNotificationHelper;
import com.melsator.intellisenseapp.common.orm.DCPushService;
import com.melsator.intellisenseapp.common.push.DCPushMessage;
import com.melsator.intellisenseapp.common.utils.ActionProtocol;
import com.melsator.intellisenseapp.common.utils.PreferenceUtils;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.lzy.okgo.utils.OkLogger;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.qmuiteam.qmui.widget.pullLayout.QMUIPullLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息通知模块Controller
 */

public class HomeNotificationController extends HomeController {

    /**
     * The view fields below are assigned by ButterKnife.bind in the constructor and stay null
     * until then.
     */
    @BindView(R.id.topbar)
    QMUITopBarLayout mTopBar;
    @BindView(R.id.pullLayoutMessage)
    QMUIPullLayout mPullLayout;
    @BindView(R.id.rcl_alarm_list)
    RecyclerView rcl_alarm_list;
    @BindView(R.id.rcl_system_list)
    RecyclerView rcl_system_list;
    @BindView(R.id.ll_no_guard_date_message)
    LinearLayout ll_no_guard_date_message;
    @BindView(R.id.tv_to_notify_permission)
    TextView tv_to_notify_permission;
    @BindView(R.id.tab_parent)
    TabLayout tab_parent;

    /**
     * One adapter per tab; both start with no data, and only refreshData fills them.
     */
    private NotificationsAdapter alarmAdapter;
    private NotificationsAdapter systemAdapter;

    /**
     * Holds the last non-empty result loaded for each tab. refreshData replaces a whole list
     * rather than merging into it, and an empty result leaves the previous list in place but
     * hidden.
     */
    private List<DCPushMessage> alarmNotifications = new ArrayList<>();
    private List<DCPushMessage> systemNotifications = new ArrayList<>();

    /**
     * Selected tab: 1 shows the alarm list and any other value the system list. refreshData
     * queries the opposite type, so 1 asks for type 2 and 2 asks for type 1.
     */
    private int showTag = 1;//1:告警消息，2：系统消息
    private DCPushService pushService;

    /**
     * The steps run in a fixed order. The layout is inflated into this view before binding so the
     * ids resolve. The top bar is set up only after binding. pushService is created before
     * initData because initData ends by calling refreshData, which queries it.
     */
    public HomeNotificationController(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.notification_layout, this);
        ButterKnife.bind(this);
        initTopBar();
        pushService = new DCPushService();
        initData();
    }

    /**
     * Sets the title from getTitle and listens for tab changes. A tab whose text equals the
     * literal in the listener selects 1, and every other tab selects 2.
     */
    private void initTopBar() {
        mTopBar.setTitle(getTitle());
        tab_parent.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                String tabName = tab.getText().toString();
                int showType = "通知消息".equals(tabName) ? 1 : 2;
                // Reloads only when the value actually changes, so re-reporting the tab already
                // stored in showTag causes no extra query.
                if (showType != showTag) {
                    showTag = showType;
                    //直接获取数据
                    refreshData();
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

    /**
     * With true, hides both lists behind the empty-state panel. With false, hides the panel and
     * shows only the current tab's list, so the caller must hide the other list first, as
     * refreshData does.
     */
    public void showNoData(boolean no_data) {
        if (no_data) {
            ll_no_guard_date_message.setVisibility(VISIBLE);
            rcl_alarm_list.setVisibility(GONE);
            rcl_system_list.setVisibility(GONE);
        } else {
            ll_no_guard_date_message.setVisibility(GONE);
            //显示当前tab对应的列表
            if (showTag == 1) {
                rcl_alarm_list.setVisibility(VISIBLE);
            } else {
                rcl_system_list.setVisibility(VISIBLE);
            }
        }
    }

    /**
     * Wires the permission link, the pull action, the list layouts and both adapters. It then
     * loads the first data for the default tab 1.
     */
    private void initData() {
        tv_to_notify_permission.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                //处理通知权限未打开状态，点击跳转开启权限的页面
                PushNotificationHelper.getNotificationPermission(getContext());
            }
        });
        mPullLayout.setActionListener(new QMUIPullLayout.ActionListener() {
            @Override
            public void onActionTriggered(final QMUIPullLayout.PullAction action) {
                // Each action is handled 3000 ms after it fires. Only pull edge 2 reloads, but
                // every action is finished so the pull layout can settle back.
                mPullLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        QMUIPullLayout.PullAction action_i = action;
                        int edge = action_i.getPullEdge();
                        if (edge == 2) {
                            refreshData();
                        }

                        mPullLayout.finishActionRun(action_i);
                    }
                }, 3000);
            }
        });

        // Default item params fill the list's width and wrap their height; the system list below
        // uses the same manager.
        rcl_alarm_list.setLayoutManager(new LinearLayoutManager(getContext()) {
            @Override
            public RecyclerView.LayoutParams generateDefaultLayoutParams() {
                return new RecyclerView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            }
        });

        rcl_system_list.setLayoutManager(new LinearLayoutManager(getContext()) {
            @Override
            public RecyclerView.LayoutParams generateDefaultLayoutParams() {
                return new RecyclerView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            }
        });

        alarmAdapter = new NotificationsAdapter(getContext(), null);
        alarmAdapter.setmClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, int pos) {
                // pos indexes the adapter's current data, which is the list most recently set by
                // refreshData.
                DCPushMessage message = (DCPushMessage) alarmAdapter.getData().get(pos);
                if (message != null) {
                    //点击了消息则表示为已读状态
                    if (message.getReadFlag() == 0) {
                        message.setReadFlag(1);
                        pushService.updateMessageReadFlag(message.getId(), 1);
                        alarmAdapter.notifyDataSetChanged();
                    }
                }

                ActionProtocol.action(getContext(), message.getUrl());
            }
        });
        rcl_alarm_list.setAdapter(alarmAdapter);

        systemAdapter = new NotificationsAdapter(getContext(), null);
        systemAdapter.setmClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, int pos) {
                // Logs the tapped message as JSON. If it is unread, its stored read flag is set to
                // 1 before its url is dispatched.
                DCPushMessage message = (DCPushMessage) systemAdapter.getData().get(pos);
                OkLogger.d("==>message:" + new Gson().toJson(message));
                //点击了消息则表示为已读状态
                if (message != null && message.getReadFlag() == 0) {
                    pushService.updateMessageReadFlag(message.getId(), 1);
                }
                ActionProtocol.action(getContext(), message.getUrl());
            }
        });
        rcl_system_list.setAdapter(systemAdapter);
        refreshData();
    }

    /**
     * Example: with showTag 1 it asks for type 2 messages for the saved userId, or for an empty
     * string if none is saved. A non-empty result becomes the alarm list and is shown, while a
     * null or empty one shows the empty panel instead.
     */
    public void refreshData() {
        OkLogger.d("==>notification refresh:");
        int messageType = showTag == 1 ? 2 : 1;
        String userId = PreferenceUtils.getString("userId", "");
        List<DCPushMessage> messageList = pushService.getMessages(userId, messageType, null);
        if (messageList != null && messageList.size() > 0) {
            //根据告警和系统消息分类展示
            if (showTag == 1) {
                alarmNotifications = messageList;
                alarmAdapter.setData(alarmNotifications);
                alarmAdapter.notifyDataSetChanged();
                rcl_alarm_list.setVisibility(VISIBLE);
                rcl_system_list.setVisibility(GONE);
            } else {
                systemNotifications = messageList;
                systemAdapter.setData(systemNotifications);
                systemAdapter.notifyDataSetChanged();
                rcl_alarm_list.setVisibility(GONE);
                rcl_system_list.setVisibility(VISIBLE);
            }
            showNoData(false);
        } else {
            showNoData(true);
        }
    }

    private void testDatas() {
        String userId = PreferenceUtils.getString("userId", "");
        DCPushMessage message1 = new DCPushMessage();
        message1.setTitle("test1");
        message1.setSubTitle("test1 subtitle");
        message1.setUrl("action://taskmanager");
        message1.setUserId(userId);
        message1.setType(1);
        DCPushMessage message2 = new DCPushMessage();
        message2.setTitle("test2");
        message2.setSubTitle("test2 subtitle");
        message2.setUrl("action://guard");
        message2.setUserId(userId);
        message2.setType(2);
        pushService.insertMessage(message1);
        pushService.insertMessage(message2);
    }

    private void onRefreshData() {
        List list = new ArrayList<>();
        long time = System.currentTimeMillis();
        for (int i = 0; i < 10; i++) {
            list.add("onRefreshData-" + time + "-" + i);
        }
        alarmAdapter.prepend(list);
        rcl_alarm_list.scrollToPosition(0);
    }

    private void onLoadMore() {
        List list = new ArrayList<>();
        long time = System.currentTimeMillis();
        for (int i = 0; i < 10; i++) {
            list.add("onLoadMore-" + time + "-" + i);
        }
        alarmAdapter.append(list);
    }

    /**
     * Supplies the top bar title set in initTopBar.
     */
    @Override
    protected String getTitle() {
        return "消息通知";
    }
}
