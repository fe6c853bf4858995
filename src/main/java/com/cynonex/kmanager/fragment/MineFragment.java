/*
 * Builds the "mine" settings screen: a fixed set of cells, plus a dynamic menu built from the
 * user's sub-rights under parent id "4", where each dynamic item opens a web page. findViews fills
 * the view fields that setListeners and setupMenuList later use, so it has to run before both. The
 * fragment registers with EventBus in onCreate and unregisters in onDestroy. While registered, a
 * company-changed event rebuilds the dynamic menu through initData. Clicks on the fixed cells go
 * to onClick: clearing the cache and logging out both ask for confirmation through an AlertView
 * first, and logging out then posts an exit event for other screens.
 */
package com.cynonex.kmanager.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnItemClickListener;
import com.cynonex.kmanager.R;
import com.cynonex.kmanager.activity.AboutActivity;
import com.cynonex.kmanager.activity.EvTbsWebActivity;
import com.cynonex.kmanager.app.LanveRixApplication;
import com.cynonex.kmanager.base.AppEvent;
import com.cynonex.kmanager.bean.UserRight;
import com.cynonex.kmanager.business.LoginBusiness;
import com.cynonex.kmanager.business.OtherBusiness;
import com.cynonex.kmanager.util.EvAnalysisUtil;
import com.cynonex.kmanager.util.EvCleanCacheUtil;
import com.cynonex.kmanager.util.EvNetworkConfig;
import com.hjhrq1991.library.tbs.TbsBridgeWebView;
import com.lanverix.commonlib.base.EvBaseActivity;
import com.lanverix.commonlib.base.EvBaseFragment;
import com.lanverix.commonlib.base.EvEvent;
import com.lanverix.commonlib.util.EvDelayedTask;
import com.lanverix.commonlib.util.EvLog;
import com.lanverix.commonlib.util.EvStringUtil;
import com.lanverix.commonlib.util.EvToastUtil;
import com.tencent.bugly.beta.Beta;
import com.tencent.smtt.sdk.CookieManager;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的
 */
public class MineFragment extends EvBaseFragment implements View.OnClickListener {
    /**
     * Fixed cells found in findViews; onClick tells them apart by reference equality against the
     * clicked view.
     */
    private View cellNotification;
    private View cellClearCache;
    private View cellAbout;
    private View cellUserExit;
    private View cellVersion;
    /**
     * Container for the dynamic menu; setupMenuList empties it before adding new rows, so a
     * rebuild never shows the same rows twice.
     */
    private LinearLayout vSectionDynamic;
    private View vIssue;
    private View vTutorial;
    private View vThreePresent;
    /**
     * Rights that passed the filter in setupMenuList; each row's tag holds its index in this list,
     * so the list and the rows must be rebuilt together.
     */
    private List<UserRight> arrDynamicMenu = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister in onDestroy; without it, onEventMainThread never receives
        // company changes.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * EventBus delivers to this method on the main thread, so the view rebuild in initData may
     * touch UI; any event type other than company-changed is ignored.
     */
    public void onEventMainThread(AppEvent event) {
        if (event.eventType == AppEvent.EVENT_COMPANY_CHANGED) {
            initData();
        }
    }

    /**
     * Events of the base library's own type are ignored here.
     */
    @Override
    public void onEvent(EvEvent event) {

    }

    @Override
    protected View setContentView(LayoutInflater inflater, ViewGroup container) {
        EvLog.i("MineFragment", "MineFragment->onCreateView");
        // Inflated without attaching; the container only supplies layout parameters, and the
        // returned view becomes the fragment's root.
        return inflater.inflate(R.layout.fragment_mine, container, false);
    }

    @Override
    public void findViews() {
        cellNotification = getView(R.id.mine_cell_notification);
        vSectionDynamic = getView(R.id.mine_llyt_dynamic_menu_contgainer);
        vIssue = getView(R.id.mine_cell_issue);
        vTutorial = getView(R.id.mine_cell_tutorial);
        vThreePresent = getView(R.id.mine_cell_threepresent);
        cellClearCache = getView(R.id.mine_cell_clearcache);
        cellAbout = getView(R.id.mine_cell_about);
        cellUserExit = getView(R.id.mine_cell_userexit);
        cellVersion = getView(R.id.mine_cell_version);
    }

