/*
 * Binds each MessageData to a list row that can be swiped to reveal a menu, reading everything it
 * shows from the nested MessageItem. Swiping is allowed only while the adapter's editing flag is
 * set. The read and delete menu buttons close the menu and then pass the row position to an
 * outside listener. The editing flag and the listener are shared fields that onBind reads each
 * time it runs, so changing either one affects only rows that are bound afterwards.
 */
package com.cynonex.kmanager.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.request.RequestOptions;
import com.cynonex.kmanager.R;
import com.cynonex.kmanager.bean.MessageData;
import com.cynonex.kmanager.bean.MessageItem;
import com.lanverix.commonlib.util.EvLog;
import com.lanverix.commonlib.util.EvStringUtil;
import com.tubb.smrv.SwipeHorizontalMenuLayout;
import com.tubb.smrv.SwipeMenuLayout;
import com.tubb.smrv.listener.SwipeSwitchListener;

import java.util.List;

import org.byteam.superadapter.SuperAdapter;
import org.byteam.superadapter.SuperViewHolder;

public class NotificationAdapter extends SuperAdapter<MessageData> {

    /**
     * onBind reads this to turn swiping on or off for each row. It starts false, so no row can be
     * swiped until setEditing(true) is called and the rows are bound again.
     */
    private boolean isEditing = false;

    /**
     * May be null. Both menu handlers check for null, so with no listener set a tap only closes
     * the menu.
     */
    private OnMenuButtonClickListener menuClickListener;

    public NotificationAdapter(Context context, List<MessageData> items, int layoutResId) {
        super(context, items, layoutResId);
    }

    @Override
    public SuperViewHolder onCreate(View rootView, ViewGroup parent, int viewType) {
        return super.onCreate(rootView, parent, viewType);
    }

    @Override
    public void onBind(SuperViewHolder holder, int viewType, final int layoutPosition,
                       MessageData item) {

        MessageItem messageItem = item.getMessageItem();

        // The row layout's root view must be a SwipeHorizontalMenuLayout, or this cast throws
        // ClassCastException. The click handlers below capture this view so they can close its
        // menu.
        final SwipeHorizontalMenuLayout itemView = (SwipeHorizontalMenuLayout) holder.itemView;
        itemView.setSwipeEnable(isEditing);

        // This listener only logs each stage of the menu opening and closing; it changes no state.
        itemView.setSwipeListener(new SwipeSwitchListener() {
            @Override
            public void beginMenuClosed(SwipeMenuLayout view) {
                EvLog.e("swipe", "beginMenuClosed");
            }

            @Override
            public void beginMenuOpened(SwipeMenuLayout view) {
                EvLog.e("swipe", "beginMenuOpened");
            }

            @Override
            public void endMenuClosed(SwipeMenuLayout view) {
                EvLog.e("swipe", "endMenuClosed");
            }

            @Override
            public void endMenuOpened(SwipeMenuLayout view) {
                EvLog.e("swipe", "endMenuOpened");
            }
        });

        // Closes the menu before forwarding the tap, then reports the position the row had when it
        // was bound.
        holder.setOnClickListener(R.id.btn_menu_read, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 处理已读或未读点击事件
                itemView.smoothCloseMenu();
                if (menuClickListener != null) {
                    menuClickListener.onReadButtonClick(layoutPosition);
                }

            }
        });
        holder.setOnClickListener(R.id.btn_menu_delete, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 处理删除点击事件
                itemView.smoothCloseMenu();
                // 供外部实现删除逻辑
                if (menuClickListener != null) {
                    menuClickListener.onDeleteButtonClick(layoutPosition);
                }

            }
        });

        // Title, date and message text come straight from MessageItem, with no formatting.
        holder.setText(R.id.notification_tv_title, messageItem.getTitle());
        holder.setText(R.id.notification_tv_time, messageItem.getDate());
        holder.setText(R.id.notification_tv_content, messageItem.getMsg());

        // A count of zero is treated as unread: the badge shows and the read button is offered.
        // Any other count hides the badge with INVISIBLE, which keeps its space, and removes the
        // read button with GONE, which frees its space.
        if(messageItem.getCount() == 0){
            // 未读
            holder.setVisibility(R.id.notification_iv_new, View.VISIBLE);
            holder.setVisibility(R.id.btn_menu_read, View.VISIBLE);
        }else{
            // 已读
            holder.setVisibility(R.id.notification_iv_new,View.INVISIBLE);
            holder.setVisibility(R.id.btn_menu_read, View.GONE);
        }

        // The arrow shows only when the url is non-empty according to EvStringUtil.isEmpty.
        if(!EvStringUtil.isEmpty(messageItem.getUrl())){
            // 有连接点通知
            holder.setVisibility(R.id.notification_iv_arrow, View.VISIBLE);
        }else{
            // 无连接点通知
            holder.setVisibility(R.id.notification_iv_arrow,View.GONE);
        }

        // Loads the type icon at high priority and center-crops it to fill its ImageView.
        RequestOptions options = new RequestOptions()
                .priority(Priority.HIGH)
                .centerCrop();

        Glide.with(getContext())
                .load(messageItem.getIcon())
                .apply(options)
                .into((ImageView) holder.findViewById(R.id.notification_iv_type));

    }

    public boolean isEditing() {
        return isEditing;
    }

    /**
     * Only stores the flag. Rows already on screen keep their old swipe setting until they are
     * bound again.
     */
    public void setEditing(boolean editing) {
        isEditing = editing;
    }

    /**
     * Receives the menu taps. pos is the layout position captured when the row was bound.
     */
    public interface OnMenuButtonClickListener {
        void onReadButtonClick(int pos);
        void onDeleteButtonClick(int pos);
    }

    public OnMenuButtonClickListener getMenuClickListener() {
        return menuClickListener;
    }

    public void setMenuClickListener(OnMenuButtonClickListener menuClickListener) {
        this.menuClickListener = menuClickListener;
    }
}
