package com.pelvania.cctv5ultimate.utils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;

/**
 * 缓存目录与文件的读写
 */
public class FileUtils {

    public static boolean createDir(String path) {
        File dir = new File(path);
        return dir.isDirectory() || dir.mkdirs();
    }

    public static void writerFile(String dir, String fileName, String content, boolean append) throws IOException {
        createDir(dir);
        Writer writer = new OutputStreamWriter(new FileOutputStream(new File(dir, fileName), append), "UTF-8");
        try {
            writer.write(content);
        } finally {
            writer.close();
        }
    }

    /**
     * 按行读出文件内容，行之间以换行连接
     */
    public static String readFileByLines(String path) throws IOException {
        BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(path), "UTF-8"));
        try {
            StringBuilder sb = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                if (sb.length() > 0) {
                    sb.append('\n');
                }
                sb.append(line);
            }
            return sb.toString();
        } finally {
            reader.close();
        }
    }

    public static boolean delFile(String path) {
        File file = new File(path);
        return file.isFile() && file.delete();
    }

    /**
     * 删除目录下所有内容，目录本身保留
     */
    public static void delDir(String path) {
        File[] files = new File(path).listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                delDir(file.getPath());
            }
            file.delete();
        }
    }

    /**
     * 目录下所有文件的字节数
     */
    public static long getDirSize(File dir) {
        File[] files = dir.listFiles();
        if (files == null) {
            return dir.isFile() ? dir.length() : 0;
        }
        long size = 0;
        for (File file : files) {
            size += file.isDirectory() ? getDirSize(file) : file.length();
        }
        return size;
    }
}
