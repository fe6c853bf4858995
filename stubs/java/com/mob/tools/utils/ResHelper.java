// Stand-in for MobSDK's ResHelper (com.mob.tools.utils): the SDK's cache files in the app's private dirs,
// objects saved to and read from files, the screen size, number casts.
package com.mob.tools.utils;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class ResHelper {
    private static final String ROOT_DIR = "Mob";

    /** SDK 缓存根目录下的文件，目录不存在时创建 */
    public static File getCacheRootFile(Context context, String name) {
        return makeParent(new File(new File(context.getFilesDir(), ROOT_DIR), name));
    }

    /** SDK 数据缓存目录下的文件，目录不存在时创建 */
    public static File getDataCacheFile(Context context, String name) {
        return makeParent(new File(new File(context.getCacheDir(), ROOT_DIR), name));
    }

    private static File makeParent(File file) {
        file.getParentFile().mkdirs();
        return file;
    }

    /** 读取文件中保存的对象，文件不存在时返回 null */
    public static Object readObjectFromFile(String path) throws IOException, ClassNotFoundException {
        File file = new File(path);
        if (!file.isFile()) {
            return null;
        }
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
            return in.readObject();
        }
    }

    public static void saveObjectToFile(String path, Object obj) throws IOException {
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(path))) {
            out.writeObject(obj);
        }
    }

    /** 屏幕当前方向的宽、高（像素） */
    public static int[] getScreenSize(Context context) {
        DisplayMetrics dm = new DisplayMetrics();
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRealMetrics(dm);
        return new int[]{dm.widthPixels, dm.heightPixels};
    }

    /** 数值转为 int，不是数值时返回默认值 */
    public static int forceCast(Object value, int defaultValue) {
        return value instanceof Number ? ((Number) value).intValue() : defaultValue;
    }
}
