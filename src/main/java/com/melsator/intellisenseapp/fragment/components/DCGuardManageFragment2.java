/*
 * Shows the patrol anchors whose start times fall between the start of today and now, grouped into
 * one sticky section per start hour, and lets the user filter them by name. onCreateView looks up
 * the views, binds them, and sets up the top bar, pull-to-refresh, section layout and search. It
 * then calls initData, which installs the adapter with no sections and sends the first request;
 * onResume and pull-to-refresh send the request again. getGuardManageList parses the response into
 * allData, groups it with generateGuardManageItems and renders it with onDataLoaded. The search
 * and cancel-search paths read allData rather than the sections and switch the visibility of the
 * section list, the result list and the empty message.
 */
package com.melsator.intellisenseapp.fragment.components;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melsator.intellisenseapp.R;
import com.melsator.intellisenseapp.adaptor.GuardManagerAdapter;
import com.melsator.intellisenseapp.adaptor.GuardManagerSearchResultAdapter;
import com.melsator.intellisenseapp.base.BaseFragment;
import com.melsator.intellisenseapp.base.BaseRecyclerAdapter;
import com.melsator.intellisenseapp.common.http.callback.json.JsonDialogCallback;
import com.melsator.intellisenseapp.common.utils.AppUtils;
import com.melsator.intellisenseapp.common.utils.TimeUtils;
import com.melsator.intellisenseapp.manager.QDDataManager;
import com.melsator.intellisenseapp.model.DataObject;
import com.melsator.intellisenseapp.model.GuardManageListRecord;
import com.melsator.intellisenseapp.model.GuardManageListRecord.GuardManageListItem;
import com.melsator.intellisenseapp.model.SectionHeader;
import com.melsator.intellisenseapp.model.SectionItem;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.utils.OkLogger;
import com.qmuiteam.qmui.recyclerView.QMUIRVDraggableScrollBar;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.qmuiteam.qmui.widget.pullRefreshLayout.QMUIPullRefreshLayout;
import com.qmuiteam.qmui.widget.section.QMUISection;
import com.qmuiteam.qmui.widget.section.QMUIStickySectionAdapter;
import com.qmuiteam.qmui.widget.section.QMUIStickySectionLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 巡更管理
 */
public class DCGuardManageFragment2 extends BaseFragment {
    /**
     * Bundle key for the anchor id handed to DCGuardDetailFragment2; the title goes under the
     * literal "EXTRA_TITLE" key in both click handlers.
     */
    private static final String EXTRA_ID = "EXTRA_ID";
    @BindView(R.id.topbar)
    QMUITopBarLayout mTopBar;
    @BindView(R.id.pull_to_refresh)
    QMUIPullRefreshLayout mPullRefreshLayout;
    @BindView(R.id.section_layout)
    QMUIStickySectionLayout mSectionLayout;

    /**
     * Built in initData; onDataLoaded casts it to GuardManagerAdapter, so createAdapter must keep
     * returning that type.
     */
    protected QMUIStickySectionAdapter<SectionHeader, SectionItem, QMUIStickySectionAdapter.ViewHolder> mAdapter;
    private RecyclerView.LayoutManager mLayoutManager;
    //全部数据
    private List<GuardManageListItem> allData = new ArrayList<>();

    /**
     * These search views are looked up by hand in onCreateView rather than bound by ButterKnife,
     * so they are set before any init method uses them.
     */
    private RecyclerView rcl_searchResult;
    private EditText edit_name;
    private GuardManagerSearchResultAdapter searchResultAdapter;
    private TextView tv_cancel_search;
    private LinearLayout ll_no_guard_date_message;

    /**
     * 创建视图
     *
     * @return 内容视图
     */
    @Override
    protected View onCreateView() {
        View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_guard_manage_layout, null);

