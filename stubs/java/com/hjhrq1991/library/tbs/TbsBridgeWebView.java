/*
 * Stand-in for JsBridge for X5 (com.hjhrq1991.library.tbs): the served X5 WebView (com.tencent.smtt.sdk.WebView)
 * with the JsBridge protocol between the native code and the page.
 *
 * The protocol (plain JsBridge):
 * - When a page has finished loading, the bridge's script is injected with loadUrl("javascript:…"); it defines
 *   window.WebViewJavascriptBridge (init, send, registerHandler, callHandler, _fetchQueue, _handleMessageFromNative).
 * - Page → native: the page loads "yy://__QUEUE_MESSAGE__/"; the bridge answers with
 *   loadUrl("javascript:WebViewJavascriptBridge._fetchQueue();") and the page then loads
 *   "yy://return/_fetchQueue/<JSON list, URL-encoded or plain>". Each entry of the list is either
 *   {"handlerName":…, "data":…, "callbackId":…} (a call: it goes to the handler registered under handlerName, or to
 *   the default handler when none is) or {"responseId":…, "responseData":…} (the answer to a callHandler).
 * - Native → page: each CallBackFunction.onCallBack answer ({"responseId":<callbackId>, "responseData":…}) and each
 *   callHandler ({"handlerName":…, "data":…, "callbackId":"JAVA_CB_…"}) goes back as
 *   loadUrl("javascript:WebViewJavascriptBridge._handleMessageFromNative('<JSON>');"), the JSON with \ and '
 *   escaped for the single-quoted string.
 * - Messages for the page wait until the page has finished loading or has sent its first yy:// URL, then go out in order.
 * The bridge's web-view client (getWebViewClient()) does all this in shouldOverrideUrlLoading, so feeding it such a URL
 * drives the bridge without a real page.
 */
