/*
 * Shows one type of message, chosen by the type_id argument, as a paged list inside a
 * pull-to-refresh frame whose rows have swipe menus. Each fetched message becomes two entries in
 * lstMessages: a date header row, then a content row that shares the same item. Pulling down
 * resets to page 0 and replaces the list, while pulling up advances mCurrentPage and appends until
 * a short page sets mNoMoreDataFlag. Tapping a row or its read button marks the message read, and
 * a tap may also open its URL in a web activity; the delete button removes both rows. EventBus
 * events clear the list, mark every row read, or toggle editing mode, which blocks taps and both
 * pull directions.
 */
package com.cynonex.kmanager.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.View;

import com.cynonex.kmanager.R;
import com.cynonex.kmanager.activity.EvTbsWebActivity;
import com.cynonex.kmanager.adapter.MessageAdapter;
import com.cynonex.kmanager.api.MessageListResponse;
import com.cynonex.kmanager.base.AppBaseLazyFragment;
import com.cynonex.kmanager.base.AppEvent;
import com.cynonex.kmanager.bean.MessageData;
import com.cynonex.kmanager.bean.MessageItem;
import com.cynonex.kmanager.business.MessageBusiness;
import com.cynonex.kmanager.util.EvAnalysisUtil;
import com.cynonex.kmanager.view.MessageItemDecoration;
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

public class MessageListFragment extends AppBaseLazyFragment {

    private PtrClassicFrameLayout mRefreshContainer;
    private SwipeMenuRecyclerView rvMessage;

    private MessageAdapter messageAdapter;
    /**
     * Backing list handed to the adapter; it holds two entries per message, a header carrying the
     * date followed by a content row whose date is null.
     */
    private ArrayList<MessageData> lstMessages = new ArrayList<>();

    /**
     * Set once a page comes back shorter than mPageSize; it blocks load-more until a refresh or a
     * retry clears it.
     */
    private boolean mNoMoreDataFlag = false;
    /**
     * Zero-based page index sent with each request; page 0 replaces the list, and any higher page
     * appends to it.
     */
    private int mCurrentPage = 0;
    private int mPageSize = 15;

    /**
     * Mirrors the editing flag carried by EVENT_MESSAGE_EDITING_STATUS_CHANGED; while it is true,
     * item taps and both pull directions are refused.
     */
    private boolean isEditing = false;

    private String typeID;
    private String typeName;


    @Override
    protected void onCreateViewLazy(Bundle savedInstanceState) {
        super.onCreateViewLazy(savedInstanceState);

        setContentView(R.layout.fragment_messagelist);

        // Arguments must be present and carry a type_id that parses as an int, because
        // getMessageList calls Integer.parseInt on it.
        Bundle bundle=getArguments();
        typeID=bundle.getString("type_id");
        typeName=bundle.getString("type_name");


        // Views and the adapter must exist before the first fetch, since its callbacks use
        // messageAdapter and mRefreshContainer.
        initializeForList();
        getMessageList(true);

        // Registered here and unregistered in onDestroy, so app events are handled only between
        // these two points.
        EventBus.getDefault().register(this);

    }

    @Override
    protected View getEmptyContentView() {
        return mRefreshContainer;
    }

