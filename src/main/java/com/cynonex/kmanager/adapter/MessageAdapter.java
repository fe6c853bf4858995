/*
 * Binds a message list that mixes two kinds of rows. Header rows show a date, and content rows
 * show a message with a swipe menu holding read and delete buttons. offerMultiItemViewType decides
 * each row's type by whether the item has a date, and picks the matching layout. isEditing decides
 * whether content rows can be swiped. Button taps close the menu and report the row position
 * through OnMenuButtonClickListener.
 */
package com.cynonex.kmanager.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.cynonex.kmanager.R;
import com.cynonex.kmanager.bean.MessageData;
import com.cynonex.kmanager.bean.MessageItem;
import com.lanverix.commonlib.util.EvLog;
import com.lanverix.commonlib.util.EvStringUtil;
import com.tubb.smrv.SwipeHorizontalMenuLayout;
import com.tubb.smrv.SwipeMenuLayout;
import com.tubb.smrv.listener.SwipeSwitchListener;

import java.util.List;

import org.byteam.superadapter.IMulItemViewType;
import org.byteam.superadapter.SuperAdapter;
import org.byteam.superadapter.SuperViewHolder;

public class MessageAdapter extends SuperAdapter<MessageData> {

    /**
     * These values are returned by getItemViewType and passed back to getLayoutId and onBind to
     * choose a layout and a bind path.
     */
    public static final int CELL_TYPE_MESSAGE_HEADER = 1;
    public static final int CELL_TYPE_MESSAGE_CONTENT = 2;

    /**
     * 编辑状态，决定是否开启左滑功能
     */
    private boolean isEditing = false;

    public MessageAdapter(Context context, List<MessageData> items, int layoutResId) {
        super(context, items, layoutResId);
    }

    public MessageAdapter(Context context, List<MessageData> items, IMulItemViewType<MessageData> mulItemViewType) {
        super(context, items, mulItemViewType);
    }

    @Override
    public SuperViewHolder onCreate(View view, ViewGroup parent, int viewType) {
        return super.onCreate(view, parent, viewType);
    }

    @Override
    public void onBind(SuperViewHolder holder, int viewType, final int layoutPosition, MessageData item) {
        // Header rows only show the date. The else branch binds every other view type as content.
        if (viewType == CELL_TYPE_MESSAGE_HEADER) {
            holder.setText(R.id.message_title, item.getDate());
        } else {
            // The cast relies on layout_cell_message having a SwipeHorizontalMenuLayout as its
            // root view.
            final SwipeHorizontalMenuLayout itemView = (SwipeHorizontalMenuLayout) holder.itemView;
            // Swiping is switched per bind. After setEditing, rows already on screen change only
            // once they are bound again.
            itemView.setSwipeEnable(isEditing);
            // This listener only logs the menu open and close stages.
            itemView.setSwipeListener(new SwipeSwitchListener() {
                @Override
                public void beginMenuClosed(SwipeMenuLayout layout) {
                    EvLog.e("swipe", "beginMenuClosed");

                }

                @Override
                public void beginMenuOpened(SwipeMenuLayout layout) {
                    EvLog.e("swipe", "beginMenuOpened");

                }

                @Override
                public void endMenuClosed(SwipeMenuLayout layout) {
                    EvLog.e("swipe", "endMenuClosed");

                }

                @Override
                public void endMenuOpened(SwipeMenuLayout layout) {
                    EvLog.e("swipe", "endMenuOpened");

                }
            });

            // layoutPosition is captured at bind time. The menu is closed before the position is
            // reported.
            holder.setOnClickListener(R.id.btn_menu_read, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemView.smoothCloseMenu();
                    if (menuClickListener != null) {
                        menuClickListener.onReadButtonClick(layoutPosition);
                    }
                }
            });
            holder.setOnClickListener(R.id.btn_menu_delete, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemView.smoothCloseMenu();
                    if (menuClickListener != null) {
                        menuClickListener.onDeleteButtonClick(layoutPosition);
                    }
                }
            });

            MessageItem messageItem = item.getMessageItem();
            holder.setText(R.id.message_content_title, messageItem.getTitle());
            holder.setText(R.id.message_content_msg, messageItem.getMsg());
            // A count of 0 shows the "new" marker and the read button. Any other count hides the
            // marker but keeps its space, and removes the read button with GONE, so only delete is
            // left in the menu.
            if (messageItem.getCount() == 0) {
                holder.setVisibility(R.id.message_content_new, View.VISIBLE);
                holder.setVisibility(R.id.btn_menu_read, View.VISIBLE);
            } else {
                holder.setVisibility(R.id.message_content_new, View.INVISIBLE);
                holder.setVisibility(R.id.btn_menu_read, View.GONE);
            }
            // The right arrow is shown only when the message has a non-empty URL.
            if (EvStringUtil.isEmpty(messageItem.getUrl())){
                holder.setVisibility(R.id.message_arrow_right, View.INVISIBLE);
            }else{
                holder.setVisibility(R.id.message_arrow_right, View.VISIBLE);
            }
        }
    }

    @Override
    protected IMulItemViewType<MessageData> offerMultiItemViewType() {
        return new IMulItemViewType<MessageData>() {
            @Override
            public int getViewTypeCount() {
                // Matches the two constants: header and content.
                return 2;
            }

            /**
             * 判断条目类型：有日期的为标题
             */
            @Override
            public int getItemViewType(int position, MessageData item) {
                // A non-null date makes the row a header, even if the item also holds a message
                // item.
                if (item.getDate() != null) {
                    return CELL_TYPE_MESSAGE_HEADER;
                }
                return CELL_TYPE_MESSAGE_CONTENT;
            }

            /**
             * 选择布局
             */
            @Override
            public int getLayoutId(int viewType) {
                // Any type other than header gets the swipeable content layout.
                if (viewType == CELL_TYPE_MESSAGE_HEADER) {
                    return R.layout.cell_message_header;
                } else {
                    return R.layout.layout_cell_message;
                }

            }
        };
    }

    public boolean isEditing() {
        return isEditing;
    }

    /**
     * Only stores the flag. It has no effect until rows are bound again.
     */
    public void setEditing(boolean editing) {
        isEditing = editing;
    }

    public OnMenuButtonClickListener getMenuClickListener() {
        return menuClickListener;
    }

    public void setMenuClickListener(OnMenuButtonClickListener menuClickListener) {
        this.menuClickListener = menuClickListener;
    }

    /**
     * Read when a button is tapped, so it can be set or changed after rows are bound. When it is
     * null, taps only close the menu.
     */
    private OnMenuButtonClickListener menuClickListener;

    /**
     * Both methods receive the layout position captured when the row was bound.
     */
    public interface OnMenuButtonClickListener {
        public void onDeleteButtonClick(int position);

        public void onReadButtonClick(int position);
    }

}
