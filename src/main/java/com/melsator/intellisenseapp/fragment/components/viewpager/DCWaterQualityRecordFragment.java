/*
 * Shows water-quality history for one device, identified by a serial number taken from the
 * fragment arguments. onCreateView binds the views, sets up three MPAndroidChart line charts, adds
 * a list row that opens DCSendTaskManageFragment, and wires a radio group that refetches history
 * for a day, week or month range. Each fetch result is stored in mRsp and turned, through
 * getXdatas and the per-measure extractors, into pH, turbidity and chlorine series for three
 * EchartView web charts. Each EchartView's onPageFinished also redraws from mRsp, so a chart whose
 * page finishes loading after the response still gets the stored data. Outside code can call
 * upDateWeibao to set the list row's detail text.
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
import com.melsator.intellisenseapp.model.WaterQualityBusiness;
import com.melsator.intellisenseapp.view.EchartView;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.LimitLine;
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
import java.util.Random;

/**
 * 水质记录viewpage界面
 */
public class DCWaterQualityRecordFragment extends BaseFragment {

    /**
     * Argument key under which callers put the device serial number. It is public, static and not
     * final, so any code can reassign it.
     */
    public static String DATA_NO_KEY = "serialNo";
    /**
     * Read once from the arguments in onCreateView. When it is null or blank, the list row does
     * not navigate and getWaterQualityBusiness sends no request.
     */
    private String serialNo;
    //最近一次加载的数据
    private List<WaterQualityBusiness> mRsp;
    /**
     * Its checked-change listener in onCreateView picks the time range and bucket size for each
     * new fetch.
     */
    @BindView(R.id.rg_select_group)
    RadioGroup rg_select_group;
    /**
     * These three MPAndroidChart charts are filled only by initChart and its helpers. Fetch
     * results are drawn on the EchartView fields instead.
     */
    @BindView(R.id.ph_line_chart)
    LineChart mPhLinechart;
    @BindView(R.id.chlorine_line_chart)
    LineChart mChlorineLinechart;
    @BindView(R.id.turbidity_line_chart)
    LineChart mTurbidityLinechart;
    @BindView(R.id.water_quality_record_list)
    QMUIGroupListView mWaterQualityRecordListView;

    /**
     * getWaterQualityBusiness and the onPageFinished handlers give this view the pH series,
     * echart_car_zhudu the turbidity series and echart_car_yulv the chlorine series.
     */
    @BindView(R.id.echart_car_ph)
    EchartView echart_car_ph;
    @BindView(R.id.echart_car_zhudu)
    EchartView echart_car_zhudu;
    @BindView(R.id.echart_car_yulv)
    EchartView echart_car_yulv;

    /**
     * Created in onCreateView. upDateWeibao checks it for null because that method may be called
     * before the view exists.
     */
    private QMUICommonListItemView itemMaintainDate;
    private String mWaterQualityMaintainDate = "2020-08-01";
    private String mWaterQualityCheckDate = "2020-09-01";

