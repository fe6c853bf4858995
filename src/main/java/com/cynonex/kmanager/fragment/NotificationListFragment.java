/*
 * Shows a paged, pull-to-refresh list of messages of one type, given by the type_id argument, and
 * lets the user open, mark as read, or delete each one. onCreateViewLazy reads the arguments,
 * builds the refresh container and recycler in initializeForList, loads page 0 and registers for
 * EventBus. lstMessages is the list shared by the adapter and every network callback. mCurrentPage
 * and mNoMoreDataFlag drive paging: a refresh or retry resets both, and a short page stops
 * load-more. isEditing is set by an EventBus event and, while true, blocks pulling and item
 * clicks.
 */
package com.cynonex.kmanager.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.View;

import com.cynonex.kmanager.R;
import com.cynonex.kmanager.activity.EvTbsWebActivity;
import com.cynonex.kmanager.adapter.NotificationAdapter;
import com.cynonex.kmanager.api.MessageListResponse;
import com.cynonex.kmanager.base.AppBaseLazyFragment;
import com.cynonex.kmanager.base.AppEvent;
import com.cynonex.kmanager.bean.MessageData;
import com.cynonex.kmanager.bean.MessageItem;
import com.cynonex.kmanager.business.MessageBusiness;
import com.cynonex.kmanager.util.EvAnalysisUtil;
import com.cynonex.kmanager.view.SpacesItemDecoration;
import com.lanverix.commonlib.base.EvBaseActivity;
import com.lanverix.commonlib.http.EvHttpResponseListener;
import com.lanverix.commonlib.util.EvLog;
import com.lanverix.commonlib.util.EvStringUtil;
import com.lanverix.commonlib.util.EvToastUtil;
import com.lanverix.commonlib.util.ScreenUtils;
import com.tubb.smrv.SwipeMenuRecyclerView;

import de.greenrobot.event.EventBus;

import in.srain.cube.views.ptr.PtrClassicDefaultHeader;
import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler2;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler2;
import in.srain.cube.views.ptr.util.PtrLocalDisplay;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import org.byteam.superadapter.OnItemClickListener;

public class NotificationListFragment extends AppBaseLazyFragment {
    /**
     * Backing list handed to the adapter; every change to it is followed by a notify call so the
     * rows stay in step.
     */
    private ArrayList<MessageData> lstMessages = new ArrayList<>();
    private PtrClassicFrameLayout mRefreshContainer;
    private SwipeMenuRecyclerView rvMessage;

    private NotificationAdapter messageAdapter;
    /**
     * Set when a page comes back shorter than mPageSize; it blocks load-more until a refresh or
     * retry resets it.
     */
    private boolean mNoMoreDataFlag = false;        //当前数据加载完毕的标志
    /**
     * Zero-based page index sent to the server; a result for page 0 replaces the list instead of
     * appending to it.
     */
    private int mCurrentPage = 0;
    private int mPageSize = 15;                      //加载的分页大小

    private String typeID;
    private String typeName;

    /**
     * Mirrors the editing-mode event; while true, pulls are refused and item taps are ignored.
     */
    private boolean isEditing = false;

    @Override
    protected void onCreateViewLazy(Bundle savedInstanceState) {
        super.onCreateViewLazy(savedInstanceState);
        setContentView(R.layout.fragment_notificationlist);
        // type_id must be present and hold an integer, because getMessageList parses it with
        // Integer.parseInt before every request.
        typeID = getArguments().getString("type_id");
        typeName = getArguments().getString("type_name");

        // Must come before getMessageList, whose callbacks use messageAdapter and
        // mRefreshContainer.
        initializeForList();
        getMessageList(true);
        // Paired with the unregister in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    protected View getEmptyContentView() {
        // The refresh container is the view handed to the base class as this page's content.
        return mRefreshContainer;
    }

