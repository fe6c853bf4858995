// Stand-in for MobSDK's SdkDeviceInfo (com.mob.commons.device): the five device values the SDK keeps,
// read from a properties file in the app's private files; a value not kept there reads as "".
package com.mob.commons.device;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Properties;

public class SdkDeviceInfo {
    private static final String FILE_NAME = "sdk_device_info";
    private static final String[] KEYS = {"primary", "secondary", "tertiary", "quaternary", "quinary"};

    public static String readPrimaryValue(Context context) {
        return readValues(context).getProperty(KEYS[0], "");
    }

    public static String readSecondaryValue(Context context) {
        return readValues(context).getProperty(KEYS[1], "");
    }

    public static String readTertiaryValue(Context context) {
        return readValues(context).getProperty(KEYS[2], "");
    }

    public static String readQuaternaryValue(Context context) {
        return readValues(context).getProperty(KEYS[3], "");
    }

    public static String readQuinaryValue(Context context) {
        return readValues(context).getProperty(KEYS[4], "");
    }

    public static HashMap<String, Object> readAllValues(Context context) {
        Properties values = readValues(context);
        HashMap<String, Object> map = new HashMap<String, Object>();
        for (String key : KEYS) {
            map.put(key, values.getProperty(key, ""));
        }
        return map;
    }

    private static Properties readValues(Context context) {
        Properties values = new Properties();
        File file = new File(context.getFilesDir(), FILE_NAME);
        if (file.isFile()) {
            try (InputStream in = new FileInputStream(file)) {
                values.load(in);
            } catch (Throwable t) {
                // 文件读不了时按空值处理
            }
        }
        return values;
    }
}
