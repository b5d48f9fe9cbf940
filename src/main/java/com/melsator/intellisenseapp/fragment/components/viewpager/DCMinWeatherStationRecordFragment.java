/*
 * Shows a weather station's history. Three WebView-based echarts plot temperature/humidity,
 * PM2.5/PM10 and wind speed/air pressure, and three MPAndroidChart line charts are filled with
 * random points at setup. onCreateView reads the station serial from the arguments, binds the
 * views, configures the native charts, wires the day/week/month radio buttons and the list row,
 * then requests today's hourly history. Each reply is stored in mBody and drawn straight into the
 * echarts, and each echart's page-finished handler also draws from mBody, so the last of the page
 * load and the reply pushes the data it holds. The getXdatas, getTemHum, getPM2510Datas and
 * getWindPressDatas helpers turn the record list into label and series string arrays for
 * EchartOptionUtil, and the public upDateWeibao puts a plan's next maintenance time on the list
 * row.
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
import com.melsator.intellisenseapp.model.MaintianPlan;
import com.melsator.intellisenseapp.model.WeatherStationBusiness;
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
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.utils.OkLogger;
import com.qmuiteam.qmui.widget.grouplist.QMUICommonListItemView;
import com.qmuiteam.qmui.widget.grouplist.QMUIGroupListView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;

/**
 * Overrides the parameterless onCreateView declared by BaseFragment and uses the inherited
 * startFragment to open the task screen.
 */
public class DCMinWeatherStationRecordFragment extends BaseFragment {
    /**
     * Bundle key under which the caller passes the device serial, read once in onCreateView; the
     * field is not final, so any code can reassign the key.
     */
    public static String DATA_NO_KEY = "serialNo";
    @BindView(R.id.min_weather_station_record_list)
    QMUIGroupListView mMinWeatherStationRecordListView;

    /**
     * Row whose detail text upDateWeibao fills; it stays null until onCreateView has run, which is
     * why upDateWeibao checks it before use.
     */
    private QMUICommonListItemView itemMaintainDate; //待维护

    private String mMinWeatherStationMaintainDate = "2020-08-01";
    private String mMinWeatherStationCheckDate = "2020-09-01";

    //日周月切换，按钮组
    @BindView(R.id.rg_select_group)
    RadioGroup rg_select_group;
    @BindView(R.id.temperature_line_chart)
    LineChart mTemperatureLineChart;
    @BindView(R.id.humidity_line_chart)
    LineChart mHumidityLineChart;
    @BindView(R.id.pm25_line_chart)
    LineChart mPm25LineChart;

    /**
     * Device serial, sent as devEui; while it is null or blank no history request is sent and the
     * row click does nothing.
     */
    private String serialNo;
    //最近一次加载的数据
    private List<WeatherStationBusiness> mBody;

    //温湿度
    @BindView(R.id.echart_car_wendu)
    EchartView echart_car_wendu;
    //pm2.5 pm10
    @BindView(R.id.echart_air_pm)
    EchartView echart_air_pm;
    //风速 气压
    @BindView(R.id.echart_air_press)
    EchartView echart_air_press;

