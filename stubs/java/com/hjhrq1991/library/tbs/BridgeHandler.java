// Stand-in for JsBridge for X5 (com.hjhrq1991.library.tbs): a native handler that H5 calls by name.
package com.hjhrq1991.library.tbs;

public interface BridgeHandler {

    /**
     * @param data     H5 传来的数据
     * @param function 回答 H5 的回调
     */
    void handler(String data, CallBackFunction function);
}
