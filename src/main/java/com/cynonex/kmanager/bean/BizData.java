package com.cynonex.kmanager.bean;

/**
 * 月度业务数据
 */
public class BizData {
}