    /**
     * Order matters here: serialNo is read before the first fetch, and ButterKnife.bind runs
     * before initChart or any use of the bound fields.
     */
    @Override
    protected View onCreateView() {
        Bundle bundle = getArguments();
        if(bundle != null) {
            serialNo = bundle.getString(DATA_NO_KEY);
        }
        // Inflated with a null parent, so layout params from a container are not applied;
        // BaseFragment attaches the returned view.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_waterquality_record, null);
        ButterKnife.bind(this, view);
        initChart();
        // The row starts with the record_normal title and an empty detail text. upDateWeibao fills
        // in the detail later.
        itemMaintainDate = mWaterQualityRecordListView.createItemView(null, getResources().getString(R.string.record_normal),  "", QMUICommonListItemView.HORIZONTAL, QMUICommonListItemView.ACCESSORY_TYPE_NONE);
        QMUIGroupListView.newSection(getContext())
                .addItemView(itemMaintainDate, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Navigates only when there is a non-blank serial, which is passed on
                        // under DCSendTaskManageFragment.DATA_KEY.
                        if(serialNo != null && !serialNo.trim().equals("")) {
                            Bundle data = new Bundle();
                            data.putString(DCSendTaskManageFragment.DATA_KEY , serialNo);
                            DCSendTaskManageFragment fragment = new DCSendTaskManageFragment();
                            fragment.setArguments(data);
                            startFragment(fragment);
                        }
                    }
                }).addTo(mWaterQualityRecordListView);

        // Each button maps to a begin and end timestamp and a bucket size for the server ("hour"
        // or "day"). An unknown id does nothing.
        rg_select_group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int chekedId) {
                // Day: from today's zero time to the end of today, both formatted as UTC-style
                // strings with a literal Z, grouped by hour.
                if (chekedId == R.id.rb_day) {
                    String start = "";
                    String end = "";
                    try {
                         start = TimeUtils.dateFormat(TimeUtils.getCurrentZeroTimeGMT(new Date()), "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
                         end = TimeUtils.dateFormat(TimeUtils.getCurrentEndTimeGMT(new Date()), "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
                    } catch (Exception e) {}
                    getWaterQualityBusiness(start, end, "hour");
                } else if (chekedId == R.id.rb_week) {
                    String start = "";
                    String end = "";
                    try {
                        start = TimeUtils.dateFormat(TimeUtils.getDateBefore(new Date(), 7), "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
                        end = TimeUtils.dateFormat(TimeUtils.getCurrentEndTimeGMT(new Date()), "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
                    } catch (Exception e) {}
                    getWaterQualityBusiness(start, end, "day");
                } else if (chekedId == R.id.rb_month) {
                    String start = "";
                    String end = "";
                    try {
                        start = TimeUtils.dateFormat(TimeUtils.getDateBefore(new Date(), 30), "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
                        end = TimeUtils.dateFormat(TimeUtils.getCurrentEndTimeGMT(new Date()), "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
                    } catch (Exception e) {}
                    getWaterQualityBusiness(start, end, "day");
                }
            }
        });

        echart_car_ph.setWebViewClient(new WebViewClient(){
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // When nothing has loaded yet, the single-element "0" array is used for both the
                // labels and the values, so the chart draws one zero point.
                String[] yAxis = new String[]{"0"};
                boolean loaded = mRsp != null && mRsp.size() > 0;
                echart_car_ph.refreshEchartsWithOption(EchartOptionUtil.getLineChartOptions("PH监测", "PH值" , loaded ? getXdatas(mRsp) : yAxis, loaded ? getPhDatas(mRsp) : yAxis));
            }
        });
        // Same as the pH handler, but draws the turbidity series from mRsp.
        echart_car_zhudu.setWebViewClient(new WebViewClient(){
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

                String[] yAxis = new String[]{"0"};
                boolean loaded = mRsp != null && mRsp.size() > 0;
                echart_car_zhudu.refreshEchartsWithOption(EchartOptionUtil.getLineChartOptions("浊度监测", "浊度(FUT)", loaded ? getXdatas(mRsp) : yAxis, loaded ? getTurbidityDatas(mRsp) : yAxis));
            }
        });
        // Same again, for the chlorine series.
        echart_car_yulv.setWebViewClient(new WebViewClient(){
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                String[] yAxis = new String[]{"0"};
                boolean loaded = mRsp != null && mRsp.size() > 0;
                echart_car_yulv.refreshEchartsWithOption(EchartOptionUtil.getLineChartOptions("余氯监测", "余氯(mg/L)", loaded ? getXdatas(mRsp) : yAxis, loaded ? getChlorineDatas(mRsp) : yAxis));
            }
        });
        // Initial load: from today's zero time to now rather than the end of the day, grouped by
        // hour. No radio button is checked here, so the listener is not triggered and this is the
        // only first request.
        String start = "";
        String end = "";
        try {
            start = TimeUtils.dateFormat(TimeUtils.getCurrentZeroTimeGMT(new Date()), "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
            end = TimeUtils.dateFormat(new Date(), "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
        } catch (Exception e) {}
        getWaterQualityBusiness(start, end, "hour");
        return view;
    }

    /**
     * Does nothing if plan is null or the view has not been created. The next maintenance time is
     * read as epoch milliseconds and shown as yyyy-MM-dd HH:mm. A missing time or a formatting
     * failure sets an empty detail text, which clears any earlier value.
     */
    public void upDateWeibao(MaintianPlan plan) {
        if(plan != null && itemMaintainDate != null) {
            String timeStr = "";
            try {
                if(plan.getNextMaintainTime() != null) {
                    timeStr = TimeUtils.dateFormat(new Date(plan.getNextMaintainTime().longValue()), "yyyy-MM-dd HH:mm");
                }
            } catch (Exception e) {}
            itemMaintainDate.setDetailText(timeStr);
        }
    }



    /**
     * Must run after ButterKnife.bind, because each helper uses its bound LineChart field.
     */
    private void initChart() {
        setPhLineChart();
        setChlorineLinechart();
        setTurbidityLinechart();
    }

    /**
     * Sets up the pH chart: white background, drag and pinch zoom, X axis at the bottom, right
     * axis hidden, and left axis fixed at 0 to 10 with a dashed 6.5 limit line. Data is then
     * filled and the X animation runs over 1500 ms.
     */
    private void setPhLineChart() {
        mPhLinechart.setBackgroundColor(Color.WHITE);
        mPhLinechart.setTouchEnabled(true);
        mPhLinechart.setDrawGridBackground(false);

        // enable scaling and dragging
        mPhLinechart.setDragEnabled(true);
        mPhLinechart.setScaleEnabled(true);
        mPhLinechart.setPinchZoom(true);

        // 右下角描述信息
        Description description = new Description();
        description.setText("天数");
        mPhLinechart.setDescription(description);

        // X轴
        XAxis xAxis = mPhLinechart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.enableGridDashedLine(10f, 10f, 0f);

        // Y轴
        YAxis leftAxis = mPhLinechart.getAxisLeft();
        YAxis rightAxis = mPhLinechart.getAxisRight();
        rightAxis.setEnabled(false);
        leftAxis.enableGridDashedLine(10f, 10f, 0f);
        // With fixed bounds, the axis does not rescale to the data, so the 6.5 line always sits at
        // the same height.
        leftAxis.setAxisMaximum(10f);
        leftAxis.setAxisMinimum(0f);
        LimitLine limitLine = new LimitLine(6.5f, "PH-阀值");
        limitLine.setLineWidth(4f);
        limitLine.enableDashedLine(10f, 10f, 0f);
        limitLine.setLabelPosition(LimitLine.LimitLabelPosition.RIGHT_TOP);
        limitLine.setTextSize(10f);
        leftAxis.addLimitLine(limitLine);
        // Data is set before animateX, so the animation has entries to reveal.
        setPhRecordData(30, 10);
        mPhLinechart.animateX(1500);
        mPhLinechart.getLegend().setForm(Legend.LegendForm.LINE);
    }

    /**
     * Builds count entries at x = 0 to count-1, each with y = nextFloat() * 10, which falls in [0,
     * 10). For example, count 30 gives x values 0 to 29. If the chart already holds a dataset, its
     * values are swapped in place; otherwise a styled dataset is created.
     */
    private void setPhRecordData(int count, float range) {
        ArrayList<Entry> values = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            float val = new Random().nextFloat() * 10f;
            values.add(new Entry(i, val));
        }

        // Update path: dataset 0 is cast to LineDataSet. The dataset, then the LineData, then the
        // chart are notified, so the min/max and the drawing are recalculated.
        if (mPhLinechart.getData() != null &&
                mPhLinechart.getData().getDataSetCount() > 0) {
            LineDataSet set1 = (LineDataSet) mPhLinechart.getData().getDataSetByIndex(0);
            set1.setValues(values);
            set1.notifyDataSetChanged();
            mPhLinechart.getData().notifyDataChanged();
            mPhLinechart.notifyDataSetChanged();
        } else {
            // create a dataset
            LineDataSet set1 = new LineDataSet(values, "PH");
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
            // Anchors any fill at the left axis minimum (0 here), so the filled area reaches the
            // bottom of the axis.
            set1.setFillFormatter(new IFillFormatter() {
                @Override
                public float getFillLinePosition(ILineDataSet dataSet, LineDataProvider dataProvider) {
                    return mPhLinechart.getAxisLeft().getAxisMinimum();
                }
            });
            // set color of filled area
            if (Utils.getSDKInt() < 18) {
                set1.setFillColor(Color.BLACK);
            }

            ArrayList<ILineDataSet> arrayList = new ArrayList<>();
            arrayList.add(set1); // add the datasets

            // create a data object with the datasets
            LineData data = new LineData(arrayList);

            // set data
            mPhLinechart.setData(data);
        }
    }


    /**
     * Same setup as the pH chart, but for chlorine: the left axis runs from 0 to 0.1, with a limit
     * line at 0.02.
     */
    private void setChlorineLinechart() {
        mChlorineLinechart.setBackgroundColor(Color.WHITE);
        mChlorineLinechart.setTouchEnabled(true);
        mChlorineLinechart.setDrawGridBackground(false);

        // enable scaling and dragging
        mChlorineLinechart.setDragEnabled(true);
        mChlorineLinechart.setScaleEnabled(true);
        mChlorineLinechart.setPinchZoom(true);

        // 右下角描述信息
        Description description = new Description();
        description.setText("天数");
        mChlorineLinechart.setDescription(description);

        // X轴
        XAxis xAxis = mChlorineLinechart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.enableGridDashedLine(10f, 10f, 0f);

        // Y轴
        YAxis leftAxis = mChlorineLinechart.getAxisLeft();
        YAxis rightAxis = mChlorineLinechart.getAxisRight();
        rightAxis.setEnabled(false);
        leftAxis.enableGridDashedLine(10f, 10f, 0f);
        leftAxis.setAxisMaximum(0.1f);
        leftAxis.setAxisMinimum(0f);
        LimitLine limitLine = new LimitLine(0.02f, "余氯-阀值");
        limitLine.setLineWidth(4f);
        limitLine.enableDashedLine(10f, 10f, 0f);
        limitLine.setLabelPosition(LimitLine.LimitLabelPosition.RIGHT_TOP);
        limitLine.setTextSize(10f);
        leftAxis.addLimitLine(limitLine);
        setChlorineRecordData(30, 0.1f);
        mChlorineLinechart.animateX(1500);
        mChlorineLinechart.getLegend().setForm(Legend.LegendForm.LINE);
    }

    /**
     * Same as setPhRecordData, but y = nextFloat() * 0.1, in [0, 0.1), which matches the chlorine
     * axis bounds. The dataset is labelled 余氯.
     */
    private void setChlorineRecordData(int count, float range) {
        ArrayList<Entry> values = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            float val = new Random().nextFloat() * 0.1f;
            values.add(new Entry(i, val));
        }

        if (mChlorineLinechart.getData() != null &&
                mChlorineLinechart.getData().getDataSetCount() > 0) {
            LineDataSet set1 = (LineDataSet) mChlorineLinechart.getData().getDataSetByIndex(0);
            set1.setValues(values);
            set1.notifyDataSetChanged();
            mChlorineLinechart.getData().notifyDataChanged();
            mChlorineLinechart.notifyDataSetChanged();
        } else {
            // create a dataset
            LineDataSet set1 = new LineDataSet(values, "余氯");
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
                    return mChlorineLinechart.getAxisLeft().getAxisMinimum();
                }
            });
            // set color of filled area
            if (Utils.getSDKInt() < 18) {
                set1.setFillColor(Color.BLACK);
            }

            ArrayList<ILineDataSet> arrayList = new ArrayList<>();
            arrayList.add(set1); // add the datasets

            // create a data object with the datasets
            LineData data = new LineData(arrayList);

            // set data
            mChlorineLinechart.setData(data);
        }
    }

    /**
     * Same setup again, for turbidity: the left axis runs from 0 to 2, with a limit line at 1.
     */
    private void setTurbidityLinechart() {
        mTurbidityLinechart.setBackgroundColor(Color.WHITE);
        mTurbidityLinechart.setTouchEnabled(true);
        mTurbidityLinechart.setDrawGridBackground(false);

        // enable scaling and dragging
        mTurbidityLinechart.setDragEnabled(true);
        mTurbidityLinechart.setScaleEnabled(true);
        mTurbidityLinechart.setPinchZoom(true);

        // 右下角描述信息
        Description description = new Description();
        description.setText("天数");
        mTurbidityLinechart.setDescription(description);

        // X轴
        XAxis xAxis = mTurbidityLinechart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.enableGridDashedLine(10f, 10f, 0f);

        // Y轴
        YAxis leftAxis = mTurbidityLinechart.getAxisLeft();
        YAxis rightAxis = mTurbidityLinechart.getAxisRight();
        rightAxis.setEnabled(false);
        leftAxis.enableGridDashedLine(10f, 10f, 0f);
        leftAxis.setAxisMaximum(2f);
        leftAxis.setAxisMinimum(0f);
        LimitLine limitLine = new LimitLine(1f, "浊度-阀值");
        limitLine.setLineWidth(4f);
        limitLine.enableDashedLine(10f, 10f, 0f);
        limitLine.setLabelPosition(LimitLine.LimitLabelPosition.RIGHT_TOP);
        limitLine.setTextSize(10f);
        leftAxis.addLimitLine(limitLine);
        setTurbidityRecordData(30, 2);
        mTurbidityLinechart.animateX(1500);
        mTurbidityLinechart.getLegend().setForm(Legend.LegendForm.LINE);
    }

    /**
     * Same pattern: y = nextFloat() * 2, in [0, 2), which fits the turbidity axis. The dataset is
     * labelled 浊度.
     */
    private void setTurbidityRecordData(int count, float range) {
        ArrayList<Entry> values = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            float val = new Random().nextFloat() * 2f;
            values.add(new Entry(i, val));
        }

        if (mTurbidityLinechart.getData() != null &&
                mTurbidityLinechart.getData().getDataSetCount() > 0) {
            LineDataSet set1 = (LineDataSet) mTurbidityLinechart.getData().getDataSetByIndex(0);
            set1.setValues(values);
            set1.notifyDataSetChanged();
            mTurbidityLinechart.getData().notifyDataChanged();
            mTurbidityLinechart.notifyDataSetChanged();
        } else {
            // create a dataset
            LineDataSet set1 = new LineDataSet(values, "浊度");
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
                    return mTurbidityLinechart.getAxisLeft().getAxisMinimum();
                }
            });
            // set color of filled area
            if (Utils.getSDKInt() < 18) {
                set1.setFillColor(Color.BLACK);
            }

            ArrayList<ILineDataSet> arrayList = new ArrayList<>();
            arrayList.add(set1); // add the datasets

            // create a data object with the datasets
            LineData data = new LineData(arrayList);

            // set data
            mTurbidityLinechart.setData(data);
        }
    }

    /**
     * Returns without a request when serialNo is null or blank. Otherwise it sends a GET to the
     * server's water-quality history path, with begin, end, by and devEui added as a query string.
     * JsonDialogCallback parses the body into a list of WaterQualityBusiness.
     */
    private void getWaterQualityBusiness(String start, String end, String type) {
        if(serialNo == null || serialNo.trim().equals("")) return;
        // The values are concatenated as they are. For example, a day fetch yields
        // ?begin=<start>&end=<end>&by=hour&devEui=<serial>.
        String param = "?begin=" + start + "&end=" + end + "&by=" + type + "&devEui=" + serialNo;
        // tag(this) groups the request under this fragment, so OkGo can cancel it by that tag.
        OkGo.<List<WaterQualityBusiness>>get(AppUtils.getServerAddress() + "/iot/logs/waterquality/history" + param)
                .tag(this)
                .headers("Content-Type", "application/json")
                .headers("tentantId", "YOUR_TENANT_ID")
                .execute(new JsonDialogCallback<List<WaterQualityBusiness>>(getContext()) {
                    @Override
                    public void onSuccess(Response<List<WaterQualityBusiness>> response) {
                        Log.d("TAG", "onSuccess: " + response.body());
                        List<WaterQualityBusiness> rsp = response.body();
                        // Stored before the redraw, so any page that finishes loading later uses
                        // the same list.
                        mRsp = rsp;
                        // Non-empty: all three charts get the same date labels, each with its own
                        // value array. The arrays line up index by index, because each is built
                        // from rsp in list order.
                        if(rsp != null && rsp.size() > 0) {
                            OkLogger.d("==>rsp:" + rsp);
                            echart_car_ph.refreshEchartsWithOption(EchartOptionUtil.getLineChartOptions("PH监测" ,"PH值",getXdatas(rsp), getPhDatas(rsp)));
                            echart_car_zhudu.refreshEchartsWithOption(EchartOptionUtil.getLineChartOptions("浊度监测", "浊度(FUT)", getXdatas(rsp), getTurbidityDatas(rsp)));
                            echart_car_yulv.refreshEchartsWithOption(EchartOptionUtil.getLineChartOptions("余氯监测", "余氯(mg/L)", getXdatas(rsp), getChlorineDatas(rsp)));
                        } else {
                            // Null or empty response: each chart is redrawn with the single "0"
                            // point, which replaces any earlier data.
                            String[] yAxis = new String[]{"0"};
                            echart_car_ph.refreshEchartsWithOption(EchartOptionUtil.getLineChartOptions("PH监测", "PH值" , yAxis, yAxis));
                            echart_car_zhudu.refreshEchartsWithOption(EchartOptionUtil.getLineChartOptions("浊度监测", "浊度(FUT)", yAxis, yAxis));
                            echart_car_yulv.refreshEchartsWithOption(EchartOptionUtil.getLineChartOptions("余氯监测", "余氯(mg/L)", yAxis, yAxis));
                        }

                    }
                });
    }

    /**
     * Gives one label per record, in list order, using the record's date string unchanged. An
     * empty list gives an empty array. rsp must not be null; callers check this first.
     */
    public String[] getXdatas(List<WaterQualityBusiness> rsp) {
        String[] xData = new String[rsp.size()];
        for(int i = 0; i < rsp.size(); i++) {
            xData[i] = rsp.get(i).getDate();
        }
        return xData;
    }

    /**
     * Gives one value per record. A null chlorine reading becomes "0"; any other value is its
     * string form (for example 0.05 becomes "0.05"). Missing and true-zero readings therefore look
     * the same on the chart.
     */
    public String[] getChlorineDatas(List<WaterQualityBusiness> rsp) {
        String[] yData = new String[rsp.size()];
        for(int i = 0; i < rsp.size(); i++) {
            yData[i] = rsp.get(i).getChlorine() == null ? "0" : rsp.get(i).getChlorine() + "" ;
        }
        return yData;
    }

    /**
     * Same as getChlorineDatas, for pH: a null reading becomes "0", and the array length equals
     * the list size, so it lines up with getXdatas.
     */
    public String[] getPhDatas(List<WaterQualityBusiness> rsp) {
        String[] yData = new String[rsp.size()];
        for(int i = 0; i < rsp.size(); i++) {
            yData[i] = rsp.get(i).getPh() == null ? "0" : rsp.get(i).getPh() + "";
        }
        return yData;
    }

    /**
     * Same as getChlorineDatas, for turbidity: nulls map to "0", in list order.
     */
    public String[] getTurbidityDatas(List<WaterQualityBusiness> rsp) {
        String[] yData = new String[rsp.size()];
        for(int i = 0; i < rsp.size(); i++) {
            yData[i] = rsp.get(i).getTurbidity() == null ? "0" : rsp.get(i).getTurbidity() + "";
        }
        return yData;
    }
}
