/*
 * Response model that wraps one UserSettingsInfo object under data, together with the base
 * response fields.
 */
package com.cynonex.kmanager.api;

import com.cynonex.kmanager.bean.UserSettingsInfo;
import com.lanverix.commonlib.http.EvBaseResponse;

public class UserSettingsResponse extends EvBaseResponse {

    private UserSettingsInfo data;

    public UserSettingsInfo getData() {
        return data;
    }

    public void setData(UserSettingsInfo data) {
        this.data = data;
    }
}
