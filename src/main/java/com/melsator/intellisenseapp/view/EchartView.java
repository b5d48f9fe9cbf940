package com.melsator.intellisenseapp.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebSettings;
import android.webkit.WebView;

/**
 * 显示 ECharts 图表的 WebView：加载 assets/echarts.html，
 * 由 refreshEchartsWithOption 把 option(JSON 字符串，见 EchartOptionUtil)交给页面的 loadEcharts 绘制。
 */
public class EchartView extends WebView {
    private static final String PAGE_URL = "file:///android_asset/echarts.html";

    public EchartView(Context context) {
        this(context, null);
    }

    public EchartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void init() {
        WebSettings webSettings = getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setSupportZoom(false);
        webSettings.setDisplayZoomControls(false);
        loadUrl(PAGE_URL);
    }

    /** 刷新图表；页面加载完成(WebViewClient.onPageFinished)后调用 */
    public void refreshEchartsWithOption(String option) {
        if (option == null) {
            return;
        }
        // The option sits inside a single-quoted JS string, so backslashes are doubled first and
        // quotes escaped second; the reverse order would double the backslash just added before
        // each quote. Example: it's becomes it\'s.
        String call = "loadEcharts('" + option.replace("\\", "\\\\").replace("'", "\\'") + "')";
        // Runs asynchronously with no result callback; a call made before the page defines
        // loadEcharts fails inside the page.
        evaluateJavascript(call, null);
    }
}
