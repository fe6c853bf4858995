/*
 * Entry point opened from a URI. It writes the URI's scheme, host, path segments and query to the
 * log, then starts AppSplashActivity and finishes. It uses the splash layout, so it looks like the
 * splash screen while it runs.
 */
package com.cynonex.kmanager.activity;

import android.net.Uri;
import android.view.View;

import com.cynonex.kmanager.R;
import com.cynonex.kmanager.base.AppBaseActivity;
import com.lanverix.commonlib.util.EvLog;

import java.util.List;

/**
 * scheme打开app
 */
public class SchemaActivity extends AppBaseActivity {

    private View vSplashRoot;

    private static final int MSG_ENTER_LOGIN = 1;
    private static final int MSG_SET_ALIAS = 2;
    private boolean isNeedUpdateUserInfo = false;

    @Override
    public void findViews() {
        setContentView(R.layout.activity_splash);
        vSplashRoot = getView(R.id.splash_fl_container);
    }

    @Override
    public void initData() {
        // With no URI data nothing happens: the activity stays open on the splash layout and does
        // not forward.
        Uri data = getIntent().getData();
        if (data != null) {
            StringBuffer sb = new StringBuffer();
            sb.append("url: " + data.toString());
            sb.append("\nscheme: " + data.getScheme());
            sb.append("\nhost: " + data.getHost());
            sb.append("\npath: ");
            List<String> pathSegments = data.getPathSegments();
            // The null check sits in the loop condition, so a null segment list just adds no path
            // parts.
            for (int i = 0; pathSegments != null && i < pathSegments.size(); i++) {
                sb.append("/" + pathSegments.get(i));
            }
            sb.append("\nquery: ?" + data.getQuery());
            EvLog.e(TAG, "外部打开应用:" + sb);
            startActivity(AppSplashActivity.class, null);
            finish();
        }
    }

    @Override
    public void setListeners() {

    }

}
