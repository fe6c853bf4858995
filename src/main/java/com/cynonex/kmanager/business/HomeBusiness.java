/*
 * Sends two home-screen requests: a confirmation POST that pairs a token with a device id, and a
 * GET for monthly business data. Unlike the other business classes, both methods take their
 * credentials as arguments instead of reading AppShareDataManager.
 */
package com.cynonex.kmanager.business;

import com.cynonex.kmanager.api.BizDataResponse;
import com.cynonex.kmanager.util.EvNetworkConfig;
import com.lanverix.commonlib.http.EvBaseResponse;
import com.lanverix.commonlib.http.EvHttpMamager;
import com.lanverix.commonlib.http.EvHttpResponseListener;
import com.lanverix.commonlib.util.EvGsonUtil;

import java.util.HashMap;
import java.util.Map;

public class HomeBusiness {

    private static final String URL_BIZ = "/manager_app/biz3/monthly";
    private static final String URL_CONFIRM = "/manager_app/user/confirm";

    /**
     * 提交确认信息
     * @param token
     * @param deviceId
     * @param listener
     */
    public static void confirmation(String token,String deviceId,EvHttpResponseListener listener){
        // No custom headers are sent. The token travels in the body, and the device id goes under
        // the key uid.
        Map<String,String>params = new HashMap<>();
        params.put("token",token);
        params.put("uid",deviceId);
        String paramJson = EvGsonUtil.toJson(params);
        EvHttpMamager.getInstance().sendAsyncPostJSONRequest(
                EvNetworkConfig.getBaseUrl() + URL_CONFIRM, listener, EvBaseResponse.class, paramJson);
    }

    /**
     * 查询月度业务数据
     * @param token
     * @param companyId
     * @param listener
     */
    public static void queryBizData(String token,String companyId, EvHttpResponseListener listener) {
        Map<String, String> heads = new HashMap<>();
        heads.put("Content-Type", "application/json");
        // Both values are put without the null checks the other classes use. companyId fills the
        // x-auth-secid slot that elsewhere holds the store secid.
        heads.put("x-auth-token", token);
        heads.put("x-auth-secid", companyId);
        EvHttpMamager.getInstance().sendAsyncGetJSONRequest(
                EvNetworkConfig.getBaseUrl() + URL_BIZ, listener, BizDataResponse.class, "",heads);
    }
}
