/*
 * Response model whose data field holds a list of MessageHomeData entries, alongside the base
 * response status fields.
 */
package com.cynonex.kmanager.api;

import com.cynonex.kmanager.bean.MessageHomeData;
import com.lanverix.commonlib.http.EvBaseResponse;

import java.util.List;

public class MessageHomeResponse extends EvBaseResponse {
    List<MessageHomeData> data;

    public List<MessageHomeData> getData() {
        return data;
    }

    public void setData(List<MessageHomeData> data) {
        this.data = data;
    }
}
