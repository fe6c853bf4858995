// Stand-in for MobSDK's CacheProvider (com.mob.tools.a): a store of device values read once and kept: system
// properties (android.os.SystemProperties) and installed packages; the phone's IMEI values can't be had and read "".
package com.mob.tools.a;

import android.content.Context;
import android.content.pm.PackageManager;

import com.mob.tools.MobLog;
import com.mob.tools.utils.ReflectHelper;

import java.util.HashMap;

public class CacheProvider {
    private static CacheProvider instance;

    private Store store;

    private CacheProvider(Context context) {
        store = new Store(context.getApplicationContext());
    }

    public static synchronized CacheProvider getInstance(Context context) {
        if (instance == null) {
            instance = new CacheProvider(context);
        }
        return instance;
    }

    public Store getStore() {
        return store;
    }

    public static class Store {
        private Context context;
        private HashMap<String, Object> values = new HashMap<String, Object>();

        Store(Context context) {
            this.context = context;
        }

        /** 系统属性，没有时为 "" */
        public String getString(String key) {
            return getString(key, "");
        }

        /** 系统属性，没有时为默认值 */
        public synchronized String getString(String key, String defaultValue) {
            if (!values.containsKey(key)) {
                String value = null;
                try {
                    value = (String) ReflectHelper.invokeStaticMethod("android.os.SystemProperties", "get", key);
                } catch (Throwable t) {
                    MobLog.getInstance().d(t);
                }
                values.put(key, value);
            }
            String value = (String) values.get(key);
            return value == null || value.isEmpty() ? defaultValue : value;
        }

        /** 已安装包的 PackageInfo，没有安装时为 null */
        public synchronized Object getValue(String packageName, int flags) {
            String key = packageName + "#" + flags;
            if (!values.containsKey(key)) {
                Object value = null;
                try {
                    value = context.getPackageManager().getPackageInfo(packageName, flags);
                } catch (PackageManager.NameNotFoundException e) {
                    // 没有安装
                }
                values.put(key, value);
            }
            return values.get(key);
        }

        /** 手机的 IMEI，普通应用读不到 */
        public String getUid() {
            return "";
        }

        /** 手机的 IMEI，普通应用读不到 */
        public String getSecret() {
            return "";
        }

        /** 卡槽 index 的 IMEI，普通应用读不到 */
        public String getValueAt(int index) {
            return "";
        }
    }
}
