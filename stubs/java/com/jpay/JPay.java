// Stand-in for JPay (com.jpay: WeChat Pay and Alipay): billing. Every payment answers unpaid through onPayError
// on the main thread.
package com.jpay;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class JPay {

    public enum PayMode {
        ALIPAY
    }

    public interface JPayListener {
        void onPaySuccess();

        void onPayError(int error_code, String msg);

        void onPayCancel();

        void onUUPay(String dataOrg, String sign, String mode);
    }

    /** 支付服务不可用时的错误码 */
    private static final int PAY_ERROR = 1;

    private static final JPay sInstance = new JPay();

    private JPay() {
    }

    public static JPay getIntance(Activity activity) {
        return sInstance;
    }

    /** 微信支付 */
    public void toWxPay(String appId, String partnerId, String prepayId, String nonceStr, String timeStamp,
                        String sign, JPayListener listener) {
        answer(listener, "微信支付不可用: 未安装微信客户端");
    }

    /** 支付宝等支付 */
    public void toPay(PayMode payMode, String payParameters, JPayListener listener) {
        answer(listener, "支付宝支付不可用");
    }

    private void answer(final JPayListener listener, final String errorMsg) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onPayError(PAY_ERROR, errorMsg);
            }
        });
    }
}
