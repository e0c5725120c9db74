/*
 * Serializable holder of one image URL, set by the constructor, and an int image type.
 */
package com.lanveren.prevention.bean;

import java.io.Serializable;

/**
 * 隐患治理
 */

public class ImagePathBean implements Serializable {
    public ImagePathBean(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String imageUrl;

    public int imgType;//	图片类型(1、续改后照片 2、整改后照片 3前后照片)	int
}
