/*
 * Shows a device's records: a calendar with marked days from a yearly history request, one list
 * row that opens the device's task list, and a temperature and humidity line chart for a day, week
 * or month around a chosen date. onCreateView reads serialNo and extraProperties from the
 * arguments, binds the views, sets the listeners, then loads the current year's calendar marks and
 * today's chart. The radio group and the calendar share tag and queryDate: tag picks the period
 * and query unit, queryDate the anchor date, and both paths build a range and call
 * getGreenWaterBusiness. Chart data is kept in mList so the web view can redraw it once its page
 * has loaded.
 */
package com.melsator.intellisenseapp.fragment.components.viewpager;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RadioGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melsator.intellisenseapp.R;
import com.melsator.intellisenseapp.base.BaseFragment;
import com.melsator.intellisenseapp.common.http.callback.json.JsonDialogCallback;
import com.melsator.intellisenseapp.common.utils.AppUtils;
import com.melsator.intellisenseapp.common.utils.EchartOptionUtil;
import com.melsator.intellisenseapp.common.utils.TimeUtils;
import com.melsator.intellisenseapp.fragment.components.DCSendTaskManageFragment;
import com.melsator.intellisenseapp.model.GreenWaterBusiness;
import com.melsator.intellisenseapp.model.GreenWaterHistory2;
import com.melsator.intellisenseapp.view.EchartView;
import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.CalendarView;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.utils.OkLogger;
import com.qmuiteam.qmui.widget.grouplist.QMUICommonListItemView;
import com.qmuiteam.qmui.widget.grouplist.QMUIGroupListView;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DCGreenWaterRecordFragment extends BaseFragment {

    @BindView(R.id.calendarView)
    CalendarView mCalendarView;

    @BindView(R.id.green_water_record_list)
    QMUIGroupListView mGreenWaterRecordListView;

    @BindView(R.id.echart_greenwater_data)
    EchartView echart_greenwater_data;

    @BindView(R.id.rg_select_group)
    RadioGroup rg_select_group;

    /**
     * Shown as the detail text of the single list row built in onCreateView.
     */
    private String mGreenWaterMaintainDate = "2020-08-01";
    private String mGreenWaterCheckDate = "2020-09-01";
    /**
     * Bounds of the year whose calendar marks were last requested; onCalendarSelect compares
     * queryDate with them to decide whether a new yearly request is needed. They are set by the
     * greenWaterStatusHistory call in onCreateView, before any selection can arrive.
     */
    private Date hisStartDate;
    private Date hisEndDate;
    /**
     * Anchor date for chart ranges; set to now in the constructor and replaced by each calendar
     * selection.
     */
    private Date queryDate;
    /**
     * Device serial from the arguments; when null or blank, the calendar history request and the
     * list row navigation are both skipped.
     */
    private String serialNo;
    /**
     * Sent as devEui for chart data; when null or blank, no chart request is made.
     */
    private String extraProperties;
    //最近一次加载的数据
    private List<GreenWaterBusiness> mList;
    /**
     * Period selector: 1 is day, 2 is week, 3 is month. It picks both the date range and the by=
     * unit; any other value leaves both range strings empty.
     */
    private int tag=1;
    /**
     * Argument keys a caller must use in the Bundle passed to this fragment.
     */
    public static String DATA_NO_KEY = "serialNo";
    public static final String EXTRA_EXTRAPROPERTIES = "EXTRAPROPERTIES";


    public DCGreenWaterRecordFragment(){
        queryDate=new Date();
    }

    @Override
    protected View onCreateView() {

        // Arguments are optional; without them both identifiers stay null and every network
        // request below is skipped.
        Bundle dataBundle = getArguments();
        if (dataBundle != null){
            serialNo = dataBundle.getString(DATA_NO_KEY);
            extraProperties=dataBundle.getString(EXTRA_EXTRAPROPERTIES);
        }

        View root = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_greenwater_record,null);
        // Binding must come before any use of the annotated fields below; the generated binder
        // throws if a view id is missing from the layout.
        ButterKnife.bind(this,root);

        // One section with a single row whose click opens the task list for this device, passing
        // serialNo under that fragment's key; the click does nothing when serialNo is blank.
        QMUIGroupListView.newSection(getContext())
                .addItemView(mGreenWaterRecordListView.createItemView(null, getResources().getString(R.string.record_normal),mGreenWaterMaintainDate, QMUICommonListItemView.HORIZONTAL, QMUICommonListItemView.ACCESSORY_TYPE_NONE),
                        v -> {
                            // 跳转到生产记录列表界面
                            if(serialNo!=null&&!serialNo.trim().equals("")){
                                Bundle bundleTransferData = new Bundle();
                                bundleTransferData.putString(DCSendTaskManageFragment.DATA_KEY,serialNo);
                                DCSendTaskManageFragment dcSendTaskManageFragment = new DCSendTaskManageFragment();
                                dcSendTaskManageFragment.setArguments(bundleTransferData);
                                startFragment(dcSendTaskManageFragment);
                            }

                }).addTo(mGreenWaterRecordListView);
        // Redraws once the chart page finishes loading, using mList if a response already arrived,
        // otherwise a placeholder with one x label "0" and a zero value for both temperature and
        // humidity.
        echart_greenwater_data.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                String[] time = {"0"};
                String[] data1 = {"0"};
                List<String[]> data2 = new ArrayList<>();
                // The same one-element array is added twice so each of the two series gets one
                // zero point.
                data2.add(data1);
                data2.add(data1);
                if (mList != null && mList.size() > 0) {
                    time = parseXdata(mList);
                    data2 = parseYdata(mList);
                }
                echart_greenwater_data.refreshEchartsWithOption(EchartOptionUtil.getLineChartOptions("土壤温湿度监测", "", new String[]{"温度", "湿度"}, time, data2));
            }
        });

        // Changing the period stores tag and requests data for the period around queryDate,
        // formatted as yyyy-MM-dd'T'HH:mm:ss.SSS'Z'; if formatting throws, the request still goes
        // out with empty strings.
        rg_select_group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.rb_day) {
                    tag=1;
                    String beginDate="";
                    String endDate="";
                    try {
                        beginDate = TimeUtils.dateFormat(TimeUtils.getCurrentZeroTimeGMT(queryDate), "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
                        // For the current day the range ends at the present moment instead of at
                        // the day's end.
                        if(TimeUtils.isEqualDay(queryDate,new Date())){
                            endDate= TimeUtils.dateFormat(new Date(), "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
                        }else{
                            endDate= TimeUtils.dateFormat(TimeUtils.getCurrentEndTimeGMT(queryDate), "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
                        }
                    } catch (Exception e) {

                    }
                    getGreenWaterBusiness(beginDate,endDate);
                } else if (checkedId == R.id.rb_week) {
                    tag=2;
                    String beginDate="";
                    String endDate="";
                    try {
                        beginDate = TimeUtils.dateFormat(TimeUtils.getWeekStart(queryDate), "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
                        endDate= TimeUtils.dateFormat(TimeUtils.getWeekEnd(queryDate), "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
                    } catch (Exception e) {

                    }
                    getGreenWaterBusiness(beginDate,endDate);
                } else if (checkedId == R.id.rb_month) {
                    tag=3;
                    String beginDate="";
                    String endDate="";
                    try {
                        beginDate = TimeUtils.dateFormat(TimeUtils.getMonthStart(queryDate), "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
                        endDate= TimeUtils.dateFormat(TimeUtils.getMonthEnd(queryDate), "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
                    } catch (Exception e) {
                    }
                    getGreenWaterBusiness(beginDate,endDate);
                }
            }
        });
        // Selections on the calendar reuse the tag chosen here, so both listeners build identical
        // ranges.
        initCalanderView();

        // 需要调整日历控件显示, 户外设备状态历史
        greenWaterStatusHistory(new Date());
        // First chart load runs from today's zero hour to now, matching the initial tag of 1.
        String beginDate="";
        String endDate="";
        try {
            beginDate = TimeUtils.dateFormat(TimeUtils.getCurrentZeroTimeGMT(new Date()), "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
            endDate= TimeUtils.dateFormat(new Date(), "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
        } catch (Exception e) {
        }
        getGreenWaterBusiness(beginDate,endDate);
        return root;
    }
    /**
     * Each selection moves queryDate, rebuilds the range for the current tag as the radio group
     * does, requests chart data, and reloads calendar marks only when the date falls outside the
     * loaded year window.
     */
    public void initCalanderView(){
        mCalendarView.setOnCalendarSelectListener(new CalendarView.OnCalendarSelectListener() {
            @Override
            public void onCalendarSelect(Calendar calendar, boolean isClick) {
                queryDate=new Date(calendar.getTimeInMillis());

                String beginDate="";
                String endDate="";

                if(tag==1){
                    try {
                        tag=1;
                        beginDate = TimeUtils.dateFormat(TimeUtils.getCurrentZeroTimeGMT(queryDate), "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
                        if(TimeUtils.isEqualDay(queryDate,new Date())){
                            endDate= TimeUtils.dateFormat(new Date(), "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
                        }else{
                            endDate= TimeUtils.dateFormat(TimeUtils.getCurrentEndTimeGMT(queryDate), "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
                        }
                    } catch (Exception e) {
                    }
                }else if(tag==2){
                    try {
                        beginDate = TimeUtils.dateFormat(TimeUtils.getWeekStart(queryDate), "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
                        endDate= TimeUtils.dateFormat(TimeUtils.getWeekEnd(queryDate), "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
                    } catch (Exception e) {

                    }
                }else if(tag==3){
                    try {
                        beginDate = TimeUtils.dateFormat(TimeUtils.getMonthStart(queryDate), "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
                        endDate= TimeUtils.dateFormat(TimeUtils.getMonthEnd(queryDate), "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
                    } catch (Exception e) {
                    }
                }
                getGreenWaterBusiness(beginDate,endDate);
                // 根据记录的时间, 查询日历控件历史信息
                if(queryDate!=null&&(queryDate.before(hisStartDate)||queryDate.after(hisEndDate))){
                    // Example: with marks loaded for year Y, picking a day in year Y-1 falls
                    // before hisStartDate and reloads for Y-1; picking a later day in the current
                    // year that is past hisEndDate (now) reloads the same year.
                    greenWaterStatusHistory(queryDate);
                }
            }

            @Override
            public void onCalendarOutOfRange(Calendar calendar) {
            }
        });
    }

    /**
     * Builds a marked day with the given color and text, plus one empty scheme and two fixed-color
     * schemes; callers use its toString as the map key, so a later mark with an equal key replaces
     * an earlier one.
     */
    private Calendar getSchemeCalendar(int year, int month, int day, int color, String text) {
        Calendar calendar = new Calendar();
        calendar.setYear(year);
        calendar.setMonth(month);
        calendar.setDay(day);
        calendar.setSchemeColor(color);//如果单独标记颜色、则会使用这个颜色
        calendar.setScheme(text);
        calendar.addScheme(new Calendar.Scheme());
        calendar.addScheme(0xFF008800, "假");
        calendar.addScheme(0xFF008800, "节");
        return calendar;
    }

    /**
     * 户外设备的历史情况
     * @param selectDate
     */
    private void greenWaterStatusHistory(Date selectDate) {
        // 计算所选年份的起始时间和结束时间
        hisEndDate = new Date();
        // Window is the whole calendar year of selectDate, capped at now: the end is the year's
        // last second unless that lies in the future.
        java.util.Calendar calendar = java.util.Calendar.getInstance();
        calendar.setTime(selectDate);
        int selectYear = calendar.get(java.util.Calendar.YEAR);
        // Months are zero-based, so 11 is December here and 0 below is January.
        calendar.set(selectYear,11,31,23,59,59);
        if (calendar.getTime().before(hisEndDate)) {
            hisEndDate = calendar.getTime();
        }
        calendar.set(selectYear,0,1,0,0,0);
        hisStartDate = calendar.getTime();
        String startDateStr = "";
        String endDateStr = "";
        try {
            // Both bounds go through getGMT8 before formatting; on a formatting error the request
            // is sent with empty begin and end.
            startDateStr = TimeUtils.dateFormat(TimeUtils.getGMT8(hisStartDate), "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
            endDateStr = TimeUtils.dateFormat(TimeUtils.getGMT8(hisEndDate), "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
        } catch (Exception e) {
        }

        /***********************网络请求************************/
        if(serialNo!=null&&!serialNo.trim().equals("")){
            String params = "?device="+serialNo+"&begin="+startDateStr+"&end="+endDateStr;
            // Tagged with this fragment; JsonDialogCallback parses the body into a list, and a
            // null or empty result leaves the existing marks in place.
            GetRequest getRequest = OkGo.get(AppUtils.getServerAddress() + "/iot/logs/irrigate/detail" + params);
            getRequest.tag(this).headers("Content-Type", "application/json").headers("tentantId", "YOUR_TENANT_ID").
                    execute(new JsonDialogCallback<List<GreenWaterHistory2>>(getContext()) {
                        @Override
                        public void onSuccess(Response<List<GreenWaterHistory2>> response) {
                            Log.d("TAG","onSuccess: "+response.body());
                            final List<GreenWaterHistory2> list = response.body();
                            if (list != null&&list.size()>0) {
                                onDataLoadCalendarDatas(list);
                            }
                        }
                    });
        }
    }

    /**
     *  网络数据回来后, 生成日历控件, 默认是当天的日历
     * @param list
     */
    public void onDataLoadCalendarDatas(List<GreenWaterHistory2> list) {
        // Each entry becomes a day mark: status 0 marks the day with its weather description, but
        // only if that is not null; any other status marks it with the watering label. Entries
        // with null status are skipped, and a bad start time is printed and skipped. The finished
        // map is then passed to the calendar.
        if (list != null && list.size() > 0) {
            Map<String, Calendar> map = new HashMap<>();
            for (GreenWaterHistory2 historys : list) {
                if(historys!=null){
                    Integer status = historys.getStatus();
                    try {
                        // startTime must match yyyy-MM-dd HH:mm:ss; a failed parse, including a
                        // null result, lands in the catch.
                        Long time = TimeUtils.dateParse(historys.getStartTime(),"yyyy-MM-dd HH:mm:ss").getTime();
                        if(time!=null){
                            // Year, month and day used to place the mark on the calendar.
                            int[] yearMonthDay = TimeUtils.getYearMonthDay(time);
                            if(status!=null){
                                // 0 则是正常情况
                                if(status==0){
                                    // 如果天气描述信息为空是正常情况
                                    String weatherDesc = historys.getWeatherDesc();
                                   if(weatherDesc!=null){
                                       map.put(getSchemeCalendar(yearMonthDay[0], yearMonthDay[1], yearMonthDay[2], 0xFF40DB25, weatherDesc).toString(),
                                               getSchemeCalendar(yearMonthDay[0], yearMonthDay[1], yearMonthDay[2], 0xFF40DB25, weatherDesc));
                                   }
                                }else{
                                    // 浇水状态
                                    map.put(getSchemeCalendar(yearMonthDay[0], yearMonthDay[1], yearMonthDay[2], 0xFF40DB25, "浇").toString(),
                                            getSchemeCalendar(yearMonthDay[0], yearMonthDay[1], yearMonthDay[2], 0xFF40DB25, "浇"));
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            mCalendarView.setSchemeDate(map);
        }
    }

    /**
     * Requests temperature and humidity history for the range, grouped by hour for tag 1 and by
     * day for tags 2 and 3, and by hour for any other tag. The response is stored in mList even
     * when empty, and the chart is redrawn from it or from the zero placeholder.
     */
    private void getGreenWaterBusiness(String startDate,String endDate) {
        String unit = "hour";
        /** 1 当天, 2周, 3月  */
        if(tag==1){
            unit="hour";
        }else if(tag==2){
            unit="day";
        }else if(tag==3){
            unit="day";
        }
        /***********************网络请求************************/
        if(extraProperties!=null&&!extraProperties.trim().equals("")){
            String params = "?begin="+startDate+"&end="+endDate+"&by="+unit+"&devEui="+extraProperties;
            GetRequest getRequest = OkGo.get(AppUtils.getServerAddress() + "/iot/logs/temphumidity/history" + params);
            getRequest.tag(this).headers("Content-Type", "application/json").headers("tentantId", "YOUR_TENANT_ID").
                    execute(new JsonDialogCallback<List<GreenWaterBusiness>>(getContext()) {
                        @Override
                        public void onSuccess(Response<List<GreenWaterBusiness>> response) {
                            Log.d("TAG","onSuccess: "+response.body());
                            final List<GreenWaterBusiness> list = response.body();
                            // Stored so the page-finished handler redraws with the latest data; a
                            // null or empty result replaces earlier data too.
                            mList = list;
                            if (list != null&&list.size()>0) {
                                OkLogger.d("==>rsp:"+list);
                                echart_greenwater_data.refreshEchartsWithOption(
                                        EchartOptionUtil.getLineChartOptions("土壤温湿度监测", "", new String[]{"温度","湿度"},parseXdata(list),parseYdata(list)));
                            } else {
                                String[] time = {"0"};
                                String[] data1 = {"0"};
                                List<String[]> data2 = new ArrayList<>();
                                data2.add(data1);
                                data2.add(data1);
                                echart_greenwater_data.refreshEchartsWithOption(EchartOptionUtil.getLineChartOptions("土壤温湿度监测", "", new String[]{"温度", "湿度"}, time, data2));
                            }
                        }
                    });
        }
    }

    /**
     * One x label per record, in list order, taken from its date; the list must not be null.
     */
    public String[] parseXdata(List<GreenWaterBusiness> details) {
        String[] xdata = new String[details.size()];
        for (int i = 0; i < details.size(); i++) {
            xdata[i] = details.get(i).getDate();
        }
        return xdata;
    }
    /**
     * Returns two parallel arrays, temperature first and humidity second, in the same order as the
     * series names given to the chart; a null reading becomes "0", so a record without humidity
     * gives "0" at its index in the second array.
     */
    public List<String[]> parseYdata(List<GreenWaterBusiness> details) {
        List<String[]> ydata = new ArrayList<>();
        String[] data1 = new String[details.size()];
        String[] data2 = new String[details.size()];
        for (int i = 0; i < details.size(); i++) {
            data1[i] = details.get(i).getTemperature()==null?"0":details.get(i).getTemperature()+"";
            data2[i] = details.get(i).getHumidity()==null?"0":details.get(i).getHumidity()+"";
        }
        ydata.add(data1);
        ydata.add(data2);
        return ydata;
    }

}
