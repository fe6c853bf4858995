/*
 * Shows the message-center screen. It fetches a list of message categories through MessageBusiness
 * and renders them: entries with type id 1, 2 or 3 fill three fixed rows, and each other entry
 * becomes a clickable cell inflated into vListContainer. A fetch runs in the background on every
 * onResume, and in the foreground on pull-to-refresh and on retry. Each successful fetch replaces
 * lstMessage and rebuilds the view through refreshUI. Tapping a dynamic cell maps its tag back to
 * an index in lstMessage, opens OtherMessageActivity for that type and asks the server to mark
 * that type as read.
 */
package com.cynonex.kmanager.activity;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.cynonex.kmanager.R;
import com.cynonex.kmanager.api.MessageHomeResponse;
import com.cynonex.kmanager.base.AppNavgationActivity;
import com.cynonex.kmanager.bean.MessageHomeData;
import com.cynonex.kmanager.business.MessageBusiness;
import com.lanverix.commonlib.http.EvBaseResponse;
import com.lanverix.commonlib.http.EvHttpResponseListener;
import com.lanverix.commonlib.util.EvLog;
import com.lanverix.commonlib.util.EvStringUtil;
import com.lanverix.commonlib.util.ScreenUtils;

import in.srain.cube.views.ptr.PtrClassicDefaultHeader;
import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler2;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler2;
import in.srain.cube.views.ptr.util.PtrLocalDisplay;

import java.util.List;

import q.rorbin.badgeview.QBadgeView;

/**
 * 消息首页
 */
public class MessageHomeActivity extends AppNavgationActivity implements View.OnClickListener {
    /**
     * The views of the three fixed rows are injected by MessageHomeActivity_ViewBinding, and the
     * three row containers get this activity as their click listener.
     */
    @BindView(R.id.v_msg_day)
    View vDayContainer;
    @BindView(R.id.iv_day)
    ImageView ivDay;
    @BindView(R.id.tv_title_day)
    TextView tvDayTitle;
    @BindView(R.id.tv_desc_day)
    TextView tvDayDesc;

    @BindView(R.id.v_msg_week)
    View vWeekContainer;
    @BindView(R.id.iv_week)
    ImageView ivWeek;
    @BindView(R.id.tv_title_week)
    TextView tvWeekTitle;
    @BindView(R.id.tv_desc_week)
    TextView tvWeekDesc;

    @BindView(R.id.v_msg_month)
    View vMonthContainer;
    @BindView(R.id.iv_month)
    ImageView ivMonth;
    @BindView(R.id.tv_title_month)
    TextView tvMonthTitle;
    @BindView(R.id.tv_desc_month)
    TextView tvMonthDesc;

    @BindView(R.id.llyt_list_container)
    LinearLayout vListContainer;

    /**
     * Badges over the three fixed icons. Each stays null if its ImageView was not bound; otherwise
     * initBadgeViews creates it with a count of 0.
     */
    private QBadgeView vBadgeDay = null;
    private QBadgeView vBadgeWeek = null;
    private QBadgeView vBadgeMonth = null;

    // 其它数据Item 加到vListContainer里面
    private LayoutInflater inflate;
    /**
     * The latest list from the server, null until the first successful fetch. getMessageHomeData
     * checks it to choose between the full loading state and a dialog, and its positions are the
     * indices stored as tags on the dynamic cells.
     */
    private List<MessageHomeData> lstMessage;

