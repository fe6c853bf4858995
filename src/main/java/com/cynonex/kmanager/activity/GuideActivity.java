/*
 * Shows a swipeable intro of three images when the app_type resource is 2 or 3, and otherwise
 * moves straight on. Every exit from this page goes through MSG_ENTER_APP on mHandler, which opens
 * the tab screen for a logged-in user or the login screen otherwise, then finishes this activity.
 * findViews builds the pager and indicator, initData fills imgs or posts the message at once, and
 * setListeners attaches an adapter that reads imgs. Tapping the last page posts the message after
 * 10 ms.
 */
package com.cynonex.kmanager.activity;

import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cynonex.kmanager.R;
import com.cynonex.kmanager.base.AppBaseActivity;
import com.cynonex.kmanager.business.LoginBusiness;
import com.cynonex.kmanager.util.AppShareDataManager;
import com.lanverix.commonlib.util.EvLog;
import com.lanverix.commonlib.util.LanveRixStatusBarUtil;
import com.shizhefei.view.indicator.Indicator;
import com.shizhefei.view.indicator.IndicatorViewPager;

import java.util.ArrayList;

/**
 * 介绍：欢迎导航页面
 */
public class GuideActivity extends AppBaseActivity implements View.OnClickListener {


    ViewPager viewPager;


    /**
     * Drawable resource ids, one per page; left empty when no intro is shown.
     */
    private ArrayList<Integer> imgs;

    private IndicatorViewPager indicatorViewPager;
    private LayoutInflater inflate;

    private TextView btnStart;


    private static final int MSG_ENTER_APP = 1;

    /**
     * Both the no-intro path and the last-page tap funnel through this message, so the login check
     * lives in one place.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_ENTER_APP) {
                //用户是否已经登录
                boolean isLogined = LoginBusiness.isUserLogined();
                // Either branch finishes the activity, so pressing Back on the next screen does
                // not return here.
                if (isLogined) {
                    EvLog.i("用户登录成功:" + AppShareDataManager.getInstance().mCurrentUser.getId());
                    EvLog.i("AccessToken" + AppShareDataManager.getInstance().mAccessToken);
                    //## 进入Tab页面
                    startActivity(AppTabActivity.class, null);
                    GuideActivity.this.finish();
                } else {
                    //## 进入登录页面
                    EvLog.i("进入登录页面");
                    startActivity(LoginActivity.class, null);
                    GuideActivity.this.finish();
                }
            }

            super.handleMessage(msg);
        }
    };

    @Override
    public void findViews() {
        setContentView(R.layout.activity_guide);

        inflate = LayoutInflater.from(this.getApplicationContext());

        viewPager = getView(R.id.guide_viewpager);
        Indicator indicator = findViewById(R.id.guide_indicator);
        indicatorViewPager = new IndicatorViewPager(indicator, viewPager);
        btnStart = getView(R.id.btn_start);
        // The start button is hidden at setup, and the page-change listener keeps it hidden on
        // every page.
        btnStart.setVisibility(View.INVISIBLE);
    }

    @Override
    public void initData() {
        // If dark status bar icons cannot be set, the bar falls back to ARGB 0x55000000, black
        // with alpha 0x55.
        if (!LanveRixStatusBarUtil.setStatusBarDarkTheme(this, true)) {
            //设置半透明色
            LanveRixStatusBarUtil.setStatusBarColor(this, 0x55000000);
        }

        imgs = new ArrayList<>();
        // The app_type string resource must hold an integer; anything else makes parseInt throw
        // NumberFormatException.
        int type = Integer.parseInt(getString(R.string.app_type));
        if (type == 2 || type == 3) {
            imgs.add(R.mipmap.gd_1);
            imgs.add(R.mipmap.gd_2);
            imgs.add(R.mipmap.gd_3);
        } else {
            //无引导页，直接进入应用
            mHandler.sendEmptyMessageDelayed(MSG_ENTER_APP, 0);
        }
    }

    @Override
    public void setListeners() {
        IndicatorViewPager.IndicatorViewPagerAdapter topPageAdapter = new IndicatorViewPager.IndicatorViewPagerAdapter() {
            @Override
            public View getViewForTab(int position, View convertView, ViewGroup container) {
                if (convertView == null) {
                    // Each tab dot is inflated once and its recycled view is returned unchanged.
                    convertView = inflate.inflate(R.layout.layout_guide_indicator, container, false);
                }
                return convertView;
            }

            @Override
            public View getViewForPage(int position, View convertView, ViewGroup container) {
                if (convertView == null) {
                    // A page is a plain full-size View whose background is the guide image.
                    convertView = new View(getApplicationContext());
                    ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    convertView.setLayoutParams(lp);
                }
                // The background is set on every call because a recycled view may still show
                // another position's image.
                convertView.setBackgroundResource(imgs.get(position));
                // Every page shares the activity as its click listener; onClick acts only on the
                // last page.
                convertView.setOnClickListener(GuideActivity.this);
                return convertView;
            }

            @Override
            public int getCount() {
                return imgs.size();
            }

            @Override
            public int getItemPosition(Object object) {
                // POSITION_NONE makes the pager rebuild its pages after a data change instead of
                // keeping stale ones.
                return PagerAdapter.POSITION_NONE;
            }
        };
        indicatorViewPager.setAdapter(topPageAdapter);
        indicatorViewPager.setOnIndicatorPageChangeListener(new IndicatorViewPager.OnIndicatorPageChangeListener() {
            @Override
            public void onIndicatorPageChange(int preItem, int currentItem) {
                Log.i(TAG, "Page Change:" + preItem + "~" + currentItem);
                if (currentItem == imgs.size() - 1) {
                    btnStart.setVisibility(View.INVISIBLE);
                } else {
                    btnStart.setVisibility(View.INVISIBLE);
                }

            }
        });
    }


    @Override
    public void onClick(View v) {
        Log.i(TAG, "点击页面:" + viewPager.getCurrentItem());
        // With three images, a tap on index 2 enters the app; taps on index 0 or 1 are only
        // logged.
        if (viewPager.getCurrentItem() == imgs.size() - 1) {
            mHandler.sendEmptyMessageDelayed(MSG_ENTER_APP, 10);
        }
    }
}
