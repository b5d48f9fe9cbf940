/*
 * Shows work-order statistics for a chosen time range, department and staff member, as totals in
 * text views and as four chart views. Each chart first draws a one-point zero placeholder once its
 * page has loaded. It is redrawn by updateData whenever a GET to the stats endpoint returns. The
 * radio group sets startTime, endTime and groupBy, and the two spinners set searchGroupId and
 * searchStaffId. The spinner choices depend on the saved role: managers and directors pick from a
 * fetched department list, leaders are held to their own department and pick staff, and everyone
 * else is held to themselves. Spinner names map to ids through the shared nameIdMap, and change
 * flags decide whether a selection event sends a new query.
 */
package com.melsator.intellisenseapp.fragment.components;

import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSpinner;

import anet.channel.util.StringUtils;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melsator.intellisenseapp.R;
import com.melsator.intellisenseapp.base.BaseFragment;
import com.melsator.intellisenseapp.common.http.callback.json.JsonDialogCallback;
import com.melsator.intellisenseapp.common.utils.AppUtils;
import com.melsator.intellisenseapp.common.utils.EchartOptionUtil;
import com.melsator.intellisenseapp.common.utils.PreferenceUtils;
import com.melsator.intellisenseapp.common.utils.TimeUtils;
import com.melsator.intellisenseapp.model.UserInfo;
import com.melsator.intellisenseapp.model.WorkorderStatItem;
import com.melsator.intellisenseapp.view.EchartView;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Fragment whose view is built in onCreateView. The state fields below are shared by the
 * radio-group listener, the two spinner listeners and the network callbacks, which rewrite them
 * before calling getWorkOrderStat.
 */
public class DCMyPropertyStatisticsFragment extends BaseFragment {

    @BindView(R.id.elec_vehicle_workorder)
    TextView elec_vehicle_workorder;
    @BindView(R.id.fire_ctl_workorder)
    TextView fire_ctl_workorder;
    @BindView(R.id.high_toss_workorder)
    TextView high_toss_workorder;
    @BindView(R.id.elevator_workorder)
    TextView elevator_workorder;
    @BindView(R.id.timeout_workorder)
    TextView timeout_workorder;
    @BindView(R.id.finished_workorder)
    TextView finished_workorder;
    @BindView(R.id.done_workorder)
    TextView done_workorder;
    @BindView(R.id.new_workorder)
    TextView new_workorder;
    @BindView(R.id.rg_select_group)
    RadioGroup rg_select_group;
    @BindView(R.id.spanner_department)
    AppCompatSpinner spanner_department;
    @BindView(R.id.spanner_staff)
    AppCompatSpinner spanner_staff;
    @BindView(R.id.topbar)
    QMUITopBarLayout mTopBar;
    @BindView(R.id.echart_car_time_trend)
    EchartView echartTimeTrand;
    @BindView(R.id.echart_car_department_compare)
    EchartView echartDepartComp;
    @BindView(R.id.echart_car_workorder_type)
    EchartView echartWorkorderType;
    @BindView(R.id.echart_car_intelliense)
    EchartView echartIntelliense;
    @BindView(R.id.intelliense_workorder)
    TextView intelliense_workorder;
    @BindView(R.id.report_and_repair_workorder)
    TextView report_and_repair_workorder;
    @BindView(R.id.routine_workorder)
    TextView routine_workorder;

    /**
     * Display names behind the department spinner once loaded data is installed. Spinner positions
     * index straight into this list, so index 0 must be "全部" wherever a listener treats position 0
     * as no filter.
     */
    List<String> groupArray = new ArrayList<>();
    /**
     * Staff names behind the staff spinner, indexed the same way: the staff listener reads
     * staffArray.get(position).
     */
    List<String> staffArray = new ArrayList<>();

    /**
     * Maps display name to id for departments and staff in one map, so a name present in both
     * keeps the id put last. Only the clear in onCreateView removes entries.
     */
    Map<String, String> nameIdMap = new HashMap<>();
    private ArrayAdapter groupAdaptor;
    private ArrayAdapter staffAdaptor;

