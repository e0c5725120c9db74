/*
 * Holds one static path helper; the private constructor keeps the class from being instantiated.
 */
package io.galvafen.library.util;

import android.os.Environment;

/**
 * 文件工具
 */
public final class FileUtils {

    private FileUtils() {
    }

    /** 外部存储根目录的绝对路径（不以 "/" 结尾） */
    public static String getSDRoot() {
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }
}
