package com.cynonex.kmanager.activity;

import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.cynonex.kmanager.R;
import com.cynonex.kmanager.app.LanveRixApplication;
import com.cynonex.kmanager.base.AppBaseActivity;
import com.cynonex.kmanager.bean.Store;
import com.cynonex.kmanager.business.LoginBusiness;
import com.cynonex.kmanager.db.EvDBManager;
import com.cynonex.kmanager.db.StoreDBHelper;
import com.cynonex.kmanager.util.AppShareDataManager;
import com.cynonex.kmanager.util.EvNetworkConfig;
import com.lanverix.commonlib.util.EvLog;

import java.util.List;

/**
 * 介绍：启动页面
 */
public class AppSplashActivity extends AppBaseActivity {

    private View vSplashRoot;

    @Override
    public void findViews() {
        setContentView(R.layout.activity_splash);
        vSplashRoot = getView(R.id.splash_fl_container);
    }

    @Override
    public void initData() {
        if (AppShareDataManager.getInstance().hasAgreeProtocol()) {
            enterApp();
        } else {
            //首次启动，询问用户是否同意用户协议和隐私政策
            showProtocolDialog();
        }
    }

    @Override
    public void setListeners() {

    }

    /**
     * 用户协议和隐私政策对话框
     */
    private void showProtocolDialog() {
        String protocol = "《用户协议》";
        String privacy = "《隐私政策》";
        SpannableStringBuilder content = new SpannableStringBuilder();
        content.append("欢迎使用" + getString(R.string.app_name) + "！请您仔细阅读");
        int protocolStart = content.length();
        content.append(protocol);
        content.append("和");
        int privacyStart = content.length();
        content.append(privacy);
        content.append("，同意后开始使用我们的服务。");
        content.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                openWebPage("用户协议", EvNetworkConfig.getProtocolUrl());
            }
        }, protocolStart, protocolStart + protocol.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        content.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                openWebPage("隐私政策", EvNetworkConfig.getPrivacyUrl());
            }
        }, privacyStart, privacyStart + privacy.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        MaterialDialog dialog = new MaterialDialog.Builder(this)
                .title(R.string.app_name)
                .iconRes(R.mipmap.ic_launcher)
                .content(content)
                .cancelable(false)
                .canceledOnTouchOutside(false)
                .positiveText("同意")
                .negativeText("不同意")
                .onAny(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        dialog.dismiss();
                        if (which == DialogAction.POSITIVE) {
                            EvLog.i(TAG, "用户同意用户协议和隐私政策");
                            AppShareDataManager.getInstance().agreeProtocol();
                            ((LanveRixApplication) getApplication()).initializeThirdLib();
                            enterApp();
                        } else {
                            EvLog.i(TAG, "用户不同意用户协议和隐私政策，退出应用");
                            LanveRixApplication.exitApp();
                        }
                    }
                }).show();
        //协议链接可点击
        dialog.getContentView().setMovementMethod(LinkMovementMethod.getInstance());
    }

    private void openWebPage(String title, String url) {
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putString("url", url);
        startActivity(EvTbsWebActivity.class, bundle);
    }

    private void enterApp() {
        recoverCurrentStore();
        vSplashRoot.postDelayed(new Runnable() {
            @Override
            public void run() {
                //## 进入引导页面
                startActivity(GuideActivity.class, null);
                finish();
            }
        }, 1000);
    }

    /**
     * 恢复当前门店：登录时保存的门店中上次选择的门店，没有则取第一个
     */
    private void recoverCurrentStore() {
        if (!LoginBusiness.isUserLogined()) {
            return;
        }
        StoreDBHelper storeDBHelper = new StoreDBHelper(EvDBManager.getInstance().getDaoSession().getStoreDao());
        List<Store> lstStore = storeDBHelper.queryAll();
        if (lstStore == null || lstStore.isEmpty()) {
            EvLog.w(TAG, "本地没有门店信息");
            return;
        }
        String lastCompanyId = AppShareDataManager.getInstance().getCacheString("last_company_id");
        Store currentStore = lstStore.get(0);
        for (Store store : lstStore) {
            if (String.valueOf(store.getId()).equals(lastCompanyId)) {
                currentStore = store;
                break;
            }
        }
        AppShareDataManager.getInstance().mCurrentStore = currentStore;
        EvLog.i(TAG, "当前门店:" + currentStore.getName());
    }
}
