// Stand-in for MobSDK's DeviceHelper (com.mob.tools.utils): the device model, the package and application info
// from PackageManager, and running a command through Runtime.exec.
package com.mob.tools.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import java.io.IOException;

public class DeviceHelper {
    private static DeviceHelper instance;

    private Context context;

    private DeviceHelper(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized DeviceHelper getInstance(Context context) {
        if (instance == null) {
            instance = new DeviceHelper(context);
        }
        return instance;
    }

    public String getModel() {
        return Build.MODEL.trim();
    }

    public PackageInfo getPInfo(String packageName, int flags) throws PackageManager.NameNotFoundException {
        return context.getPackageManager().getPackageInfo(packageName, flags);
    }

    /** nullIfMissing 为 true 时，没有安装的包返回 null 而不抛出异常 */
    public PackageInfo getPInfo(boolean nullIfMissing, String packageName, int flags) throws PackageManager.NameNotFoundException {
        try {
            return getPInfo(packageName, flags);
        } catch (PackageManager.NameNotFoundException e) {
            if (nullIfMissing) {
                return null;
            }
            throw e;
        }
    }

    public ApplicationInfo getAInfo() {
        return context.getApplicationInfo();
    }

    /** 执行命令，返回其 Process */
    public static Object invokeRuntimeExec(String command) throws IOException {
        return Runtime.getRuntime().exec(command);
    }
}