    /**
     * The pull-to-refresh wrapper, looked up in findViews; its refreshComplete is called whenever
     * a fetch finishes, however that fetch was started.
     */
    private PtrClassicFrameLayout mRefreshContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept so refreshUI can inflate the dynamic cells.
        inflate = LayoutInflater.from(this);
    }

    @Override
    public void findViews() {
        super.findViews();

        // The content layout must be set before the lookup below, because refresh_container is
        // found inside it.
        setCustomerContentLayout(R.layout.activity_message_home);

        mRefreshContainer = findViewById(R.id.refresh_container);

        mRefreshContainer.setResistance(1.7f); //设置阻力系数，越大下拉刷新距离就越长
        mRefreshContainer.setRatioOfHeaderHeightToRefresh(1.2f); //触发刷新所需要的高度系数，达到头部高度的1.2倍时触发刷新
        mRefreshContainer.setDurationToClose(200); //刷新结束后，回弹所用的时间为200ms
        mRefreshContainer.setDurationToCloseHeader(1000); //刷新完成后，关闭Header回弹所用的时间为1000ms
        mRefreshContainer.setPullToRefresh(false); //下拉时不立即刷新，松手后才触发刷新
        mRefreshContainer.setKeepHeaderWhenRefresh(true); //刷新的时候保持显示header
        mRefreshContainer.setLastUpdateTimeRelateObject(this);    //更新最后一次更新的时间上下文对象，保存每一个实例的时间
        mRefreshContainer.disableWhenHorizontalMove(true); //拦截横向的滑动，由于下拉刷新使用的是竖直方向滑动，所以要拦截横向滑动

        PtrClassicDefaultHeader defaultHeader = new PtrClassicDefaultHeader(this);
        defaultHeader.setPadding(0, PtrLocalDisplay.dp2px(15), 0, 0);
        mRefreshContainer.setHeaderView(defaultHeader);
        mRefreshContainer.addPtrUIHandler(defaultHeader);
        mRefreshContainer.disableWhenHorizontalMove(true);
        // Only pull-down refresh is active; checkCanDoLoadMore returns false, so the bottom
        // load-more gesture never begins.
        mRefreshContainer.setPtrHandler(new PtrHandler2() { //PtrHandler2 是增加了滑动到底加载更多的功能
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Lets the pull start only when the content cannot scroll further up.
                return PtrDefaultHandler2.checkContentCanBePulledDown(frame, content, header);
            }


            @Override
            public void onRefreshBegin(final PtrFrameLayout frame) {
                // The fetch starts 100 ms after the header enters its refreshing state, and it
                // takes the foreground path, so a progress dialog appears if data is already on
                // screen.
                frame.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        //刷新函数
                        getMessageHomeData(false);
                    }
                }, 100);
            }

            @Override
            public boolean checkCanDoLoadMore(PtrFrameLayout frame, View content, View header) {
                return false;
            }

            @Override
            public void onLoadMoreBegin(PtrFrameLayout frame) {

            }
        });
    }

    @Override
    public void initData() {
        super.initData();
        // 标题
        setNavgationTitle("消息中心");
        setDefaultBack();

        // 设置Badge
        initBadgeViews();
    }

    /**
     * The day badge sits flush at the icon's top-end corner. The week and month badges get 4 dp
     * padding, a 2 dp transparent stroke and a 4 dp offset. All three start at a count of 0.
     */
    private void initBadgeViews(){
        if (ivDay != null) {
            vBadgeDay = new QBadgeView(this);
            vBadgeDay.bindTarget(ivDay).setBadgeNumber(0);
            vBadgeDay.setGravityOffset(0f, 0f, true);
            vBadgeDay.setShowShadow(false);
            vBadgeDay.setBadgeGravity(Gravity.END | Gravity.TOP);
        }

        if (ivWeek != null) {
            vBadgeWeek = new QBadgeView(this);
            vBadgeWeek.bindTarget(ivWeek).setBadgeNumber(0);
            vBadgeWeek.setBadgePadding(4, true);
            vBadgeWeek.stroke(this.getResources().getColor(R.color.transparent), 2, true);
            vBadgeWeek.setGravityOffset(4f, 4f, true);
            vBadgeWeek.setShowShadow(false);
            vBadgeWeek.setBadgeGravity(Gravity.END | Gravity.TOP);
        }

        if (ivMonth != null) {
            vBadgeMonth = new QBadgeView(this);
            vBadgeMonth.bindTarget(ivMonth).setBadgeNumber(0);
            vBadgeMonth.setBadgePadding(4, true);
            vBadgeMonth.stroke(this.getResources().getColor(R.color.transparent), 2, true);
            vBadgeMonth.setGravityOffset(4f, 4f, true);
            vBadgeMonth.setShowShadow(false);
            vBadgeMonth.setBadgeGravity(Gravity.END | Gravity.TOP);
        }
    }

    @Override
    protected void onResume() {
        // Every return to this screen refetches with bBackgroud set to true, so no loading view or
        // dialog appears and the old content stays until the reply replaces it.
        super.onResume();

        // 获取数据
        getMessageHomeData(true);
    }

    @Override
    public void setListeners() {
        super.setListeners();

        vDayContainer.setOnClickListener(this);
        vWeekContainer.setOnClickListener(this);
        vMonthContainer.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == vDayContainer || v == vWeekContainer ||v ==  vMonthContainer) {

        } else {
            // 动态显示列表
            String sIndex = (String)v.getTag();
            // Any other clicked view is a dynamic cell whose tag is its index in lstMessage as a
            // string, set in refreshUI; for example, tag "4" selects lstMessage.get(4). Because
            // every refresh rebuilds all cells, the tags stay in step with the list.
            MessageHomeData messageHomeData = lstMessage.get(Integer.parseInt(sIndex));
            EvLog.i("点击菜单:"+messageHomeData.toString());

            Bundle bundle = new Bundle();
            // The type id is passed as a string; for example, type_id 7 becomes "7".
            bundle.putString("type", ""+messageHomeData.getType_id());
            bundle.putString("name", messageHomeData.getType_name());
            startActivity(OtherMessageActivity.class, bundle);

            // 将消息设置为全部已读
            int nTypeID = messageHomeData.getType_id();
            // The mark-read request is sent right after the next screen is requested and is not
            // awaited.
            readAllMessage(nTypeID);
        }
    }

    /**
     * 全部消息已读
     * @param nTypeID
     */
    private void readAllMessage(int nTypeID) {
        // None of the callbacks change this screen, so the user sees nothing whether the request
        // succeeds or fails.
        MessageBusiness.readAllMessageList(nTypeID, new EvHttpResponseListener() {
            @Override
            public void onSuccessful(Object response) {
                EvBaseResponse msgResponse = (EvBaseResponse) response;
            }

            @Override
            public void onFailure(String errorMsg) {
            }

            @Override
            public void onCompleted() {

            }
        });
    }

    /**
     * 获取消息首页数据
     */
    private void getMessageHomeData(boolean bBackgroud) {
        // A background call shows no indicator. A foreground call shows the full loading state
        // while lstMessage is still null (the first load), and only a progress dialog once data is
        // on screen.
        if (!bBackgroud){
            if (lstMessage == null) {
                showLoading();
            } else {
                showProgressDialog();
            }
        }

        MessageBusiness.getMessageHomeData(new EvHttpResponseListener() {
            @Override
            public void onSuccessful(Object response) {
                MessageHomeResponse msgResponse = (MessageHomeResponse) response;
                // The new list replaces the old one outright before the rebuild, so click indices
                // always refer to the list drawn last.
                lstMessage = msgResponse.getData();
                refreshUI();
                showContent();
            }

            @Override
            public void onFailure(String errorMsg) {
                // The retry state's button leads to onRetryButtonClick, which refetches in the
                // foreground.
                showRetry();
            }

            @Override
            public void onCompleted() {
                // This runs after both success and failure, so the refresh header closes and any
                // dialog is dismissed in either case.
                mRefreshContainer.refreshComplete();
                hideProgressDialog();
            }
        });
    }

    private void refreshUI(){
        // The container is cleared first so that repeated refreshes don't stack duplicate cells,
        // and so that an empty or null list leaves no stale cells. The fixed day, week and month
        // rows keep their last values in that case.
        vListContainer.removeAllViews();

        if (lstMessage == null || lstMessage.size() == 0) {
            return;
        }

        // 最后一个动态cell的位置, 它后面不加分隔线
        int nLastCell = lstMessage.size() - 1;
        // Walks back past trailing fixed-row entries (type 1 to 3) to find the last dynamic one.
        // For example, with types [1, 2, 3, 5, 7, 2], the walk starts at index 5, skips it as type
        // 2 and stops at 4. The type-7 cell then gets no divider, while the type-5 cell does. If
        // every entry is a fixed type, the result is -1.
        while (nLastCell >= 0 && lstMessage.get(nLastCell).getType_id() >= 1 && lstMessage.get(nLastCell).getType_id() <= 3) {
            --nLastCell;
        }

        MessageHomeData messageData = null;
        for (int i = 0; i < lstMessage.size(); ++i) {
            messageData = lstMessage.get(i);

            // Entries are matched to rows by type_id rather than by position, so the fixed rows
            // may arrive in any order; a repeated type id just overwrites the same row.
            if (messageData.getType_id() == 1) { // 每日消息
                // 图标
                if (EvStringUtil.isNotEmpty(messageData.getIcon())) {
                    RequestOptions ro = new RequestOptions();
                    ro.fitCenter();
                    Glide.with(this).load(messageData.getIcon()).apply(ro).into(ivDay);
                }

                // 标题
                if (EvStringUtil.isNotEmpty(messageData.getType_name())) {
                    tvDayTitle.setText(messageData.getType_name());
                }

                // 副标题
                if (messageData.getCount() == 0) {
                    tvDayDesc.setText("暂无新消息");
                } else {
                    tvDayDesc.setText("您有新消息");
                }

                // Only the day row puts the numeric count on its badge; the week and month rows
                // switch between 0 and the dot form.
                if (vBadgeDay != null) {
                    // 消息条数，当值为>0时，显示数字；当值为 -1时，显示红点
                    vBadgeDay.setBadgeNumber(messageData.getCount());
                }
            } else if (messageData.getType_id() == 2) { // 每周消息
                // 图标
                if (EvStringUtil.isNotEmpty(messageData.getIcon())) {
                    RequestOptions ro = new RequestOptions();
                    ro.fitCenter();
                    Glide.with(this).load(messageData.getIcon()).apply(ro).into(ivWeek);
                }

                // 标题
                if (EvStringUtil.isNotEmpty(messageData.getType_name())) {
                    tvWeekTitle.setText(messageData.getType_name());
                }

                // 副标题
                if (messageData.getCount() == 0) {
                    tvWeekDesc.setText("暂无新消息");
                    vBadgeWeek.setBadgeNumber(0);
                } else {
                    tvWeekDesc.setText("您有新消息");
                    vBadgeWeek.setBadgeNumber(-1);
                }
            } else if (messageData.getType_id() == 3) { // 每月消息
                // 图标
                if (EvStringUtil.isNotEmpty(messageData.getIcon())) {
                    RequestOptions ro = new RequestOptions();
                    ro.fitCenter();
                    Glide.with(this).load(messageData.getIcon()).apply(ro).into(ivMonth);
                }

                // 标题
                if (EvStringUtil.isNotEmpty(messageData.getType_name())) {
                    tvMonthTitle.setText(messageData.getType_name());
                }

                // 副标题
                if (messageData.getCount() == 0) {
                    tvMonthDesc.setText("暂无新消息");
                    vBadgeMonth.setBadgeNumber(0);
                } else {
                    tvMonthDesc.setText("您有新消息");
                    vBadgeMonth.setBadgeNumber(-1);
                }
            } else { // 其它
                // 动态cell界面
                RelativeLayout vCell = (RelativeLayout) inflate.inflate(R.layout.cell_message_home_item, null);
                // The tag holds the list index, not a count of cells, so tags skip over fixed
                // entries; for example, a cell built at i = 3 gets tag "3" even if it is the first
                // cell.
                vCell.setTag(""+i);
                // Each cell is 64 dp high and as wide as the container.
                LinearLayout.LayoutParams linearParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ScreenUtils.dip2px(this, 64f));
                vListContainer.addView(vCell, linearParam);
                vCell.setOnClickListener(this);
                // 图标
                ImageView ivIcon = vCell.findViewById(R.id.iv_icon);
                // 标题
                TextView tvTitle = vCell.findViewById(R.id.tv_title);
                // 时间
                TextView tvTime = vCell.findViewById(R.id.tv_time);
                // 副标题
                TextView tvDesc = vCell.findViewById(R.id.tv_desc);

                // 图标
                RequestOptions ro = new RequestOptions();
                ro.fitCenter();
                // Unlike in the fixed rows, the icon load and the title here are applied without
                // an emptiness check.
                Glide.with(this).load(messageData.getIcon()).apply(ro).into(ivIcon);

                // 标题
                tvTitle.setText(messageData.getType_name());

                // 时间
                if (messageData.getData() != null) {
                    // The time and description come from the nested data object. Without that
                    // object, the time is blank and the description falls back to the 暂无新消息 text.
                    tvTime.setText(messageData.getData().getDate());
                    // 副标题
                    if (EvStringUtil.isNotEmpty(messageData.getData().getDesc())) {
                        tvDesc.setText(messageData.getData().getDesc());
                    } else {
                        tvDesc.setText("暂无新消息");
                    }
                } else {
                    tvTime.setText("");
                    // 副标题
                    tvDesc.setText("暂无新消息");
                }

                // A dynamic cell gets a badge only when its count is nonzero, and that badge is
                // always the dot form, never the count.
                if (messageData.getCount() != 0) {
                    QBadgeView badge = new QBadgeView(this);
                    badge.setBadgePadding(4, true);
                    badge.stroke(this.getResources().getColor(R.color.transparent), 2, true);
                    badge.setGravityOffset(1f, 1f, true);
                    badge.setShowShadow(false);
                    badge.setBadgeGravity(Gravity.END | Gravity.TOP);
                    // 消息条数，当值为>0时，显示数字；当值为 -1时，显示红点
                    badge.bindTarget(ivIcon).setBadgeNumber(-1);
                }

                // 分隔线
                if (i != nLastCell) {
                    // The divider is 1 px high, indented 70 dp from the left, and added directly
                    // after its cell.
                    View vSplit = new View(this);
                    vSplit.setBackgroundColor(getResources().getColor(R.color.list_divider));
                    LinearLayout.LayoutParams linearSplitParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1);
                    linearSplitParam.leftMargin = ScreenUtils.dip2px(this, 70f);
                    vListContainer.addView(vSplit, linearSplitParam);
                }
            }
        }
    }

    @Override
    public void onRetryButtonClick() {
        super.onRetryButtonClick();
        // 重试按钮点击
        EvLog.i("重试按钮点击");
        // A retry uses the foreground path, so the loading state or the dialog appears again.
        getMessageHomeData(false);
    }
}
