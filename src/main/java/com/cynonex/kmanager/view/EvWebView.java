/*
 * A WebView that adds no behavior of its own; its three constructors pass the context, XML
 * attributes and style straight to TbsBridgeWebView.
 */
package com.cynonex.kmanager.view;

import android.content.Context;
import android.util.AttributeSet;

import com.hjhrq1991.library.tbs.TbsBridgeWebView;

public class EvWebView extends TbsBridgeWebView {

    public EvWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EvWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public EvWebView(Context context) {
        super(context);
    }
}
