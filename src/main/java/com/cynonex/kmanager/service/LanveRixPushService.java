/*
 * Subclasses the push SDK's JCommonService without adding any members.
 */
package com.cynonex.kmanager.service;

import cn.jpush.android.service.JCommonService;

public class LanveRixPushService extends JCommonService {

}