    @Override
    public void initData() {
        //设置动态菜单
        setupMenuList();
    }

    /**
     * 设置你使用的APP中的菜单
     */
    private void setupMenuList() {
        //我的菜单动态配置部分
        List<UserRight> lstMineRights = LoginBusiness.getUserSubRightsWithParentId("4");
        // A null result leaves the previous menu list and rows untouched; only a non-null result
        // clears and rebuilds them.
        if (lstMineRights != null) {
            arrDynamicMenu.clear();
            // An item is kept only if its right id is none of 19 to 23, is_leaf is "1", status is
            // "1" and its url is not empty.
            for (UserRight item : lstMineRights) {
                //过滤权限ID
                if (!item.getRight_id().equalsIgnoreCase("19")
                        && !item.getRight_id().equalsIgnoreCase("20")
                        && !item.getRight_id().equalsIgnoreCase("21")
                        && !item.getRight_id().equalsIgnoreCase("22")
                        && !item.getRight_id().equalsIgnoreCase("23") && item.getIs_leaf().equalsIgnoreCase("1")
                        && item.getStatus().equalsIgnoreCase("1")
                        && !EvStringUtil.isEmpty(item.getUrl())) {
                    //将满足要求的列表项保存起来 以供当前页面使用
                    arrDynamicMenu.add(item);
                }
            }

            // Logs the count after filtering, not the raw number of sub-rights.
            EvLog.e("动态菜单数量为:" + arrDynamicMenu.size());
            //渲染出菜单列表XML, 先去掉上次的菜单
            vSectionDynamic.removeAllViews();
            for (UserRight item : arrDynamicMenu) {
                // Inflated with a null parent, so the row's own root layout params are dropped;
                // the explicit MATCH_PARENT/WRAP_CONTENT params added below make the row full
                // width.
                LinearLayout menuItem = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.layout_mine_menuitem, null);
                TextView vTitle = (TextView) menuItem.findViewById(R.id.mine_menu_title);
                if (vTitle != null) {
                    vTitle.setText(item.getRight_name());
                }
                // Stores the position as a string; for example, the third kept item gets the tag
                // "2", which the click handler parses back to look up the item.
                menuItem.setTag(""+arrDynamicMenu.indexOf(item));
                LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                vSectionDynamic.addView(menuItem, param);

                menuItem.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //用点击的View的TAG来直接定位arrayList列表中的位置
                        String position = (String)v.getTag();
                        // The range check returns without doing anything when the tag no longer
                        // points into the current list.
                        int positionNumber = Integer.parseInt(position);
                        if (positionNumber < 0 || positionNumber >= arrDynamicMenu.size()) {
                            return;
                        }
                        EvLog.e("点击了菜单:" + positionNumber);
                        UserRight item = arrDynamicMenu.get(positionNumber);
                        // An item with no name or no url opens nothing and records no analytics
                        // event.
                        if (EvStringUtil.isEmpty(item.getRight_name()) || EvStringUtil.isEmpty(item.getUrl())) {
                            return;
                        }

                        //使用统计
                        EvAnalysisUtil.event(getActivity(), "event_mine_menu" + item.getRight_id(), null);

                        // The page tag joins a fixed prefix with the right id; for example, right
                        // id "7" gives "MineMenuPage7".
                        Bundle bundle = new Bundle();
                        bundle.putString("title", item.getRight_name());
                        bundle.putString("url", item.getUrl());
                        bundle.putString("pagetag", "MineMenuPage" + item.getRight_id());
                        ((EvBaseActivity) getActivity()).startActivity(EvTbsWebActivity.class, bundle);
                    }
                });
            }
        }
    }

    @Override
    public void setListeners() {
        // Every fixed cell reports to this fragment's onClick, so the fields must already be set
        // by findViews.
        cellNotification.setOnClickListener(this);
        cellClearCache.setOnClickListener(this);
        cellAbout.setOnClickListener(this);
        cellUserExit.setOnClickListener(this);
        cellVersion.setOnClickListener(this);
        vIssue.setOnClickListener(this);
        vTutorial.setOnClickListener(this);
        vThreePresent.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == vIssue) {
            //问题反馈入口暂无处理
        } else if (v == cellClearCache) {
            //弹出询问对话框
            new AlertView(getString(R.string.app_name), "确认清除缓存吗?", "我点错了", new String[]{"确定"}, null, mAttachActivity, AlertView.Style.Alert, new OnItemClickListener() {
                public void onItemClick(Object o, int position) {
                    EvLog.i(TAG, "点击了按钮:" + position + o.toString());
                    // Only position 0, the single "确定" entry in the button array, starts the
                    // clearing.
                    if (position == 0) {
                        //点击了确定
                        //使用统计
                        EvAnalysisUtil.event(getActivity(), "event_mine_clearcache", null);

                        //显示清除缓存对话框
                        mAttachActivity.showProgressDialog("正在清除缓存");
                        // A throwaway web view is created only to clear the web cache and form
                        // data, and is destroyed right after; cookies are removed through the
                        // global CookieManager and flushed so the removal is persisted.
                        TbsBridgeWebView webView = new TbsBridgeWebView(getActivity());
                        CookieManager cookieManager = CookieManager.getInstance();
                        cookieManager.removeAllCookie();
                        cookieManager.flush();
                        webView.setWebChromeClient(null);
                        webView.setWebViewClient(null);
                        webView.getSettings().setJavaScriptEnabled(false);
                        webView.clearCache(true);
                        webView.clearFormData();
                        webView.destroy();

                        // The app's stored auth info and its cache folders are cleared after the
                        // web data.
                        OtherBusiness.clearAuthInfoCache();
                        EvCleanCacheUtil.cleanCache(LanveRixApplication.mApplication);

                        // The progress dialog closes and the success toast appears after a fixed
                        // 1000 ms delay started here, whatever the clearing calls above returned.
                        EvDelayedTask delayedTask = new EvDelayedTask(new EvDelayedTask.OnDelayTimeoutListener() {
                            @Override
                            public void onDelayTimeout(EvDelayedTask delayedTask, Object data) {
                                mAttachActivity.hideProgressDialog();
                                EvToastUtil.showLong(mAttachActivity, "缓存清除成功");
                            }
                        }, 1000);
                        delayedTask.start();
                    }
                }
            }).show();
        } else if (v == cellAbout) {
            //使用统计
            EvAnalysisUtil.event(getActivity(), "event_mine_about", null);
            // Opens the about screen with no extras.
            mAttachActivity.startActivity(AboutActivity.class, null);
        } else if (v == cellUserExit) {
            //弹出询问对话框
            new AlertView(getString(R.string.app_name), "确认退出账户吗?", "我点错了", new String[]{"确定"}, null, mAttachActivity, AlertView.Style.Alert, new OnItemClickListener() {
                public void onItemClick(Object o, int position) {
                    EvLog.i(TAG, "点击了按钮:" + position + o.toString());
                    // Clears the local user first, then finishes the host activity, then posts
                    // EVENT_EXIT so other registered screens can react to the logout.
                    if (position == 0) {
                        //点击了确定
                        //使用统计
                        EvAnalysisUtil.event(getActivity(), "event_mine_loginout", null);
                        //退出当前账户
                        mAttachActivity.showProgressDialog("正在退出账户");
                        LoginBusiness.clearLocalUser();
                        //退出账户后关闭当前界面
                        getActivity().finish();
                        //通知其他界面已经退出了用户
                        AppEvent event = new AppEvent();
                        event.eventType = AppEvent.EVENT_EXIT;
                        EventBus.getDefault().post(event);
                    }
                }
            }).show();
        } else if (v == cellVersion) {
            //检测APP版本
            Beta.checkUpgrade(true, false);
        } else if (v == vThreePresent) {
            //三个代表
            Bundle bundle = new Bundle();
            // Same bundle keys as the dynamic menu items, but the url comes from the network
            // config and the page tag is fixed.
            bundle.putString("title", getString(R.string.three_present));
            bundle.putString("url", EvNetworkConfig.getThreePresentUrl());
            bundle.putString("pagetag", "ThreePresentPage");
            ((EvBaseActivity) getActivity()).startActivity(EvTbsWebActivity.class, bundle);
        }
    }

    @Override
    public void lazyLoadData() {
        // Only logs; the menu is built in initData, not lazily.
        EvLog.w("MineFragment", "加载我的数据");
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
