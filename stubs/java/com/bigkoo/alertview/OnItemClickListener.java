// Stand-in for Android-AlertView (com.bigkoo.alertview): the button click callback.
package com.bigkoo.alertview;

/**
 * 按钮点击回调: position 为取消 -1, 其余按钮按 destructive、others 的顺序从 0 起
 */
public interface OnItemClickListener {
    void onItemClick(Object o, int position);
}