    private void initializeForList() {
        mRefreshContainer = (PtrClassicFrameLayout) getContentView().findViewById(R.id.refresh_container);
        // A drag moves the frame by its distance divided by 1.7, and the header has to be pulled
        // to 1.2 times its height before a refresh can start.
        mRefreshContainer.setResistance(1.7f);
        mRefreshContainer.setRatioOfHeaderHeightToRefresh(1.2f);
        mRefreshContainer.setDurationToClose(200);
        mRefreshContainer.setDurationToCloseHeader(1000);

        // With pull-to-refresh off, the refresh starts when the finger is released past the
        // threshold rather than as soon as it is crossed; the header stays shown while loading.
        mRefreshContainer.setPullToRefresh(false);
        mRefreshContainer.setKeepHeaderWhenRefresh(true);
        mRefreshContainer.setLastUpdateTimeRelateObject(this);

        mRefreshContainer.disableWhenHorizontalMove(true);

        // header
        PtrClassicDefaultHeader header = new PtrClassicDefaultHeader(getContext());
        header.setPadding(0, PtrLocalDisplay.dp2px(15), 0, 0);
        mRefreshContainer.setHeaderView(header);
        mRefreshContainer.addPtrUIHandler(header);

        mRefreshContainer.disableWhenHorizontalMove(true);
        mRefreshContainer.setPtrHandler(new PtrHandler2() {

            @Override
            public boolean checkCanDoLoadMore(PtrFrameLayout frame, View content, View footer) {
                // Load-more is allowed only when not editing, more pages remain, and the content
                // is already scrolled to its end.
                if(isEditing) {
                    return false;
                }
                else {
                    return !mNoMoreDataFlag && PtrDefaultHandler2.checkContentCanBePulledUp(frame, content, footer);
                }
            }

            @Override
            public void onLoadMoreBegin(PtrFrameLayout frame) {
                // The page is advanced before the request, so its response appends rather than
                // replacing the list.
                mCurrentPage++;
                getMessageList(false);
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                if(isEditing) {
                    return false;
                }
                else {
                    return PtrDefaultHandler2.checkContentCanBePulledDown(frame, content, header);
                }
            }

            @Override
            public void onRefreshBegin(final PtrFrameLayout frame) {
                // The reset runs 100 ms later on the frame; zeroing the page and clearing the end
                // flag make the response replace the list and re-enable load-more.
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

        int dividerHeight = ScreenUtils.dip2px(getContext(), 12);

        rvMessage.addItemDecoration(new MessageItemDecoration(dividerHeight));

        // The adapter works on lstMessages itself, so every change to the list has to be followed
        // by a notify call.
        messageAdapter = new MessageAdapter(getContext(), lstMessages, null);

        messageAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int viewType, final int position) {
                if(isEditing) {
                    return;
                }

                // Date header rows ignore taps; position indexes lstMessages directly because the
                // adapter was built on that same list.
                if(viewType==MessageAdapter.CELL_TYPE_MESSAGE_HEADER) {
                    return;
                }

                MessageData messageData=lstMessages.get(position);

                final  MessageItem item=messageData.getMessageItem();

                if(item==null) {
                    return;
                }


                String title=item.getTitle();
                String typeID=item.getType();
                String messageID=item.getId();
                String messageUrl=item.getUrl();
                // Only non-null id and type values are put, since Properties is a Hashtable and
                // rejects null values.
                Properties prop = new Properties();

                if (messageID!=null)
                {
                    prop.put("param",messageID);
                }
                if(typeID!=null) {
                    prop.put("param1", typeID);
                }
                EvAnalysisUtil.event(getContext(), "event_message_lookdetail", prop);


                // The message is marked read before the URL check and without a progress dialog,
                // so rows without a link are still marked read.
                readMessage(lstMessages.get(position), false);

                if (EvStringUtil.isEmpty(messageUrl)) {
                    return;
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putString("url", item.getUrl());
                    if (title != null) {
                        bundle.putString("title", item.getTitle());
                    }

                    String strExt=item.getExt();
                    if (EvStringUtil.isNotEmpty(strExt)) {
                        bundle.putString("ext", strExt);
                    }

                    EvBaseActivity activity = (EvBaseActivity) getActivity();
                    // Items of type "1" are marked read but never open the web page, even when
                    // they carry a URL.
                    if(!"1".equalsIgnoreCase(item.getType())) {
                        activity.startActivity(EvTbsWebActivity.class, bundle);
                    }
                }
            }
        });

        messageAdapter.setMenuClickListener(new MessageAdapter.OnMenuButtonClickListener() {
            @Override
            public void onReadButtonClick(final int position) {
                EvLog.e(TAG, "已读:" + position);

                // Rows without an item are skipped; otherwise the read request runs with a
                // progress dialog.
                final MessageData messageData=lstMessages.get(position);
                if(messageData.getMessageItem()==null) {
                    return;
                }

                readMessage(messageData, true);
            }

            @Override
            public void onDeleteButtonClick(final int position) {
                EvLog.e(TAG, "删除:" + position);

                final MessageData messageData=lstMessages.get(position);
                if(messageData.getMessageItem()==null) {
                    return;
                }

                deleteMessage(messageData);
            }
        });

        rvMessage.setAdapter(messageAdapter);

    }

    private void readMessage(final MessageData messageData, boolean showProgress) {
        final  MessageItem item=messageData.getMessageItem();

        if (item == null) {
            return;
        }

        // getContext is cast to EvBaseActivity, so the hosting activity has to be one.
        final EvBaseActivity activity = (EvBaseActivity) getContext();
        if(showProgress) {
            activity.showProgressDialog("正在加载...");
        }
        MessageBusiness.setMessageRead(item.getId(), new EvHttpResponseListener() {
            @Override
            public void onSuccessful(Object object) {
                // Success raises the item's count by one; the row is looked up again with indexOf
                // instead of a stored position, since the list can change while the request is
                // pending.
                item.setCount(item.getCount() + 1);

                messageAdapter.notifyItemChanged(lstMessages.indexOf(messageData));
            }

            @Override
            public void onFailure(String errMsg) {

            }

            @Override
            public void onCompleted() {
                if(showProgress ) {
                    activity.hideProgressDialog();
                }
            }
        });
    }

