/*
 * Shows a web page inside an EvTbsWebFragment under a navigation bar, set up from intent extras.
 * onCreate reads the URL, title, page tag, progress flag and an "ext" parameter string before
 * calling super.onCreate. findViews then adds the fragment with the title and URL, and initData
 * builds the navigation buttons. setListeners maps the fragment's page events onto the loading,
 * content and retry states and onto overridable hooks. Lifecycle changes and some activity results
 * are passed to the page through sendCMDToH5.
 */
package com.cynonex.kmanager.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cynonex.kmanager.R;
import com.cynonex.kmanager.base.AppNavgationActivity;
import com.cynonex.kmanager.base.EvTbsWebFragment;
import com.lanverix.commonlib.base.EvPageParam;
import com.lanverix.commonlib.util.EvCommonUtil;
import com.lanverix.commonlib.util.EvLog;
import com.lanverix.commonlib.util.EvStringUtil;
import com.lanverix.commonlib.util.LanveRixStatusBarUtil;
import com.tencent.smtt.sdk.WebView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EvTbsWebActivity extends AppNavgationActivity{

    private String mUrl = "";
    private String mTitle = "";
    public boolean isEnableProgress() {
        return isEnableProgress;
    }

    /**
     * Stores the flag and, once findViews has created the fragment, also passes it to the
     * fragment; called earlier, it only sets the field.
     */
    public void setEnableProgress(boolean enableProgress) {
        isEnableProgress = enableProgress;
        if(webFragment!=null){
            webFragment.setEnableProgress(enableProgress);
        }
    }

    private boolean isEnableProgress = false;

    /**
     * Read once by initData to pick the custom back/close buttons or the default back, and read on
     * every key press by onKeyDown.
     */
    private boolean enableBackStyle = true;

    private LinearLayout mLeftContainer;
    private TextView btnBack;
    private TextView btnClose;

    public boolean isEnableBackStyle() {
        return enableBackStyle;
    }

    public void setEnableBackStyle(boolean enableBackStyle) {
        this.enableBackStyle = enableBackStyle;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Bundle bundle = getIntent().getExtras();


        if (bundle != null) {
            String url = bundle.getString("url");
            String title = bundle.getString("title");
            String pageTag = bundle.getString("pagetag");
            String ext = bundle.getString("ext");

            // Defaults to false when the "progress" extra is absent; a non-null pageParam
            // overrides it later in initData.
            isEnableProgress = bundle.getBoolean("progress",false);

            // A missing or empty URL leaves mUrl empty; unlike EvWebActivity, there is no fallback
            // page here.
            if (EvCommonUtil.isNotNullOrZeroLenght(url)) {
                mUrl = url;
            } else {
                mUrl = "";
            }
            if (EvCommonUtil.isNotNullOrZeroLenght(title)) {
                mTitle = title;
            } else {
                mTitle = "";
            }

            // The inherited mPageTag is replaced only by a non-empty value; otherwise the base
            // class value stays.
            if(EvCommonUtil.isNotNullOrZeroLenght(pageTag)){
                mPageTag = pageTag;
            }


            // A parsed ext title beats the "title" extra: with title "A" and an ext whose title is
            // "B", mTitle ends as "B"; an empty ext title keeps "A".
            if(EvStringUtil.isNotEmpty(ext)){
                EvLog.e(TAG,"网页传过来的参数为:"+ext);
                EvPageParam pageParam = EvPageParam.getPageParamFromExt(ext);
                if(pageParam!=null){
                    this.pageParam = pageParam;
                    if(EvStringUtil.isNotEmpty(pageParam.title)){
                        mTitle = pageParam.title;
                    }
                }
            }
        }

        // Runs only after the extras are read, so mUrl, mTitle and pageParam already hold their
        // values when the base class's creation runs.
        super.onCreate(savedInstanceState);
    }

    private FragmentManager fragmentManager;
    private FragmentTransaction fragmentTransaction;
    protected FrameLayout vWebviewContiner;
    private EvTbsWebFragment webFragment;


    public void reloadWebView(){
        if(webFragment != null){
            webFragment.reloadWebView();
        }
    }
    @Override
    public void findViews() {
        super.findViews();

        setCustomerContentLayout(R.layout.activity_web);
        // Kept in a protected field so subclasses can reach the root container.
        vWebviewContiner = getView(R.id.web_root);

        fragmentManager = getSupportFragmentManager();
        // The fragment is committed but not attached at once, yet webFragment is assigned right
        // away, so later methods can reach the object before its view exists.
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

        // If dark status-bar text cannot be set, falls back to a translucent black status bar,
        // whose alpha byte 0x55 is about one third opaque.
        if(!LanveRixStatusBarUtil.setStatusBarDarkTheme(this,true)){
            LanveRixStatusBarUtil.setStatusBarColor(this,0x55000000);
        }

        setNavgationTitle(mTitle);
        if(enableBackStyle){
            mLeftContainer = new LinearLayout(this);
            btnBack = new TextView(this);
            // themeStyle 0 gives a white icon and text; any other value gives black.
            if(themeStyle==0){
                btnBack.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_common_nav_back,0,0,0);
                btnBack.setTextColor(getResources().getColor(R.color.white));
            }else{
                btnBack.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_common_nav_back_black,0,0,0);
                btnBack.setTextColor(getResources().getColor(R.color.black));
            }
            btnBack.setText(getString(R.string.back));
            btnBack.setTextSize(16);
            btnBack.setGravity(Gravity.CENTER_VERTICAL);

            // Steps back through the page history while there is any, and shows the close button
            // once a back step has happened; with no history it finishes the activity.
            btnBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(webFragment==null){
                        return;
                    }
                    if(webFragment.getmWebView().canGoBack()){
                        webFragment.getmWebView().goBack();
                        btnClose.setVisibility(View.VISIBLE);
                    }else{
                       finish();
                    }
                }
            });


            btnClose = new TextView(this);
            btnClose.setText(getString(R.string.close));
            if(themeStyle==0){
                btnClose.setTextColor(getResources().getColor(R.color.white));
            }else{
                btnClose.setTextColor(getResources().getColor(R.color.black));
            }
            btnClose.setTextSize(16);
            btnClose.setGravity(Gravity.CENTER_VERTICAL);
            btnClose.setPadding(15,0,10,0);
            // INVISIBLE rather than GONE, so the close button keeps its space and the back button
            // does not shift when it appears.
            btnClose.setVisibility(View.INVISIBLE);
            btnClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                }
            });

            // Both buttons share these params and sit side by side in the container, each as wide
            // as its text and as tall as the bar.
            ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.MATCH_PARENT);
            mLeftContainer.addView(btnBack,lp);
            mLeftContainer.addView(btnClose,lp);

            vNavgationBar.setCustomerLeftView(mLeftContainer);
        }else{
            setDefaultBack();
        }
        if(pageParam!=null){
            // The page parameters decide the progress bar, replacing the value taken from the
            // "progress" extra.
            setEnableProgress(pageParam.isEnableProgress);
            if(EvStringUtil.isNotEmpty(pageParam.navbarBackgroundColor)){
                // Expects "r,g,b" decimals: "255,128,0" gives Color.rgb(255,128,0), which is
                // applied to the progress bar. A list of any other size is ignored, and a
                // non-numeric part throws NumberFormatException.
                List<String> colors = EvStringUtil.splitToList(",",pageParam.navbarBackgroundColor);
                if(colors.size()==3){
                    webFragment.setProgressColor(Color.rgb(Integer.parseInt(colors.get(0)),Integer.parseInt(colors.get(1)),Integer.parseInt(colors.get(2))));
                }

            }

            // Right button from the page parameters, with text size 18 and the old-version action
            // path.
            setCustomerNavigationRightButton(pageParam.rightButtonType,pageParam.rightButtonTitle,pageParam.rightButtonTitleColor,18,false);
        }else{
            // With no page parameters the right button reloads the page. The icon test here is
            // themeStyle==1, while the back button tests themeStyle==0.
            setupRightButton(themeStyle==1?R.mipmap.ic_nav_button_refresh_black:R.mipmap.ic_nav_button_refresh,getString(R.string.refresh),false,new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(webFragment!=null){
                        webFragment.reloadWebView();
                    }
                }
            });
        }
    }

    /**
     * Type 2 with a non-empty title makes a text button; any other case makes a refresh button.
     * The color string uses the same "r,g,b" form and defaults to white. In the old-version path,
     * a click sends pageParam's action and data, so pageParam must be set then.
     */
    public void setCustomerNavigationRightButton(final int type, String title, String color, final int textSize,final boolean isNewVersion){
        if(type==2 && EvStringUtil.isNotEmpty(title)){
            int textColor = Color.rgb(255,255,255);
            if(EvStringUtil.isNotEmpty(color)){
                List<String> colors = EvStringUtil.splitToList(",",color);
                if(colors.size()==3){
                    textColor = Color.rgb(Integer.parseInt(colors.get(0)),Integer.parseInt(colors.get(1)),Integer.parseInt(colors.get(2)));
                }

            }

            setupRightButton(title, textColor,true,new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(isNewVersion){
                        Map params = new HashMap();
                        // The new-version click always sends "NativeButtonClick" with type 1 and
                        // carries no data from pageParam.
                        params.put("type",1);
                        getWebFragment().sendCMDToH5("NativeButtonClick",params);

                    }else{
                        getWebFragment().sendCMDToH5(pageParam.rightButtonAction,pageParam.rightButtonActionData);
                    }

                }
            });
        }else{
            setupRightButton(themeStyle==1?R.mipmap.ic_nav_button_refresh_black:R.mipmap.ic_nav_button_refresh,getString(R.string.refresh),true,new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(webFragment!=null){
                        webFragment.reloadWebView();
                    }
                }
            });
        }
    }


    @Override
    public void setListeners() {
        super.setListeners();

        // Relies on findViews having already created webFragment; setListeners would otherwise
        // throw on a null fragment.
        webFragment.setWebFragmentListener(new EvTbsWebFragment.EvWebFragmentListener() {


            @Override
            public void onWebViewTitleLoaded(String title) {
                String navigationTitle = title;
                // A non-empty title from the extras or ext always wins; the page's own title is
                // shown only when mTitle is empty.
                if (mTitle.length() > 0) {
                    navigationTitle = mTitle;
                }
                setNavgationTitle(navigationTitle);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Each page event first switches the base class view state and then calls the
                // empty hook that subclasses can override.
                showLoading();
                didPageStarted(view,url,favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                showContent();
                didPageFinished(view,url);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                showRetry();
                didPageReceivedError(view,errorCode,description,failingUrl);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        EvTbsWebFragment tbsWebFragment = getWebFragment();
        if(tbsWebFragment!=null){
            // Tells the page it became visible; onPause sends "onHide". The null check covers
            // calls made before findViews has created the fragment.
            tbsWebFragment.sendCMDToH5("PageStatusChange","onShow");
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        EvTbsWebFragment tbsWebFragment = getWebFragment();
        if(tbsWebFragment!=null){
            tbsWebFragment.sendCMDToH5("PageStatusChange","onHide");
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        EvLog.i(TAG,"!!!!!!!onActivityResult"+"结果:"+requestCode+"-"+resultCode);
        // Request 1000 returns a picked date-time and 6666 a generic page result; each is sent to
        // the page as its "result" string, which defaults to empty. On RESULT_OK the data and its
        // extras must be non-null.
        if(requestCode==1000){
            if(resultCode==RESULT_OK){

                Bundle extras = data.getExtras();
                String result = extras.getString("result","");
                EvLog.w(TAG,"页面响应结果-用户选择的时间为:"+result);
                getWebFragment().sendCMDToH5("selectDateTimeCallBack",result);
            }else{
                EvLog.e(TAG,"用户没有确认选择时间");
            }

        }else if(requestCode==6666){

            if(resultCode==RESULT_OK){
                Bundle extras = data.getExtras();
                String result = extras.getString("result","");
                getWebFragment().sendCMDToH5("onPageCallBack",result);
            }

        }else{
            EvLog.e(TAG,"onActivityResult:"+requestCode);
        }
    }

    /**
     * Empty hooks, called after the loading, content and retry states are switched, for subclasses
     * to extend.
     */
    protected void didPageStarted(WebView view, String url, Bitmap favicon) {

    }

    protected void didPageFinished(WebView view, String url) {

    }

    protected void didPageReceivedError(WebView view, int errorCode, String description, String failingUrl) {

    }


    @Override
    public void onRetryButtonClick() {
        // Retry asks the fragment to load its content again.
        webFragment.lazyLoadData();
    }

    public EvTbsWebFragment getWebFragment() {
        return webFragment;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only consumes the back key when back style is on and the web view exists. It then moves
        // back in the page history or finishes, in the same way as the back button; every other
        // key press goes to the default handling.
        if (enableBackStyle&&(keyCode == KeyEvent.KEYCODE_BACK) && webFragment != null
                && webFragment.getmWebView() != null) {
            if(webFragment.getmWebView().canGoBack()){
                webFragment.getmWebView().goBack();
                btnClose.setVisibility(View.VISIBLE);
            }else{
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
