package com.cynonex.kmanager.bean;

/**
 * App推送设置
 */
public class UserSettingsInfo {
}
