/*
 * Shows a web page inside the app. onCreate binds the layout views and reads the "url" and "title"
 * extras through eventBundle. It then enables JavaScript and loads the page, or shows an error
 * toast and leaves when the URL is null or blank. The back key first walks back through the
 * WebView's history, and only closes the screen when no earlier page remains.
 */
package com.melsator.intellisenseapp.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melsator.intellisenseapp.R;
import com.melsator.intellisenseapp.base.BaseActivity;
import com.melsator.intellisenseapp.common.utils.ToastUtils;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

public class WebViewActivity extends BaseActivity {


    @BindView(R.id.webView)
    WebView webView;
    @BindView(R.id.topbar)
    QMUITopBarLayout mTopBar;

    String webUrl = null;
    String mTitle = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        ButterKnife.bind(this);
        // eventBundle has to run before the URL check below, because webUrl stays null until it
        // copies the extra.
        eventBundle();
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient makes clicked links load inside this WebView instead of being
        // handed to another app.
        webView.setWebViewClient(new WebViewClient());
        mTopBar.addLeftBackImageButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Whitespace-only URLs count as blank, so " " takes the error branch just like null.
        if (webUrl != null && webUrl.trim().length() > 0) {
            webView.loadUrl(webUrl);
        }else {
            ToastUtils.error("url不合法");
            this.onBackPressed();
        }

    }

    public void eventBundle(){
        Bundle bundle = getIntent().getExtras();
        String url = bundle.getString("url");
        String title = bundle.getString("title");
        // Missing values leave the fields at null, so an absent "url" extra ends up in the error
        // branch of onCreate.
        if (url != null) {
            webUrl = url;
        }
        if (title != null) {
            mTitle = title;
        }

    }


    // 设置回退
    // 覆盖Activity类的onKeyDown(int keyCoder,KeyEvent event)方法
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the key, so the activity stays open while the WebView still has
        // history.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack();   //goBack()表示返回WebView的上一页面
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
