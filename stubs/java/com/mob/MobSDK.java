// Stand-in for MobSDK (com.mob.MobSDK): keeps the context given to init and the privacy-policy grant that
// com.mob.commons.PolicyManager reads; nothing is sent to Mob's servers.
package com.mob;

import android.content.Context;

public class MobSDK {
    private static Context context;
    private static boolean policyGranted;

    public static void init(Context ctx) {
        context = ctx;
    }

    public static Context getContext() {
        return context;
    }

    /**
     * 提交用户是否同意隐私协议，callback 不回调（本项目传 null）
     */
    public static void submitPolicyGrantResult(boolean granted, Object callback) {
        policyGranted = granted;
    }

    public static boolean isPolicyGranted() {
        return policyGranted;
    }
}
