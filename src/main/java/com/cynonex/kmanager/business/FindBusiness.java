/*
 * Sends three article requests: fetch one article's details, record that it was read, and like or
 * unlike it. Each static method builds the same header map from the shared AppShareDataManager
 * singleton, then passes URL, body, response class and listener to the EvHttpMamager singleton,
 * which reports the parsed result to the listener asynchronously. The token and current-store
 * secid are read at call time, so both must already be set, and the class keeps no state of its
 * own between calls.
 */
package com.cynonex.kmanager.business;

import com.cynonex.kmanager.api.ArticleDetailResponse;
import com.cynonex.kmanager.api.ArticleZanResponse;
import com.cynonex.kmanager.util.AppShareDataManager;
import com.cynonex.kmanager.util.EvNetworkConfig;
import com.lanverix.commonlib.http.EvBaseResponse;
import com.lanverix.commonlib.http.EvHttpMamager;
import com.lanverix.commonlib.http.EvHttpResponseListener;
import com.lanverix.commonlib.util.EvGsonUtil;

import java.util.HashMap;
import java.util.Map;

public class FindBusiness {
    /**
     * Each path is appended to EvNetworkConfig.getBaseUrl() by plain string concatenation.
     */
    private static final String URL_ARTICLE = "/manager_app/article";
    private static final String URL_READ_ARTICLE = "/manager_app/article/read";
    private static final String URL_ZAN_ARTICLE = "/manager_app/article/zan";

    /**
     * 获取文章详情
     *
     * @param articleId
     * @param listener
     */
    public static void getArticleInfo(String articleId, EvHttpResponseListener listener) {

        // Headers are rebuilt on every call, so a token or store that changed since the last call
        // is picked up.
        Map<String, String> headers = new HashMap<>();
        headers.put("Content-Type", "application/json");

        if (AppShareDataManager.getInstance().mAccessToken != null) {
            headers.put("x-auth-token", AppShareDataManager.getInstance().mAccessToken);
        }

        // mCurrentStore is dereferenced without a null check, so a current store must be set
        // before calling; LoginBusiness.clearLocalUser sets it to null.
        if (AppShareDataManager.getInstance().mCurrentStore.getSec_id() != null) {
            headers.put("x-auth-secid", AppShareDataManager.getInstance().mCurrentStore.getSec_id());
        }

        // The id is concatenated into the path as given: articleId "42" requests base +
        // /manager_app/article/42. The body argument is an empty string because this is a GET.
        EvHttpMamager.getInstance().sendAsyncGetJSONRequest(EvNetworkConfig.getBaseUrl() + URL_ARTICLE + "/" + articleId, listener, ArticleDetailResponse.class, "", headers);
    }

    /**
     * 阅读文章,保存阅读记录
     *
     * @param articleId
     * @param listener
     */
    public static void readArticle(String articleId, EvHttpResponseListener listener) {
        Map<String, String> headers = new HashMap<>();
        headers.put("Content-Type", "application/json");
        if (AppShareDataManager.getInstance().mAccessToken != null) {
            headers.put("x-auth-token", AppShareDataManager.getInstance().mAccessToken);
        }
        if (AppShareDataManager.getInstance().mCurrentStore.getSec_id() != null) {
            headers.put("x-auth-secid", AppShareDataManager.getInstance().mCurrentStore.getSec_id());
        }
        // The body is a one-key JSON object, e.g. {"articleId":"42"}, and the reply is parsed only
        // as the base response type.
        Map<String, String> params = new HashMap<>();
        params.put("articleId", articleId);
        String paramsJson = EvGsonUtil.toJson(params);
        EvHttpMamager.getInstance().sendAsyncPostJSONRequest(EvNetworkConfig.getBaseUrl() + URL_READ_ARTICLE, listener, EvBaseResponse.class, paramsJson, headers);
    }

    /**
     * 用户点赞或取消点赞
     *
     * @param articleId
     * @param isCancel
     * @param listener
     */
    public static void userZan(String articleId, boolean isCancel, EvHttpResponseListener listener) {
        Map<String, String> headers = new HashMap<>();
        headers.put("Content-Type", "application/json");
        if (AppShareDataManager.getInstance().mAccessToken != null) {
            headers.put("x-auth-token", AppShareDataManager.getInstance().mAccessToken);
        }
        if (AppShareDataManager.getInstance().mCurrentStore.getSec_id() != null) {
            headers.put("x-auth-secid", AppShareDataManager.getInstance().mCurrentStore.getSec_id());
        }
        Map<String, Object> params = new HashMap<>();
        params.put("articleId", articleId);
        // The cancel key appears only when unliking, so a like request carries just articleId. Its
        // value is the char '1', not the number 1.
        if (isCancel) {
            params.put("cancel", '1');
        }
        String paramsJson = EvGsonUtil.toJson(params);
        // The reply is parsed as ArticleZanResponse, while readArticle uses EvBaseResponse.
        EvHttpMamager.getInstance().sendAsyncPostJSONRequest(EvNetworkConfig.getBaseUrl() + URL_ZAN_ARTICLE, listener, ArticleZanResponse.class, paramsJson, headers);
    }

}
