/*
 * Response model that wraps one BizData object, under the key data, together with the base
 * response fields.
 */
package com.cynonex.kmanager.api;

import com.cynonex.kmanager.bean.BizData;
import com.lanverix.commonlib.http.EvBaseResponse;

public class BizDataResponse extends EvBaseResponse {

    private BizData data;

    public BizData getData() {
        return data;
    }

    public void setData(BizData data) {
        this.data = data;
    }

}
