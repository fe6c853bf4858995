package com.cynonex.kmanager.base;

import com.lanverix.commonlib.base.EvEvent;

/*
* 事件定义
 */
public class AppEvent extends EvEvent {

    /**
     * 切换公司
     */
    public static final int EVENT_COMPANY_CHANGED = 0x01;

    /**
     * 巡店报告列表变更
     */
    public static final int EVENT_REPORTLIST_CHANGED = 0x02;

    /**
     * 清除消息
     */
    public static final int EVENT_CLEAR_MESSAGE = 0x03;

    /**
     * 清除Jpush通知栏消息
     */
    public static final int EVENT_CLEAR_NOTIFICATION = 0x04;

    /**
     * 全部消息标记为已读
     */
    public static final int EVENT_READALL_MESSAGE = 0x05;

    /**
     * 全部通知栏消息已经标记为已读
     */
    public static final int EVENT_READALL_NOTIFICATION = 0x06;

    /**
     * 消息编辑状态改变
     */
    public static final int EVENT_MESSAGE_EDITING_STATUS_CHANGED = 0x07;

    /**
     * 上传图片
     */
    public static final int EVENT_UPLOAD_IMAGE = 2000;

    /**
     * 扫一扫
     */
    public static final int EVENT_SAOYISAO = 2001;

    /**
     * 返回前台
     */
    public static final int EVENT_APP_ENTER_FOREGROUND = 1001;


    /**
     * 返回后台
     */
    public static final int EVENT_APP_ENTER_BACKGROUND = 1000;


    /**
     * 退出
     */
    public static final int EVENT_EXIT = 9999;


}
