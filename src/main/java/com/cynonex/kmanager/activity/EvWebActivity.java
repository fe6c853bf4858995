/*
 * Simpler web host that reads "url" and "title" extras and adds an EvTbsWebFragment under a
 * navigation bar with the default back button. It wires no page events, lifecycle messages or
 * custom right button.
 */
package com.cynonex.kmanager.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.cynonex.kmanager.R;
import com.cynonex.kmanager.base.AppNavgationActivity;
import com.cynonex.kmanager.base.EvTbsWebFragment;
import com.lanverix.commonlib.util.EvCommonUtil;

public class EvWebActivity extends AppNavgationActivity{

    private String mUrl = "";
    private String mTitle = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Bundle bundle = getIntent().getExtras();
        // The bundled asset index.html fallback applies only when extras exist; with no extras at
        // all, mUrl stays empty.
        if (bundle != null) {
            String url = bundle.getString("url");
            String title = bundle.getString("title");
            if (EvCommonUtil.isNotNullOrZeroLenght(url)) {
                mUrl = url;
            } else {
                mUrl = "file:///android_asset/index.html";
            }
            if (EvCommonUtil.isNotNullOrZeroLenght(title)) {
                mTitle = title;
            } else {
                mTitle = "";
            }
        }
        super.onCreate(savedInstanceState);
    }

    private FragmentManager fragmentManager;
    private FragmentTransaction fragmentTransaction;
    private EvTbsWebFragment webFragment;

    @Override
    public void findViews() {
        super.findViews();

        setCustomerContentLayout(R.layout.activity_web);
        fragmentManager = getSupportFragmentManager();
        fragmentTransaction = fragmentManager.beginTransaction();


        Bundle args = new Bundle();
        args.putString("title", mTitle);
        args.putString("url", mUrl);
        webFragment = new EvTbsWebFragment();
        webFragment.setArguments(args);
        webFragment.setUserVisibleHint(true);

        fragmentTransaction.add(R.id.web_container, webFragment);

        fragmentTransaction.commit();

    }

    @Override
    public void initData() {
        super.initData();
        // The title always comes from the extra, or stays empty when none was given.
        setNavgationTitle(mTitle);
        setDefaultBack();
    }

    @Override
    public void setListeners() {
        super.setListeners();

    }


    @Override
    public void onRetryButtonClick() {
        // Retry asks the fragment to load its content again.
        webFragment.lazyLoadData();
    }
}
