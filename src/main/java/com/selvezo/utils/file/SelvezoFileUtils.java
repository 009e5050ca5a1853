package com.selvezo.utils.file;

import java.io.File;

/**
 * 文件
 */
public final class SelvezoFileUtils {

    private SelvezoFileUtils() {
    }

    /**
     * 删除文件或目录（含其内容）
     */
    public static boolean delFile(String path) {
        return delete(new File(path));
    }

    private static boolean delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        return file.delete();
    }

    /**
     * 文件或目录的字节数；不存在时为 0
     */
    public static long getDirSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += getDirSize(child);
            }
        }
        return size;
    }
}
