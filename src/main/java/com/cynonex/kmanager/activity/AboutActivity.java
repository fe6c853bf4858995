package com.cynonex.kmanager.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.cynonex.kmanager.R;
import com.cynonex.kmanager.base.AppNavgationActivity;
import com.cynonex.kmanager.util.EvNetworkConfig;
import com.lanverix.commonlib.util.EvCommonUtil;

/**
 * 介绍：关于我们
 */
public class AboutActivity extends AppNavgationActivity implements View.OnClickListener {

    private TextView tvVersion;
    private View cellProtocol;
    private View cellPrivacy;

    @Override
    public void findViews() {
        super.findViews();

        setCustomerContentLayout(R.layout.activity_about);
        tvVersion = getView(R.id.about_tv_version);
        cellProtocol = getView(R.id.about_cell_protocol);
        cellPrivacy = getView(R.id.about_cell_privacy);
    }

    @Override
    public void initData() {
        super.initData();
        // 标题
        setNavgationTitle("关于我们");
        setDefaultBack();

        tvVersion.setText("版本 " + EvCommonUtil.getAppVersionName(this) + "." + EvCommonUtil.getAppVersionCode(this));
    }

    @Override
    public void setListeners() {
        super.setListeners();

        cellProtocol.setOnClickListener(this);
        cellPrivacy.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Bundle bundle = new Bundle();
        if (v == cellProtocol) {
            bundle.putString("title", "用户协议");
            bundle.putString("url", EvNetworkConfig.getProtocolUrl());
        } else {
            bundle.putString("title", "隐私政策");
            bundle.putString("url", EvNetworkConfig.getPrivacyUrl());
        }
        startActivity(EvTbsWebActivity.class, bundle);
    }
}
