/*
 * Shows the detail page for one parked car and charts its entries and exits. The car comes in as a
 * ParkItem JSON string in the fragment arguments. It fills four read-only list rows and asks the
 * server for in/out counts over a day, week or month range, which the WebView chart draws. It also
 * marks the calendar days that have entry records in a window around a date. The tag, queryDate
 * and hisStartDate/hisEndDate fields are shared by the radio group, the calendar listener and the
 * WebView page-load hook. The first count request waits until the chart page has finished loading.
 */
package com.melsator.intellisenseapp.fragment.components;

import android.graphics.Color;
import android.graphics.DashPathEffect;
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
import com.melsator.intellisenseapp.model.CarInOut;
import com.melsator.intellisenseapp.model.CarInOutHis;
import com.melsator.intellisenseapp.model.ParkItem;
import com.melsator.intellisenseapp.view.EchartView;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IFillFormatter;
import com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.utils.Utils;
import com.google.gson.Gson;
import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.CalendarView;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.utils.OkLogger;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.qmuiteam.qmui.widget.grouplist.QMUICommonListItemView;
import com.qmuiteam.qmui.widget.grouplist.QMUIGroupListView;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class DCParkDetailFragment extends BaseFragment {
    /**
     * Argument key whose value must be a Gson-serialised ParkItem; a missing, null or blank value
     * leaves parkItem null and both network loads do nothing.
     */
    public static final String EXTRA_CAR_DATA = "CAR_DATA";
    @BindView(R.id.topbar)
    QMUITopBarLayout mTopBar;
    @BindView(R.id.calendarView)
    CalendarView mCalendarView;

    @BindView(R.id.park_list_view)
    QMUIGroupListView mParkListView;

    @BindView(R.id.park_record_line_chart)
    LineChart mLineChartParkRecord; //停车记录折线图
    @BindView(R.id.echart_car_data)
    EchartView echart_car_data;

    @BindView(R.id.rg_select_group)
    RadioGroup rg_select_group;

    /**
     * List rows built once in onCreateView; their titles hold the label resource text joined to
     * the car's value.
     */
    QMUICommonListItemView itemId;
    QMUICommonListItemView itemKinds;
    QMUICommonListItemView itemComeInDate;
    QMUICommonListItemView itemGoOutDate;
    /**
     * Null when no usable argument was given; every request method checks it before building a
     * URL.
     */
    private ParkItem parkItem = null;
    /**
     * Also picks the by= unit in getCarOutIn: minute for day, day for week and for month.
     */
    private int tag=1;//1 表示按天     2 表示按周     3表示按月
    /**
     * Changed only by calendar selection; the radio handlers reuse it so switching range keeps the
     * picked day.
     */
    private Date queryDate= new Date();//查询的当前天，默认今天
    @Override
    protected View onCreateView() {
        View root = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_park_detail, null);
        ButterKnife.bind(this, root);
        Bundle bundle = getArguments();
        if (bundle != null) {
            String gsonStr = bundle.getString(EXTRA_CAR_DATA);
            // Strings made only of whitespace are skipped so Gson is never handed an empty
            // document.
            if (gsonStr != null && !gsonStr.trim().equals("")){
                parkItem = new Gson().fromJson(gsonStr, ParkItem.class);
            }
        }
        initTopBar();
        String carId="";
        String kinds="";
        Long comeInDate = null;
        Long goOutDate=null;
        if (parkItem != null) carId = parkItem.getCarNumber();
        if (parkItem != null) kinds = parkItem.getCarType();
        // The in and out times are multiplied by 1000 because they are treated as seconds and Date
        // needs milliseconds, e.g. 1600000000 becomes 1600000000000.
        if (parkItem != null && parkItem.getInTime() != null)comeInDate = parkItem.getInTime()*1000L;
        if (parkItem != null && parkItem.getOutTime() != null)goOutDate = parkItem.getOutTime()*1000L;
        
        String comeInTime = "";
        String goOutTime = "";
        // A formatting failure is swallowed and leaves the time empty, so the row shows just its
        // label.
        try{
            if(comeInDate!=null) comeInTime = TimeUtils.dateFormat(new Date(comeInDate), "yyyy-MM-dd HH:mm");
            if(goOutDate!=null) goOutTime = TimeUtils.dateFormat(new Date(goOutDate), "yyyy-MM-dd HH:mm");
        }catch (Exception e){}

        itemId = mParkListView.createItemView(null, getResources().getString(R.string.car_id)+carId, null, QMUICommonListItemView.HORIZONTAL, QMUICommonListItemView.ACCESSORY_TYPE_NONE);
        itemKinds = mParkListView.createItemView(null, getResources().getString(R.string.park_kind)+kinds, null, QMUICommonListItemView.HORIZONTAL, QMUICommonListItemView.ACCESSORY_TYPE_NONE);
        itemComeInDate = mParkListView.createItemView(null, getResources().getString(R.string.come_in_date)+comeInTime, null, QMUICommonListItemView.HORIZONTAL, QMUICommonListItemView.ACCESSORY_TYPE_NONE);
        itemGoOutDate = mParkListView.createItemView(null, getResources().getString(R.string.go_out_date)+goOutTime, null, QMUICommonListItemView.HORIZONTAL, QMUICommonListItemView.ACCESSORY_TYPE_NONE);

        // One shared listener that does nothing, so the rows take clicks without any effect.
        View.OnClickListener onClickListener = new View.OnClickListener(){
            @Override
            public void onClick(View v) {

            }
        };
        QMUIGroupListView.newSection(getContext()).addItemView(itemId, onClickListener)
                .addItemView(itemKinds, onClickListener)
                .addItemView(itemComeInDate, onClickListener)
                .addItemView(itemGoOutDate, onClickListener)
                .setShowSeparator(false)
                .addTo(mParkListView);

        // The first count request is sent from onPageFinished so the result only reaches the chart
        // after its page can take options; requesting earlier could refresh a page not yet loaded.
        echart_car_data.setWebViewClient(new WebViewClient(){
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                String begain = "";
                String end = "";
                try {
                    // Today's range runs from the zero time returned for today up to now, in the
                    // same ISO-like pattern with a literal Z that every request uses.
                    begain = TimeUtils.dateFormat(TimeUtils.getCurrentZeroTimeGMT(new Date()),"yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
                    end = TimeUtils.dateFormat(new Date(),"yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
                }catch (Exception e){}

                getCarOutIn(begain,end);
            }
        });
        // Each range button stores its tag and re-queries around queryDate; the calendar listener
        // uses the same three branches, so both must change together.
        rg_select_group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener(){
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                String begain = "";
                String end = "";
                if(checkedId == R.id.rb_day){
                    tag=1;
                    try {
                        begain = TimeUtils.dateFormat(TimeUtils.getCurrentZeroTimeGMT(queryDate),"yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
                        // For the current day the range stops at now; for any other day it stops
                        // at that day's end time.
                        if(TimeUtils.isEqualDay(queryDate, new Date())){
                            end = TimeUtils.dateFormat(new Date(),"yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
                        }else {
                            end = TimeUtils.dateFormat(TimeUtils.getCurrentEndTimeGMT(queryDate),"yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
                        }
                    }catch (Exception e){}
                    getCarOutIn(begain,end);
                }else if(checkedId == R.id.rb_week){
                    tag=2;
                    try {
                        begain = TimeUtils.dateFormat(TimeUtils.getWeekStart(queryDate),"yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
                        end = TimeUtils.dateFormat(TimeUtils.getWeekEnd(queryDate),"yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
                    }catch (Exception e){}
                    getCarOutIn(begain,end);
                }else if(checkedId == R.id.rb_month){
                    tag=3;
                    try {
                        begain = TimeUtils.dateFormat(TimeUtils.getMonthStart(queryDate),"yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
                        end = TimeUtils.dateFormat(TimeUtils.getMonthEnd(queryDate),"yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
                    }catch (Exception e){}
                    getCarOutIn(begain,end);
                }
            }
        });
        initData();
        return root;
    }

    /**
     * Back button pops the fragment; the title is fixed text.
     */
    private void initTopBar() {
        mTopBar.addLeftBackImageButton().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        popBackStack();
                    }
                });
        mTopBar.setTitle("车辆进出");
    }

    /**
     * Bounds of the window whose calendar marks were last requested; set by carStationHistory
     * before its car check, so initData sets them even when no car is present.
     */
    private Date hisStartDate;
    private Date hisEndDate;
    /**
     * Registers calendar selection, then requests marks for a window around today.
     */
    private void initData() {
        mCalendarView.getCurYear();
        mCalendarView.getCurMonth();
        mCalendarView.setOnCalendarSelectListener(new CalendarView.OnCalendarSelectListener() {
            @Override
            public void onCalendarOutOfRange(Calendar calendar) {

            }

            @Override
            public void onCalendarSelect(Calendar calendar, boolean isClick) {
                // The selected day becomes queryDate and the count range is rebuilt from the
                // current tag.
                queryDate = new Date(calendar.getTimeInMillis());
                String begain = "";
                String end = "";
                try {
                    if(tag==1){
                        begain = TimeUtils.dateFormat(TimeUtils.getCurrentZeroTimeGMT(queryDate),"yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
                        if(TimeUtils.isEqualDay(queryDate, new Date())){
                            end = TimeUtils.dateFormat(new Date(),"yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
                        }else {
                            end = TimeUtils.dateFormat(TimeUtils.getCurrentEndTimeGMT(queryDate),"yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
                        }
                    }else if(tag==2){
                        begain = TimeUtils.dateFormat(TimeUtils.getWeekStart(queryDate),"yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
                        end = TimeUtils.dateFormat(TimeUtils.getWeekEnd(queryDate),"yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
                    }else if(tag==3){
                        begain = TimeUtils.dateFormat(TimeUtils.getMonthStart(queryDate),"yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
                        end = TimeUtils.dateFormat(TimeUtils.getMonthEnd(queryDate),"yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
                    }
                }catch (Exception e){}
                getCarOutIn(begain,end);

                // Marks are refetched only when the picked day falls outside the loaded window,
                // e.g. after loading around today, a day 31 days back triggers a new load centred
                // on that day.
                if(queryDate != null && (queryDate.before(hisStartDate)||queryDate.after(hisEndDate))){
                    carStationHistory(queryDate);
                }
            }
        });
        carStationHistory(new Date());
    }

    /**
     * Builds a calendar day with one colour and text mark plus three extra scheme entries, the
     * last two with a fixed green colour.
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
     * Styles the native line chart: white background, dashed grid, only the left axis shown and
     * pinned to 0..30. It fills the chart with 30 points and animates the x axis over 1500 ms.
     */
    private void setParkRecordLineChart() {
        mLineChartParkRecord.setBackgroundColor(Color.WHITE);

        // enable touch gestures
        mLineChartParkRecord.setTouchEnabled(true);

        // enable scaling and dragging
        mLineChartParkRecord.setDrawGridBackground(false);
        mLineChartParkRecord.setDragEnabled(true);
        mLineChartParkRecord.setScaleEnabled(true);
        mLineChartParkRecord.setPinchZoom(true);

        Description description = new Description();
        description.setText("天数");
        mLineChartParkRecord.setDescription(description);

        //获取此图表的x轴
        XAxis xAxis = mLineChartParkRecord.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.enableGridDashedLine(10f, 10f, 0f);

        //获取此图表的左轴
        YAxis yAxis = mLineChartParkRecord.getAxisLeft();

        //获取此图表的右轴
        YAxis rightAxis = mLineChartParkRecord.getAxisRight();
        rightAxis.setEnabled(false);

        yAxis.enableGridDashedLine(10f, 10f, 0f);
        yAxis.setAxisMaximum(30f);
        yAxis.setAxisMinimum(0f);

        setRecordData(30,(float) 24);
        mLineChartParkRecord.animateX(1500);

        Legend legend = mLineChartParkRecord.getLegend();
        legend.setForm(Legend.LegendForm.LINE);
    }

    /**
     * 生成虚拟数据，y值在 0~24 之间随机
     * @param count 数据点个数
     */
    private void setRecordData(int count , float range){
        ArrayList<Entry> values = new ArrayList<Entry>();

        for ( int i = 0 ; i < count ; i++){
            float val = new Random().nextFloat() * 24f;
            values.add(new Entry(i,val));   //数据点y轴为时长
        }

        LineDataSet set1;

        // When the chart already holds a data set, only its values are replaced and both the data
        // and the chart are notified, so the styling below runs once.
        if (mLineChartParkRecord.getData() != null && ((LineData) mLineChartParkRecord.getData()).getDataSetCount() > 0) {
            set1 = (LineDataSet) ((LineData) mLineChartParkRecord.getData()).getDataSetByIndex(0);
            set1.setValues(values);
            set1.notifyDataSetChanged();
            ((LineData) mLineChartParkRecord.getData()).notifyDataChanged();
            mLineChartParkRecord.notifyDataSetChanged();
        } else {
            //创建一个包含数据点的折线数据集

            set1 = new LineDataSet(values,"停车时长");

            //不绘制图标
            set1.setDrawIcons(false);
            //不绘制数据值
            set1.setDrawValues(false);

            set1.enableDashedLine(10f , 5f, 0f);    //折线显示为虚线
            set1.setColor(Color.BLACK);
            set1.setCircleColor(Color.BLUE);
            set1.setLineWidth(1f);  //线宽
            set1.setCircleRadius(1.5f);
            set1.setDrawCircleHole(false);

            //图例中线条的线宽
            set1.setFormLineWidth(1f);
            set1.setFormLineDashEffect(new DashPathEffect(new float[]{10f,5f}, 0f));
            set1.setFormSize(15f);
            set1.enableDashedHighlightLine(10f,5f,0f);

            //填充部分的填充类型
            if (Utils.getSDKInt() < 18) {
                set1.setFillColor(Color.BLACK);
            }

            // The fill runs down to the left-axis minimum, which setParkRecordLineChart pins to 0.
            set1.setFillFormatter(new IFillFormatter() {
                @Override
                public float getFillLinePosition(ILineDataSet dataSet, LineDataProvider dataProvider) {
                    return mLineChartParkRecord.getAxisLeft().getAxisMinimum();
                }
            });

            //创建一个包含所有的数据
            ArrayList<ILineDataSet> dataSets = new ArrayList<ILineDataSet>();
            dataSets.add(set1);

            LineData data = new LineData(dataSets);

            //设置数据
            mLineChartParkRecord.setData(data);
        }
    }

    /**
     * Asks for the car's in/out records from 30 days before to 30 days after the date and marks
     * the days found on the calendar.
     */
    private void carStationHistory(Date date) {
        String begain = "";
        String end = "";
        if(date!=null){
            hisStartDate = TimeUtils.getDateBefore(date,30);
            hisEndDate = TimeUtils.getDateAfter(date,30);
            try {
                // Both bounds pass through getGMT8 before formatting, unlike the count ranges,
                // which format the day bounds directly.
                begain = TimeUtils.dateFormat(TimeUtils.getGMT8(hisStartDate),"yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
                end = TimeUtils.dateFormat(TimeUtils.getGMT8(hisEndDate),"yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
            }catch (Exception e){}
        }
        // Without a car number no request is sent, but the window above has already moved.
        if(parkItem == null || parkItem.getCarNumber() == null || parkItem.getCarNumber().trim().equals(""))
            return;
        String params = "?carNumber="+parkItem.getCarNumber()
                +"&begin="+begain
                +"&end="+end;

        // Tagged with this fragment so OkGo can find the request by tag; only a non-empty body
        // updates the calendar, so an empty reply keeps the old marks.
        OkGo.<List<CarInOutHis>>get(AppUtils.getServerAddress() + "/iot/logs/carinout"+params)
                .tag(this)
                .headers("Content-Type","application/json")
                .headers("tentantId", "YOUR_TENANT_ID")
                .execute(new JsonDialogCallback<List<CarInOutHis>>(getContext()) {
                    @Override
                    public void onSuccess(Response<List<CarInOutHis>> response) {
                        Log.d("TAG", "onSuccess: "+String.valueOf(response.body()));
                        List<CarInOutHis> rsp = response.body();
                        if(rsp!=null&&rsp.size()>0){
                            onDataLoadCalendarDatas(rsp);
                        }
                    }
                });
    }

    /**
     * Turns each record's in time into a marked calendar day and replaces all calendar marks with
     * the new map.
     */
    public void onDataLoadCalendarDatas(List<CarInOutHis> object){
        if(object==null||object.size()==0)
            return;
        Map<String, Calendar> map = new HashMap<>();
        for(CarInOutHis da: object){
            if(da==null)
                continue;
            da.getStatus();
            try {
                // inTime must match yyyy-MM-dd HH:mm; a record that fails to parse is logged and
                // skipped, and the rest go on.
                Date d =  TimeUtils.dateParse(da.getInTime(),"yyyy-MM-dd HH:mm");
                Long ld = d.getTime();
                if(ld!=null){
                    // The key is the toString of a calendar built for that day, so a second record
                    // on the same day writes the same entry again.
                    int[] k = TimeUtils.getYearMonthDay(ld);
                    map.put(getSchemeCalendar(k[0],k[1],k[2],0xFF40db25, "停").toString(),
                            getSchemeCalendar(k[0],k[1],k[2],0xFF40db25, "停"));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Called only with the latest window's days, so marks from an earlier window are not kept
        // in the map.
        mCalendarView.setSchemeDate(map);
    }

    /**
     * 获取车辆进出历史数据记录
     */
    private void getCarOutIn(String begain,String end) {
        if(parkItem == null){
            return;
        }
        String unit = "hour";
        if(tag==1) unit = "minute";
        else if(tag==2) unit = "day";
        else if(tag==3) unit = "day";
        String params = "?begin="+begain+"&end="+end+"&by="+unit+"&devEui="+parkItem.getDevEui()
                +"&carNumber="+parkItem.getCarNumber();
        OkGo.<List<CarInOut>>get(AppUtils.getServerAddress() + "/iot/logs/carinout/history"+params)
                .tag(this)
                .headers("Content-Type","application/json")
                .headers("tentantId", "YOUR_TENANT_ID")
                .execute(new JsonDialogCallback<List<CarInOut>>(getContext()) {
                    @Override
                    public void onSuccess(Response<List<CarInOut>> response) {
                        Log.d("TAG", "onSuccess: "+String.valueOf(response.body()));
                        List<CarInOut> rsp = response.body();
                        // Both a null or empty body and a body that gives no series draw the same
                        // placeholder: one x label "0" with both series at "0", so the chart is
                        // still redrawn.
                        if(rsp!=null&&rsp.size()>0){
                            OkLogger.d("==>rsp:"+rsp);
                            List<String[]> yData = parseYData(rsp);
                            if(yData!=null&&yData.size()>0){
                                echart_car_data.refreshEchartsWithOption(EchartOptionUtil.getLineChartOptions("车辆进出记录","(次)",new String[]{"进入", "开出"},
                                        parseXData(rsp),yData));
                            }else {
                                List<String[]> value=new ArrayList<>();
                                value.add(new String[]{"0"});
                                value.add(new String[]{"0"});
                                echart_car_data.refreshEchartsWithOption(EchartOptionUtil.getLineChartOptions("车辆进出记录","(次)",new String[]{"进入", "开出"},
                                        new String[]{"0"},value));
                            }
                        }else {
                            List<String[]> value=new ArrayList<>();
                            value.add(new String[]{"0"});
                            value.add(new String[]{"0"});
                            echart_car_data.refreshEchartsWithOption(EchartOptionUtil.getLineChartOptions("车辆进出记录","(次)",new String[]{"进入", "开出"},
                                    new String[]{"0"},value));
                        }
                    }
                });
    }



    /**
     * X labels are each record's date in reply order, one per record; returns null for null or
     * empty input.
     */
    private String[] parseXData(List<CarInOut> rsp) {
        if(rsp!=null&&rsp.size()>0){
            String[] xAxis = new String[rsp.size()];
            for(int i = 0; i< rsp.size(); i++){
                xAxis[i] = rsp.get(i).getDate();
            }

            return xAxis;
        }else {
            return null;
        }
    }
    /**
     * Returns two arrays, entries first and exits second, in the legend order passed to
     * getLineChartOptions. A null total becomes "0", so totals of 3 and null give in = ["3", "0"].
     * Returns null for null or empty input.
     */
    private List<String[]> parseYData(List<CarInOut> rsp) {
        if(rsp!=null&&rsp.size()>0){
            String[] in = new String[rsp.size()];
            String[] out = new String[rsp.size()];
            for(int i = 0; i< rsp.size(); i++){
                in[i] = rsp.get(i).getTotalIn() == null ? "0" : "" +rsp.get(i).getTotalIn();
                out[i] = rsp.get(i).getTotalOut() == null ? "0" : "" +rsp.get(i).getTotalOut();
            }
            List<String[]> datas = new ArrayList<>();
            datas.add(in);
            datas.add(out);
            return datas;
        }else {
            return null;
        }
    }
}
