/*
 * Response model whose data field holds the list of ExternLinkItem entries. That field is
 * package-private, unlike in the other response classes.
 */
package com.cynonex.kmanager.api;

import com.cynonex.kmanager.bean.ExternLinkItem;
import com.lanverix.commonlib.http.EvBaseResponse;

import java.util.List;

public class ExternLinkListResponse extends EvBaseResponse {

    List<ExternLinkItem> data;

    public List<ExternLinkItem> getData() {
        return data;
    }

    public void setData(List<ExternLinkItem> data) {
        this.data = data;
    }
}
