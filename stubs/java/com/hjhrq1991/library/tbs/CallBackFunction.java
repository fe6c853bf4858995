// Stand-in for JsBridge for X5 (com.hjhrq1991.library.tbs): the answer to a bridge message.
package com.hjhrq1991.library.tbs;

public interface CallBackFunction {

    void onCallBack(String data);
}
