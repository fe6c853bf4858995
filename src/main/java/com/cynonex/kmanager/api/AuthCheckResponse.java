/*
 * Response model that adds a company id and an integer expire value to the base response fields;
 * it has no mapping annotations, so its field names are the keys it is read from.
 */
package com.cynonex.kmanager.api;

import com.lanverix.commonlib.http.EvBaseResponse;

public class AuthCheckResponse extends EvBaseResponse {
    private String company_id;
    private int expire;

    public String getCompany_id() {
        return company_id;
    }

    public void setCompany_id(String company_id) {
        this.company_id = company_id;
    }

    public int getExpire() {
        return expire;
    }

    public void setExpire(int expire) {
        this.expire = expire;
    }
}