        edit_name = (EditText) contentView.findViewById(R.id.edit_name);
        rcl_searchResult = (RecyclerView)contentView.findViewById(R.id.rcl_searchResult);
        tv_cancel_search = (TextView) contentView.findViewById(R.id.tv_cancel_search);
        ll_no_guard_date_message = (LinearLayout) contentView.findViewById(R.id.ll_no_guard_date_message);

        // Must run before the init calls below, because they use mTopBar, mPullRefreshLayout and
        // mSectionLayout, which stay null until bound.
        ButterKnife.bind(this, contentView);
        initTopBar();
        initRefreshLayout();
        initStickyLayout();
        initSearch();

        // Runs last because it needs the bound section layout and sends the first list request.
        initData();

        return contentView;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Fetches the list on every resume, including returns from the detail page.
        getGuardManageList();
    }

    private void initTopBar(){
        mTopBar.addLeftBackImageButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popBackStack();
            }
        });
        // The title comes from the description QDDataManager holds for this class.
        mTopBar.setTitle(QDDataManager.getInstance().getDescription(getClass()).getName());
    }

    private void initRefreshLayout() {
        mPullRefreshLayout.setOnPullListener(new QMUIPullRefreshLayout.OnPullListener() {
            @Override
            public void onMoveTarget(int offset) {

            }

            @Override
            public void onMoveRefreshView(int offset) {

            }

            @Override
            public void onRefresh() {
                // The refresh indicator is closed on a fixed 2-second timer, not when the request
                // finishes, so a slow response can arrive after the spinner is gone.
                getGuardManageList();

                mPullRefreshLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mPullRefreshLayout.finishRefresh();
                    }
                }, 2000);
            }
        });
    }

    protected void initStickyLayout() {
        mLayoutManager = createLayoutManager();
        mSectionLayout.setLayoutManager(mLayoutManager);
        QMUIRVDraggableScrollBar scrollBar = new QMUIRVDraggableScrollBar(0, 0, 0);
        // With fading turned off, the draggable scroll bar on the sticky layout stays visible.
        scrollBar.setEnableScrollBarFadeInOut(false);
        scrollBar.attachToStickSectionLayout(mSectionLayout);
    }

    private void initSearch() {
        // Starts with no data; onSearch fills it with each filtered list.
        searchResultAdapter = new GuardManagerSearchResultAdapter(getContext(), null);
        searchResultAdapter.setmClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                try {
                    // The position indexes the current search result list; a failed cast or an
                    // out-of-range index is caught below and only printed.
                    GuardManageListItem item = (GuardManageListItem) searchResultAdapter.getItem(position);

                    if (item != null) {
                        String id = item.getId();
                        String title = item.getName();
                        if (id != null && title != null) {
                            Bundle bundle = new Bundle();
                            bundle.putString("EXTRA_TITLE", title);
                            bundle.putString(EXTRA_ID, id);
                            DCGuardDetailFragment2 fragment = new DCGuardDetailFragment2();
                            fragment.setArguments(bundle);
                            startFragment(fragment);

                            // Leaves search mode after opening the detail page, so the section
                            // list is shown on return.
                            cancleSearch();
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rcl_searchResult.setLayoutManager(layoutManager);
        rcl_searchResult.setAdapter(searchResultAdapter);

        edit_name.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                // Only the keyboard's search action runs a search; returning false leaves the
                // event to the editor's default handling.
                if (i == EditorInfo.IME_ACTION_SEARCH) {
                    String text = edit_name.getText().toString();
                    onSearch(text);
                }
                return false;
            }
        });

        tv_cancel_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cancleSearch();
            }
        });
    }

    /**
     * Clears the query and hides the cancel button and the results, then shows the sections if
     * allData has items and the empty message otherwise. The sections are not rebuilt here; they
     * stay as the last onDataLoaded left them.
     */
    private void cancleSearch() {
        edit_name.setText("");

        tv_cancel_search.setVisibility(View.GONE);
        rcl_searchResult.setVisibility(View.GONE);

        if (allData != null && allData.size() > 0) {
            ll_no_guard_date_message.setVisibility(View.GONE);
            mSectionLayout.setVisibility(View.VISIBLE);
        } else {
            ll_no_guard_date_message.setVisibility(View.VISIBLE);
            mSectionLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 初始化数据
     */
    private void initData() {
        //创建  recyclerview Adapter
        mAdapter = createAdapter();
        mAdapter.setCallback(new QMUIStickySectionAdapter.Callback<SectionHeader, SectionItem>() {
            //加载更多
            @Override
            public void loadMore(final QMUISection<SectionHeader, SectionItem> section, final boolean loadMoreBefore) {
                // 异步加载。具体需要根据实际需求处理。也可以使用同步处理。
                mSectionLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The runnable fires one second later, by which time the fragment may have
                        // left its activity, so it does nothing in that case.
                        if (isAttachedToActivity()) {
                            List<SectionItem> list = new ArrayList<>();
                            for (int i = 0; i < 10; ++i) {
                                list.add(new SectionItem("load more item " + i));
                            }
                            // The last argument, false, tells the adapter there is no more data
                            // beyond these items.
                            mAdapter.finishLoadMore(section, list, loadMoreBefore, false);
                        }
                    }
                }, 1000);
            }

            //点击
            @Override
            public void onItemClick(QMUIStickySectionAdapter.ViewHolder holder, int position) {
                // The header data is the GuardManageListRecord given to createSection.
                // createSection adds items in patrolAchors order, so the item index within the
                // section is also the index into that record's anchor list.
                GuardManageListRecord guardItem = (GuardManageListRecord) mAdapter.getSection(position).getHeader().getData();
                int itemIndex = mAdapter.getItemIndex(position);

                // An index outside the anchor list throws inside the try and is only printed.
                if (guardItem != null && guardItem.getPatrolAchors() != null) {
                    try {
                        GuardManageListItem item = guardItem.getPatrolAchors().get(itemIndex);

                        if (item != null) {
                            String id = item.getId();
                            String title = item.getName();
                            if (id != null && title != null) {
                                Bundle bundle = new Bundle();
                                bundle.putString("EXTRA_TITLE", title);
                                bundle.putString(EXTRA_ID, id);
                                DCGuardDetailFragment2 fragment = new DCGuardDetailFragment2();
                                fragment.setArguments(bundle);
                                startFragment(fragment);
                            }
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }

            @Override
            public boolean onItemLongClick(QMUIStickySectionAdapter.ViewHolder holder, int position) {
                // Returning true consumes the long press without any action.
                return true;
            }
        });
        mSectionLayout.setAdapter(mAdapter, true);

        List<QMUISection<SectionHeader, SectionItem>> sections = new ArrayList<>();
        // Gives the adapter an empty section list so it has data before the first response
        // arrives.
        mAdapter.setData(sections);

        getGuardManageList();
    }

    /**
     * Builds one section for one hour record: the header wraps the record, and each anchor becomes
     * an item tagged with its index j. A null or empty anchor list gives a section with no items.
     */
    private QMUISection<SectionHeader, SectionItem> createSection(GuardManageListRecord item, boolean folded) {
        SectionHeader header = new SectionHeader(item);

        List<SectionItem> itemList = new ArrayList<>();

        if (item.getPatrolAchors() != null && item.getPatrolAchors().size() > 0) {
            for (int j = 0; j < item.getPatrolAchors().size(); ++j) {
                SectionItem sectionItem = new SectionItem(item.getPatrolAchors().get(j));
                sectionItem.setTag(j);
                itemList.add(sectionItem);
            }
        }

        // The folded flag comes from onDataLoaded, where only index 0 is unfolded.
        return new QMUISection<>(header, itemList, folded);
    }

    private QMUIStickySectionAdapter<SectionHeader, SectionItem, QMUIStickySectionAdapter.ViewHolder> createAdapter() {
        return new GuardManagerAdapter();
    }

    private RecyclerView.LayoutManager createLayoutManager() {
        // Gives child rows full width and wrap-content height by default.
        return new LinearLayoutManager(getContext()) {
            @Override
            public RecyclerView.LayoutParams generateDefaultLayoutParams() {
                return new RecyclerView.LayoutParams(
                        RecyclerView.LayoutParams.MATCH_PARENT,
                        RecyclerView.LayoutParams.WRAP_CONTENT);
            }
        };
    }

    /**
     * 拉取巡更列表数据
     */
    private void getGuardManageList() {
        // Asks for page 1 with size 100 and never requests a later page, so at most the first 100
        // records are shown.
        String url = AppUtils.getServerAddress() + "/community/patrol/record/list";

        Map<String, Object> map = new HashMap<String, Object>();
        map.put("page", 1);
        map.put("size", 100);
        Date now = new Date();

        Date startTime = null;
        Date endTime = null;
        try {
            // The window runs from the start of today to now, both as computed by TimeUtils, and
            // is sent as epoch milliseconds.
            startTime = TimeUtils.getCurrentZeroTimeGMT8(new Date());
            endTime = TimeUtils.getGMT8(new Date());
        } catch (Exception e) {}

        map.put("startTime", startTime.getTime());
        map.put("endTime", endTime.getTime());

        JSONObject jsonParams = new JSONObject(map);

        // Tagging the request with this fragment lets OkGo cancel it by that tag.
        PostRequest<DataObject> request = OkGo.<DataObject>post(url).tag(this)
                .headers("Content-Type", "application/json")
                .headers("tentantId", "YOUR_TENANT_ID")
                .upJson(jsonParams.toString());

        request.execute(new JsonDialogCallback<DataObject>(getContext()) {
            @Override
            public void onSuccess(com.lzy.okgo.model.Response<DataObject> response) {
                DataObject obj = response.body();
                //转为巡更项集合
                if (obj.getRecords() != null) {
                    Gson gson = new Gson();
                    List<GuardManageListItem> datas = new ArrayList<>();
                    // Gson parses the records as a list of GuardManageListItem, replacing the
                    // empty list created just above.
                    datas = gson.fromJson(obj.getRecords(), new TypeToken<List<GuardManageListItem>>() {
                    }.getType());
                    if (datas != null) {
                        // allData is replaced only when parsing yields a list; if the records are
                        // null the earlier data and sections stay as they are.
                        allData = datas;
                        //转为巡更列表项集合
                        List<GuardManageListRecord> list = generateGuardManageItems(datas);
                        onDataLoaded(list);
                    }
                }
            }
        });
    }

    /**
     * 数据加载
     *
     * @param datas 巡更列表项集合
     */
    private void onDataLoaded(List<GuardManageListRecord> datas) {
        // Only the first section is expanded. For three hour records, index 0 opens and indexes 1
        // and 2 are folded; because the list is reversed beforehand, the open one is the latest
        // hour.
        List<QMUISection<SectionHeader, SectionItem>> sections = new ArrayList<>();
        if (datas != null && datas.size() > 0) {
            for (int i = 0; i < datas.size(); ++i) {
                // 仅第一个分组展开
                boolean fold = false;
                if (i != 0) {
                    fold = true;
                }
                QMUISection<SectionHeader, SectionItem> section = createSection(datas.get(i), fold);
                // The header tag is the section's position in the list.
                section.getHeader().setTag(i);
                sections.add(section);
            }

            ((GuardManagerAdapter) mAdapter).headerLength = sections.size();

            mAdapter.setData(sections);
            mAdapter.notifyDataSetChanged();

            ll_no_guard_date_message.setVisibility(View.GONE);
            mSectionLayout.setVisibility(View.VISIBLE);
        } else {
            // An empty or null list clears all sections and shows the empty message in place of
            // the list.
            mAdapter.setData(sections);
            mAdapter.notifyDataSetChanged();

            ll_no_guard_date_message.setVisibility(View.VISIBLE);
            mSectionLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 生成各个时段的巡更列表项
     *
     * @param datas 巡更项集合
     * @return 巡更列表项集合
     */
    private List<GuardManageListRecord> generateGuardManageItems(List<GuardManageListItem> datas) {
        // Builds one record per hour that has at least one anchor starting in it. For example, if
        // the current hour is 10 and anchors start at 8:15, 10:05 and 10:40, the loop yields
        // record 8, titled expired with one anchor, and record 10, titled in progress with two
        // anchors. After the reverse, the list is ordered 10 then 8.
        List<GuardManageListRecord> list = new ArrayList<>();

        int hour = TimeUtils.getHour(new Date());
        // Each pass compares i with the current hour for the title and with each anchor's start
        // hour for membership; a value of i that no anchor matches adds nothing.
        for (int i = 0; i < 25; i++) {
            GuardManageListRecord item = new GuardManageListRecord();
            List<GuardManageListItem> patrolAchors = new ArrayList<>();
            if (hour == i) {
                item.setTitle("进行中");
            } else {
                item.setTitle("已过期");
            }

            try {
                // The time label is today's date followed by the hour without zero padding, for
                // example "... 8:00"; if formatting throws, it is set to an empty string.
                String str = TimeUtils.dateFormat(new Date(), "yyyy年MM月dd日") + " " + i + ":00";
                item.setTimeStr(str);
            } catch (Exception e) {
                item.setTimeStr("");
            }

            for (GuardManageListItem obj : datas) {
                Long startTime = obj.getStartTime();
                // Anchors with a null or non-positive start time join no group, so they never
                // appear in the sections, though search can still find them.
                if (startTime != null && startTime > 0) {
                    Date date = new Date();
                    date.setTime(startTime);

                    if (i == TimeUtils.getHour(date)) {
                        patrolAchors.add(obj);
                    }
                }
            }

            if (patrolAchors.size() > 0) {
                item.setPatrolAchors(patrolAchors);

                list.add(item);
            }
        }

        // Reverses the order so the latest hour comes first.
        Collections.reverse(list);

        return list;
    }

    /**
     * 模糊匹配
     */
    private List<GuardManageListItem> matchSearch(String searchText, List<GuardManageListItem> datas) {
        // An item matches when either string contains the other, case-sensitive. For example, the
        // query "Gate 3" matches the names "Gate" and "Gate 3 North". A null or empty data list
        // returns null rather than an empty list.
        if (datas != null && datas.size() >= 1) {
            List<GuardManageListItem> newDatas = new ArrayList<>();
            for (int i = 0; i < datas.size(); i++) {
                GuardManageListItem item = datas.get(i);
                String content = item.getName();

                // Items with a null name are skipped.
                if (content != null && (searchText.contains(content) || content.contains(searchText))) {
                    newDatas.add(item);
                }
            }
            return newDatas;
        } else {
            return null;
        }
    }

    /**
     * 巡更搜索
     *
     * @param searchText 用户输入
     */
    private void onSearch(String searchText) {
        // Blank input is ignored and the current view is left unchanged.
        if (searchText == null || "".equals(searchText.trim())) {
            return;
        }

        OkLogger.d("==>searchText:" + searchText);

        // Searches only the latest fetched data, so the results cover the same time window as the
        // sections.
        List<GuardManageListItem> result = matchSearch(searchText, allData);

        searchResultAdapter.setData(result);
        searchResultAdapter.notifyDataSetChanged();

        tv_cancel_search.setVisibility(View.VISIBLE);

        if (result != null && result.size() > 0) {
            ll_no_guard_date_message.setVisibility(View.GONE);
            mSectionLayout.setVisibility(View.GONE);
            rcl_searchResult.setVisibility(View.VISIBLE);
        } else {
            // When nothing matches, or matchSearch returns null, the empty message is shown and
            // both lists are hidden; the cancel button stays visible so the user can return.
            ll_no_guard_date_message.setVisibility(View.VISIBLE);
            mSectionLayout.setVisibility(View.GONE);
            rcl_searchResult.setVisibility(View.GONE);
        }
    }
}
