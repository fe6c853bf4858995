package com.cynonex.kmanager.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.NotificationManagerCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.request.RequestOptions;
import com.cynonex.kmanager.R;
import com.cynonex.kmanager.base.AppEvent;
import com.cynonex.kmanager.base.AppNavgationActivity;
import com.cynonex.kmanager.base.EvTbsWebFragment;
import com.cynonex.kmanager.business.LoginBusiness;
import com.cynonex.kmanager.fragment.DayOrderFragment;
import com.cynonex.kmanager.fragment.FindFragment;
import com.cynonex.kmanager.receiver.BroadcastReveiveUpdateUIListener;
import com.cynonex.kmanager.receiver.InvalidTokenReceiver;
import com.cynonex.kmanager.util.AppShareDataManager;
import com.cynonex.kmanager.util.EvAnalysisUtil;
import com.cynonex.kmanager.util.EvNetworkConfig;
import com.example.zhouwei.library.CustomPopWindow;
import com.lanverix.commonlib.base.EvBaseFragment;
import com.lanverix.commonlib.ui.view.EvViewPager;
import com.lanverix.commonlib.ui.view.tab.EvTabBar;
import com.lanverix.commonlib.ui.view.tab.EvTabItem;
import com.lanverix.commonlib.util.EvActivityManager;
import com.lanverix.commonlib.util.EvDateTimeUtil;
import com.lanverix.commonlib.util.EvLog;
import com.lanverix.commonlib.util.EvStringUtil;
import com.lanverix.commonlib.util.EvToastUtil;
import com.lanverix.commonlib.util.LanveRixStatusBarUtil;
import com.lanverix.commonlib.util.ScreenUtils;
import com.tencent.smtt.sdk.WebView;

import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Properties;

public class AppTabActivity extends AppNavgationActivity implements EvTabBar.OnTabBarClickListener {

    private EvTabBar mTabBar;
    private EvViewPager mViewPager;
    private ArrayList<EvTabItem> arrTab;
    private ArrayList<EvBaseFragment> arrFragment;
    private int mCurrentIdx;
    private Button btnTitle;

    private InvalidTokenReceiver invalidTokenReceiver;
    private IntentFilter intentFilter;
    private LocalBroadcastManager localBroadcastManager;

    private CustomPopWindow ppwActivity;

    public static boolean isForeground = false;

    @Override
    public Object getPlaceHolder() {
        return mViewPager;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // 处理 onResume 和onNewIntent
        super.onNewIntent(intent);
        EvLog.i(TAG, "首页 onNewIntent");
        Bundle bundle = intent.getExtras();
        if (bundle == null) {
            return;
        }
        final String type = bundle.getString("type");
        final String uri = bundle.getString("url");
        final String ext = bundle.getString("ext");
        dealNotification(type, uri, ext, 1500);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //埋点统计，首页进入
        Properties p = new Properties();
        SimpleDateFormat simpleDate = new SimpleDateFormat("yyyyMMddHHmm");
        String enterTime = simpleDate.format(new Date(System.currentTimeMillis()));
        if (enterTime != null) {
            p.put("param", enterTime);
        }
        EvLog.i("用户登入时间为:" + enterTime);
        EvAnalysisUtil.event(this, "event_user_enter", p);
        // 注册 Token 失效广播
        invalidTokenReceiver = new InvalidTokenReceiver();
        invalidTokenReceiver.setmListener(new BroadcastReveiveUpdateUIListener() {
            @Override
            public void UpdateUI(int nActionType, Object userToken) {
                if (nActionType == 0) {
                    showInvalidUserTokenDialog();
                }
            }
        });
        intentFilter = new IntentFilter();
        intentFilter.addAction("com.cynonex.kmanager.invalidtoken");
        localBroadcastManager = LocalBroadcastManager.getInstance(this);
        localBroadcastManager.registerReceiver(invalidTokenReceiver, intentFilter);
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);

