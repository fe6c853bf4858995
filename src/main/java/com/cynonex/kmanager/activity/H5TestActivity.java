/*
 * Lets the user type a URL and opens it in EvTbsWebActivity, but only if the text is non-empty and
 * the whole string matches Patterns.WEB_URL; otherwise it shows a toast.
 */
package com.cynonex.kmanager.activity;

import android.os.Bundle;
import android.util.Patterns;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.cynonex.kmanager.R;
import com.cynonex.kmanager.base.AppNavgationActivity;
import com.lanverix.commonlib.util.EvCommonUtil;
import com.lanverix.commonlib.util.EvToastUtil;

/**
 * 介绍：H5测试页面
 */
public class H5TestActivity extends AppNavgationActivity {
    private EditText edtContent;
    private Button btnSubmit;

    @Override
    public void findViews() {
        super.findViews();
        setCustomerContentLayout(R.layout.activity_h5test);
        edtContent = getView(R.id.edt_content);
        btnSubmit = getView(R.id.btn_submit);
    }


    @Override
    public void initData() {
        super.initData();
        setNavgationTitle("测试页面");
        setDefaultBack();
    }

    @Override
    public void setListeners() {
        super.setListeners();

        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideSoftKeyboard();
                String strUrl = edtContent.getText().toString();

                if (!EvCommonUtil.isNotNullOrZeroLenght(strUrl)) {
                    EvToastUtil.showLong(H5TestActivity.this, "请输入Url地址");
                    return;
                }

                // matches() needs the entire input to fit the pattern, so any extra text before or
                // after a valid link is rejected.
                if (!Patterns.WEB_URL.matcher(strUrl).matches()) {
                    EvToastUtil.showLong(H5TestActivity.this, "URL非法，请输入有效的URL链接:" + strUrl);
                    return;
                }

                Bundle mBundle = new Bundle();
                // Only the "url" extra is passed; unlike the feedback quick menu, no "title" or
                // "pagetag" is set.
                mBundle.putString("url", strUrl);
                startActivity(EvTbsWebActivity.class, mBundle);
            }
        });
    }
}
