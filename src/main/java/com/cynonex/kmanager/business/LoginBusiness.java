/*
 * Handles login-related requests and the locally stored login session. The request methods post
 * JSON through EvHttpMamager and hand results to the listener. The session methods move the
 * current user and access token between the AppShareDataManager singleton, the "user.data"
 * preferences file and the HTTP manager's token. saveUserInfoToLocal persists whatever the
 * singleton holds, so it must run after the user and token are set there; recoverLoginedUser reads
 * the file back, and clearLocalUser resets all three places plus related cache keys and the JPush
 * alias.
 */
package com.cynonex.kmanager.business;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.cynonex.kmanager.api.LoginResponse;
import com.cynonex.kmanager.api.SendSMSResponse;
import com.cynonex.kmanager.app.LanveRixApplication;
import com.cynonex.kmanager.bean.UserInfo;
import com.cynonex.kmanager.bean.UserRight;
import com.cynonex.kmanager.util.AppShareDataManager;
import com.cynonex.kmanager.util.EvNetworkConfig;
import com.lanverix.commonlib.EvAppContext;
import com.lanverix.commonlib.http.EvBaseResponse;
import com.lanverix.commonlib.http.EvHttpMamager;
import com.lanverix.commonlib.http.EvHttpResponseListener;
import com.lanverix.commonlib.util.EvGsonUtil;
import com.lanverix.commonlib.util.EvLog;
import com.lanverix.commonlib.util.EvSharePreferenceUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class LoginBusiness {

    /**
     * These admin paths have no leading slash, unlike URL_SEND_SMS, so they are joined to the base
     * URL exactly as written.
     */
    private static final String URL_LOGOUT = "admin/logout";
    private static final String URL_LOGIN = "admin/login";

    private static final String URL_SEND_SMS = "/manager_app/user/send_sms";

    private static final String URL_UPDATE_USERINFO = "admin/refresh";


    public static void sendSMS(String phoneNumber,EvHttpResponseListener listener){


        // Only the phone number is sent, under the key phone, and the reply is parsed as
        // SendSMSResponse.
        Map<String,String>params = new HashMap<>();
        params.put("phone",phoneNumber);
        String paramJson = EvGsonUtil.toJson(params);
        EvHttpMamager.getInstance().sendAsyncPostJSONRequest(
                EvNetworkConfig.getBaseUrl() + URL_SEND_SMS, listener, SendSMSResponse.class, paramJson);

    }

    /**
     * 用户登录
     * @param username:帐号
     * @param password:密码
     * @param listener:回调方法
     */
    public static void login(String username, String password, EvHttpResponseListener listener){

        Map<String,String>params = new HashMap<>();
        params.put("name",username);
        params.put("password",password);
        String paramJson = EvGsonUtil.toJson(params);
        EvHttpMamager.getInstance().sendAsyncPostJSONRequest(
                EvNetworkConfig.getBaseUrl() + URL_LOGIN, listener, LoginResponse.class, paramJson);
    }

    public static void logout(EvHttpResponseListener listener) {
        // An empty map serializes to {}, so logout posts an empty JSON object, and no headers are
        // passed.
        String paramJson = EvGsonUtil.toJson(new HashMap<>());
        EvHttpMamager.getInstance().sendAsyncPostJSONRequest(
                EvNetworkConfig.getBaseUrl() + URL_LOGOUT, listener, EvBaseResponse.class, paramJson);
    }

    /**
     * update user info
     * @param userId
     * @param userName
     * @param listener
     */
    public static void updateUserInfo(String userId,String userName, EvHttpResponseListener listener) {
        String paramJson = EvGsonUtil.toJson(new HashMap<>());
        EvHttpMamager.getInstance().sendAsyncPostJSONRequest(
                EvNetworkConfig.getBaseUrl() + URL_UPDATE_USERINFO, listener, LoginResponse.class, paramJson);

    }

    public static void saveUserInfoToLocal() {

        // Opens the same "user.data" file that recoverLoginedUser and clearLocalUser use, so file
        // and key names must stay in step across the three methods.
        EvSharePreferenceUtil shareUtil = new EvSharePreferenceUtil(LanveRixApplication.mApplication, "user.data");
        //获取当前用户信息
        String userJson = EvGsonUtil.toJson(AppShareDataManager.getInstance().mCurrentUser);
        String token = AppShareDataManager.getInstance().mAccessToken;
        shareUtil.saveString("login_user", userJson);
        shareUtil.saveString("access_token", token);
        EvLog.i("用户信息保存成功:" + userJson);
        // Assigns the HTTP manager's token field directly, so it matches the token just saved.
        EvHttpMamager.getInstance().accessToken = AppShareDataManager.getInstance().mAccessToken;
    }

    public static void recoverLoginedUser() {
        
        EvSharePreferenceUtil shareUtil = new EvSharePreferenceUtil(LanveRixApplication.mApplication, "user.data");

        // Both keys default to empty strings when nothing was saved, so in that case mAccessToken
        // becomes an empty string rather than null.
        String userJson = shareUtil.getString("login_user", "");
        String token = shareUtil.getString("access_token", "");
        AppShareDataManager.getInstance().mAccessToken = token;
        AppShareDataManager.getInstance().mCurrentUser = EvGsonUtil.toType(userJson, UserInfo.class);
        EvHttpMamager.getInstance().updateToken(token);

    }

    public static void clearLocalUser() {

        EvSharePreferenceUtil shareUtil = new EvSharePreferenceUtil(LanveRixApplication.mApplication, "user.data");
        shareUtil.clearAll();
        AppShareDataManager.getInstance().mAccessToken = null;
        AppShareDataManager.getInstance().mCurrentUser = null;
        // After this, the request methods elsewhere that call mCurrentStore.getSec_id() must not
        // run until a store is set again.
        AppShareDataManager.getInstance().mCurrentStore = null;
        EvHttpMamager.getInstance().accessToken = "";
        // cacheString takes the value first and the key second, so these calls store empty strings
        // under each key rather than removing the keys.
        AppShareDataManager.getInstance().cacheString("", "user_ignore_report");
        AppShareDataManager.getInstance().cacheString("", "last_company_id");
        AppShareDataManager.getInstance().cacheString("", "key_aliyun_sts");
        // Resets the push alias to an empty string with null tags. The callback runs later, and
        // only a responseCode of 0 clears jpush_alias_success; any other code leaves the flag at
        // its old value.
        JPushInterface.setAliasAndTags(EvAppContext.getAppContext(), "", null, new TagAliasCallback() {
            @Override
            public void gotResult(int responseCode, String alias, Set<String> tags) {
                if(responseCode == 0){
                    AppShareDataManager.getInstance().cacheBoolean(false, "jpush_alias_success");
                }
            }
        });
    }


    public static boolean isUserLogined() {
        // True once mCurrentUser is non-null, whether from a fresh login or from
        // recoverLoginedUser; the token is not checked.
        return (AppShareDataManager.getInstance().mCurrentUser != null);
    }

    public static List<UserRight> getUserSubRightsWithParentId(String parentRightId){

        List<UserRight> tempList = new ArrayList<>();

        return tempList;
    }


    public static boolean isUserHasRightForRightId(String rightId){
        return false;
    }

    public static boolean isUserHasRightForRightName(String rightName){
        return false;
    }

}
