package com.cynonex.kmanager.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.cynonex.kmanager.R;
import com.cynonex.kmanager.api.LoginResponse;
import com.cynonex.kmanager.base.AppBaseActivity;
import com.cynonex.kmanager.bean.Store;
import com.cynonex.kmanager.business.LoginBusiness;
import com.cynonex.kmanager.db.EvDBManager;
import com.cynonex.kmanager.db.StoreDBHelper;
import com.cynonex.kmanager.util.AppShareDataManager;
import com.lanverix.commonlib.http.EvHttpResponseListener;
import com.lanverix.commonlib.util.EvCommonUtil;
import com.lanverix.commonlib.util.EvLog;

import java.util.List;
import java.util.Set;

/**
 * 介绍：登录页面
 */
public class LoginActivity extends AppBaseActivity {

    private EditText edtName;
    private EditText edtPassword;
    private Button btnLogin;

    @Override
    public void findViews() {
        setContentView(R.layout.activity_login);
        edtName = getView(R.id.login_edt_name);
        edtPassword = getView(R.id.login_edt_password);
        btnLogin = getView(R.id.login_btn_login);
    }

    @Override
    public void initData() {

    }

    @Override
    public void setListeners() {
        btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideSoftKeyboard();
                login();
            }
        });
    }

    private void login() {
        String name = edtName.getText().toString().trim();
        String password = edtPassword.getText().toString();
        if (!EvCommonUtil.isNotNullOrZeroLenght(name)) {
            showToast("请输入帐号");
            return;
        }
        if (!EvCommonUtil.isNotNullOrZeroLenght(password)) {
            showToast("请输入密码");
            return;
        }

        showProgressDialog("正在登录...");
        LoginBusiness.login(name, password, new EvHttpResponseListener<LoginResponse>() {
            @Override
            public void onSuccessful(LoginResponse response) {
                LoginResponse.DataBean data = response.getData();
                AppShareDataManager.getInstance().mAccessToken = data.getToken();
                AppShareDataManager.getInstance().mCurrentUser = data.getInfo();
                saveStores(data.getStores());
                LoginBusiness.saveUserInfoToLocal();
                EvLog.i(TAG, "用户登录成功:" + data.getInfo().getId());
                setPushAlias(data.getInfo().getId());

                //## 进入Tab页面
                startActivity(AppTabActivity.class, null);
                finish();
            }

            @Override
            public void onFailure(String message) {
                EvLog.e(TAG, "用户登录失败:" + message);
                showToast(message);
            }

            @Override
            public void onCompleted() {
                hideProgressDialog();
            }
        });
    }

    /**
     * 保存用户的门店，并设置当前门店
     */
    private void saveStores(List<Store> lstStore) {
        StoreDBHelper storeDBHelper = new StoreDBHelper(EvDBManager.getInstance().getDaoSession().getStoreDao());
        storeDBHelper.deleteAll();
        if (lstStore == null || lstStore.isEmpty()) {
            EvLog.w(TAG, "用户没有门店");
            return;
        }
        storeDBHelper.insertOrReplace(lstStore);
        Store currentStore = lstStore.get(0);
        AppShareDataManager.getInstance().mCurrentStore = currentStore;
        AppShareDataManager.getInstance().cacheString(String.valueOf(currentStore.getId()), "last_company_id");
    }

    /**
     * 极光推送设置别名为用户ID
     */
    private void setPushAlias(String userId) {
        JPushInterface.setAliasAndTags(getApplicationContext(), userId, null, new TagAliasCallback() {
            @Override
            public void gotResult(int responseCode, String alias, Set<String> tags) {
                if (responseCode == 0) {
                    EvLog.i(TAG, "极光推送别名设置成功:" + alias);
                    AppShareDataManager.getInstance().cacheBoolean(true, "jpush_alias_success");
                }
            }
        });
    }
}
