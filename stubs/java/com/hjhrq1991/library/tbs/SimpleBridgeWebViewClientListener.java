// Stand-in for JsBridge for X5 (com.hjhrq1991.library.tbs): the page events that the bridge's web-view client
// passes on to the app; each default lets the web view go on as usual.
package com.hjhrq1991.library.tbs;

import android.graphics.Bitmap;

import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.sdk.WebView;

public class SimpleBridgeWebViewClientListener {

    /**
     * @return true 表示已处理, web view 不再加载该 url
     */
    public boolean shouldOverrideUrlLoading(WebView webView, String url) {
        return false;
    }

    public void onPageStarted(WebView webView, String url, Bitmap favicon) {
    }

    public void onPageFinished(WebView webView, String url) {
    }

    public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
    }

    /**
     * @return true 表示已处理; false 时按 web view 的默认做法 (取消加载)
     */
    public boolean onReceivedSslError(WebView webView, SslErrorHandler handler, SslError error) {
        return false;
    }
}