        localBroadcastManager.unregisterReceiver(invalidTokenReceiver);
        localBroadcastManager = null;
        invalidTokenReceiver = null;
        intentFilter = null;
    }

    @Override
    protected void onResume() {
        // 处理通知内容
        isForeground = true;
        super.onResume();
        //处理由于程序不在前台  收到的通知
        dealNotification(AppShareDataManager.getInstance().getCacheString("push_type"), AppShareDataManager.getInstance().getCacheString("push_url"), AppShareDataManager.getInstance().getCacheString("push_ext"), 1000);
        // 处理弹出活动窗口
        dealActivity(AppShareDataManager.getInstance().getCacheString("msg_type"), AppShareDataManager.getInstance().getCacheString("msg_image"),
                AppShareDataManager.getInstance().getCacheString("msg_url"), AppShareDataManager.getInstance().getCacheString("msg_ext"));
        //检测通知权限
        boolean isOpen = NotificationManagerCompat.from(getApplication()).areNotificationsEnabled();
        if (!isOpen) {
            String today = EvDateTimeUtil.date2Str(new Date(), EvDateTimeUtil.FORMAT_YMD);
            String ignoreDate = AppShareDataManager.getInstance().getCacheString("ignore_date");
            if (EvStringUtil.isNotEmpty(ignoreDate) && ignoreDate.equalsIgnoreCase(today)) {
                EvLog.e(TAG, "今天已经忽略过了");
            } else {
                new MaterialDialog.Builder(this)
                        .title(R.string.app_name)
                        .iconRes(R.mipmap.ic_launcher)
                        .content(R.string.invalite_notification)
                        .canceledOnTouchOutside(false)
                        .negativeText(R.string.ignore)
                        .positiveText(R.string.open)
                        .onNegative(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(MaterialDialog dialog, DialogAction which) {
                                //记录今天已忽略
                                AppShareDataManager.getInstance().cacheString(today, "ignore_date");
                            }
                        })
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(MaterialDialog dialog, DialogAction which) {
                                //去设置页面请求
                                enterNotificationSetting();
                            }
                        })
                        .show();
            }
        }
        if (mCurrentIdx >= 0 && mCurrentIdx < arrFragment.size()) {
            EvBaseFragment fragment = arrFragment.get(mCurrentIdx);
            if (fragment instanceof EvTbsWebFragment) {
                EvTbsWebFragment webFrag = (EvTbsWebFragment) fragment;
                webFrag.sendCMDToH5("PageStatusChange", "onShow");
            }
        }
    }

    private void enterNotificationSetting() {
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            intent.setData(Uri.fromParts("package", getPackageName(), null));
        } else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.FROYO) {
            intent.setAction(Intent.ACTION_VIEW);
            intent.setClassName("com.android.settings", "com.android.setting.InstalledAppDetails");
            intent.putExtra("com.android.settings.ApplicationPkgName", getPackageName());
        }
        startActivity(intent);
    }

    private void dealActivity(String msgType, String msgImage, String msgUrl, String msgExt) {
        if (EvStringUtil.isNotEmpty(msgType)) {
            EvLog.w(TAG, ">>> 显示活动弹窗");
            if (msgType.equalsIgnoreCase("banner")) {
                if (EvStringUtil.isNotEmpty(msgImage) && EvStringUtil.isNotEmpty(msgUrl)) {
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            EvLog.e(TAG, "弹出运营活动的窗口");
                            showActivityWindow(msgImage, msgUrl, msgExt);
                        }
                    }, 2000);
                }
            }
        }
        //清空缓存
        AppShareDataManager.getInstance().cacheString("", "msg_type");
        AppShareDataManager.getInstance().cacheString("", "msg_image");
        AppShareDataManager.getInstance().cacheString("", "msg_url");
        AppShareDataManager.getInstance().cacheString("", "msg_ext");
    }

    /*
     * 显示活动页面  270  400
     * */
    private void showActivityWindow(final String msgImage, final String msgUrl, final String msgExt) {
        if (ppwActivity == null) {
            View contentView = LayoutInflater.from(this).inflate(R.layout.layout_home_activity, null);
            ImageView ivActivity = contentView.findViewById(R.id.iv_activity);
            ivActivity.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    bundle.putString("url", msgUrl);
                    if (EvStringUtil.isNotEmpty(msgExt)) {
                        bundle.putString("ext", msgExt);
                    }
                    startActivity(EvTbsWebActivity.class, bundle);
                    if (ppwActivity != null) {
                        ppwActivity.dissmiss();
                    }
                }
            });
            RequestOptions options = new RequestOptions()
                    .priority(Priority.HIGH)
                    .fitCenter();
            Glide.with(this).load(msgImage).apply(options).into(ivActivity);
            //创建并显示popWindow
            ppwActivity = new CustomPopWindow.PopupWindowBuilder(AppTabActivity.this)
                    .setView(contentView)
                    .size(ScreenUtils.dip2px(this, 270), ScreenUtils.dip2px(this, 400))//显示大小
                    .setFocusable(true)//取得焦点
                    .setOutsideTouchable(true)
                    .enableBackgroundDark(true) //背景是否昏暗
                    .setBgDarkAlpha(0.7f)//控制亮度
                    .setOnDissmissListener(new PopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            if (ppwActivity != null) {
                                ppwActivity = null;
                            }
                        }
                    })
                    .create();
        }
        ppwActivity.showAtLocation(vNavgationRootContainer, Gravity.CENTER, 0, 0);
        EvAnalysisUtil.event(this, "event_activity", null);
    }

    //处理有关于通知的功能  delay  延迟时间
    private void dealNotification(final String type, final String url, final String ext, long delay) {
        if (type == null || url == null) {
            return;
        }
        EvLog.i(TAG, "处理通知 type=" + type + " url = " + url + " ext = "
                + ext);
        if (type.equalsIgnoreCase("2")) {
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Bundle bundle = new Bundle();
                    bundle.putString("url", url);
                    if (EvStringUtil.isNotEmpty(ext)) {
                        bundle.putString("ext", ext);
                    }
                    startActivity(EvTbsWebActivity.class, bundle);
                }
            }, delay);
        } else {
            if (url.length() == 0) {
                return;
            }
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Bundle bundle = new Bundle();
                    bundle.putString("url", url);
                    if (EvStringUtil.isNotEmpty(ext)) {
                        bundle.putString("ext", ext);
                    }
                    startActivity(EvTbsWebActivity.class, bundle);
                }
            }, delay);
        }
        //处理完通知之后 把缓存都抹去
        AppShareDataManager.getInstance().cacheString("", "push_type");
        AppShareDataManager.getInstance().cacheString("", "push_url");
        AppShareDataManager.getInstance().cacheString("", "push_ext");
    }


    @Override
    protected void onPause() {
        isForeground = false;

        super.onPause();
        if (mCurrentIdx >= 0 && mCurrentIdx < arrFragment.size()) {
            EvBaseFragment fragment = arrFragment.get(mCurrentIdx);
            if (fragment instanceof EvTbsWebFragment) {
                EvTbsWebFragment webFrag = (EvTbsWebFragment) fragment;
                webFrag.sendCMDToH5("PageStatusChange", "onHide");
            }
        }
    }

    @Override
    public void findViews() {
        super.findViews();
        setCustomerContentLayout(R.layout.activity_tabbar);
        mTabBar = getView(R.id.tab_bar);
        /**
         * 全面屏手机适配
         * */
        if (isAllScreenDevice(this)) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mTabBar.getLayoutParams();
            layoutParams.height = ScreenUtils.dip2px(this, 70);
            mTabBar.setLayoutParams(layoutParams);
        }

        mViewPager = getView(R.id.tab_viewpager);
    }

    @Override
    public void initData() {
        super.initData();
        btnTitle = new Button(this);
        btnTitle.setText(getString(R.string.app_name));
        btnTitle.setTextColor(getResources().getColor(R.color.text_gray_333));
        btnTitle.setTextSize(18);
        btnTitle.setBackgroundColor(getResources().getColor(R.color.transparent));
        btnTitle.setClickable(false);
        FrameLayout frameLayout = new FrameLayout(this);
        frameLayout.addView(btnTitle);
        btnTitle.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));
        vNavgationBar.setCustomerLeftView(frameLayout);
        arrTab = new ArrayList<EvTabItem>();
        EvTabItem tabItem1 = new EvTabItem(R.drawable.selector_tab_home, R.string.tab_home, DayOrderFragment.class);
        arrTab.add(tabItem1);
        EvTabItem tabItem2 = new EvTabItem(R.drawable.selector_tab_order, R.string.tab_order, DayOrderFragment.class);
        arrTab.add(tabItem2);
        EvTabItem tabItem3 = new EvTabItem(R.drawable.selector_tab_find, R.string.tab_mine, FindFragment.class);
        arrTab.add(tabItem3);
        mTabBar.setupTabBar(arrTab, this);
        mTabBar.setCurrentTab(0);

        arrFragment = new ArrayList<EvBaseFragment>();
        EvTbsWebFragment.EvWebFragmentListener webFragListener = new EvTbsWebFragment.EvWebFragmentListener() {
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                showRetry();
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                showLoading();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                showContent();
            }

            @Override
            public void onWebViewTitleLoaded(String webViewTitle) {
            }
        };
        DayOrderFragment fragHome = new DayOrderFragment();
        Bundle bundleHome = new Bundle();
        bundleHome.putString("url", EvNetworkConfig.getAppHomeUrl());
        bundleHome.putString("title", getString(R.string.tab_home));
        fragHome.setArguments(bundleHome);
        arrFragment.add(fragHome);
        fragHome.setWebFragmentListener(webFragListener);

        DayOrderFragment fragOrder = new DayOrderFragment();
        Bundle bundleOrder = new Bundle();
        bundleOrder.putString("url", EvNetworkConfig.getAppOrderUrl());
        bundleOrder.putString("title", getString(R.string.tab_order));
        fragOrder.setArguments(bundleOrder);
        arrFragment.add(fragOrder);
        fragOrder.setWebFragmentListener(webFragListener);

        FindFragment fragFind = new FindFragment();
        Bundle bundleFind = new Bundle();
        bundleFind.putString("url", EvNetworkConfig.getAppMineUrl());
        bundleFind.putString("title", getString(R.string.tab_mine));
        fragFind.setArguments(bundleFind);
        arrFragment.add(fragFind);
        fragFind.setWebFragmentListener(webFragListener);

        FragAdapter adapter = new FragAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(adapter);
        mViewPager.setOffscreenPageLimit(3);
        mViewPager.setScanScroll(false);
        mViewPager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                mCurrentIdx = position;
                mTabBar.setCurrentTab(position);
                refreshNavgationUI(position);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        refreshNavgationUI(0);
    }

    private void refreshNavgationUI(int position) {
        if (position == 0) {
            btnTitle.setText("护理系统");
        } else if (position == 1) {
            btnTitle.setText("订单管理");
        } else {
            btnTitle.setText("");
        }
        if (position == 0 || position == 1) {
            setLeftButtonVisiable(true);
            setupRightButton(R.mipmap.ic_nav_button_refresh_black, getString(R.string.refresh), true, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((EvTbsWebFragment) arrFragment.get(mCurrentIdx)).reloadWebView();
                }
            });
            setRightButonVisiable(true);
            boolean res = LanveRixStatusBarUtil.setStatusBarDarkTheme(AppTabActivity.this, true);
            if (!res) {
                LanveRixStatusBarUtil.setStatusBarColor(AppTabActivity.this, 0x55000000);
            }
        } else {
            setLeftButtonVisiable(false);
            setRightButonVisiable(false);
            LanveRixStatusBarUtil.setStatusBarDarkTheme(AppTabActivity.this, false);
        }
        vNavgationBar.setBackgroundColor(Color.WHITE);
        btnTitle.setTextColor(Color.BLACK);
        if (position == (arrTab.size() - 1)) {
            vNavgationBar.setBackground(getResources().getDrawable(R.mipmap.bg_nav_khzj));
        } else {
            vNavgationBar.setBackgroundColor(Color.WHITE);
        }
    }

    public class FragAdapter extends FragmentPagerAdapter {

        public FragAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public EvBaseFragment getItem(int position) {
            return arrFragment.get(position);
        }

        @Override
        public int getCount() {
            return arrTab.size();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        EvLog.e("onActivityResult处理结果:" + resultCode + " requestCode=" + requestCode);
        /**
         * 获取返回页面的日期和时间
         * */
        if (requestCode == 1000 && resultCode == RESULT_OK) {
            if (mCurrentIdx == 0) {
                DayOrderFragment mFragment = (DayOrderFragment) arrFragment.get(mCurrentIdx);
                mFragment.sendCMDToH5("selectDateTimeCallBack", data.getExtras().getString("result", ""));
            }
        }

    }

    @Override
    public void setListeners() {
        super.setListeners();

    }

    @Override
    public void onTabClick(EvTabItem tabItem) {
        int index = arrTab.indexOf(tabItem);
        mViewPager.setCurrentItem(index, false);
    }

    long lastPressTime = 0;

    @Override
    public void onBackPressed() {
        long nNowTime = new Date().getTime();
        if (nNowTime - lastPressTime < 1000) {
            EvActivityManager.getInstance().finishAllActivityAndClose();
        } else {
            lastPressTime = new Date().getTime();
            EvToastUtil.showLong(this, "再按一次返回键退出");
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    private void showExitDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("系统提示");
        builder.setMessage("确定要退出吗?");
        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                EvActivityManager.getInstance().finishAllActivityAndClose();
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        AlertDialog msgDialog = builder.create();
        msgDialog.show();
    }

    public void onEventMainThread(AppEvent event) {
        if (event.eventType == AppEvent.EVENT_APP_ENTER_FOREGROUND) {
            if (LoginBusiness.isUserLogined()) {
                final String token = AppShareDataManager.getInstance().mAccessToken;
                final String uid = "" + AppShareDataManager.getInstance().mCurrentUser.getId();
                // 日志中不输出 token 明文
                EvLog.i("从后台返回前台，更新用户信息 uid:" + uid + " token:" + (EvStringUtil.isNotEmpty(token) ? "***" : ""));
            }
        } else if (event.eventType == AppEvent.EVENT_EXIT) { // 登出通知
            EvLog.e(TAG, "用户退出通知");
            finish();
            startActivity(LoginActivity.class, null);
        }
    }

    @Override
    public void onTabBarChange(int from, int to) {
    }


}
