package com.cynonex.kmanager.util;

import android.content.Context;

import com.lanverix.commonlib.util.EvLog;

import java.io.File;

/**
 * 清除本应用的缓存
 */
public class EvCleanCacheUtil {

    /**
     * 清除内部缓存目录和外部缓存目录中的文件
     */
    public static void cleanCache(Context context) {
        deleteFilesInDir(context.getCacheDir());
        deleteFilesInDir(context.getExternalCacheDir());
        EvLog.i("缓存清除完成");
    }

    private static void deleteFilesInDir(File dir) {
        if (dir == null) {
            return;
        }
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                deleteFilesInDir(file);
            }
            file.delete();
        }
    }
}
