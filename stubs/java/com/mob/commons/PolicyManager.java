// Stand-in for MobSDK's PolicyManager (com.mob.commons): whether the user granted the privacy policy,
// as submitted through MobSDK.submitPolicyGrantResult.
package com.mob.commons;

import com.mob.MobSDK;

public class PolicyManager {

    /** 用户同意隐私协议后才可读取设备标识 */
    public static boolean isIeListed() {
        return MobSDK.isPolicyGranted();
    }

    /** 用户同意隐私协议后才可读取设备标识 */
    public static boolean isIsListed() {
        return MobSDK.isPolicyGranted();
    }
}
