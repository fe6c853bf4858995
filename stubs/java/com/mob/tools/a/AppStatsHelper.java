// Stand-in for MobSDK's AppStatsHelper (com.mob.tools.a): collects app usage statistics for Mob's servers;
// nothing is sent there, so collect does nothing.
package com.mob.tools.a;

import android.content.Context;

public class AppStatsHelper {
    private static AppStatsHelper instance;

    public static synchronized AppStatsHelper getInstance(Context context, int targetSdkVersion) {
        if (instance == null) {
            instance = new AppStatsHelper();
        }
        return instance;
    }

    public void collect(Context context) {
    }
}
