// Stand-in for PictureSelector 2.x (not served): one picked picture. Nothing is compressed here,
// so isCompressed() is false and the compress path is the picture's own path.
package com.luck.picture.lib.entity;

public class LocalMedia {

    private final String path;

    public LocalMedia(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    public String getCompressPath() {
        return path;
    }

    public boolean isCompressed() {
        return false;
    }
}
