/*
 * Wraps the message-center endpoints: category summary, paged list, marking one message read,
 * deleting messages, unread count, and clearing a whole category or marking it read. Each static
 * method builds a JSON body, and most also build the shared header set from AppShareDataManager,
 * then post through EvHttpMamager with the response class the listener receives parsed.
 * getRecentMessageList is the only one that sends no custom headers; it carries the token in its
 * body instead. The methods that build headers read mCurrentStore without a check, so a store must
 * be selected first.
 */
package com.cynonex.kmanager.business;

import com.cynonex.kmanager.api.MessageHomeResponse;
import com.cynonex.kmanager.api.MessageListResponse;
import com.cynonex.kmanager.api.UnReadMessageResponse;
import com.cynonex.kmanager.util.AppShareDataManager;
import com.cynonex.kmanager.util.EvNetworkConfig;
import com.lanverix.commonlib.http.EvBaseResponse;
import com.lanverix.commonlib.http.EvHttpMamager;
import com.lanverix.commonlib.http.EvHttpResponseListener;
import com.lanverix.commonlib.util.EvGsonUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MessageBusiness {

    /**
     * Each path is concatenated onto EvNetworkConfig.getBaseUrl(). Every request in this class is
     * a POST, including the read-only queries.
     */
    private static final String URL_PUSH_MESSAGE = "/manager_app/push/messages";

    private static final String URL_CLEAR_MESSAGE = "/manager_app/push/type_clear";

    private static final String URL_READALL_MESSAGE = "/manager_app/push/type_read";

    private static final String URL_MESSAGE_HOME = "/manager_app/push/facade/type/info";

    private static final String URL_DELETE_MESSAGE = "/manager_app/push/remove";

    private static final String URL_READ_MESSAGE = "/manager_app/push/read";

    private static final String URL_UNREAD_MESSAGE_COUNT = "/manager_app/push/message_count";


    /**
     * 消息中心主页入口,获取各分类基本信息
     * @param listener
     */
    public static void getMessageHomeData(EvHttpResponseListener listener) {

        // Six methods share this header block: Content-Type always, and x-auth-token and
        // x-auth-secid only when the value is non-null.
        Map<String,String> headers = new HashMap<>();
        headers.put("Content-Type", "application/json");
        if (AppShareDataManager.getInstance().mAccessToken != null) {
            headers.put("x-auth-token", AppShareDataManager.getInstance().mAccessToken);
        }
        if (AppShareDataManager.getInstance().mCurrentStore.getSec_id() != null) {
            headers.put("x-auth-secid", AppShareDataManager.getInstance().mCurrentStore.getSec_id());
        }
        Map<String, String> params = new HashMap<>();
        // Here the token is sent both as a header and in the body. With no token, the body is just
        // {}.
        if (AppShareDataManager.getInstance().mAccessToken != null) {
            params.put("token", AppShareDataManager.getInstance().mAccessToken);
        }
        String paramJson = EvGsonUtil.toJson(params);

        EvHttpMamager.getInstance().sendAsyncPostJSONRequest(
                EvNetworkConfig.getBaseUrl() + URL_MESSAGE_HOME, listener, MessageHomeResponse.class, paramJson,headers);
    }

    /**
     * 拉取最近消息列表
     *
     * @param listener
     */
    public static void getRecentMessageList(int type_id,int messagePage,int pageSize, EvHttpResponseListener listener) {

        // Values are typed as Object because the map mixes a String token with int paging fields.
        Map<String, Object> params = new HashMap<>();
        if (AppShareDataManager.getInstance().mAccessToken != null) {
            params.put("token", AppShareDataManager.getInstance().mAccessToken);
        }
        // Example: type 2, page 1, size 20 yields a body with the token, message_page 1,
        // message_size 20 and type_id 2. HashMap gives no fixed key order.
        params.put("message_page",messagePage);
        params.put("message_size",pageSize);
        params.put("type_id", type_id);
        String paramJson = EvGsonUtil.toJson(params);
        // This uses the overload without a headers argument, so no custom headers go with the
        // request.
        EvHttpMamager.getInstance().sendAsyncPostJSONRequest(
                EvNetworkConfig.getBaseUrl() + URL_PUSH_MESSAGE, listener, MessageListResponse.class, paramJson);
    }

    /**
     * 设置message 已读
     *
     * @param messageId
     * @param listener
     */

    public static void setMessageRead(String messageId, EvHttpResponseListener listener) {

        Map<String,String> headers = new HashMap<>();
        headers.put("Content-Type", "application/json");
        if (AppShareDataManager.getInstance().mAccessToken != null) {
            headers.put("x-auth-token", AppShareDataManager.getInstance().mAccessToken);
        }
        if (AppShareDataManager.getInstance().mCurrentStore.getSec_id() != null) {
            headers.put("x-auth-secid", AppShareDataManager.getInstance().mCurrentStore.getSec_id());
        }

        Map<String, String> params = new HashMap<>();

        // A single id is sent as a string under message_id, e.g. {"message_id":"7"}.
        params.put("message_id", messageId);

        String paramJson = EvGsonUtil.toJson(params);
        EvHttpMamager.getInstance().sendAsyncPostJSONRequest(
                EvNetworkConfig.getBaseUrl()+ URL_READ_MESSAGE, listener, EvBaseResponse.class, paramJson, headers);
    }

    /**
     * 删除消息
     *
     * @param messageIds
     * @param listener
     */
    public static void deleteMessage(List<Number> messageIds, EvHttpResponseListener listener) {

        Map<String,String>headers = new HashMap<>();
        headers.put("Content-Type", "application/json");
        if (AppShareDataManager.getInstance().mAccessToken != null) {
            headers.put("x-auth-token", AppShareDataManager.getInstance().mAccessToken);
        }
        if (AppShareDataManager.getInstance().mCurrentStore.getSec_id() != null) {
            headers.put("x-auth-secid", AppShareDataManager.getInstance().mCurrentStore.getSec_id());
        }

        String url = EvNetworkConfig.getBaseUrl() + URL_DELETE_MESSAGE;

        Map<String,Object> params = new HashMap<>();
        // The whole id list goes under one key and serializes to a JSON array: ids 3 and 5 give
        // {"messages":[3,5]}, and an empty list gives {"messages":[]}.
        params.put("messages",messageIds);

        String paramJson = EvGsonUtil.toJson(params);

        EvHttpMamager.getInstance().sendAsyncPostJSONRequest(url, listener, EvBaseResponse.class,paramJson,headers);
    }

    /**
     * 未读消息数
     *
     * @param listener
     */
    public static void getUnReadMessageCount(EvHttpResponseListener listener) {

        Map<String,String> headers = new HashMap<>();
        headers.put("Content-Type", "application/json");
        if (AppShareDataManager.getInstance().mAccessToken != null) {
            headers.put("x-auth-token", AppShareDataManager.getInstance().mAccessToken);
        }
        if (AppShareDataManager.getInstance().mCurrentStore.getSec_id() != null) {
            headers.put("x-auth-secid", AppShareDataManager.getInstance().mCurrentStore.getSec_id());
        }

        // Posts an empty string rather than {} as the body, so only the headers carry data.
        EvHttpMamager.getInstance().sendAsyncPostJSONRequest(EvNetworkConfig.getBaseUrl() + URL_UNREAD_MESSAGE_COUNT, listener, UnReadMessageResponse.class, "",headers);

    }

    /**
     * 清空用户分类消息
     * @param type_id
     * @param listener
     */
    public static void clearUserMessageList(int type_id,EvHttpResponseListener listener) {

        Map<String,String> headers = new HashMap<>();
        headers.put("Content-Type", "application/json");
        if (AppShareDataManager.getInstance().mAccessToken != null) {
            headers.put("x-auth-token", AppShareDataManager.getInstance().mAccessToken);
        }
        if (AppShareDataManager.getInstance().mCurrentStore.getSec_id() != null) {
            headers.put("x-auth-secid", AppShareDataManager.getInstance().mCurrentStore.getSec_id());
        }
        // Integer values are enough because the only field is type_id, e.g. {"type_id":2}.
        Map<String,Integer>params = new HashMap<>();
        params.put("type_id",type_id);

        String paramJson = EvGsonUtil.toJson(params);

        // Sends the same body and headers as readAllMessageList. Only the endpoint, type_clear
        // versus type_read, separates clearing a category from marking it read.
        EvHttpMamager.getInstance().sendAsyncPostJSONRequest(EvNetworkConfig.getBaseUrl() + URL_CLEAR_MESSAGE,
                listener,
                EvBaseResponse.class,
                paramJson,
                headers);
    }

    /**
     * 全部设置为已读
     */
    public static void readAllMessageList(int type_id,EvHttpResponseListener listener){

        Map<String,String> headers = new HashMap<>();
        headers.put("Content-Type", "application/json");
        if (AppShareDataManager.getInstance().mAccessToken != null) {
            headers.put("x-auth-token", AppShareDataManager.getInstance().mAccessToken);
        }
        if (AppShareDataManager.getInstance().mCurrentStore.getSec_id() != null) {
            headers.put("x-auth-secid", AppShareDataManager.getInstance().mCurrentStore.getSec_id());
        }
        Map<String,Integer>params = new HashMap<>();
        params.put("type_id",type_id);

        String paramJson = EvGsonUtil.toJson(params);

        // The reply is read as the plain base response, as in the other write operations in this
        // class.
        EvHttpMamager.getInstance().sendAsyncPostJSONRequest(
                EvNetworkConfig.getBaseUrl() + URL_READALL_MESSAGE, listener, EvBaseResponse.class, paramJson,headers);

    }

}
