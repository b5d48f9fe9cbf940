package com.melsator.intellisenseapp.view;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebSettings;
import android.webkit.WebView;

/**
 * 在 WebView 中用 ECharts 绘制图表：页面加载完成后由 refreshEchartsWithOption 传入 option 的 JSON。
 */
public class EchartView extends WebView {

    public EchartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        WebSettings webSettings = getSettings();
        webSettings.setJavaScriptEnabled(true);
        loadUrl("file:///android_asset/echarts.html");
    }

    public void refreshEchartsWithOption(String optionString) {
        if (optionString == null) {
            return;
        }
        String call = "javascript:loadEcharts('" + optionString + "')";
        loadUrl(call);
    }
}
