/*
 * Shows one elevator's records: a maintenance list item, two line charts filled with locally
 * generated points, and a web-based chart of operating counts fetched from the server. Serial
 * numbers come from the fragment arguments. Views are bound, then both line charts are configured,
 * then the list item and listeners are attached. The web chart gets its first data only once its
 * page has finished loading, and again whenever the day, week or month radio button changes. Every
 * fetch goes through getElevatorBusiness, and parseXdata and parseYdata turn the response into
 * label and value arrays.
 */
package com.melsator.intellisenseapp.fragment.components.viewpager;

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
import com.melsator.intellisenseapp.fragment.components.DCSendTaskManageFragment;
import com.melsator.intellisenseapp.model.ElevatorBusinessData;
import com.melsator.intellisenseapp.model.MaintianPlan;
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
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.utils.OkLogger;
import com.qmuiteam.qmui.widget.grouplist.QMUICommonListItemView;
import com.qmuiteam.qmui.widget.grouplist.QMUIGroupListView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class DCElevatorRecordFragment extends BaseFragment{

    @BindView(R.id.elevator_record_list)
    QMUIGroupListView mElevatorRecordListView;
    @BindView(R.id.elevator_line_chart_failure)
    LineChart mLinechart;
    @BindView(R.id.elevator_line_chart_running)
    LineChart mLinechartRunning;
    @BindView(R.id.echart_car_data)
    EchartView echart_car_data;
    @BindView(R.id.rg_select_group)
    RadioGroup rg_select_group;

    /**
     * Passed to the task-management screen when the list item is tapped; if null or blank, the tap
     * does nothing.
     */
    private String serialNo ;
    /**
     * Sent as the devEui query parameter; if null or blank, getElevatorBusiness returns without
     * making a request.
     */
    private String sensorSerialNo ;

    /**
     * Created in onCreateView; upDateWeibao writes the next maintenance time into its detail text,
     * so calls made before the view exists are ignored.
     */
    private QMUICommonListItemView itemMaintainDate;
    private String mElevatorMaintainDate = "2020-08-01";
    private String mElevatorCheckDate = "2020-09-01";

    /**
     * Argument keys that callers use to pass the two serial numbers.
     */
    public static final String EXTRA_SERIAL_NO = "EXTRA_SERIAL_NO";
    public static final String EXTRA_SENSOR_SERIAL_NO = "EXTRA_SENSOR_SERIAL_NO";

    @Override
    protected View onCreateView() {

        // Arguments are read before any listener is set up, so the click and fetch paths see the
        // serial numbers from the start.
        Bundle arguments = getArguments();
        if(arguments!=null){
            serialNo = arguments.getString(EXTRA_SERIAL_NO);
            sensorSerialNo = arguments.getString(EXTRA_SENSOR_SERIAL_NO);
        }

        final View root = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_elevator_record, null);
        // Binding has to come before setLineChart and setRunningLineChart, because the annotated
        // view fields stay null until this call.
        ButterKnife.bind(this, root);
        setLineChart();
        setRunningLineChart();

        // The detail text starts empty and stays so until upDateWeibao supplies a date.
        itemMaintainDate = mElevatorRecordListView.createItemView(null, getResources().getString(R.string.record_normal),"" , QMUICommonListItemView.HORIZONTAL, QMUICommonListItemView.ACCESSORY_TYPE_NONE);

        QMUIGroupListView.newSection(getContext())
                .addItemView(itemMaintainDate, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A blank serial number means there is nothing to manage, so no task
                        // screen is opened.
                        if(serialNo!=null && !serialNo.trim().equals("")) {
                            Bundle bundle = new Bundle();
                            bundle.putString(DCSendTaskManageFragment.DATA_KEY, serialNo);
                            DCSendTaskManageFragment dcSendTaskManageFragment = new DCSendTaskManageFragment();
                            dcSendTaskManageFragment.setArguments(bundle);
                            startFragment(dcSendTaskManageFragment);
                        }

                    }
                })
                .addTo(mElevatorRecordListView);

        // The same day range and hourly grouping as the day radio button are requested here, so
        // the first chart matches the day view.
        echart_car_data.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                //webView 加载完之后再加载数据
                String begin = "";
                String end = "";
                try {

                    // If formatting throws, the exception is swallowed; begin and end keep their
                    // empty values and the request is still made with them.
                    begin = TimeUtils.dateFormat(TimeUtils.getCurrentZeroTimeGMT(new Date()),"yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
                     end = TimeUtils.dateFormat(new Date(),"yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");

                }catch (Exception e){

                }

                getElevatorBusiness(begin,end,"hour");
            }
        });

        rg_select_group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                // The day option asks for the span from the result of getCurrentZeroTimeGMT for
                // today up to now, grouped by hour. The week and month options ask for 7 or 30
                // days back, grouped by day. Any other id sends no request.
                if (checkedId==R.id.rb_day){
                    String begin = "";
                    String end = "";
                    try {

                        begin = TimeUtils.dateFormat(TimeUtils.getCurrentZeroTimeGMT(new Date()),"yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
                        end = TimeUtils.dateFormat(new Date(),"yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");

                    }catch (Exception e){

                    }

                    getElevatorBusiness(begin,end,"hour");
                }else if(checkedId==R.id.rb_week){
                    String begin = "";
                    String end = "";
                    try {

                        // For example, choosing week asks for the period from 7 days before now up
                        // to now, with one point per day.
                        begin = TimeUtils.dateFormat(TimeUtils.getDateBefore(new Date(),7),"yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
                        end = TimeUtils.dateFormat(new Date(),"yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");

                    }catch (Exception e){

                    }

                    getElevatorBusiness(begin,end,"day");
                }else if(checkedId==R.id.rb_month){
                    String begin = "";
                    String end = "";
                    try {

                        begin = TimeUtils.dateFormat(TimeUtils.getDateBefore(new Date(),30),"yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
                        end = TimeUtils.dateFormat(new Date(),"yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");

                    }catch (Exception e){

                    }

                    getElevatorBusiness(begin,end,"day");
                }
            }
        });


        return root;
    }

    /**
     * Shows the plan's next maintenance time as "yyyy-MM-dd HH:mm", reading the stored number as
     * epoch milliseconds. If that time is null, or formatting fails, the detail text is set to an
     * empty string rather than left unchanged.
     */
    public void upDateWeibao(MaintianPlan maintianPlan){
        if(maintianPlan!=null && itemMaintainDate!=null) {
            String date = "";
            try {
                if (maintianPlan.getNextMaintainTime() != null) {
                    date = TimeUtils.dateFormat(new Date(maintianPlan.getNextMaintainTime().longValue()), "yyyy-MM-dd HH:mm");
                }
            }catch (Exception e){

            }
            itemMaintainDate.setDetailText(date);
        }
    }

    /**
     * Configures the first chart with a bottom X axis, a dashed grid and only the left Y axis. The
     * left axis is fixed at 0 to 60, which holds the generated values 5 to 34.
     */
    private void setLineChart() {
        mLinechart.setBackgroundColor(Color.WHITE);
        mLinechart.setTouchEnabled(true);
        mLinechart.setDrawGridBackground(false);
        mLinechart.setDragEnabled(true);
        mLinechart.setScaleEnabled(true);

        mLinechart.setPinchZoom(true);
        Description desc = new Description();
        desc.setText("天数");
        mLinechart.setDescription(desc);
        XAxis xAxis;
        xAxis = mLinechart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.enableGridDashedLine(10f, 10f, 0f);

        YAxis leftAxis;

        leftAxis = mLinechart.getAxisLeft();

        YAxis rightAxis = mLinechart.getAxisRight();
        rightAxis.setEnabled(false);

        leftAxis.enableGridDashedLine(10f, 10f, 0f);
        leftAxis.setAxisMaximum(60f);
        leftAxis.setAxisMinimum(0f);
        setLineData(30, 50);

        mLinechart.animateX(1500);
        Legend l = mLinechart.getLegend();
        l.setForm(Legend.LegendForm.LINE);
    }

    /**
     * Builds count points where y = x + 5, so with count 30 the points run from (0,5) to (29,34);
     * range is not read. If the chart already has a data set, its values are replaced in place and
     * the data and chart are notified so they redraw. Otherwise a styled dashed data set is
     * created and attached.
     */
    private void setLineData(int count, float range) {
        ArrayList<Entry> values = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            float val = i + 5;
            values.add(new Entry(i, val));
        }
        LineDataSet set1;
        if (mLinechart.getData() != null &&
                mLinechart.getData().getDataSetCount() > 0) {
            set1 = (LineDataSet) mLinechart.getData().getDataSetByIndex(0);
            set1.setValues(values);
            set1.notifyDataSetChanged();
            mLinechart.getData().notifyDataChanged();
            mLinechart.notifyDataSetChanged();
        } else {

            set1 = new LineDataSet(values, "电梯数量");

            set1.setDrawIcons(false);

            set1.setDrawValues(false);

            set1.enableDashedLine(10f, 5f, 0f);
            set1.setColor(Color.BLACK);
            set1.setCircleColor(Color.BLUE);
            set1.setLineWidth(1f);
            set1.setCircleRadius(1.5f);
            set1.setDrawCircleHole(false);
            set1.setFormLineWidth(1f);
            set1.setFormLineDashEffect(new DashPathEffect(new float[]{10f, 5f}, 0f));
            set1.setFormSize(15.f);

            set1.enableDashedHighlightLine(10f, 5f, 0f);
            // The fill line is placed at the left axis minimum, which setLineChart sets to 0.
            set1.setFillFormatter(new IFillFormatter() {
                @Override
                public float getFillLinePosition(ILineDataSet dataSet, LineDataProvider dataProvider) {

                    return mLinechart.getAxisLeft().getAxisMinimum();
                }
            });
            // Below API 18, a plain fill colour is set instead of anything else.
            if (Utils.getSDKInt() < 18) {

                set1.setFillColor(Color.BLACK);
            }

            ArrayList<ILineDataSet> dataSets = new ArrayList<>();
            dataSets.add(set1);

            LineData data = new LineData(dataSets);

            mLinechart.setData(data);
        }
    }

    /**
     * Same setup as setLineChart, but the left axis runs from 0 to 300 so that the generated
     * values 0 to 290 fit.
     */
    private void setRunningLineChart() {
        mLinechartRunning.setBackgroundColor(Color.WHITE);
        mLinechartRunning.setTouchEnabled(true);
        mLinechartRunning.setDrawGridBackground(false);
        mLinechartRunning.setDragEnabled(true);
        mLinechartRunning.setScaleEnabled(true);

        mLinechartRunning.setPinchZoom(true);
        Description desc = new Description();
        desc.setText("天数");
        mLinechartRunning.setDescription(desc);
        XAxis xAxis;
        xAxis = mLinechartRunning.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.enableGridDashedLine(10f, 10f, 0f);

        YAxis leftAxis;

        leftAxis = mLinechartRunning.getAxisLeft();

        YAxis rightAxis = mLinechartRunning.getAxisRight();
        rightAxis.setEnabled(false);

        leftAxis.enableGridDashedLine(10f, 10f, 0f);
        leftAxis.setAxisMaximum(300f);
        leftAxis.setAxisMinimum(0f);
        setRunningLineData(30, 250);

        mLinechartRunning.animateX(1500);
        Legend l = mLinechartRunning.getLegend();
        l.setForm(Legend.LegendForm.LINE);
    }

    /**
     * Builds points where y = 10x, so with count 30 they run from (0,0) to (29,290); range is not
     * read. The update-or-create branches work as in setLineData.
     */
    private void setRunningLineData(int count, float range) {
        ArrayList<Entry> values = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            float val = i * 10;
            values.add(new Entry(i, val));
        }
        LineDataSet set1;
        if (mLinechartRunning.getData() != null &&
                mLinechartRunning.getData().getDataSetCount() > 0) {
            set1 = (LineDataSet) mLinechartRunning.getData().getDataSetByIndex(0);
            set1.setValues(values);
            set1.notifyDataSetChanged();
            mLinechartRunning.getData().notifyDataChanged();
            mLinechartRunning.notifyDataSetChanged();
        } else {

            set1 = new LineDataSet(values, "运行次数");

            set1.setDrawIcons(false);

            set1.setDrawValues(false);

            set1.enableDashedLine(10f, 5f, 0f);
            set1.setColor(Color.BLACK);
            set1.setCircleColor(Color.BLUE);
            set1.setLineWidth(1f);
            set1.setCircleRadius(1.5f);
            set1.setDrawCircleHole(false);
            set1.setFormLineWidth(1f);
            set1.setFormLineDashEffect(new DashPathEffect(new float[]{10f, 5f}, 0f));
            set1.setFormSize(15.f);

            set1.enableDashedHighlightLine(10f, 5f, 0f);
            set1.setFillFormatter(new IFillFormatter() {
                @Override
                public float getFillLinePosition(ILineDataSet dataSet, LineDataProvider dataProvider) {

                    return mLinechartRunning.getAxisLeft().getAxisMinimum();
                }
            });
            if (Utils.getSDKInt() < 18) {

                set1.setFillColor(Color.BLACK);
            }

            ArrayList<ILineDataSet> dataSets = new ArrayList<>();
            dataSets.add(set1);

            LineData data = new LineData(dataSets);

            mLinechartRunning.setData(data);
        }
    }

    /**
     * Requests operating history for sensorSerialNo between begin and end, grouped by the by value
     * ("hour" or "day"), and redraws the web chart from the result.
     */
    private void getElevatorBusiness(String begin,String end,String by){

        if(sensorSerialNo ==null || sensorSerialNo.trim().equals("")){
            return;
        }

        // The values are concatenated without encoding, so begin and end are sent exactly as
        // formatted.
        String url = "?begin=" + begin + "&end=" + end + "&by=" + by+"&devEui="+ sensorSerialNo;

        OkGo.<List<ElevatorBusinessData>>get(AppUtils.getServerAddress() + "/iot/logs/elevator/history" + url)
                .tag(this)
                .headers("Content-Type","application/json")
                .headers("tentantId", "YOUR_TENANT_ID")
                .execute(new JsonDialogCallback<List<ElevatorBusinessData>>(getContext()) {

                    @Override
                    public void onSuccess(Response<List<ElevatorBusinessData>> response) {
                        Log.d("TAG", "onSuccess: "+response.body());
                        List<ElevatorBusinessData> data  = response.body();
                        // A null or empty list still redraws the chart, with a single "0" label
                        // and a single "0" value, so the previous range's data is not left on
                        // screen.
                        if (data != null && data.size() > 0) {
                            OkLogger.d("==>rsp:" + data);

                            echart_car_data.refreshEchartsWithOption(EchartOptionUtil.getLineChartOptions("电梯运营记录","运营次数",parseXdata(data),parseYdata(data)));


                        } else {
                            echart_car_data.refreshEchartsWithOption(EchartOptionUtil.getLineChartOptions("电梯运营记录","运营次数",new String[]{"0"},new String[]{"0"}));
                        }

                    }
                });

    }

    /**
     * Returns the dates in response order, one label per record, so the result always has the same
     * length as the values from parseYdata.
     */
    public String[] parseXdata(List<ElevatorBusinessData> data) {
        String [] xData = new String [data.size()];
        for(int i = 0 ;i< data.size() ;i++){
            xData[i] = data.get(i).getDate();
        }
        return xData;

    }

    /**
     * Converts each count to text and turns a null count into "0"; for example, counts 3, null, 7
     * become "3", "0", "7".
     */
    public String[] parseYdata(List<ElevatorBusinessData> data) {

        String [] y1= new String [data.size()];
        for(int i = 0 ;i< data.size();i++) {
            y1[i] = data.get(i).getCount() == null ? "0" : "" + data.get(i).getCount();
        }

        return y1;

    }

}
