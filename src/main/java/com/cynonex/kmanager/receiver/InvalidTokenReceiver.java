/*
 * Reacts to any broadcast it receives by logging an invalid-token event and calling the registered
 * listener with code 0 and no payload; without a listener the broadcast is only logged.
 */
package com.cynonex.kmanager.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lanverix.commonlib.util.EvLog;

/**
 * 监听接口鉴权失败,界面跳转逻辑
 */
public class InvalidTokenReceiver extends BroadcastReceiver {

    BroadcastReveiveUpdateUIListener mListener;
    public void setmListener(BroadcastReveiveUpdateUIListener listener) {
        mListener = listener;
    }
    @Override
    public void onReceive(Context context, Intent intent) {
        EvLog.e("BroadcastReceiver","无效的Token，返回登录界面");

        if(mListener != null){
            mListener.UpdateUI(0,null);
        }
    }
}