    /* 初始化消息列表
     */
    private void initializeForList() {
        mRefreshContainer = (PtrClassicFrameLayout) getContentView().findViewById(R.id.refresh_container);
        mRefreshContainer.setResistance(1.7f);
        // A refresh fires on release after pulling 1.2 times the header height, because
        // setPullToRefresh is false.
        mRefreshContainer.setRatioOfHeaderHeightToRefresh(1.2f);
        mRefreshContainer.setDurationToClose(200);
        mRefreshContainer.setDurationToCloseHeader(1000);
        mRefreshContainer.setPullToRefresh(false);
        mRefreshContainer.setKeepHeaderWhenRefresh(true);
        mRefreshContainer.disableWhenHorizontalMove(true);
        mRefreshContainer.setLastUpdateTimeRelateObject(this);

        // header
        final PtrClassicDefaultHeader header = new PtrClassicDefaultHeader(getContext());
        // Adds 15 dp of top padding to the header.
        header.setPadding(0, PtrLocalDisplay.dp2px(15), 0, 0);
        mRefreshContainer.setHeaderView(header);
        mRefreshContainer.addPtrUIHandler(header);

        //防止上下滚动和左右滚动冲突
        mRefreshContainer.disableWhenHorizontalMove(true);

        // PtrHandler2 handles both pulling down to refresh and pulling up to load more.
        mRefreshContainer.setPtrHandler(new PtrHandler2() {
            @Override
            public boolean checkCanDoLoadMore(PtrFrameLayout frame, View content, View footer) {
                // Load-more is allowed only when not editing, more data may exist, and the list
                // cannot scroll further down.
                if (isEditing) {
                    return false;
                }
                // 允许加载更多的条件是
                // 1. 当前有更多的数据可以加载 mNoMoreDataFlag为false
                // 2. 当前滑动列表无法在往下滑动
                return !mNoMoreDataFlag && PtrDefaultHandler2.checkContentCanBePulledUp(frame, content, footer);
            }

            @Override
            public void onLoadMoreBegin(PtrFrameLayout frame) {
                //加载下一页数据
                mCurrentPage++;
                // Loads the next page without the full-page loading state; the result is appended
                // to the list.
                getMessageList(false);
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                if (isEditing) {
                    return false;
                }
                return PtrDefaultHandler2.checkContentCanBePulledDown(frame, content, header);
            }

            @Override
            public void onRefreshBegin(final PtrFrameLayout frame) {
                // 加载第一页面数据
                frame.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mCurrentPage = 0;
                        mNoMoreDataFlag = false;
                        getMessageList(true);
                    }
                }, 100);
            }
        });

        rvMessage = (SwipeMenuRecyclerView) getContentView().findViewById(R.id.message_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        rvMessage.setLayoutManager(layoutManager);
        // Rows are spaced 12 dp apart.
        rvMessage.addItemDecoration(new SpacesItemDecoration(ScreenUtils.dip2px(getContext(), 12)));

        messageAdapter = new NotificationAdapter(getContext(), lstMessages, R.layout.layout_cell_notification);

        messageAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int viewType, int position) {
                if (isEditing) {
                    return;
                }

                // The adapter position indexes lstMessages directly; rows without a message item
                // open nothing.
                final MessageItem msg = lstMessages.get(position).getMessageItem();
                if (msg == null) {
                    return;
                }

                String msgTitle = msg.getTitle();
                String msgType = msg.getType();
                String msgID = msg.getId();
                String msgUrl = msg.getUrl();
                //通知埋点
                Properties eventParam = new Properties();
                if (msgID != null) {
                    eventParam.put("param", msgID);
                }
                if (msgType != null) {
                    eventParam.put("param1", msgType);
                }
                EvAnalysisUtil.event(getContext(), "event_message_lookdetail", eventParam);

                //读取该条消息
                readMessage(lstMessages.get(position), false);

                // A message without a url is only marked as read.
                if (EvStringUtil.isEmpty(msgUrl)) {
                    return;
                }
                Bundle bundle = new Bundle();
                bundle.putString("url", msg.getUrl());
                if (msgTitle != null) {
                    bundle.putString("title", msg.getTitle());
                }
                // ext is added to the bundle only when it is not empty.
                String ext = msg.getExt();
                if (EvStringUtil.isNotEmpty(ext)) {
                    bundle.putString("ext", ext);
                }
                ((EvBaseActivity) getActivity()).startActivity(EvTbsWebActivity.class, bundle);
            }
        });

        // Swipe-menu buttons give an index into lstMessages; reading shows a progress dialog, and
        // so does deleting.
        messageAdapter.setMenuClickListener(new NotificationAdapter.OnMenuButtonClickListener() {
            @Override
            public void onReadButtonClick(int index) {
                EvLog.e(TAG, "已读:" + index);
                MessageData messageData = lstMessages.get(index);
                if (messageData.getMessageItem() == null) {
                    return;
                }
                readMessage(messageData, true);
            }

            @Override
            public void onDeleteButtonClick(int index) {
                EvLog.e(TAG, "删除:" + index);
                MessageData messageData = lstMessages.get(index);
                if (messageData.getMessageItem() == null) {
                    return;
                }
                deleteMessage(messageData);
            }
        });

        rvMessage.setAdapter(messageAdapter);
    }

    /**
     * 读取消息
     */
    private void readMessage(final MessageData data, final boolean showProgress) {
        final MessageItem msg = data.getMessageItem();
        if (msg == null) {
            return;
        }

        // Assumes the host context is an EvBaseActivity, since the progress dialog methods come
        // from it.
        final EvBaseActivity activity = (EvBaseActivity) getContext();
        if (showProgress) {
            activity.showProgressDialog("正在加载...");
        }
        MessageBusiness.setMessageRead(msg.getId(), new EvHttpResponseListener() {
            @Override
            public void onSuccessful(Object o) {
                //成功在该页面内
                msg.setCount(msg.getCount() + 1);
                messageAdapter.notifyItemChanged(lstMessages.indexOf(data));
            }

            @Override
            public void onFailure(String errorMessage) {
                //没有显示任何内容

            }

            @Override
            public void onCompleted() {
                // Hiding is tied to the same showProgress flag as showing, so a silent read never
                // touches the dialog.
                if (showProgress) {
                    activity.hideProgressDialog();
                }
            }
        });
    }

    private void deleteMessage(final MessageData data) {
        final MessageItem msg = data.getMessageItem();
        if (msg == null) {
            return;
        }

        final EvBaseActivity activity = (EvBaseActivity) getContext();
        ArrayList<Number> lstDeleteMessage = new ArrayList<>();
        // The message id must parse as an integer; the single id is wrapped in a list for the
        // delete call.
        lstDeleteMessage.add(Integer.parseInt(msg.getId()));
        activity.showProgressDialog("正在加载...");

        MessageBusiness.deleteMessage(lstDeleteMessage, new EvHttpResponseListener() {
            @Override
            public void onSuccessful(Object o) {
                // Removes the item by object, not by index, so the right entry goes even if the
                // list changed while the request ran.
                lstMessages.remove(data);
                messageAdapter.notifyDataSetChanged();
                EvToastUtil.showLong(getContext(), "消息删除成功");
            }

            @Override
            public void onFailure(String errorMessage) {
                EvToastUtil.showLong(getContext(), "消息删除失败");
            }

            @Override
            public void onCompleted() {
                activity.hideProgressDialog();
            }
        });
    }

    private void getMessageList(boolean showLoading) {
        if (showLoading) {
            showLoading();
        }
        // Uses the current page and a page size of 15; whether the result replaces or extends the
        // list depends on mCurrentPage when the response arrives.
        MessageBusiness.getRecentMessageList(Integer.parseInt(typeID), mCurrentPage, mPageSize, new EvHttpResponseListener() {
            @Override
            public void onSuccessful(Object o) {
                MessageListResponse response = (MessageListResponse) o;
                EvLog.e(TAG, "获取消息列表成功:" + response.getData().size());
                if (mCurrentPage == 0) {
                    //清空原始数据
                    lstMessages.clear();
                }
                for (MessageItem item : response.getData()) {
                    lstMessages.add(new MessageData(null, item));
                }

                // For example, with a page size of 15 a reply of 9 items sets the flag and stops
                // load-more; a full page of 15 leaves it false, so the next pull may fetch an
                // empty page that then sets it.
                if (response.getData().size() < mPageSize) {
                    //预测当前数据已经全部加载完毕
                    mNoMoreDataFlag = true;
                }

                // Shows the empty state only when nothing has been loaded at all.
                if (lstMessages.size() == 0) {
                    showEmpty();
                } else {
                    showContent();
                }

                messageAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(String errorMessage) {
                // Any failure, including a failed load-more, switches the page to the retry state.
                showRetry();
            }

            @Override
            public void onCompleted() {
                // Closing the header or footer here ends the pull animation after both success and
                // failure.
                mRefreshContainer.refreshComplete();
            }
        });
    }

    @Override
    protected void onRetryButtonClick() {
        EvLog.i(TAG, "重载onRetryButtonClick实现自定义业务逻辑");
        // Retry resets paging just as a refresh does, then reloads page 0 with the loading state.
        mCurrentPage = 0;
        mNoMoreDataFlag = false;
        getMessageList(true);
    }


    /**
     * This and the following lifecycle overrides only log.
     */
    @Override
    protected void onResumeLazy() {
        super.onResumeLazy();
        Log.d("cccc", "Fragment所在的Activity onResume, onResumeLazy " + this);
    }

    @Override
    protected void onFragmentStartLazy() {
        super.onFragmentStartLazy();
        Log.d("cccc", "Fragment 显示 " + this);
    }

    @Override
    protected void onFragmentStopLazy() {
        super.onFragmentStopLazy();
        Log.d("cccc", "Fragment 掩藏 " + this);
    }

    @Override
    protected void onPauseLazy() {
        super.onPauseLazy();
        Log.d("cccc", "Fragment所在的Activity onPause, onPauseLazy " + this);
    }


    @Override
    protected void onDestroyViewLazy() {
        super.onDestroyViewLazy();
        Log.d("cccc", "Fragment View将被销毁 " + this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d("cccc", "Fragment 所在的Activity onDestroy " + this);
        EventBus.getDefault().unregister(this);
    }

    public void onEventMainThread(AppEvent event) {
        // Clears the list locally and shows the empty state; no request is made.
        if (event.eventType == AppEvent.EVENT_CLEAR_NOTIFICATION) {
            EvLog.e("接收到清空的通知:" + event);
            lstMessages.clear();
            messageAdapter.notifyDataSetChanged();
            showEmpty();
        } else if (event.eventType == AppEvent.EVENT_READALL_NOTIFICATION) {
            // Increases every message's count by one, then refills the list with the same objects
            // in the same order and redraws it.
            List<MessageData> arrMessages = new ArrayList<>();
            for (MessageData data : lstMessages) {
                if (data.getMessageItem() != null) {
                    MessageItem msg = data.getMessageItem();
                    msg.setCount(msg.getCount() + 1);
                }
                arrMessages.add(data);
            }
            lstMessages.clear();
            lstMessages.addAll(arrMessages);
            messageAdapter.notifyDataSetChanged();
        } else if (event.eventType == AppEvent.EVENT_MESSAGE_EDITING_STATUS_CHANGED) {
            // Editing is on only when the event data equals "1"; the recycler is then reset and
            // every row redrawn so it picks up the new flag.
            isEditing = event.data.equals("1");
            if (messageAdapter != null) {
                messageAdapter.setEditing(isEditing);
                rvMessage.reset();
                messageAdapter.notifyDataSetChanged();
            }
        }
    }
}
