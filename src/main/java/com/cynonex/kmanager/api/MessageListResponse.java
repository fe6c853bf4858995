package com.cynonex.kmanager.api;

import com.cynonex.kmanager.bean.MessageItem;
import com.lanverix.commonlib.http.EvBaseResponse;

import java.util.List;

public class MessageListResponse extends EvBaseResponse {

    private List<MessageItem> data;

    public List<MessageItem> getData() {
        return data;
    }
}
