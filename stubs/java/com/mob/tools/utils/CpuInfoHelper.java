// Stand-in for MobSDK's CpuInfoHelper (com.mob.tools.utils): DeviceInfo reads getFrequency() as the HarmonyOS
// version, which plain Android does not have, so it answers "".
package com.mob.tools.utils;

public class CpuInfoHelper {
    private static CpuInfoHelper instance;

    public static synchronized CpuInfoHelper getInstance() {
        if (instance == null) {
            instance = new CpuInfoHelper();
        }
        return instance;
    }

    public String getFrequency() {
        return "";
    }
}
