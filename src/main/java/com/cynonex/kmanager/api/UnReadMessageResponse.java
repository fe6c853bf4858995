/*
 * Response model that wraps a single UnReadMessageData object under the key data, plus the base
 * fields.
 */
package com.cynonex.kmanager.api;

import com.cynonex.kmanager.bean.UnReadMessageData;
import com.lanverix.commonlib.http.EvBaseResponse;

public class UnReadMessageResponse extends EvBaseResponse{
    private UnReadMessageData data;

    public UnReadMessageData getData() {
        return data;
    }

    public void setData(UnReadMessageData data) {
        this.data = data;
    }
}