    @Override
    protected View onCreateView() {
        // Arguments may be absent, in which case serialNo stays null and every later request and
        // the row click are skipped.
        Bundle args = getArguments();
        if (args != null) {
            serialNo = args.getString(DATA_NO_KEY);
        }
        // Inflated with a null parent, so the root element's layout params are not resolved
        // against a container; ButterKnife then fills every @BindView field, and that must happen
        // before initChart and the listeners below dereference them.
        View root = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_minweatherstation_record, null);
        ButterKnife.bind(this, root);
        initChart();
        //记录(保养)
        itemMaintainDate = mMinWeatherStationRecordListView.createItemView(null, getResources().getString(R.string.record_normal), "", QMUICommonListItemView.HORIZONTAL, QMUICommonListItemView.ACCESSORY_TYPE_NONE);
        // Builds a one-row section and appends it to the group list; the click handler reads
        // serialNo when the row is tapped, not when the row is created.
        QMUIGroupListView.newSection(getContext())
                .addItemView(itemMaintainDate, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A missing or whitespace-only serial makes the tap a no-op rather than
                        // opening the task screen without a key.
                        if (serialNo == null || serialNo.trim().equals("")) {
                            return;
                        }
                        // The serial is passed under DCSendTaskManageFragment.DATA_KEY, not under
                        // this class's DATA_NO_KEY.
                        Bundle bundle = new Bundle();
                        bundle.putString(DCSendTaskManageFragment.DATA_KEY, serialNo);
                        DCSendTaskManageFragment fragment = new DCSendTaskManageFragment();
                        fragment.setArguments(bundle);
                        startFragment(fragment);
                    }
                })
                .addTo(mMinWeatherStationRecordListView);

        // Each handled button sends a new request with its own range and grouping, and the reply
        // replaces mBody and redraws all three echarts; ids other than the three buttons fall
        // through and do nothing.
        rg_select_group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int id) {
                if (id == R.id.rb_day) {
                    String begin = "", end = "";
                    try {
                        // The range runs from TimeUtils' zero time of the current date to now,
                        // both written with a literal 'Z' suffix; if a format call throws,
                        // whichever string was not yet set stays empty and is still sent.
                        begin = TimeUtils.dateFormat(TimeUtils.getCurrentZeroTimeGMT(new Date()), "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
                        end = TimeUtils.dateFormat(new Date(), "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
                    } catch (Exception e) {

                    }

                    // Today's range is requested with by=hour, while the week and month buttons
                    // below use by=day.
                    getWeatherBusiness(begin, end, "hour");//table 日
                } else if (id == R.id.rb_week) {
                    String begin = "", end = "";
                    try {
                        // Week range: begin is TimeUtils.getDateBefore(now, 7) and end is now,
                        // with the same pattern and empty-string fallback as the day case.
                        begin = TimeUtils.dateFormat(TimeUtils.getDateBefore(new Date(), 7), "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
                        end = TimeUtils.dateFormat(new Date(), "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
                    } catch (Exception e) {

                    }
                    getWeatherBusiness(begin, end, "day");//周

                } else if (id == R.id.rb_month) {
                    String begin = "", end = "";
                    try {
                        // Differs from the week case only in the 30 passed to getDateBefore; both
                        // ask for by=day.
                        begin = TimeUtils.dateFormat(TimeUtils.getDateBefore(new Date(), 30), "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
                        end = TimeUtils.dateFormat(new Date(), "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
                    } catch (Exception e) {
                    }
                    getWeatherBusiness(begin, end, "day");//月
                }
            }
        });


        // Runs once the chart page has loaded and pushes an option built from mBody; before any
        // reply, or after a null or empty one, it draws a single point labelled "0" with value "0"
        // in both series.
        echart_car_wendu.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

                //初始化echarts option
                //温湿度
                String[] xAxis = new String[]{"0"};
                String[] y0 = new String[]{"0"};
                String[] y1 = new String[]{"0"};
                List<String[]> yslist = new ArrayList<>();
                yslist.add(y0);
                yslist.add(y1);
                // mBody may already hold a reply if the request finished before the page loaded;
                // then the real series are drawn here instead of the zeros.
                if (mBody != null && mBody.size() > 0) {
                    xAxis = getXdatas(mBody);
                    yslist = getTemHum(mBody);
                }
                echart_car_wendu.refreshEchartsWithOption(EchartOptionUtil.getLineChartOptions("温湿度监测", "", new String[]{"温度", "湿度"}, xAxis, yslist));

            }
        });
        //pm2.5 pm10
        echart_air_pm.setWebViewClient(new WebViewClient() {
            // Same pattern as the temperature/humidity chart, with the PM2.5 series at index 0 and
            // PM10 at index 1.
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

                //初始化echarts option
                //pm2.5 pm10
                String[] xAxis = new String[]{"0"};
                String[] y0 = new String[]{"0"};
                String[] y1 = new String[]{"0"};
                List<String[]> yslist = new ArrayList<>();
                yslist.add(y0);
                yslist.add(y1);
                if (mBody != null && mBody.size() > 0) {
                    xAxis = getXdatas(mBody);
                    yslist = getPM2510Datas(mBody);
                }
                echart_air_pm.refreshEchartsWithOption(EchartOptionUtil.getLineChartOptions("空气质量监测", "", new String[]{"PM2.5", "PM10"}, xAxis, yslist));

            }
        });
        //风速 气压
        echart_air_press.setWebViewClient(new WebViewClient() {
            // Same pattern again for wind speed at index 0 and air pressure at index 1.
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

                //初始化echarts option
                //风速 气压
                String[] xAxis = new String[]{"0"};
                String[] y0 = new String[]{"0"};
                String[] y1 = new String[]{"0"};
                List<String[]> yslist = new ArrayList<>();
                yslist.add(y0);
                yslist.add(y1);
                if (mBody != null && mBody.size() > 0) {
                    xAxis = getXdatas(mBody);
                    yslist = getWindPressDatas(mBody);
                }
                echart_air_press.refreshEchartsWithOption(EchartOptionUtil.getLineChartOptions("风速/气压监测", "", new String[]{"风速", "气压"}, xAxis, yslist));


            }
        });
        // The first load uses the same range and grouping as the day button; no radio button is
        // checked in this code, so the listener above is not what triggers it.
        String begin = "", end = "";
        try {
            begin = TimeUtils.dateFormat(TimeUtils.getCurrentZeroTimeGMT(new Date()), "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
            end = TimeUtils.dateFormat(new Date(), "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
        } catch (Exception e) {

        }
        getWeatherBusiness(begin, end, "hour");//table 日
        return root;
    }

    /**
     * Sets up the three native charts in order; each setter dereferences a bound chart field, so
     * this needs the ButterKnife binding done first.
     */
    private void initChart() {
        //温度
        setTemperatureLineChart();
        //湿度
        setHumidityLineChart();
        //PM2.5
        setPm25LineChart();
    }

    /**
     * Puts the plan's next maintenance time on the record row. Returns early when the plan is null
     * or the row does not exist yet; a null time or a formatting failure sets an empty detail
     * text, clearing any earlier value.
     */
    public void upDateWeibao(MaintianPlan bean) {
        if (bean == null || itemMaintainDate == null) {
            return;
        }
        {
            // This local string hides the field of the same name; it starts empty so the row is
            // cleared when no time can be produced, and the field keeps its value.
            String mMinWeatherStationMaintainDate = "";
            try {
                if (bean.getNextMaintainTime() != null) {
                    // The value is handed to Date(long), so it is read as milliseconds since the
                    // epoch and shown with the year-month-day hour:minute pattern.
                    Date date = new Date(bean.getNextMaintainTime());
                    mMinWeatherStationMaintainDate = TimeUtils.dateFormat(date, "yyyy-MM-dd HH:mm");
                }
            } catch (Exception e) {

            }
            {
                itemMaintainDate.setDetailText(mMinWeatherStationMaintainDate);
            }
        }
    }

    //region 气温监测的折线图
    private void setTemperatureLineChart() {
        // Touch, drag, scale and pinch zoom are all on, so the 30 points can be zoomed and panned
        // on the X axis.
        mTemperatureLineChart.setBackgroundColor(Color.WHITE);
        mTemperatureLineChart.setTouchEnabled(true);
        mTemperatureLineChart.setDrawGridBackground(false);

        // enable scaling and dragging
        mTemperatureLineChart.setDragEnabled(true);
        mTemperatureLineChart.setScaleEnabled(true);

        mTemperatureLineChart.setPinchZoom(true);
        Description description = new Description();
        description.setText("天数");
        mTemperatureLineChart.setDescription(description);

        XAxis xAxis;
        {   // // X-Axis Style // //
            xAxis = mTemperatureLineChart.getXAxis();

            // X轴设置显示位置在底部
            xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
            xAxis.enableGridDashedLine(10f, 10f, 0f);
        }

        YAxis yAxis;
        {   // // Y-Axis Style // //
            yAxis = mTemperatureLineChart.getAxisLeft();

            // disable dual axis (only use LEFT axis)
            mTemperatureLineChart.getAxisRight().setEnabled(false);

            // horizontal grid lines
            yAxis.enableGridDashedLine(10f, 10f, 0f);

            // axis range
            yAxis.setAxisMaximum(50f);
            // The left axis is pinned to 0–50, and the data below are drawn from the same 0–50
            // range, so every generated point lies inside the fixed axis.
            yAxis.setAxisMinimum(0f);
        }

        // Data are set before animateX, so the 1500 ms X animation has 30 points to reveal.
        setTemperatureRecordData(30, 50);
        mTemperatureLineChart.animateX(1500);

        Legend l = mTemperatureLineChart.getLegend();
        l.setForm(Legend.LegendForm.LINE);
    }

    /**
     * Builds count entries at x = 0..count-1 with y = nextFloat() * range, so y lies in [0,
     * range); with count 30 and range 50, x runs 0–29 and every y is below 50. On first use it
     * creates and styles the single dataset; on later calls it swaps that dataset's values and
     * notifies both the data object and the chart so their ranges are recomputed.
     */
    private void setTemperatureRecordData(int count, float range) {
        ArrayList<Entry> values = new ArrayList<>();

        for (int i = 0; i < count; i++) {

            float val = new Random().nextFloat() * range;
            values.add(new Entry(i, val));
        }

        LineDataSet set1;

        // Existing data with at least one set means the chart was filled before; the cast of set 0
        // holds because only a LineDataSet is ever added to this chart here.
        if (mTemperatureLineChart.getData() != null &&
                mTemperatureLineChart.getData().getDataSetCount() > 0) {
            set1 = (LineDataSet) mTemperatureLineChart.getData().getDataSetByIndex(0);
            set1.setValues(values);
            set1.notifyDataSetChanged();
            mTemperatureLineChart.getData().notifyDataChanged();
            mTemperatureLineChart.notifyDataSetChanged();
        } else {
            // create a dataset and give it a type
            set1 = new LineDataSet(values, "温度");

            set1.setDrawIcons(false);
            set1.setDrawValues(false);

            // draw dashed line
            set1.enableDashedLine(10f, 5f, 0f);

            // black lines and points
            set1.setColor(Color.BLACK);
            set1.setCircleColor(Color.BLUE);

            // line thickness and point size
            set1.setLineWidth(1f);
            set1.setCircleRadius(1.5f);

            // draw points as solid circles
            set1.setDrawCircleHole(false);

            // customize legend entry
            set1.setFormLineWidth(1f);
            // The legend entry uses the same 10-on/5-off dash as the line itself, so legend and
            // line look alike.
            set1.setFormLineDashEffect(new DashPathEffect(new float[]{10f, 5f}, 0f));
            set1.setFormSize(15.f);

            // draw selection line as dashed
            set1.enableDashedHighlightLine(10f, 5f, 0f);

            // set the filled area
            set1.setFillFormatter(new IFillFormatter() {
                // The fill baseline is the left axis minimum, 0 for this chart, so any fill area
                // is anchored to the bottom of the plot.
                @Override
                public float getFillLinePosition(ILineDataSet dataSet, LineDataProvider dataProvider) {
                    return mTemperatureLineChart.getAxisLeft().getAxisMinimum();
                }
            });

            // set color of filled area
            if (Utils.getSDKInt() < 18) {
                // drawables only supported on api level 18 and above
                set1.setFillColor(Color.BLACK);
            }

            // The LineData wraps exactly one set, which is why the reuse branch can look it up by
            // index 0.
            ArrayList<ILineDataSet> dataSets = new ArrayList<>();
            dataSets.add(set1); // add the data sets

            // create a data object with the data sets
            LineData data = new LineData(dataSets);

            // set data
            mTemperatureLineChart.setData(data);
        }
    }
    //endregion

    //region 湿度折线图
    private void setHumidityLineChart() {
        // Same setup as the temperature chart, except that the left axis spans 0 to 0.1 and the
        // data are drawn from [0, 0.1).
        mHumidityLineChart.setBackgroundColor(Color.WHITE);

        mHumidityLineChart.setTouchEnabled(true);

        // enable scaling and dragging
        mHumidityLineChart.setDrawGridBackground(false);
        mHumidityLineChart.setDragEnabled(true);
        mHumidityLineChart.setScaleEnabled(true);

        mHumidityLineChart.setPinchZoom(true);
        Description description = new Description();
        description.setText("天数");
        mHumidityLineChart.setDescription(description);

        XAxis xAxis;
        {   // // X-Axis Style // //
            xAxis = mHumidityLineChart.getXAxis();

            // vertical grid lines
            xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
            xAxis.enableGridDashedLine(10f, 10f, 0f);
        }

        YAxis yAxis;
        {   // // Y-Axis Style // //
            yAxis = mHumidityLineChart.getAxisLeft();

            // disable dual axis (only use LEFT axis)
            mHumidityLineChart.getAxisRight().setEnabled(false);

            // horizontal grid lines
            yAxis.enableGridDashedLine(10f, 10f, 0f);

            // axis range
            yAxis.setAxisMaximum(0.1f);
            yAxis.setAxisMinimum(0f);
        }

        // add data
        setHumidityRecordData(30, 0.1f);
        mHumidityLineChart.animateX(1500);

        Legend l = mHumidityLineChart.getLegend();
        l.setForm(Legend.LegendForm.LINE);
    }

    /**
     * Same as setTemperatureRecordData, but for the humidity chart and label; with count 30 and
     * range 0.1 every y is below 0.1.
     */
    private void setHumidityRecordData(int count, float range) {
        ArrayList<Entry> values = new ArrayList<>();

        for (int i = 0; i < count; i++) {
            float val = new Random().nextFloat() * range;
            values.add(new Entry(i, val));
        }

        LineDataSet set1;

        if (mHumidityLineChart.getData() != null &&
                mHumidityLineChart.getData().getDataSetCount() > 0) {
            set1 = (LineDataSet) mHumidityLineChart.getData().getDataSetByIndex(0);
            set1.setValues(values);
            set1.notifyDataSetChanged();
            mHumidityLineChart.getData().notifyDataChanged();
            mHumidityLineChart.notifyDataSetChanged();
        } else {
            // create a dataset and give it a type
            set1 = new LineDataSet(values, "湿度");

            set1.setDrawIcons(false);
            set1.setDrawValues(false);

            // draw dashed line
            set1.enableDashedLine(10f, 5f, 0f);

            // black lines and points
            set1.setColor(Color.BLACK);
            set1.setCircleColor(Color.BLUE);

            // line thickness and point size
            set1.setLineWidth(1f);
            set1.setCircleRadius(1.5f);

            // draw points as solid circles
            set1.setDrawCircleHole(false);

            // customize legend entry
            set1.setFormLineWidth(1f);
            set1.setFormLineDashEffect(new DashPathEffect(new float[]{10f, 5f}, 0f));
            set1.setFormSize(15.f);

            // draw selection line as dashed
            set1.enableDashedHighlightLine(10f, 5f, 0f);

            // set the filled area
            set1.setFillFormatter(new IFillFormatter() {
                @Override
                public float getFillLinePosition(ILineDataSet dataSet, LineDataProvider dataProvider) {
                    return mHumidityLineChart.getAxisLeft().getAxisMinimum();
                }
            });

            // set color of filled area
            if (Utils.getSDKInt() < 18) {
                // drawables only supported on api level 18 and above
                set1.setFillColor(Color.BLACK);
            }

            ArrayList<ILineDataSet> dataSets = new ArrayList<>();
            dataSets.add(set1); // add the data sets

            // create a data object with the data sets
            LineData data = new LineData(dataSets);

            // set data
            mHumidityLineChart.setData(data);
        }
    }
    //endregion

    //region Pm2.5
    private void setPm25LineChart() {
        // Same setup as the other two charts, with the left axis fixed to 0–200.
        mPm25LineChart.setBackgroundColor(Color.WHITE);

        mPm25LineChart.setTouchEnabled(true);

        // enable scaling and dragging
        mPm25LineChart.setDrawGridBackground(false);
        mPm25LineChart.setDragEnabled(true);
        mPm25LineChart.setScaleEnabled(true);

        mPm25LineChart.setPinchZoom(true);
        Description description = new Description();

        description.setText("天数");
        mPm25LineChart.setDescription(description);

        XAxis xAxis;
        {   // // X-Axis Style // //
            xAxis = mPm25LineChart.getXAxis();

            // vertical grid lines
            xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
            xAxis.enableGridDashedLine(10f, 10f, 0f);
        }

        YAxis yAxis;
        {   // // Y-Axis Style // //
            yAxis = mPm25LineChart.getAxisLeft();

            // disable dual axis (only use LEFT axis)
            mPm25LineChart.getAxisRight().setEnabled(false);

            // horizontal grid lines
            yAxis.enableGridDashedLine(10f, 10f, 0f);

            // axis range
            yAxis.setAxisMaximum(200f);
            yAxis.setAxisMinimum(0f);
        }

        // add data
        setTurbidityRecordData(30, 300f);
        mPm25LineChart.animateX(1500);

        Legend l = mPm25LineChart.getLegend();
        l.setForm(Legend.LegendForm.LINE);
    }

    /**
     * Fills mPm25LineChart with count random points in [0, range), and creates or updates its
     * single "PM2.5" dataset the same way as the other two fillers.
     */
    private void setTurbidityRecordData(int count, float range) {

        ArrayList<Entry> values = new ArrayList<>();

        for (int i = 0; i < count; i++) {
            float val = new Random().nextFloat() * range;
            values.add(new Entry(i, val));
        }

        LineDataSet set1;

        if (mPm25LineChart.getData() != null &&
                mPm25LineChart.getData().getDataSetCount() > 0) {
            set1 = (LineDataSet) mPm25LineChart.getData().getDataSetByIndex(0);
            set1.setValues(values);
            set1.notifyDataSetChanged();
            mPm25LineChart.getData().notifyDataChanged();
            mPm25LineChart.notifyDataSetChanged();
        } else {
            // create a dataset and give it a type
            set1 = new LineDataSet(values, "PM2.5");

            set1.setDrawIcons(false);
            set1.setDrawValues(false);

            // draw dashed line
            set1.enableDashedLine(10f, 5f, 0f);

            // black lines and points
            set1.setColor(Color.BLACK);
            set1.setCircleColor(Color.BLUE);

            // line thickness and point size
            set1.setLineWidth(1f);
            set1.setCircleRadius(1.5f);

            // draw points as solid circles
            set1.setDrawCircleHole(false);

            // customize legend entry
            set1.setFormLineWidth(1f);
            set1.setFormLineDashEffect(new DashPathEffect(new float[]{10f, 5f}, 0f));
            set1.setFormSize(15.f);

            // draw selection line as dashed
            set1.enableDashedHighlightLine(10f, 5f, 0f);

            // set the filled area
            set1.setFillFormatter(new IFillFormatter() {
                @Override
                public float getFillLinePosition(ILineDataSet dataSet, LineDataProvider dataProvider) {
                    return mPm25LineChart.getAxisLeft().getAxisMinimum();
                }
            });

            // set color of filled area
            if (Utils.getSDKInt() < 18) {
                // drawables only supported on api level 18 and above
                set1.setFillColor(Color.BLACK);
            }

            ArrayList<ILineDataSet> dataSets = new ArrayList<>();
            dataSets.add(set1); // add the data sets

            // create a data object with the data sets
            LineData data = new LineData(dataSets);

            // set data
            mPm25LineChart.setData(data);
        }
    }
    //endregion


    private void getWeatherBusiness(String begin, String end, String by) {
        // Fetches the station history between begin and end, grouped by the by value, for
        // serialNo; without a usable serial no request is made and the charts keep what they show.
        if (serialNo == null || serialNo.trim().equals(""))
            return;
        // The endpoint root comes from AppUtils.getServerAddress(), and the query parameters are
        // appended as raw strings.
        String path = AppUtils.getServerAddress() + "/iot/logs/weather/history";
        // For the day button this gives ?begin=<start of today>&end=<now>&by=hour&devEui=<serial>,
        // with both times in the yyyy-MM-dd'T'HH:mm:ss.SSS'Z' form built by the callers.
        String par = "?begin=" + begin + "&end=" + end + "&by=" + by + "&devEui=" + serialNo;
        // Tagging with this fragment lets OkGo cancel all of this fragment's requests in one call,
        // for example through cancelTag(this).
        GetRequest<List<WeatherStationBusiness>> request = OkGo.<List<WeatherStationBusiness>>get(path + par)//
                .tag(this);
        // Each request carries a JSON content type and a tenant id header.
        request.headers("Content-Type", "application/json");
        request.headers("tentantId", "YOUR_TENANT_ID");
        // onSuccess receives the body already typed as List<WeatherStationBusiness>, ready for the
        // array helpers below.
        request.execute(new JsonDialogCallback<List<WeatherStationBusiness>>(getContext()) {
            @Override
            public void onSuccess(Response<List<WeatherStationBusiness>> response) {

                Log.d("TAG", "onSuccess: " + response.body());

                List<WeatherStationBusiness> body = response.body();
                // mBody is stored before the null check, so a null body also replaces the previous
                // reply and later page loads fall back to zeros; nothing is redrawn here for a
                // null body.
                mBody = body;
                if (body != null) {
                    OkLogger.d("==>rsp:" + body);
                    // For a non-empty reply each chart gets labels from getXdatas and two series
                    // from its helper, all built in list order, so point i of every series belongs
                    // to record i.
                    if (body != null && body.size() > 0) {
                        OkLogger.d("==>rsp:" + body);

                        //有数据情况下
                        //温湿度
                        echart_car_wendu.refreshEchartsWithOption(EchartOptionUtil.getLineChartOptions("温湿度监测", "", new String[]{"温度", "湿度"}, getXdatas(body), getTemHum(body)));
                        //pm2.5 pm10
                        echart_air_pm.refreshEchartsWithOption(EchartOptionUtil.getLineChartOptions("空气质量监测", "", new String[]{"PM2.5", "PM10"}, getXdatas(body), getPM2510Datas(body)));
                        //风速 气压
                        echart_air_press.refreshEchartsWithOption(EchartOptionUtil.getLineChartOptions("风速/气压监测", "", new String[]{"风速", "气压"}, getXdatas(body), getWindPressDatas(body)));

                    } else {

                        //没有数据
                        //温湿度
                        String[] xAxis = new String[]{"0"};
                        // For an empty reply all three charts share one label "0" and two
                        // one-point series of "0", the same fallback the page-finished handlers
                        // use.
                        String[] y0 = new String[]{"0"};
                        String[] y1 = new String[]{"0"};
                        List<String[]> yslist = new ArrayList<>();
                        yslist.add(y0);
                        yslist.add(y1);
                        echart_car_wendu.refreshEchartsWithOption(EchartOptionUtil.getLineChartOptions("温湿度监测", "", new String[]{"温度", "湿度"}, xAxis, yslist));

                        //pm2.5 pm10
                        echart_air_pm.refreshEchartsWithOption(EchartOptionUtil.getLineChartOptions("空气质量监测", "", new String[]{"PM2.5", "PM10"}, xAxis, yslist));

                        //风速 气压
                        echart_air_press.refreshEchartsWithOption(EchartOptionUtil.getLineChartOptions("风速/气压监测", "", new String[]{"风速", "气压"}, xAxis, yslist));

                    }


                }
            }

        });

    }


    /**
     * Returns one x label per record, in list order, from getDate(); a null date stays null in the
     * array. The list must not be null, and every caller checks for that first.
     */
    public String[] getXdatas(List<WeatherStationBusiness> body) {
        String[] resutlt = new String[body.size()];
        for (int i = 0; i < body.size(); i++) {
            resutlt[i] = body.get(i).getDate();

        }
        return resutlt;
    }

    /**
     * 温度 湿度
     */
    public List<String[]> getTemHum(List<WeatherStationBusiness> body) {
        // Returns two arrays as long as body, temperature at index 0 and humidity at index 1; the
        // callers pass this order alongside the legend array {"温度", "湿度"}.
        List<String[]> resutlt = new ArrayList<>();
        String[] tem = new String[body.size()];
        String[] hum = new String[body.size()];

        for (int i = 0; i < body.size(); i++) {

            // A null reading becomes "0", so a missing value is plotted as zero; otherwise
            // concatenation turns it into text, e.g. a Double 23.5 gives "23.5".
            tem[i] = body.get(i).getTemp() == null ? "0" : "" + body.get(i).getTemp();
            hum[i] = body.get(i).getHumidity() == null ? "0" : "" + body.get(i).getHumidity();

        }
        resutlt.add(tem);
        resutlt.add(hum);
        return resutlt;
    }

    /**
     * pm2.5 pm10
     */
    public List<String[]> getPM2510Datas(List<WeatherStationBusiness> body) {
        // Same shape as getTemHum, with PM2.5 at index 0 and PM10 at index 1, each array as long
        // as body.
        List<String[]> resutlt = new ArrayList<>();
        String[] pm25s = new String[body.size()];
        String[] pm10s = new String[body.size()];

        for (int i = 0; i < body.size(); i++) {

            // As with temperature, a null PM reading is written as "0" instead of being left out,
            // which keeps both arrays aligned with the x labels.
            pm25s[i] = body.get(i).getPm25() == null ? "0" : "" + body.get(i).getPm25();
            pm10s[i] = body.get(i).getPm10() == null ? "0" : "" + body.get(i).getPm10();

        }

        resutlt.add(pm25s);
        resutlt.add(pm10s);

        return resutlt;
    }

    /**
     * 风速/气压
     */
    public List<String[]> getWindPressDatas(List<WeatherStationBusiness> body) {
        // Wind speed goes to index 0 and air pressure to index 1, matching the legend order {"风速",
        // "气压"} used by the callers.
        List<String[]> resutlt = new ArrayList<>();
        String[] windspeeds = new String[body.size()];
        String[] airPressures = new String[body.size()];

        for (int i = 0; i < body.size(); i++) {

            // A null wind speed or pressure becomes "0", so every slot is filled and each series
            // stays as long as the label array.
            windspeeds[i] = body.get(i).getWindspeed() == null ? "0" : "" + body.get(i).getWindspeed();
            airPressures[i] = body.get(i).getAirPressure() == null ? "0" : "" + body.get(i).getAirPressure();

        }

        resutlt.add(windspeeds);
        resutlt.add(airPressures);

        return resutlt;
    }
}
