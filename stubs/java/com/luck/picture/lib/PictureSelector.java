// Stand-in for PictureSelector 2.x (com.luck.picture.lib): only the AndroidX 3.x is served, whose create()
// takes no support Fragment. Picking is handed to the system picker (ACTION_GET_CONTENT), and its uris are
// turned into LocalMedia with a readable file path.
package com.luck.picture.lib;

import android.content.ClipData;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.webkit.MimeTypeMap;

import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public final class PictureSelector {

    /** 复制 content: 图片到缓存目录时用, 在 create 时记下 */
    private static Context sAppContext;

    private final Fragment mFragment;

    private PictureSelector(Fragment fragment) {
        mFragment = fragment;
    }

    public static PictureSelector create(Fragment fragment) {
        sAppContext = fragment.getActivity().getApplicationContext();
        return new PictureSelector(fragment);
    }

    /** 系统选择器只按图片打开 (调用方只用 PictureMimeType.ofImage()) */
    public PictureSelectionModel openGallery(int mimeType) {
        return new PictureSelectionModel(mFragment);
    }

    /**
     * 把系统选择器返回的 uri 转成 LocalMedia: file: 取其路径, content: 复制到缓存目录;
     * 没有返回 uri 或读取失败时返回 null
     */
    public static List<LocalMedia> obtainMultipleResult(Intent data) {
        if (data == null) {
            return null;
        }
        List<Uri> uris = new ArrayList<>();
        ClipData clipData = data.getClipData();
        if (clipData != null) {
            for (int i = 0; i < clipData.getItemCount(); i++) {
                uris.add(clipData.getItemAt(i).getUri());
            }
        } else if (data.getData() != null) {
            uris.add(data.getData());
        }
        if (uris.isEmpty()) {
            return null;
        }
        List<LocalMedia> result = new ArrayList<>();
        try {
            for (Uri uri : uris) {
                result.add(new LocalMedia(readablePath(uri)));
            }
        } catch (IOException e) {
            return null;
        }
        return result;
    }

    private static String readablePath(Uri uri) throws IOException {
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        if (sAppContext == null) {
            return uri.toString();
        }
        ContentResolver resolver = sAppContext.getContentResolver();
        String extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(resolver.getType(uri));
        File file = new File(sAppContext.getCacheDir(),
                "picture_" + System.nanoTime() + "." + (extension != null ? extension : "jpg"));
        InputStream in = resolver.openInputStream(uri);
        if (in == null) {
            throw new IOException("无法读取 " + uri);
        }
        try {
            OutputStream out = new FileOutputStream(file);
            try {
                byte[] buffer = new byte[8192];
                int len;
                while ((len = in.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                }
            } finally {
                out.close();
            }
        } finally {
            in.close();
        }
        return file.getAbsolutePath();
    }
}
