package com.melsator.intellisenseapp.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebSettings;
import android.webkit.WebView;

/**
 * 用 WebView 显示 ECharts 图表：先加载含 ECharts 的页面，页面加载完后由 refreshEchartsWithOption 传入 option(JSON)
 */
public class EchartView extends WebView {
    private static final String ECHARTS_PAGE = "<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
            + "<meta name=\"viewport\" content=\"width=device-width,initial-scale=1\">"
            + "<script src=\"https://cdn.jsdelivr.net/npm/echarts@4.9.0/dist/echarts.min.js\"></script></head>"
            + "<body style=\"margin:0\"><div id=\"chart\" style=\"width:100%;height:100vh\"></div><script>"
            + "function loadEcharts(option){var chart=echarts.getInstanceByDom(document.getElementById('chart'))"
            + "||echarts.init(document.getElementById('chart'));chart.setOption(option,true);}"
            + "</script></body></html>";

    public EchartView(Context context) {
        this(context, null);
    }

    @SuppressLint("SetJavaScriptEnabled")
    public EchartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        loadDataWithBaseURL("file:///android_asset/", ECHARTS_PAGE, "text/html", "utf-8", null);
    }

    /** 显示 option；页面加载完后调用 */
    public void refreshEchartsWithOption(String option) {
        if (option == null) {
            return;
        }
        evaluateJavascript("javascript:loadEcharts(" + option + ");", null);
    }
}