    private void deleteMessage(final MessageData messageData) {
        MessageItem item=messageData.getMessageItem();
        if(item==null) {
            return;
        }

        final EvBaseActivity activity = (EvBaseActivity) getContext();
        // The server call takes a list of numeric ids; the string id is parsed first, so a
        // non-numeric id throws before any request is sent.
        ArrayList<Number> lstMessID=new ArrayList<>();
        lstMessID.add(Integer.parseInt(item.getId()));

        activity.showProgressDialog("正在加载...");
        MessageBusiness.deleteMessage(lstMessID, new EvHttpResponseListener() {
            @Override
            public void onSuccessful(Object object) {
                //删除成功，刷新
                int position=lstMessages.indexOf(messageData);
                lstMessages.remove(position);
                //将对应的分隔线也删除
                lstMessages.remove(position-1);

                // Two rows vanish at once, so the whole list is redrawn instead of notifying a
                // single position.
                messageAdapter.notifyDataSetChanged();

                EvToastUtil.showLong(getContext(), "消息删除成功");
            }

            @Override
            public void onFailure(String errMsg) {
                //删除失败
                EvToastUtil.showLong(getContext(), "消息删除失败");
            }

            @Override
            public void onCompleted() {
                activity.hideProgressDialog();
            }
        });
    }

    private void getMessageList(boolean showLoadingFlag) {
        // The flag is true for the first load, refresh and retry, and false for load-more, so the
        // current rows stay visible while the next page loads.
        if(showLoadingFlag) {
            showLoading();
        }

        MessageBusiness.getRecentMessageList(Integer.parseInt(typeID), mCurrentPage, mPageSize, new EvHttpResponseListener() {
            @Override
            public void onSuccessful(Object object) {
                MessageListResponse messageListResponse=(MessageListResponse)object;

                EvLog.e(TAG, "获取消息列表成功:" + messageListResponse.getData().size());

                // Page 0 clears the list first; for example, a full first page of 15 messages
                // leaves 30 rows.
                if(mCurrentPage == 0){
                    lstMessages.clear();
                }

                for(MessageItem item : messageListResponse.getData()) {
                    lstMessages.add(new MessageData(item.getDate(), item));
                    lstMessages.add(new MessageData(null, item));
                }

                // A page shorter than mPageSize marks the end: 7 items on a page of 15 sets the
                // flag, while exactly 15 leaves it clear and one more request is needed to reach
                // the end.
                if(messageListResponse.getData().size()< mPageSize) {
                    mNoMoreDataFlag = true;
                }

                // Emptiness is checked on the whole list, so an empty later page keeps the rows
                // already shown.
                if(lstMessages.size()==0) {
                    showEmpty();
                } else {
                    showContent();
                }

                messageAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(String errMsg) {
                showRetry();
            }

            @Override
            public void onCompleted() {
                // Ends the header or footer animation once the request finishes, so the frame
                // accepts the next pull.
                mRefreshContainer.refreshComplete();
            }
        });

    }

    @Override
    protected void onRetryButtonClick() {
        EvLog.i(TAG, "重载onRetryButtonClick实现自定义业务逻辑");

        // Retry starts again from page 0 with the end flag cleared, just like a pull-down refresh.
        mCurrentPage = 0;
        mNoMoreDataFlag = false;

        getMessageList(true);
    }


    @Override
    protected void onResumeLazy() {
        super.onResumeLazy();
        Log.d("cccc", "Fragment所在的Activity onResume, onResumeLazy " + this);
    }

    @Override
    protected void onPauseLazy() {
        super.onPauseLazy();
        Log.d("cccc", "Fragment所在的Activity onPause, onPauseLazy " + this);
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
        if(event.eventType == AppEvent.EVENT_CLEAR_MESSAGE) {
            EvLog.e("接收到清空的通知:" + event);

            lstMessages.clear();
            messageAdapter.notifyDataSetChanged();

            showEmpty();
        } else if(event.eventType == AppEvent.EVENT_READALL_MESSAGE) {
            List<MessageData> lstMessage=new ArrayList<>();
            for(MessageData messageData : lstMessages) {
                // 日期标题行与内容行共用同一条消息, 只在内容行计数
                if(messageData.getMessageItem()!=null && messageData.getDate()==null) {
                    MessageItem item=messageData.getMessageItem();
                    item.setCount(item.getCount()+1);
                }

                lstMessage.add(messageData);
            }

            lstMessages.clear();
            lstMessages.addAll(lstMessage);

            messageAdapter.notifyDataSetChanged();
        } else if(event.eventType == AppEvent.EVENT_MESSAGE_EDITING_STATUS_CHANGED) {
            // event.data must be non-null here; "1" turns editing on, and any other value turns it
            // off.
            isEditing = (event.data.equals("1"));
            // The adapter exists only after the lazy view has been created, so an event that
            // arrives earlier only records the flag.
            if(messageAdapter != null){
                messageAdapter.setEditing(isEditing);
                rvMessage.reset();
                messageAdapter.notifyDataSetChanged();
            }
        }
    }
}
