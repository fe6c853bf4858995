package com.cynonex.kmanager.api;

import com.cynonex.kmanager.bean.Store;
import com.cynonex.kmanager.bean.UserInfo;
import com.lanverix.commonlib.http.EvBaseResponse;

import java.util.List;

public class LoginResponse extends EvBaseResponse {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String token;
        private UserInfo info;
        private List<Store> stores;

        public String getToken() {
            return token;
        }

        public UserInfo getInfo() {
            return info;
        }

        public List<Store> getStores() {
            return stores;
        }
    }
}
