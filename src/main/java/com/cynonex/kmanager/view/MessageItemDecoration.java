package com.cynonex.kmanager.view;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.cynonex.kmanager.adapter.MessageAdapter;

/**
 * 消息列表的分组间距: 除第一组外, 每个日期标题上方留出间距
 */
public class MessageItemDecoration extends RecyclerView.ItemDecoration {

    private int dividerHeight;

    public MessageItemDecoration(int dividerHeight) {
        this.dividerHeight = dividerHeight;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position > 0 && parent.getAdapter().getItemViewType(position) == MessageAdapter.CELL_TYPE_MESSAGE_HEADER) {
            outRect.top = dividerHeight;
        }
    }
}
