// Stand-in for MobSDK's EmulatorChecker (com.mob.tools.utils): eight signs of an Android emulator, each answering
// 1 when it is seen and 0 otherwise, read from Build, the phone service and the emulator's device files.
package com.mob.tools.utils;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

import java.io.File;

public class EmulatorChecker {

    /** 模拟器的 fingerprint 以 generic 或 unknown 开头 */
    public int checkCondition1(Context context) {
        return Build.FINGERPRINT.startsWith("generic") || Build.FINGERPRINT.startsWith("unknown") ? 1 : 0;
    }

    /** SDK 模拟器的型号 */
    public int checkCondition2(Context context) {
        return Build.MODEL.contains("google_sdk") || Build.MODEL.contains("Emulator")
                || Build.MODEL.contains("Android SDK built for") ? 1 : 0;
    }

    /** 模拟器的硬件名 */
    public int checkCondition3(Context context) {
        return Build.HARDWARE.contains("goldfish") || Build.HARDWARE.contains("ranchu")
                || Build.HARDWARE.contains("vbox86") ? 1 : 0;
    }

    /** 模拟器的产品名 */
    public int checkCondition4(Context context) {
        return Build.PRODUCT.startsWith("sdk") || Build.PRODUCT.contains("google_sdk")
                || Build.PRODUCT.contains("vbox86p") ? 1 : 0;
    }

    /** Genymotion 模拟器 */
    public int checkCondition5(Context context) {
        return Build.MANUFACTURER.contains("Genymotion") ? 1 : 0;
    }

    /** 模拟器的运营商名是 Android */
    public int checkCondition6(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return "android".equalsIgnoreCase(tm.getNetworkOperatorName()) ? 1 : 0;
    }

    /** 品牌和设备名都以 generic 开头 */
    public int checkCondition7(Context context) {
        return Build.BRAND.startsWith("generic") && Build.DEVICE.startsWith("generic") ? 1 : 0;
    }

    /** 存在 qemu 的设备文件 */
    public int checkCondition8() {
        return new File("/dev/socket/qemud").exists() || new File("/dev/qemu_pipe").exists() ? 1 : 0;
    }
}
