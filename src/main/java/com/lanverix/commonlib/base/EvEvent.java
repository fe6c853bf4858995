package com.lanverix.commonlib.base;

/**
 * Description: 事件基类（EventBus）
 */
public class EvEvent {

    public int eventType;

    public Object data;

}
