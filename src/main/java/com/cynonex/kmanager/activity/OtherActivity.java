/*
 * Shows a simple screen titled 其它, using the activity_other layout, with the default back action
 * and a white 确定 button on the right.
 */
package com.cynonex.kmanager.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import com.cynonex.kmanager.R;
import com.cynonex.kmanager.base.AppNavgationActivity;

public class OtherActivity extends AppNavgationActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void findViews() {
        super.findViews();

        setCustomerContentLayout(R.layout.activity_other);
    }

    @Override
    public void initData() {
        super.initData();
        // 标题
        setNavgationTitle("其它");
        setDefaultBack();

        // 设置右侧按钮
        setupRightButton("确定", Color.WHITE, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showToast("点击了确定");
            }
        });
    }

    @Override
    public void setListeners() {
        super.setListeners();

    }
}
