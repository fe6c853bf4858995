/*
 * Groups Buttons in an ordered list and reports clicks as the index of the clicked button. Each
 * added button gets one shared click listener. That listener finds the clicked view's current
 * position by identity search and passes it, with the group, to OnButtonClickListener. Because the
 * index is looked up at click time, inserts and removals shift the indices without re-registering.
 * Each button can carry an optional data object. The protected onAddButton, onRemoveButton and
 * onAnimateClick hooks are where subclasses can change how buttons are wired.
 */
package com.lanverix.commonlib.ui.view;

import android.view.View;
import android.widget.Button;

import java.util.ArrayList;
import java.util.List;

/**
 * @summary 按钮组
 * <p/>
 * 该类必须在代码中使用。<br/>
 * 统一管理一组按钮，按钮被点击时通过监听器回调按钮的索引
 */
public class EvButtonGroup {

    protected OnButtonClickListener m_listenerOnButtonClick = null;
    // 用于存放按钮组
    private List<ButtonData> m_arrayButton = new ArrayList<ButtonData>();

    // --与事件监听相关函数
    public interface OnButtonClickListener {
        public void onButtonClick(int index, EvButtonGroup buttongroup);
    }

    /**
     * 设置自定义按钮事件
     */
    public void setOnButtonClickListener(OnButtonClickListener listener) {
        m_listenerOnButtonClick = listener;
    }

    /**
     * Shared by every button in the group. If no group listener is set, clicks are dropped.
     */
    private View.OnClickListener m_listenerOnButtonClickOverride = new View.OnClickListener() {
        // 该处监听点击事件的触发是由用户定义的按钮触发的
        @Override
        public void onClick(View v) {
            if (m_listenerOnButtonClick == null) {
                return;
            }
            // A view no longer in the group yields -1, and no callback is made.
            int findIndex = findButton((Button) v);
            if (findIndex >= 0) {
                m_listenerOnButtonClick.onButtonClick(findIndex, EvButtonGroup.this);
            }
        }
    };

    // 管理、外观函数

    /**
     * 把一个按钮添加到类里
     *
     * @param button 按钮
     */
    public void addButton(Button button) {
        addButton(button, null);
    }

    /**
     * 把一个按钮添加到类里，同时关联一个数据
     *
     * @param button 按钮
     * @param data   按钮相关数据
     */
    public void addButton(Button button, Object data) {
        if (button == null) {
            return;
        }

        ButtonData buttondata = new ButtonData(button, data);
        m_arrayButton.add(buttondata);
        onAddButton(button, m_arrayButton.size() - 1);
    }

    /**
     * 把一个按钮删除
     *
     * @param index 按钮索引，被删除的按钮
     */
    public void removeButton(int index) {
        if (index < 0 || index >= m_arrayButton.size()) {
            return;
        }
        // The hook runs before the entry is removed, so index still refers to this button.
        onRemoveButton(m_arrayButton.get(index).button, index);
        m_arrayButton.remove(index);
    }

    /**
     * 把所有添加的按钮删除
     */
    public void removeAllButton() {
        // The first entry is removed repeatedly, so every onRemoveButton call receives index 0.
        while (m_arrayButton.size() > 0) {
            onRemoveButton(m_arrayButton.get(0).button, 0);
            m_arrayButton.remove(0);
        }
    }

    /**
     * 把一个已有的按钮换成新的按钮
     *
     * @param button 按钮,新的按钮
     * @param index  按钮索引，需要被替换的按钮索引
     */
    public void replaceButton(Button button, int index) {
        if (button == null) {
            return;
        }
        if (index < 0 || index >= m_arrayButton.size()) {
            return;
        }
        onRemoveButton(m_arrayButton.get(index).button, index);
        // The new entry has no data; any data tied to the replaced button is dropped.
        m_arrayButton.set(index, new ButtonData(button));
        onAddButton(button, index);
    }

    /**
     * 在某个索引的前面插入一个按钮
     *
     * @param button 按钮
     * @param index  按钮索引
     */
    public void insertButton(Button button, int index) {
        if (button == null) {
            return;
        }
        // index == size is allowed and appends. Later buttons shift up by one.
        if (index < 0 || index > m_arrayButton.size()) {
            return;
        }
        m_arrayButton.add(index, new ButtonData(button));
        onAddButton(button, index);

    }

    /**
     * 获取已经添加的按钮的数量
     */
    public int getButtonCount() {
        return m_arrayButton.size();
    }

    /**
     * 通过序号获取已经添加的按钮
     *
     * @param index 按钮索引
     * @return 返回该按钮
     */
    public Button getButton(int index) {
        if (index < 0 || index >= m_arrayButton.size()) {
            return null;
        }
        return m_arrayButton.get(index).button;
    }

    /**
     * 获取对应已经添加的按钮
     *
     * @param button 按钮
     * @return 返回索引
     */
    public int findButton(Button button) {
        // 获取按钮组中某个按钮的索引
        int findIndex = -1;
        for (int i = 0; i < m_arrayButton.size(); i++) {
            // The comparison is by reference. If the same button was added twice, the first index
            // is returned.
            if (m_arrayButton.get(i).button == button) {
                findIndex = i;
                break;
            }
        }
        return findIndex;
    }

    /**
     * 把数据关联到按钮上
     *
     * @param index 按钮索引
     * @param data  关联数据
     */
    public void setButtonData(int index, Object data) {
        if (index < 0 || index >= m_arrayButton.size()) {
            return;
        }
        m_arrayButton.get(index).data = data;
    }

    /**
     * 获取按钮的所关联的数据
     *
     * @param index 按钮索引
     * @return 按钮所关联的数据
     */
    public Object getButtonData(int index) {
        if (index < 0 || index >= m_arrayButton.size()) {
            return null;
        }
        return m_arrayButton.get(index).data;
    }

    /**
     * 模拟点击指定按钮
     *
     * @param index 按钮索引
     */
    public void animateClick(int index) {
        if (index < 0 || index >= m_arrayButton.size()) {
            return;
        }
        // The listener fires for index without touching or visually pressing the button.
        onAnimateClick(index);
    }

    /**
     * 添加按钮事件
     *
     * @param button 按钮
     * @param index  按钮索引
     */
    protected void onAddButton(Button button, int index) {
        // This replaces any click listener the caller had set on the button.
        button.setOnClickListener(m_listenerOnButtonClickOverride);
    }

    /**
     * 删除按钮事件
     *
     * @param button 按钮
     * @param index  按钮索引
     */
    protected void onRemoveButton(Button button, int index) {
        // The button's click listener is cleared, so it no longer reports to the group.
        button.setOnClickListener(null);
    }

    /**
     * 点击按钮事件
     *
     * @param index 按钮索引
     */
    protected void onAnimateClick(int index) {
        if (m_listenerOnButtonClick != null) {
            m_listenerOnButtonClick.onButtonClick(index, this);
        }
    }

    private static class ButtonData {
        // 由按钮组管理的按钮，和按钮关联的数据
        public Button button = null;
        public Object data = null;

        public ButtonData(Button button) {
            this.button = button;
        }

        public ButtonData(Button button, Object data) {
            this.button = button;
            this.data = data;
        }
    }
}
