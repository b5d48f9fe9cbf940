/*
 * Shows a fire-protection device's record screen: a list row that opens task management, a sample
 * MPAndroidChart line chart, and a web-view chart of server history. onCreateView reads the serial
 * number and a FireDevice JSON from the arguments; the device type picks the chart titles and
 * echartTitleTag, and echartTitleTag picks which of two history endpoints is queried. The radio
 * group and the initial load both go through getFireFightEchartDatas. Each success callback stores
 * its series in mXData/mYData and redraws the chart. onPageFinished redraws from those same
 * fields, so the chart is filled whether the page or the response finishes first.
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
import com.melsator.intellisenseapp.model.FireDevice;
import com.melsator.intellisenseapp.model.FireFighPressureBusiness;
import com.melsator.intellisenseapp.model.FireFightDeviceBusiness;
import com.melsator.intellisenseapp.model.MaintianPlan;
import com.melsator.intellisenseapp.view.EchartView;
import com.github.mikephil.charting.charts.LineChart;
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
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.utils.OkLogger;
import com.qmuiteam.qmui.widget.grouplist.QMUICommonListItemView;
import com.qmuiteam.qmui.widget.grouplist.QMUIGroupListView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class DCFireFightRecordFragment extends BaseFragment {
    @BindView(R.id.firefight_record_list)
    QMUIGroupListView mFireFightRecordListView;

    @BindView(R.id.firefight_line_chart)
    LineChart mLinechart;
    //webview
    @BindView(R.id.echart_firfight_data)
    EchartView echart_firfight_data;
    //tabs
    @BindView(R.id.rg_select_group)
    RadioGroup rg_select_group;

    //项目设备序列号
    private String serialNo;

    private String mFireFightMaintainDate = "2020-08-01";
    private String mFireFightCheckDate = "2020-09-01";

    /**
     * Argument keys read in onCreateView: DATA_KEY holds the device as JSON, and DATA_NO_KEY holds
     * the serial number. The serial number is sent as devEui and forwarded to the task fragment.
     */
    public static String DATA_KEY = "deviceInfo";
    public static String DATA_NO_KEY = "serialNo";
    private FireDevice fireDevice;
    private String echartTitle = "";
    private String subTitle = "";

    //0 表示未设置，1 表示消防水压监测 ，2 表示告警数据监测
    private int echartTitleTag = 0;
    /**
     * Stays null until onCreateView builds the list, so upDateWeibao called earlier changes
     * nothing.
     */
    private QMUICommonListItemView itemMaintainDate;
    //最近一次加载的图表数据
    private String[] mXData = new String[]{"0"};
    /**
     * Both arrays start as a single "0" point, so the page-finished redraw always has a series. An
     * empty or null server response resets them to this point.
     */
    private String[] mYData = new String[]{"0"};

    @Override
    protected View onCreateView() {
        // The layout is inflated without a parent, and ButterKnife.bind must run before any bound
        // view below is touched.
        View mRootView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_firefight_record, null);
        // ButterKnife 是一个专注于Android系统的View注入框架
        ButterKnife.bind(this, mRootView);
        //拿到结果..
        Bundle bundle = getArguments();
        // With no arguments, serialNo stays null, the tag stays 0 and both titles stay empty.
        // Every request then returns early, and the chart shows only the "0" point.
        if (bundle != null) {
            //拿到设备序列号..
            this.serialNo = bundle.getString(DATA_NO_KEY);
            String dataStr = bundle.getString(DATA_KEY);
            OkLogger.d("==>dataStr：" + dataStr);
            //拿到当前的传递过来的值
            if (dataStr != null) {
                fireDevice = new Gson().fromJson(dataStr, FireDevice.class);
                if (fireDevice != null) {
                    Integer type = fireDevice.getType();
                    // Type 6 selects the pressure chart with tag 1; any other type, including
                    // null, selects the alarm-count chart with tag 2. For example, type 3 sets tag
                    // 2 and the subtitle "次数".
                    if (type != null && type == 6) {
                        this.echartTitle = "消防水压监测";
                        this.subTitle = "水压";
                        this.echartTitleTag = 1;
                    } else {
                        this.echartTitle = "告警数据监测";
                        this.subTitle = "次数";
                        this.echartTitleTag = 2;
                    }
                }
            }

        }


        //初始化折线图
        this.setLineChart();
        // Created with empty detail text; upDateWeibao fills in the next maintenance time later.
        itemMaintainDate = mFireFightRecordListView.createItemView(null, getResources().getString(R.string.record_normal),
                "", QMUICommonListItemView.HORIZONTAL, QMUICommonListItemView.ACCESSORY_TYPE_NONE);
        //设置点击逻辑...
        QMUIGroupListView.newSection(getContext())
                .addItemView(itemMaintainDate, new View.OnClickListener() {
                    public void onClick(View v) {
                        // A null or blank serial number makes the click do nothing.
                        if (serialNo == null || serialNo.trim().equals("")) {

                        } else {
                            // The serial number is passed under the task fragment's own DATA_KEY,
                            // not this fragment's key.
                            Bundle bundle = new Bundle();
                            bundle.putString(DCSendTaskManageFragment.DATA_KEY, serialNo);
                            DCSendTaskManageFragment fragment = new DCSendTaskManageFragment();
                            fragment.setArguments(bundle);
                            startFragment(fragment);
                        }
                    }
                })
                .addTo(mFireFightRecordListView);


        /*WEBVIEW 加载成功之后；*/
        echart_firfight_data.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Redraws from whatever the fields hold at this point: either a response that
                // arrived before the page loaded, or the initial "0" point.
                echart_firfight_data.refreshEchartsWithOption(EchartOptionUtil.getLineChartOptions(echartTitle, subTitle,
                        mXData, mYData));
            }
        });

        //切换时间范围
        this.rg_select_group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                //1 、  今日
                if (checkedId == R.id.rb_day) {
                    // If formatting throws, both strings stay empty and the request is still sent
                    // with empty begin and end values.
                    String beginTime = "";
                    String endTime = "";
                    try {
                        // Begin is the zero time from getCurrentZeroTimeGMT. Both ends are
                        // formatted with a literal 'Z' suffix.
                        beginTime = TimeUtils.dateFormat(TimeUtils.getCurrentZeroTimeGMT(new Date()),
                                "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
                        endTime = TimeUtils.dateFormat(new Date(), "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
                    } catch (Exception ex) {
                    }
                    // The range is today, grouped by hour.
                    getFireFightEchartDatas(beginTime, endTime, "hour");
                }
                //近7天
                if (checkedId == R.id.rb_week) {
                    // The range is the last 7 days up to now, grouped by day.
                    String beginTime = "";
                    String endTime = "";
                    try {
                        beginTime = TimeUtils.dateFormat(TimeUtils.getDateBefore(new Date(), 7),
                                "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
                        endTime = TimeUtils.dateFormat(new Date(), "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
                    } catch (Exception ex) {
                    }
                    getFireFightEchartDatas(beginTime, endTime, "day");
                }
                // 近30天
                if (checkedId == R.id.rb_month) {
                    // The range is the last 30 days up to now, grouped by day.
                    String beginTime = "";
                    String endTime = "";
                    try {
                        beginTime = TimeUtils.dateFormat(TimeUtils.getDateBefore(new Date(), 30),
                                "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
                        endTime = TimeUtils.dateFormat(new Date(), "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
                    } catch (Exception ex) {
                    }
                    getFireFightEchartDatas(beginTime, endTime, "day");
                }
            }
        });

        // 初始化默认的数据（按今日）
        String beginTime = "";
        // The initial load repeats the "today" branch and runs unconditionally, whichever radio
        // button the layout marks as checked.
        String endTime = "";
        try {
            beginTime = TimeUtils.dateFormat(TimeUtils.getCurrentZeroTimeGMT(new Date()),
                    "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
            endTime = TimeUtils.dateFormat(new Date(), "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
        } catch (Exception ex) {
        }
        getFireFightEchartDatas(beginTime, endTime, "hour");

        return mRootView;
    }

    /**
     * 刷新维保日期...
     *
     * @param maintainPlan
     */
    public void upDateWeibao(MaintianPlan maintainPlan) {
        // A null plan, or a call before onCreateView, leaves the row untouched.
        if (maintainPlan != null) {
            if (itemMaintainDate != null) {
                String nextMaintainTimeStr = "";
                try {
                    // The value is read as epoch milliseconds through new Date(long). If it is
                    // null, the detail text becomes "" and any earlier date is cleared.
                    if (maintainPlan.getNextMaintainTime() != null) {
                        nextMaintainTimeStr = TimeUtils.dateFormat(new Date(maintainPlan.getNextMaintainTime()),
                                "yyyy-MM-dd HH:mm");
                    }
                } catch (Exception ex) {
                }
                itemMaintainDate.setDetailText(nextMaintainTimeStr);
            }

        }

    }


    /**
     * 增加曲线
     */
    private void setLineChart() {
        // Configures the left axis only, with a fixed range of -50 to 200; the right axis is
        // hidden. The data comes from setLineData, not from the server.
        mLinechart.setBackgroundColor(Color.WHITE);
        mLinechart.getDescription().setEnabled(false);
        mLinechart.setTouchEnabled(true);
        mLinechart.setDrawGridBackground(false);
        mLinechart.setDragEnabled(true);
        mLinechart.setScaleEnabled(true);
        mLinechart.setPinchZoom(true);
        XAxis xAxis = mLinechart.getXAxis();
        xAxis.enableGridDashedLine(10f, 10f, 0f);
        YAxis leftAxis = mLinechart.getAxisLeft();
        YAxis rightAxis = mLinechart.getAxisRight();
        rightAxis.setEnabled(false);
        leftAxis.enableGridDashedLine(10f, 10f, 0f);
        leftAxis.setAxisMaximum(200f);
        leftAxis.setAxisMinimum(-50f);
        LimitLine ll1 = new LimitLine(9f, "Index 10");
        ll1.setLineWidth(4f);
        ll1.enableDashedLine(10f, 10f, 0f);
        ll1.setLabelPosition(LimitLine.LimitLabelPosition.RIGHT_BOTTOM);
        ll1.setTextSize(10f);
        LimitLine ll2 = new LimitLine(150f, "Upper Limit");
        ll2.setLineWidth(4f);
        ll2.enableDashedLine(10f, 10f, 0f);
        ll2.setLabelPosition(LimitLine.LimitLabelPosition.RIGHT_TOP);
        ll2.setTextSize(10f);
        LimitLine ll3 = new LimitLine(-30f, "Lower Limit");
        ll3.setLineWidth(4f);
        ll3.enableDashedLine(10f, 10f, 0f);
        ll3.setLabelPosition(LimitLine.LimitLabelPosition.RIGHT_BOTTOM);
        ll3.setTextSize(10f);
        // Only the limit lines at 150 and -30 are added, and they are drawn behind the data.
        leftAxis.setDrawLimitLinesBehindData(true);
        xAxis.setDrawLimitLinesBehindData(true);
        leftAxis.addLimitLine(ll2);
        leftAxis.addLimitLine(ll3);
        // add data
        setLineData(45, 180);
        // Animates the x axis over 1500 ms.
        mLinechart.animateX(1500);
        Legend l = mLinechart.getLegend();
        l.setForm(Legend.LegendForm.LINE);
    }


    //模拟数据
    private void setLineData(int count, float range) {
        ArrayList<Entry> values = new ArrayList<>();
        //Math.random() 获取的是0到1之间的随机小数
        for (int i = 0; i < count; i++) {
            // Math.random() is in [0, 1), so the value is in [-30, range - 30). For example, 0.5 *
            // 180 - 30 = 60.
            float val = (float) (Math.random() * range) - 30;
            values.add(new Entry(i, val));
        }
        LineDataSet set1;
        // If the chart already has a data set, its values are replaced in place and the set, the
        // data and the chart are all notified. Otherwise a new styled set is built and attached.
        if (mLinechart.getData() != null &&
                mLinechart.getData().getDataSetCount() > 0) {
            set1 = (LineDataSet) mLinechart.getData().getDataSetByIndex(0);
            set1.setValues(values);
            set1.notifyDataSetChanged();
            mLinechart.getData().notifyDataChanged();
            mLinechart.notifyDataSetChanged();
        } else {
            // 创建一条线..。
            set1 = new LineDataSet(values, "DataSet 1");

            set1.setDrawIcons(false);//设置折线图顶点上是否有小图标
            set1.enableDashedLine(10f, 5f, 0f);
            set1.setColor(Color.BLACK);
            set1.setCircleColor(Color.BLACK);//顶点颜色
            set1.setLineWidth(1f);//线宽
            set1.setCircleRadius(3f);//圆的半径
            set1.setDrawCircleHole(false);
            set1.setFormLineWidth(1f);
            set1.setFormLineDashEffect(new DashPathEffect(new float[]{10f, 5f}, 0f));
            set1.setFormSize(15.f);
            set1.setValueTextSize(9f);
            set1.enableDashedHighlightLine(10f, 5f, 0f);
            set1.setDrawFilled(true);
            //填充到左轴最小值
            set1.setFillFormatter(new IFillFormatter() {
                @Override
                public float getFillLinePosition(ILineDataSet dataSet, LineDataProvider dataProvider) {
                    // Fills down to the left axis minimum, which setLineChart sets to -50.
                    return mLinechart.getAxisLeft().getAxisMinimum();
                }
            });

            // Only on SDK levels below 18 is a plain black fill color set.
            if (Utils.getSDKInt() < 18) {
                set1.setFillColor(Color.BLACK);
            }
            ArrayList<ILineDataSet> dataSets = new ArrayList<>();
            dataSets.add(set1);
            LineData data = new LineData(dataSets);

            mLinechart.setData(data);
        }
    }

    private void getFireFightEchartDatas(String beginTime, String endTime, String type) {
        // Tag 1 queries the pressure endpoint. Tags 0 and 2 both query the alarm endpoint, so an
        // unset device also uses it.
        OkLogger.d("==>echartTitleTag：" + echartTitleTag);
        //消防水压监测的datas
        if (this.echartTitleTag == 1) {
            this.getPressureBusiness(beginTime, endTime, type);
        } else {
            this.getFireFightBusiness(beginTime, endTime, type);
        }
    }

    private void getFireFightBusiness(String beginTime, String endTime, String type) {
        // A null or blank serial number sends no request, and the chart keeps its previous series.
        if (this.serialNo == null || this.serialNo.trim().equals("")) {
            return;
        }
        // The query values are concatenated as they are, for example
        // "?begin=B&end=E&by=hour&devEui=S".
        String urlParams = "?begin=" + beginTime + "&end=" + endTime + "&by=" + type + "&devEui=" + this.serialNo;
        ((GetRequest) ((GetRequest) ((GetRequest) OkGo.get(AppUtils.getServerAddress() + "/iot/logs/firectl/history" + urlParams)
                .tag(this)).headers("Content-Type", "application/json"))
                .headers("tentantId", "YOUR_TENANT_ID"))
                .execute(new JsonDialogCallback<List<FireFightDeviceBusiness>>(getContext()) {
                    @Override
                    public void onSuccess(Response<List<FireFightDeviceBusiness>> response) {
                        Log.d("TAG", "onSuccess: " + response.body());
                        List<FireFightDeviceBusiness> rsp = response.body();
                        // Only onSuccess is overridden here. A non-empty list replaces both
                        // series, while a null or empty body resets them to one "0" point before
                        // the redraw.
                        if (rsp != null && rsp.size() > 0) {
                            OkLogger.d("==>rsp:" + rsp);
                            // X values come from each record's date and Y values from its count,
                            // so index i in both arrays is the same record.
                            mXData = parseXdata(rsp);
                            mYData = parseYdata(rsp);
                            echart_firfight_data.refreshEchartsWithOption(EchartOptionUtil.getLineChartOptions(echartTitle, subTitle
                                    , mXData, mYData));
                        } else {
                            mXData = new String[]{"0"};
                            mYData = new String[]{"0"};
                            echart_firfight_data.refreshEchartsWithOption(EchartOptionUtil.getLineChartOptions(echartTitle, subTitle
                                    , mXData, mYData));
                        }
                    }
                });
    }

    private void getPressureBusiness(String beginTime, String endTime, String type) {
        // Same guard as the alarm request: a blank serial number sends nothing.
        if (this.serialNo == null || this.serialNo.trim().equals("")) {
            return;
        }
        // Same query as the alarm request, but sent to the water-pressure history path.
        String urlParams = "?begin=" + beginTime + "&end=" + endTime + "&by=" + type + "&devEui=" + this.serialNo;
        ((GetRequest) ((GetRequest) ((GetRequest) OkGo
                .get(AppUtils.getServerAddress() + "/iot/logs/waterpressure/history" + urlParams)
                .tag(this)).headers("Content-Type", "application/json"))
                .headers("tentantId", "YOUR_TENANT_ID"))
                .execute(new JsonDialogCallback<List<FireFighPressureBusiness>>(getContext()) {
                    @Override
                    public void onSuccess(Response<List<FireFighPressureBusiness>> response) {
                        Log.d("TAG", "onSuccess: " + response.body());
                        List<FireFighPressureBusiness> rsp = response.body();
                        // Same update rule as the alarm callback, except that Y values come from
                        // pressure.
                        if (rsp != null && rsp.size() > 0) {
                            OkLogger.d("==>rsp:" + rsp);
                            mXData = parseWaterXdata(rsp);
                            mYData = parseWaterYdata(rsp);
                            echart_firfight_data.refreshEchartsWithOption(EchartOptionUtil.getLineChartOptions(echartTitle, subTitle
                                    , mXData, mYData));
                        } else {
                            mXData = new String[]{"0"};
                            mYData = new String[]{"0"};
                            echart_firfight_data.refreshEchartsWithOption(EchartOptionUtil.getLineChartOptions(echartTitle, subTitle
                                    , mXData, mYData));
                        }
                    }
                });
    }

    public String[] parseXdata(List<FireFightDeviceBusiness> datas) {
        // One label per record, in list order. A null date becomes "" and any other value its
        // string form; an empty list gives an empty array.
        String[] valString = new String[datas.size()];
        for (int i = 0; i < datas.size(); i++) {
            valString[i] = datas.get(i).getDate() == null ? "" : (datas.get(i).getDate() + "");
        }
        return valString;
    }

    public String[] parseYdata(List<FireFightDeviceBusiness> datas) {
        // A null count becomes "0", so the Y series always has numeric text at every index.
        String[] valString = new String[datas.size()];
        for (int i = 0; i < datas.size(); i++) {
            valString[i] = datas.get(i).getCount() == null ? "0" : (datas.get(i).getCount() + "");
        }
        return valString;
    }

    public String[] parseWaterXdata(List<FireFighPressureBusiness> datas) {
        // Same as parseXdata, but for pressure records.
        String[] valString = new String[datas.size()];
        for (int i = 0; i < datas.size(); i++) {
            valString[i] = datas.get(i).getDate() == null ? "" : (datas.get(i).getDate() + "");
        }
        return valString;
    }

    public String[] parseWaterYdata(List<FireFighPressureBusiness> datas) {
        // A null pressure becomes "0"; otherwise its string form is used, for example 0.35 becomes
        // "0.35".
        String[] valString = new String[datas.size()];
        for (int i = 0; i < datas.size(); i++) {
            valString[i] = datas.get(i).getPressure() == null ? "0" : (datas.get(i).getPressure() + "");
        }
        return valString;
    }
}
