// Stand-in for JsBridge for X5 (com.hjhrq1991.library.tbs): the handler for messages that name no registered
// handler; it answers as JsBridge's DefaultHandler does.
package com.hjhrq1991.library.tbs;

public class DefaultHandler implements BridgeHandler {

    @Override
    public void handler(String data, CallBackFunction function) {
        if (function != null) {
            function.onCallBack("DefaultHandler response data");
        }
    }
}
