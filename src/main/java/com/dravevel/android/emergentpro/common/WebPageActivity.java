/*
 * Hosts a WebView for the URL in the extras, with a title and an optional loading dialog. show
 * turns on JavaScript, exposes RequestHtmlData to the page, hides the dialog when a page finishes,
 * and records the view in RequestHtmlData.mCurrentWebView.
 */
package com.dravevel.android.emergentpro.common;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.android.dravevel.emergent.R;

import z.com.basic.ShowCountdownDialog;
import z.com.systemutils.BaseActivity;

/**
 * 显示 assets/web 下的页面，页面通过 htmlData 调用 RequestHtmlData
 */
public class WebPageActivity extends BaseActivity {
    /**
     * Extra keys read by onCreate and written by Common.href2WebPage.
     */
    public static final String URL = "url";
    public static final String TITLE = "title";
    public static final String LOADING = "loading";
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContent(R.layout.activity_web_page);
        setBaseInfo(getIntent().getStringExtra(TITLE), true, "", null);
        webView = (WebView) findViewById(R.id.web_page);
        if (getIntent().getBooleanExtra(LOADING, false)) {
            // The dialog stays up until onPageFinished calls hideDialog.
            ShowCountdownDialog.showDialog(this, getString(R.string.tip_for_get_data), getString(R.string.tip_for_get_data_failure), 25);
        }
        show(webView, getIntent().getStringExtra(URL));
    }

    /** JavaScript on, the bridge added as htmlData, the page loaded. */
    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
    public static void show(WebView webView, String url) {
        webView.getSettings().setJavaScriptEnabled(true);
        webView.addJavascriptInterface(new RequestHtmlData(), "htmlData");
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                ShowCountdownDialog.hideDialog();
            }
        });
        RequestHtmlData.mCurrentWebView = webView;
        webView.loadUrl(url);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Sets the shared view again on return, since show on another screen may have replaced it.
        RequestHtmlData.mCurrentWebView = webView;
    }
}
