// Stand-in for PictureSelector 2.x (com.luck.picture.lib): a picked media file with a readable path.
package com.luck.picture.lib.entity;

public class LocalMedia {

    private final String path;

    public LocalMedia(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }
}