    /**
     * Last selection seen by each control, starting at 0. Each listener compares the new checked
     * id or position against its value to set the matching change flag.
     */
    private Integer radioGroupSeq = 0;
    private Integer searchGroupSeq = 0;
    private Integer searchStaffSeq = 0;
    /**
     * Change flags that filterConditionChanged ORs together. A listener sends a query only while
     * at least one of them is true.
     */
    private Boolean groupSpinnerChanged = false;
    private Boolean staffSpinnerChanged = false;
    private Boolean radioGroupchanged = false;

    /**
     * Current filter ids sent as groupId and assigneedId. Null or blank means the parameter is
     * left out of the stats URL.
     */
    private String searchGroupId = null;
    private String searchStaffId = null;

    /**
     * Range and bucket size reused by every spinner-triggered query. The radio listener and
     * initData overwrite them.
     */
    String groupBy = "hour";
    String startTime = "";
    String endTime = "";

    List<WorkorderStatItem> workorderStatItemList;


    @Override
    protected View onCreateView() {
        View root = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_property_statistics, null);
        ButterKnife.bind(this, root);

        // Seeds the map with the "全部" entry before any names are loaded.
        nameIdMap.clear();
        nameIdMap.put("全部", "0");

        // The zero placeholder is applied from onPageFinished, so each chart waits for its own
        // page to finish loading before any option is pushed to it.
        echartTimeTrand.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                initTimeTrendEchart();
            }

        });
        echartDepartComp.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                initDepartCompEchart();
            }

        });
        echartWorkorderType.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                initWorkorderTypeEchart();
            }

        });
        echartIntelliense.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                initIntellisenseEchart();
            }

        });

        rg_select_group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Re-checking the same id leaves the flag false, so no query is sent unless a
                // spinner flag is still true.
                if (checkedId != radioGroupSeq) {
                    radioGroupSeq = checkedId;
                    radioGroupchanged = true;
                } else {
                    radioGroupchanged = false;
                }
                try {
                    // Day view uses hourly buckets, from the start of today as computed by
                    // TimeUtils in GMT+8 up to now.
                    if (checkedId == R.id.rb_day) {
                        groupBy = "hour";
                        Date current = new Date();
                        Date today = TimeUtils.getCurrentZeroTimeGMT8(current);
                        startTime = TimeUtils.dateFormat(today, "yyyy-MM-dd HH:mm:ss");
                        endTime = TimeUtils.dateFormat(new Date(), "yyyy-MM-dd HH:mm:ss");
                    } else if (checkedId == R.id.rb_week) {
                        groupBy = "day";
                        Date today = new Date();
                        Date lastSevenDay = TimeUtils.getDateBefore(today, 7);
                        startTime = TimeUtils.dateFormat(lastSevenDay, "yyyy-MM-dd HH:mm:ss");
                        endTime = TimeUtils.dateFormat(new Date(), "yyyy-MM-dd HH:mm:ss");
                    } else if (checkedId == R.id.rb_month) {
                        groupBy = "day";
                        Date today = new Date();
                        Date lastMonthDay = TimeUtils.getDateBefore(today, 30);
                        startTime = TimeUtils.dateFormat(lastMonthDay, "yyyy-MM-dd HH:mm:ss");
                        endTime = TimeUtils.dateFormat(new Date(), "yyyy-MM-dd HH:mm:ss");
                    } else {
                        groupBy = "month";
                        Calendar calendar = Calendar.getInstance();
                        int year = calendar.get(Calendar.YEAR);
                        startTime = year + "-01-01 00:00:01";
                        endTime = TimeUtils.dateFormat(new Date(), "yyyy-MM-dd HH:mm:ss");
                    }
                    // The query reuses the current group and staff ids, so changing the range
                    // keeps the spinner filters.
                    if (filterConditionChanged()) {
                        getWorkOrderStat(searchGroupId, searchStaffId, startTime, endTime, groupBy);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // initSearch runs before initData because it may set searchGroupId and searchStaffId
        // synchronously from preferences, and the first query then includes them.
        initTopBar();

        initSearch();
        initData();

        return root;
    }

    private void initTopBar() {
        // The back button pops this fragment off the stack.
        mTopBar.addLeftBackImageButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popBackStack();
            }
        });
        mTopBar.setTitle("工单统计");
    }

    /**
     * Placeholder line chart: one category "0" with a single zero in each series, also redrawn
     * when the status trend comes back empty. The series are added in legend order.
     */
    private void initTimeTrendEchart() {
        String[] hourCount = new String[]{"0"};
        String[] processing = new String[]{"0"};
        String[] finished = new String[]{"0"};
        String[] evaluated = new String[]{"0"};
        String[] timeout = new String[]{"0"};
        List<String[]> groupData = new ArrayList<String[]>();
        groupData.add(processing);
        groupData.add(finished);
        groupData.add(evaluated);
        groupData.add(timeout);

        String title = "按状态";
        String subTitle = "";
        String[] legendItem = new String[]{"新增", "完成", "完结", "超时"};
        String jsonString = EchartOptionUtil.getLineChartOptions(title, subTitle, legendItem, hourCount, groupData);
        echartTimeTrand.refreshEchartsWithOption(jsonString);
    }

    /**
     * Bar-chart placeholder built from Integer series. The list order must match the four legend
     * entries.
     */
    private void initDepartCompEchart() {
        String[] groupType = new String[]{"0"};
        Integer[] security = new Integer[]{0};
        Integer[] cleaner = new Integer[]{0};
        Integer[] reception = new Integer[]{0};
        Integer[] maintenance = new Integer[]{0};

        List<Integer[]> groupData = new ArrayList<Integer[]>();
        groupData.add(security);
        groupData.add(cleaner);
        groupData.add(reception);
        groupData.add(maintenance);

        String title = "按部门";
        String subTitle = "";
        String[] legendItem = new String[]{"保安", "保洁", "客服", "维修"};
        String jsonString = EchartOptionUtil.getBarChartOptions(title, subTitle, legendItem, groupType, groupData);
        echartDepartComp.refreshEchartsWithOption(jsonString);
    }

    /**
     * Zero placeholder for the type chart, with three series in legend order, reused when
     * typeTrend is empty.
     */
    private void initWorkorderTypeEchart() {
        String[] typeTitle = new String[]{"0"};
        String[] routine = new String[]{"0"};
        String[] report = new String[]{"0"};
        String[] intellisence = new String[]{"0"};

        List<String[]> typeData = new ArrayList<String[]>();
        typeData.add(routine);
        typeData.add(report);
        typeData.add(intellisence);

        String title = "按类型";
        String subTitle = "";
        String[] legendItem = new String[]{"例行工单", "报事报修", "智能感知"};
        String jsonString = EchartOptionUtil.getLineChartOptions(title, subTitle, legendItem, typeTitle, typeData);
        echartWorkorderType.refreshEchartsWithOption(jsonString);
    }

    /**
     * Zero placeholder for the intellisense chart, with four series in legend order, reused when
     * intellisenseTrend is empty.
     */
    private void initIntellisenseEchart() {
        String[] hourCount = new String[]{"0"};
        String[] elecVehicle = new String[]{"0"};
        String[] fireCtl = new String[]{"0"};
        String[] highToss = new String[]{"0"};
        String[] elevator = new String[]{"0"};
        List<String[]> groupData = new ArrayList<String[]>();
        groupData.add(elecVehicle);
        groupData.add(fireCtl);
        groupData.add(highToss);
        groupData.add(elevator);

        String title = "智能感知";
        String subTitle = "";
        String[] legendItem = new String[]{"电动车监控", "消防管理", "高空抛物", "电梯管理"};
        String jsonString = EchartOptionUtil.getLineChartOptions(title, subTitle, legendItem, hourCount, groupData);
        echartIntelliense.refreshEchartsWithOption(jsonString);
    }

    /**
     * Chooses the filter scope by substring match on the saved roleNames: "manager" or "director"
     * first, then "leader", else a plain staff member. Item listeners are attached only by
     * initGroupSpinner and initStaffinner, so in the leader branch the department spinner has
     * none, and in the last branch neither spinner reacts to a selection.
     */
    private void initSearch() {
        String roleNames = PreferenceUtils.getString("roleNames", null);
        String groupEntityJson;

        // Managers and directors: the department list is fetched asynchronously, and both spinners
        // show only "全部" until it arrives.
        if (roleNames.contains("manager") || roleNames.contains("director")) {
            getGroupList();
            initGroupSpinner();
            initStaffinner();
        } else if (roleNames.contains("leader")) {
            groupArray.clear();
            groupEntityJson = PreferenceUtils.getString("userInfo_groupEntity", null);
            UserInfo.RoleEntity groupEntity = new Gson().fromJson(groupEntityJson, UserInfo.RoleEntity.class);
            // If no group entity parses, no id is set and no staff list is requested.
            if (groupEntity != null) {
                searchGroupId = groupEntity.getId();
                String groupName = groupEntity.getName();
                groupArray.add(0, groupName);
                nameIdMap.put(groupName, searchGroupId);
                updateDepartmentSpinner();
                initStaffinner();
                getStaffList(searchGroupId);
            }
        } else {
            groupArray.clear();
            groupEntityJson = PreferenceUtils.getString("userInfo_groupEntity", null);
            UserInfo.RoleEntity groupEntity = new Gson().fromJson(groupEntityJson, UserInfo.RoleEntity.class);
            if (groupEntity != null) {
                searchGroupId = groupEntity.getId();
                String groupName = groupEntity.getName();
                groupArray.add(0, groupName);
                nameIdMap.put(groupName, searchGroupId);
                updateDepartmentSpinner();
            }
            staffArray.clear();
            searchStaffId = PreferenceUtils.getString("userId", null);
            String staffName = PreferenceUtils.getString("userName", null);
            staffArray.add(0, staffName);
            nameIdMap.put(staffName, searchStaffId);
            updateStaffSpinner();
        }

    }

    /**
     * The adapter starts on a local one-item list, but the listener reads groupArray. It therefore
     * relies on updateDepartmentSpinner having installed groupArray, whose index 0 is also "全部".
     */
    private void initGroupSpinner() {
        List<String> groupNames = new ArrayList<>();
        groupNames.add("全部");
        groupAdaptor = new ArrayAdapter(getContext(), R.layout.custome_spanner_item3, groupNames);
        spanner_department.setAdapter(groupAdaptor);
        spanner_department.setSelection(0, true);
        spanner_department.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // The flag is true only when the position differs from the last one seen.
                if (searchGroupSeq != position) {
                    searchGroupSeq = position;
                    groupSpinnerChanged = true;
                } else {
                    groupSpinnerChanged = false;
                }

                // Position 0 clears both filters and resets the staff spinner to only "全部", so the
                // query covers every department.
                if (position == 0) {
                    searchGroupId = null;
                    searchStaffId = null;
                    initStaffinner();
                    if (filterConditionChanged()) {
                        getWorkOrderStat(searchGroupId, searchStaffId, startTime, endTime, groupBy);
                    }
                } else {
                    // Looks the id up by display name: selecting position 2 reads
                    // groupArray.get(2), then that name's id from nameIdMap.
                    String searchGroupName = groupArray.get(position);
                    searchGroupId = nameIdMap.get(searchGroupName);
                    // Queries by department alone with the staff filter dropped. The flag is
                    // cleared here and again after the staff reload is scheduled, so a later
                    // staff-spinner event does not see a stale group change.
                    if (filterConditionChanged()) {
                        groupSpinnerChanged = false;
                        getWorkOrderStat(searchGroupId, null, startTime, endTime, groupBy);
                    }
                    //初始化部门人员列表并查询
                    getStaffList(searchGroupId);
                    groupSpinnerChanged = false;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * Resets the staff spinner to a single "全部" item and attaches its listener. Positions are read
     * from staffArray, so they line up only once updateStaffSpinner has installed staffArray.
     */
    private void initStaffinner() {
        List<String> staffNames = new ArrayList<>();
        staffNames.add("全部");
        staffAdaptor = new ArrayAdapter(getContext(), R.layout.custome_spanner_item3, staffNames);
        spanner_staff.setAdapter(staffAdaptor);
        spanner_staff.setSelection(0, true);
        spanner_staff.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                if (searchStaffSeq != position) {
                    searchStaffSeq = position;
                    staffSpinnerChanged = true;
                } else {
                    staffSpinnerChanged = false;
                }

                // Position 0 drops the staff filter and queries the whole current department, or
                // all departments when searchGroupId is null.
                if (position == 0) {
                    searchStaffId = null;
                    if (filterConditionChanged()) {
                        staffSpinnerChanged = false;
                        getWorkOrderStat(searchGroupId, null, startTime, endTime, groupBy);
                    }

                } else {
                    // Otherwise the query is filtered to the chosen person within the current
                    // department.
                    String searchStaffName = staffArray.get(position);
                    searchStaffId = nameIdMap.get(searchStaffName);
                    if (filterConditionChanged()) {
                        staffSpinnerChanged = false;
                        getWorkOrderStat(searchGroupId, searchStaffId, startTime, endTime, groupBy);
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * First query when the view opens: today's range grouped by hour, using any ids initSearch has
     * already set. The start pattern carries the literal time 00:00:01, so only the date comes
     * from the helper's result. Exceptions are swallowed silently and no query is sent.
     */
    private void initData() {
        Date today = new Date();
        try {
            Date startTimeDate = TimeUtils.getCurrentEndTimeGMT8(today);
            startTime = TimeUtils.dateFormat(startTimeDate, "yyyy-MM-dd 00:00:01");
            endTime = TimeUtils.dateFormat(TimeUtils.getGMT8(today), "yyyy-MM-dd HH:mm:ss");
            getWorkOrderStat(searchGroupId, searchStaffId, startTime, endTime, "hour");
        } catch (Exception e) {

        }
    }

    /**
     * Fills the totals and redraws the four charts from one stats response. getInt and
     * getJSONArray throw on a missing or non-numeric key, and the single catch at the end means
     * such a failure leaves every later field and chart unchanged.
     */
    private void updateData(JSONObject workorderStat) {
        try {
            // Status totals: "processing" goes to new_workorder, "finished" to done_workorder and
            // "evaluated" to finished_workorder.
            Integer processing = workorderStat.getInt("processing");
            new_workorder.setText("" + processing);

            Integer done = workorderStat.getInt("finished");
            done_workorder.setText("" + done);

            Integer evaluated = workorderStat.getInt("evaluated");
            finished_workorder.setText("" + evaluated);

            Integer timeout = workorderStat.getInt("timeout");
            timeout_workorder.setText("" + timeout);

            Integer routineNum = workorderStat.getInt("routine");
            routine_workorder.setText("" + routineNum);

            Integer repairNum = workorderStat.getInt("repair");
            report_and_repair_workorder.setText("" + repairNum);

            Integer intellisenseNum = workorderStat.getInt("intellisense");
            intelliense_workorder.setText("" + intellisenseNum);

            Integer elecVehicle = workorderStat.getInt("elecVehicle");
            elec_vehicle_workorder.setText("" + elecVehicle);

            Integer fireCtl = workorderStat.getInt("fireCtl");
            fire_ctl_workorder.setText("" + fireCtl);

            Integer highToss = workorderStat.getInt("highToss");
            high_toss_workorder.setText("" + highToss);

            Integer elevator = workorderStat.getInt("elevator");
            elevator_workorder.setText("" + elevator);

            //按状态
            JSONArray timeTrendArray = workorderStat.getJSONArray("timeTrend");
            // Each trend item becomes one x-axis label from "time" plus one value per series at
            // the same index. For example, items {time:"01",new:3} and {time:"02",new:1} give
            // labels ["01","02"] and a first series of [3,1].
            int length = timeTrendArray.length();
            if (length > 0) {
                List<Integer[]> dataArrayList = new ArrayList<Integer[]>();
                String[] timeTrendLabel = new String[length];
                Integer[] processingGroup = new Integer[length];
                Integer[] doneGroup = new Integer[length];
                Integer[] evaluatedGroup = new Integer[length];
                Integer[] timeoutGroup = new Integer[length];

                for (int i = 0; i < timeTrendArray.length(); i++) {
                    JSONObject item = timeTrendArray.getJSONObject(i);
                    String time = item.getString("time");
                    Integer processingNum = item.getInt("new");
                    Integer doneNum = item.getInt("finished");
                    Integer evaluatedNum = item.getInt("evaluated");
                    Integer timeoutNum = item.getInt("timeout");
                    timeTrendLabel[i] = time;
                    processingGroup[i] = processingNum;
                    doneGroup[i] = doneNum;
                    evaluatedGroup[i] = evaluatedNum;
                    timeoutGroup[i] = timeoutNum;
                }
                // Series are added in legend order: 处理中, 完成, 完结, 超时.
                dataArrayList.add(processingGroup);
                dataArrayList.add(doneGroup);
                dataArrayList.add(evaluatedGroup);
                dataArrayList.add(timeoutGroup);

                String title = "按状态";
                String subTitle = "";
                String[] legendItem = new String[]{"处理中", "完成", "完结", "超时"};
                String jsonString = EchartOptionUtil.getLineChartOptionsWithIntegerValue(title, subTitle, legendItem, timeTrendLabel, dataArrayList);
                echartTimeTrand.refreshEchartsWithOption(jsonString);
            } else {
                //恢复默认时间echart
                initTimeTrendEchart();
            }

            //按部门
            JSONArray departCompArray = workorderStat.getJSONArray("departComp");
            // An empty departComp array restores the zero placeholder instead of drawing an empty
            // bar chart. Each item's label also comes from its "time" key.
            int groupLength = departCompArray.length();
            if (groupLength > 0) {
                List<Integer[]> dataArrayList = new ArrayList<Integer[]>();
                String[] groupTypeLabel = new String[groupLength];
                Integer[] securityGroup = new Integer[groupLength];
                Integer[] cleanerGroup = new Integer[groupLength];
                Integer[] receptionGroup = new Integer[groupLength];
                Integer[] maintanceGroup = new Integer[groupLength];
                for (int i = 0; i < departCompArray.length(); i++) {
                    JSONObject item = departCompArray.getJSONObject(i);
                    String time = item.getString("time");
                    Integer securityNum = item.getInt("security");
                    Integer cleanerNum = item.getInt("cleaner");
                    Integer receptionNum = item.getInt("service");
                    Integer maintanceNum = item.getInt("repair");
                    groupTypeLabel[i] = time;
                    securityGroup[i] = securityNum;
                    cleanerGroup[i] = cleanerNum;
                    receptionGroup[i] = receptionNum;
                    maintanceGroup[i] = maintanceNum;
                }
                // The add order is service, security, cleaner, repair, which lines each series up
                // with the legend 客服, 保安, 保洁, 维修 rather than with the order the arrays were
                // filled.
                dataArrayList.add(receptionGroup);
                dataArrayList.add(securityGroup);
                dataArrayList.add(cleanerGroup);
                dataArrayList.add(maintanceGroup);

                String title = "按部门";
                String subTitle = "";
                String[] legendItem = new String[]{"客服", "保安", "保洁", "维修"};
                String jsonString = EchartOptionUtil.getBarChartOptions(title, subTitle, legendItem, groupTypeLabel, dataArrayList);
                echartDepartComp.refreshEchartsWithOption(jsonString);
            } else {
                //恢复默认部门echart
                initDepartCompEchart();
            }

            //按类型
            JSONArray typeTrendArray = workorderStat.getJSONArray("typeTrend");
            int typeLength = typeTrendArray.length();
            if (typeLength > 0) {
                List<Integer[]> dataArrayList = new ArrayList<Integer[]>();
                String[] timeTrendLabel = new String[typeLength];
                Integer[] intellsenseGroup = new Integer[typeLength];
                Integer[] repairGroup = new Integer[typeLength];
                Integer[] routineGroup = new Integer[typeLength];
                for (int i = 0; i < typeTrendArray.length(); i++) {
                    JSONObject item = typeTrendArray.getJSONObject(i);
                    String time = item.getString("time");
                    // The per-item key read here is "intellsense", while the total above reads
                    // "intellisense".
                    Integer intellisenseNums = item.getInt("intellsense");
                    Integer repairNums = item.getInt("repair");
                    Integer routineNums = item.getInt("routine");
                    timeTrendLabel[i] = time;
                    intellsenseGroup[i] = intellisenseNums;
                    repairGroup[i] = repairNums;
                    routineGroup[i] = routineNums;
                }
                // The order routine, repair, intellisense matches the three legend entries.
                dataArrayList.add(routineGroup);
                dataArrayList.add(repairGroup);
                dataArrayList.add(intellsenseGroup);


                String title = "按类型";
                String subTitle = "";
                String[] legendItem = new String[]{"例行任务工单", "维修工单", "智能感知"};
                String jsonString = EchartOptionUtil.getLineChartOptionsWithIntegerValue(title, subTitle, legendItem, timeTrendLabel, dataArrayList);
                echartWorkorderType.refreshEchartsWithOption(jsonString);
            } else {
                //恢复默认类型echart
                initWorkorderTypeEchart();
            }

            //按智能感知
            JSONArray intelliseArray = workorderStat.getJSONArray("intellisenseTrend");
            int intelliseLength = intelliseArray.length();
            if (intelliseLength > 0) {
                List<Integer[]> dataArrayList = new ArrayList<Integer[]>();
                String[] timeTrendLabel = new String[intelliseLength];
                Integer[] fireCtlGroup = new Integer[intelliseLength];
                Integer[] highTossGroup = new Integer[intelliseLength];
                Integer[] elecVehicleGroup = new Integer[intelliseLength];
                Integer[] elevatorGroup = new Integer[intelliseLength];
                for (int i = 0; i < intelliseArray.length(); i++) {
                    JSONObject item = intelliseArray.getJSONObject(i);
                    String time = item.getString("time");
                    Integer fireCtlNum = item.getInt("fireCtl");
                    Integer highTossNum = item.getInt("highToss");
                    Integer elecVehicleNum = item.getInt("elecVehicle");
                    Integer elevatorNum = item.getInt("elevator");
                    timeTrendLabel[i] = time;
                    fireCtlGroup[i] = fireCtlNum;
                    highTossGroup[i] = highTossNum;
                    elecVehicleGroup[i] = elecVehicleNum;
                    elevatorGroup[i] = elevatorNum;
                }
                // The order fire control, high toss, e-vehicle, elevator matches the legend order.
                dataArrayList.add(fireCtlGroup);
                dataArrayList.add(highTossGroup);
                dataArrayList.add(elecVehicleGroup);
                dataArrayList.add(elevatorGroup);

                String title = "智能感知";
                String subTitle = "";
                String[] legendItem = new String[]{"消防", "高空抛物", "电动车", "电梯"};
                String jsonString = EchartOptionUtil.getLineChartOptionsWithIntegerValue(title, subTitle, legendItem, timeTrendLabel, dataArrayList);
                echartIntelliense.refreshEchartsWithOption(jsonString);
            } else {
                //恢复默认智能感知echart
                initIntellisenseEchart();
            }
        } catch (Exception e) {
            // Any parsing failure above ends here, after the views updated so far keep their new
            // values.
            e.printStackTrace();
        }
    }

    /**
     * Rebuilds groupArray from {name,id} objects with "全部" kept at index 0, so spinner position 0
     * still means all departments. nameIdMap only gains or overwrites entries, and a failure
     * partway leaves the names read so far.
     */
    private void updateGroupNameIdMap(JSONArray response) {
        groupArray.clear();
        groupArray.add(0, "全部");
        try {
            for (int i = 0; i < response.length(); i++) {
                JSONObject groupItem = response.getJSONObject(i);
                String groupName = groupItem.getString("name");
                String id = groupItem.getString("id");
                nameIdMap.put(groupName, id);
                groupArray.add(groupName);
            }
        } catch (Exception e) {

        }

    }

    /**
     * Same rebuild for staff, reading "userName" and "id". A staff name equal to a department name
     * overwrites that department's id in nameIdMap.
     */
    private void updateStaffNameIdMap(JSONArray response) {
        staffArray.clear();
        staffArray.add(0, "全部");
        try {
            for (int i = 0; i < response.length(); i++) {
                JSONObject staffItem = response.getJSONObject(i);
                String staffName = staffItem.getString("userName");
                String id = staffItem.getString("id");
                nameIdMap.put(staffName, id);
                staffArray.add(staffName);
            }
        } catch (Exception e) {

        }

    }


    /**
     * Builds the stats GET URL. startTime, endTime and groupBy are always present and go in
     * through String.format as they are, while groupId and assigneedId are appended only when not
     * blank. For example, group "5" with no staff gives
     * "?startTime=…&endTime=…&groupBy=hour&groupId=5".
     */
    private void getWorkOrderStat(String searchGroupId, String searchStaffId, String startTime, String endTime, String groupBy) {


        String URL = AppUtils.getServerAddress() + "/workorder/stats/result";
        String params = String.format("?startTime=%s&endTime=%s&groupBy=%s", startTime, endTime, groupBy);
        String paramsGroup = "";
        String paramsStaff = "";
        if(StringUtils.isNotBlank(searchGroupId)) {
            paramsGroup = "&groupId=" + searchGroupId;
        }
        if(StringUtils.isNotBlank(searchStaffId)) {
            paramsStaff = "&assigneedId=" + searchStaffId;
        }

        String defaultParam = params+paramsGroup;
        String paramWithStaff = defaultParam + paramsStaff;

        URL = URL + (StringUtils.isBlank(searchStaffId) ? defaultParam : paramWithStaff);

        // The request is tagged with this fragment so OkGo can cancel it by tag. On success the
        // JSON body goes to updateData.
        OkGo.<JSONObject>get(URL).tag(this)
                .execute(new JsonDialogCallback<JSONObject>(getContext()) {
                    @Override
                    public void onSuccess(Response<JSONObject> response) {
                        JSONObject body = response.body();
                        updateData(body);
                    }

                });
    }

    /**
     * Loads all departments. On success the name list and map are rebuilt and the department
     * spinner's adapter is replaced; the listener from initGroupSpinner depends on this.
     */
    private void getGroupList() {

        String URL = AppUtils.getServerAddress() + "/group/list";

        OkGo.<JSONArray>get(URL).tag(this)
                .execute(new JsonDialogCallback<JSONArray>(getContext()) {
                    @Override
                    public void onSuccess(Response<JSONArray> response) {
                        JSONArray body = response.body();
                        updateGroupNameIdMap(body);
                        updateDepartmentSpinner();
                    }

                });
    }

    /**
     * Loads the staff of one department, with the id concatenated straight into the query string.
     * On success staffArray and nameIdMap are rebuilt and the staff spinner is refilled.
     */
    private void getStaffList(String searchGroupId) {

        String URL = AppUtils.getServerAddress() + "/user/list/group?groupId=" + searchGroupId;

        OkGo.<JSONArray>get(URL).tag(this)
                .execute(new JsonDialogCallback<JSONArray>(getContext()) {
                    @Override
                    public void onSuccess(Response<JSONArray> response) {
                        JSONArray body = response.body();
                        updateStaffNameIdMap(body);
                        updateStaffSpinner();
                    }


                });
    }

    /**
     * Installs a new adapter over groupArray itself. The item listener belongs to the spinner, not
     * the adapter, so it survives the swap.
     */
    private void updateDepartmentSpinner() {
        groupAdaptor = new ArrayAdapter(getContext(), R.layout.custome_spanner_item3, groupArray);
        spanner_department.setAdapter(groupAdaptor);
        groupAdaptor.notifyDataSetChanged();
    }

    /**
     * Same swap for the staff spinner, over staffArray.
     */
    private void updateStaffSpinner() {
        staffAdaptor = new ArrayAdapter(getContext(), R.layout.custome_spanner_item3, staffArray);
        spanner_staff.setAdapter(staffAdaptor);
        staffAdaptor.notifyDataSetChanged();
    }

    /**
     * True when any control reported a new selection. Flags are reset only where the listeners
     * clear them, so one left true also lets the next event from another control send a query.
     */
    private Boolean filterConditionChanged() {
        Boolean conditionChanged = (radioGroupchanged || groupSpinnerChanged || staffSpinnerChanged);
        return conditionChanged;
    }

}
