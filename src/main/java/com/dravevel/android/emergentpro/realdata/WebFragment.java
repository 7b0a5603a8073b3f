/*
 * Shows the page at the "url" argument in a WebView built in code, and marks that view as current
 * in RequestHtmlData whenever this tab becomes visible.
 */
package com.dravevel.android.emergentpro.realdata;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.dravevel.android.emergentpro.common.RequestHtmlData;
import com.dravevel.android.emergentpro.common.WebPageActivity;

/**
 * 实时人数的网页标签：加载参数 url 的页面
 */
public class WebFragment extends Fragment {
    private WebView webView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        webView = new WebView(getActivity());
        // The arguments bundle must be set and hold the url, since a missing bundle fails here.
        WebPageActivity.show(webView, getArguments().getString("url"));
        return webView;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Visibility can be reported before onCreateView, while webView is still null, so the
        // check skips that call.
        if (isVisibleToUser && webView != null) {
            RequestHtmlData.mCurrentWebView = webView;
        }
    }
}
