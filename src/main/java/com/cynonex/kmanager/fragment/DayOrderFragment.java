/*
 * Web-page fragment with pull-to-refresh switched on that reloads its page whenever a
 * company-changed app event reaches it on the main thread.
 */
package com.cynonex.kmanager.fragment;

import android.os.Bundle;

import com.cynonex.kmanager.base.AppEvent;
import com.cynonex.kmanager.base.EvTbsWebFragment;
import com.lanverix.commonlib.util.EvLog;

public class DayOrderFragment extends EvTbsWebFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initData() {
        super.initData();
        // Pull-to-refresh is enabled only after the base class has initialized its data.
        enablePullToRefresh = true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onEventMainThread(AppEvent event) {
        if (event.eventType == AppEvent.EVENT_COMPANY_CHANGED) {
            EvLog.e("接收到商家改变的通知:" + event);

            // Only the company-changed event triggers a reload; every other event type is ignored.
            reloadWebView();
        }
    }
}
