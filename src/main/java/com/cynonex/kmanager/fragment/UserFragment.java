/*
 * Builds the user page: the current user's name, mobile and role, fixed menu cells shown or hidden
 * by right ids, and a list of dynamic link rows that each open a web page. initData draws the page
 * at once from data already held, then requests the link list and redraws on success. A
 * company-changed AppEvent from the default EventBus repeats initData. setupMenuList does all the
 * drawing and can be rerun safely because it sets each visibility both ways and clears the dynamic
 * container first.
 */
package com.cynonex.kmanager.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.cynonex.kmanager.R;
import com.cynonex.kmanager.activity.EvTbsWebActivity;
import com.cynonex.kmanager.activity.FeedBackActivity;
import com.cynonex.kmanager.api.ExternLinkListResponse;
import com.cynonex.kmanager.base.AppEvent;
import com.cynonex.kmanager.bean.ExternLinkItem;
import com.cynonex.kmanager.bean.UserInfo;
import com.cynonex.kmanager.business.LoginBusiness;
import com.cynonex.kmanager.business.OtherBusiness;
import com.cynonex.kmanager.util.AppShareDataManager;
import com.cynonex.kmanager.util.EvAnalysisUtil;
import com.lanverix.commonlib.base.EvBaseActivity;
import com.lanverix.commonlib.base.EvBaseFragment;
import com.lanverix.commonlib.base.EvEvent;
import com.lanverix.commonlib.http.EvHttpResponseListener;
import com.lanverix.commonlib.util.EvLog;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class UserFragment extends EvBaseFragment implements View.OnClickListener {

    @BindView(R.id.btn_setting)
    TextView tvSetting;

    @BindView(R.id.tv_username)
    TextView tvUserName;

    @BindView(R.id.tv_role)
    TextView tvUserRole;

    @BindView(R.id.tv_phone)
    TextView tvUserPhone;

    @BindView(R.id.cell_mime_account)
    View cellAccount;

    @BindView(R.id.v_mine_account)
    View vAccount;

    @BindView(R.id.cell_mime_help)
    View cellHelp;

    @BindView(R.id.v_mime_help)
    View vHelp;

    @BindView(R.id.cell_mine_ai)
    View cellAI;

    @BindView(R.id.v_mine_ai)
    View vAI;

    @BindView(R.id.cell_mine_data)
    View cellData;

    @BindView(R.id.v_mine_data)
    View vData;

    @BindView(R.id.cell_mine_feedback)
    View cellFeedBack;

    @BindView(R.id.v_mine_feedback)
    View vFeedBack;

    @BindView(R.id.mine_container_two)
    View vContainerTwo;

    @BindView(R.id.cell_mine_ktv)
    View cellKTV;

    @BindView(R.id.v_mine_ktv)
    View vKTV;

    @BindView(R.id.cell_mine_game)
    View cellGame;

    @BindView(R.id.v_mine_game)
    View vGame;

    @BindView(R.id.mine_container_dynamic)
    LinearLayout vDynamicMemu;

    /**
     * Working copy of the dynamic links, refilled on every setupMenuList run; item i here is the
     * child at index i of vDynamicMemu and also carries tag i.
     */
    private List<ExternLinkItem> arrDynamicMenu = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister in onDestroy, so the bus stops holding and calling this
        // fragment once it is destroyed.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * The default EventBus calls this on the main thread, which matters because the handler
     * redraws views; other event types are ignored.
     */
    public void onEventMainThread(AppEvent appEvent) {
        if (appEvent.eventType == AppEvent.EVENT_COMPANY_CHANGED) {
            EvLog.w(TAG, "包厢切换，刷新菜单权限");
            initData();
        }
    }

    @Override
    protected View setContentView(LayoutInflater inflater, ViewGroup container) {
        EvLog.i("MineFragment", "MineFragment->onCreateView");
        return inflater.inflate(R.layout.fragment_user, container, false);
    }

    @Override
    public void initData() {
        // Draws at once from the current user and any links already held, so the page is filled
        // before the request returns.
        setupMenuList();  //如果有可以直接显示，动态菜单

        // Both filter arguments are empty. On success setupMenuList rebuilds from
        // OtherBusiness.getExternLinksList(), not from this response, which only feeds the logged
        // count. On failure the handler only logs, and the earlier drawing stays.
        OtherBusiness.getExternLinkList("", "", new EvHttpResponseListener() {
            @Override
            public void onSuccessful(Object tResponse) {
                EvLog.w("动态菜单加载成功:" + ((ExternLinkListResponse) tResponse).getData().size());
                setupMenuList();
            }

            @Override
            public void onFailure(String failureMessage) {
                EvLog.w("动态菜单加载失败");
            }

            @Override
            public void onCompleted() {

            }
        });
    }

    /**
     * 根据权限设置列表
     */
    private void setupMenuList() {

        // With no current user, the three text views keep whatever they last showed.
        UserInfo currentUser = AppShareDataManager.getInstance().mCurrentUser;
        if (currentUser != null) {
            tvUserName.setText(currentUser.getName());
            tvUserPhone.setText(currentUser.getMobile());
            tvUserRole.setText(currentUser.getRole_id());
        }


        // Each fixed cell follows one right id. Both branches set visibility, so a rerun after a
        // company change can hide a cell shown earlier; the AI cell below also needs a current
        // store with AI enabled.
        if (LoginBusiness.isUserHasRightForRightId("19")) {
            cellAccount.setVisibility(View.VISIBLE);
        } else {
            cellAccount.setVisibility(View.GONE);
        }

        if (LoginBusiness.isUserHasRightForRightId("22")) {
            cellData.setVisibility(View.VISIBLE);
        } else {
            cellData.setVisibility(View.GONE);
        }

        // AI 需权限且当前门店已开启
        if (LoginBusiness.isUserHasRightForRightId("23") && AppShareDataManager.getInstance().mCurrentStore != null && AppShareDataManager.getInstance().mCurrentStore.isAIEnable()) {
            cellAI.setVisibility(View.VISIBLE);
        } else {
            cellAI.setVisibility(View.GONE);
        }

        // 两项权限都没有时隐藏第二分区
        if (LoginBusiness.isUserHasRightForRightId("20") ||
                LoginBusiness.isUserHasRightForRightId("21")) {
            vContainerTwo.setVisibility(View.VISIBLE);

            // Reached only when id 20 or 21 is granted, so the section never shows empty; with
            // only 21, for example, the KTV cell is gone and the game cell shows.
            if (LoginBusiness.isUserHasRightForRightId("20")) {
                cellKTV.setVisibility(View.VISIBLE);
            } else {
                cellKTV.setVisibility(View.GONE);
            }

            if (LoginBusiness.isUserHasRightForRightId("21")) {
                cellGame.setVisibility(View.VISIBLE);
            } else {
                cellGame.setVisibility(View.GONE);
            }
        } else {
            vContainerTwo.setVisibility(View.GONE);
        }

        // Copying into the cleared list means a null result just gives no dynamic rows.
        arrDynamicMenu.clear();
        List<ExternLinkItem> externList = OtherBusiness.getExternLinksList();
        if (externList != null) {
            arrDynamicMenu.addAll(externList);
        }

        // Clearing first stops each rerun from appending duplicate rows and a second divider.
        vDynamicMemu.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(getContext());
        for (int i = 0; i < arrDynamicMenu.size(); i++) {
            final ExternLinkItem item = arrDynamicMenu.get(i);
            // Inflated with no parent, so the root's own layout params are dropped; the explicit
            // full-width, wrap-height params supply them instead.
            LinearLayout itemView = (LinearLayout) inflater.inflate(R.layout.layout_mine_menuitem_user, null);
            // The tag is the index as a string, for example "2" for the third row; only the click
            // log reads it.
            itemView.setTag("" + i);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            vDynamicMemu.addView(itemView, layoutParams);

            TextView textView = (TextView) itemView.findViewById(R.id.tv_menu_name);
            textView.setText(item.getName());
            ImageView imageView = (ImageView) itemView.findViewById(R.id.iv_menu);

            RequestOptions options = new RequestOptions();
            options.fitCenter();
            Glide.with(getContext()).load(item.getIcon()).apply(options).into(imageView);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.i(TAG, "点击动态菜单:" + v.getTag());

                    // The analytics event and page tag both end with the item id: with id 7 they
                    // read event_mine_exter_link_7 and MineExternPage7. The host activity must be
                    // an EvBaseActivity for the cast below.
                    EvAnalysisUtil.event(getActivity(), "event_mine_exter_link_" + item.getId(), null);

                    Bundle data = new Bundle();
                    data.putString("title", item.getName());
                    data.putString("url", item.getUrl());
                    data.putString("pagetag", "MineExternPage" + item.getId());
                    ((EvBaseActivity) getActivity()).startActivity(EvTbsWebActivity.class, data);
                }
            });
        }

        //分割线
        View view = new View(getContext());
        view.setBackgroundColor(Color.parseColor("#d5d5d5"));
        // A one-pixel, full-width divider closes the list and is added on every run, even when
        // there are no rows.
        vDynamicMemu.addView(view, LinearLayout.LayoutParams.MATCH_PARENT, 1);
    }

    @Override
    public void setListeners() {
        // Nine views report to onClick, which acts only on vFeedBack.
        tvSetting.setOnClickListener(this);
        vAccount.setOnClickListener(this);
        vHelp.setOnClickListener(this);
        vAI.setOnClickListener(this);
        vData.setOnClickListener(this);
        vFeedBack.setOnClickListener(this);
        vKTV.setOnClickListener(this);
        vGame.setOnClickListener(this);
        tvUserRole.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == vFeedBack) {  //意见反馈
            // Opens FeedBackActivity with no extras through the host activity held in
            // mAttachActivity.
            mAttachActivity.startActivity(FeedBackActivity.class, null);
        }
    }

    @Override
    public void lazyLoadData() {
        EvLog.w("MineFragment", "加载我的数据");
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void findViews() {

    }

    @Override
    public void onEvent(EvEvent evEvent) {

    }
}