package com.hjhrq1991.library.tbs;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.lanverix.commonlib.util.EvLog;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TbsBridgeWebView extends WebView {

    private static final String TAG = "TbsBridgeWebView";

    private static final String YY_OVERRIDE_SCHEMA = "yy://";
    private static final String YY_RETURN_DATA = "yy://return/";
    private static final String FETCH_QUEUE = "_fetchQueue";
    private static final String JS_FETCH_QUEUE_FROM_JAVA = "javascript:WebViewJavascriptBridge._fetchQueue();";
    private static final String JS_HANDLE_MESSAGE_FROM_JAVA = "javascript:WebViewJavascriptBridge._handleMessageFromNative('%s');";

    /** 页面一侧的桥接脚本 */
    private static final String BRIDGE_JS = "javascript:(function(){"
            + "if(window.WebViewJavascriptBridge){return;}"
            + "var f=document.createElement('iframe');f.style.display='none';document.documentElement.appendChild(f);"
            + "var q=[],h={},cb={},uid=1,mh=null,rq=[];"
            + "function send(m,c){if(c){var id='cb_'+(uid++)+'_'+new Date().getTime();cb[id]=c;m.callbackId=id;}"
            + "q.push(m);f.src='yy://__QUEUE_MESSAGE__/';}"
            + "function dispatch(j){setTimeout(function(){var m=JSON.parse(j),r;"
            + "if(m.responseId){r=cb[m.responseId];if(r){r(m.responseData);delete cb[m.responseId];}return;}"
            + "if(m.callbackId){var id=m.callbackId;r=function(d){send({responseId:id,responseData:d});};}"
            + "var x=(m.handlerName&&h[m.handlerName])||mh;if(x){x(m.data,r||function(){});}});}"
            + "window.WebViewJavascriptBridge={"
            + "init:function(d){mh=d;var r=rq;rq=null;for(var i=0;i<r.length;i++){dispatch(r[i]);}},"
            + "send:function(d,c){send({data:d},c);},"
            + "registerHandler:function(n,x){h[n]=x;},"
            + "callHandler:function(n,d,c){send({handlerName:n,data:d},c);},"
            + "_fetchQueue:function(){var s=JSON.stringify(q);q=[];f.src='yy://return/_fetchQueue/'+encodeURIComponent(s);},"
            + "_handleMessageFromNative:function(j){if(rq){rq.push(j);}else{dispatch(j);}}};"
            + "var e=document.createEvent('Events');e.initEvent('WebViewJavascriptBridgeReady');document.dispatchEvent(e);"
            + "})();";

    private final Map<String, BridgeHandler> messageHandlers = new HashMap<>();
    private final Map<String, CallBackFunction> responseCallbacks = new HashMap<>();
    private BridgeHandler defaultHandler = new DefaultHandler();
    /** 页面就绪前要发给页面的消息, 就绪后为 null */
    private List<JSONObject> startupMessages = new ArrayList<>();
    private long uniqueId = 0;
    private SimpleBridgeWebViewClientListener bridgeWebViewClientListener;

    public TbsBridgeWebView(Context context) {
        super(context);
        init();
    }

    public TbsBridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TbsBridgeWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        setWebViewClient(new BridgeWebViewClient());
    }

    public void setBridgeWebViewClientListener(SimpleBridgeWebViewClientListener listener) {
        this.bridgeWebViewClientListener = listener;
    }

    public void setDefaultHandler(BridgeHandler handler) {
        this.defaultHandler = handler;
    }

    public void registerHandler(String handlerName, BridgeHandler handler) {
        if (handler != null) {
            messageHandlers.put(handlerName, handler);
        }
    }

    /**
     * 调用页面注册的 handler
     */
    public void callHandler(String handlerName, String data, CallBackFunction callBack) {
        JSONObject message = new JSONObject();
        try {
            message.put("handlerName", handlerName);
            message.put("data", data);
            if (callBack != null) {
                String callbackId = "JAVA_CB_" + (++uniqueId) + "_" + SystemClock.currentThreadTimeMillis();
                responseCallbacks.put(callbackId, callBack);
                message.put("callbackId", callbackId);
            }
        } catch (JSONException e) {
            EvLog.e(TAG, "消息生成失败:" + e.getMessage());
            return;
        }
        queueMessage(message);
    }

    private void queueMessage(JSONObject message) {
        if (startupMessages != null) {
            startupMessages.add(message);
        } else {
            dispatchMessage(message);
        }
    }

    /** 页面已可收消息: 发出等待中的消息 */
    private void onPageReady() {
        if (startupMessages == null) {
            return;
        }
        List<JSONObject> messages = startupMessages;
        startupMessages = null;
        for (JSONObject message : messages) {
            dispatchMessage(message);
        }
    }

    private void dispatchMessage(JSONObject message) {
        String json = message.toString().replace("\\", "\\\\").replace("'", "\\'");
        final String command = String.format(JS_HANDLE_MESSAGE_FROM_JAVA, json);
        if (Looper.myLooper() == Looper.getMainLooper()) {
            loadUrl(command);
        } else {
            post(new Runnable() {
                @Override
                public void run() {
                    loadUrl(command);
                }
            });
        }
    }

    /** 处理页面以 yy:// 送来的 url */
    private void handleBridgeUrl(String url) {
        onPageReady();
        if (url.startsWith(YY_RETURN_DATA)) {
            String rest = url.substring(YY_RETURN_DATA.length());
            int slash = rest.indexOf('/');
            String functionName = slash < 0 ? rest : rest.substring(0, slash);
            String data = slash < 0 ? "" : rest.substring(slash + 1);
            if (FETCH_QUEUE.equals(functionName)) {
                handleMessages(data);
            }
        } else {
            loadUrl(JS_FETCH_QUEUE_FROM_JAVA);
        }
    }

    private void handleMessages(String data) {
        JSONArray list;
        try {
            list = new JSONArray(data);
        } catch (JSONException e) {
            EvLog.e(TAG, "消息解析失败:" + data);
            return;
        }
        for (int i = 0; i < list.length(); i++) {
            JSONObject message = list.optJSONObject(i);
            if (message == null) {
                continue;
            }
            String responseId = optString(message, "responseId");
            if (!TextUtils.isEmpty(responseId)) {
                CallBackFunction function = responseCallbacks.remove(responseId);
                if (function != null) {
                    function.onCallBack(optString(message, "responseData"));
                }
                continue;
            }
            final String callbackId = optString(message, "callbackId");
            CallBackFunction responseFunction = new CallBackFunction() {
                @Override
                public void onCallBack(String responseData) {
                    if (TextUtils.isEmpty(callbackId)) {
                        return;
                    }
                    JSONObject response = new JSONObject();
                    try {
                        response.put("responseId", callbackId);
                        response.put("responseData", responseData);
                    } catch (JSONException e) {
                        return;
                    }
                    queueMessage(response);
                }
            };
            BridgeHandler handler = null;
            String handlerName = optString(message, "handlerName");
            if (!TextUtils.isEmpty(handlerName)) {
                handler = messageHandlers.get(handlerName);
            }
            if (handler == null) {
                handler = defaultHandler;
            }
            if (handler != null) {
                handler.handler(optString(message, "data"), responseFunction);
            }
        }
    }

    private static String optString(JSONObject object, String name) {
        return object.isNull(name) ? null : object.optString(name);
    }

    /** 桥接用的 WebViewClient: 处理 yy:// 协议, 其余页面事件交给 listener */
    private class BridgeWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (url != null && url.startsWith(YY_OVERRIDE_SCHEMA)) {
                try {
                    url = URLDecoder.decode(url.replaceAll("%(?![0-9a-fA-F]{2})", "%25").replace("+", "%2B"), "UTF-8");
                } catch (UnsupportedEncodingException | IllegalArgumentException e) {
                    EvLog.e(TAG, "url解码失败:" + url);
                }
                handleBridgeUrl(url);
                return true;
            }
            if (bridgeWebViewClientListener != null) {
                return bridgeWebViewClientListener.shouldOverrideUrlLoading(view, url);
            }
            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            if (bridgeWebViewClientListener != null) {
                bridgeWebViewClientListener.onPageStarted(view, url, favicon);
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            view.loadUrl(BRIDGE_JS);
            onPageReady();
            if (bridgeWebViewClientListener != null) {
                bridgeWebViewClientListener.onPageFinished(view, url);
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            if (bridgeWebViewClientListener != null) {
                bridgeWebViewClientListener.onReceivedError(view, errorCode, description, failingUrl);
            }
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            if (bridgeWebViewClientListener != null && bridgeWebViewClientListener.onReceivedSslError(view, handler, error)) {
                return;
            }
            super.onReceivedSslError(view, handler, error);
        }
    }
}
