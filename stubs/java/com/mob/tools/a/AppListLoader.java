// Stand-in for MobSDK's AppListLoader (com.mob.tools.a): the installed apps from PackageManager, one map each
// (pkg, name, version, enable, firstInstallTime, lastUpdateTime), as DeviceInfo lists them.
package com.mob.tools.a;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.HashMap;

public class AppListLoader {

    /**
     * @param reserve       只要系统应用
     * @param includeSystem 是否包含系统应用
     * @param hasLabel      是否带应用名
     */
    public static ArrayList<HashMap<String, String>> load(Context context, boolean reserve, boolean includeSystem, boolean hasLabel) {
        PackageManager pm = context.getPackageManager();
        ArrayList<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
        for (PackageInfo pi : pm.getInstalledPackages(0)) {
            boolean system = (pi.applicationInfo.flags & (ApplicationInfo.FLAG_SYSTEM | ApplicationInfo.FLAG_UPDATED_SYSTEM_APP)) != 0;
            if (reserve ? !system : !includeSystem && system) {
                continue;
            }
            HashMap<String, String> app = new HashMap<String, String>();
            app.put("pkg", pi.packageName);
            if (hasLabel) {
                app.put("name", pi.applicationInfo.loadLabel(pm).toString());
            }
            app.put("version", pi.versionName);
            app.put("enable", pi.applicationInfo.enabled ? "1" : "0");
            app.put("firstInstallTime", String.valueOf(pi.firstInstallTime));
            app.put("lastUpdateTime", String.valueOf(pi.lastUpdateTime));
            list.add(app);
        }
        return list;
    }
}
