package com.selvezo.network.cache;

import android.content.Context;

import com.selvezo.SelvezoUtils;
import com.selvezo.utils.security.SelvezoDigestUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;

/**
 * 响应缓存：每个请求一个文件，文件名为请求的 MD5
 */
public final class DiskCache {

    private static final Charset UTF_8 = Charset.forName("UTF-8");

    private DiskCache() {
    }

    public static File getDir() {
        Context context = SelvezoUtils.getContext();
        File root = context != null ? context.getCacheDir() : new File(System.getProperty("java.io.tmpdir"));
        return new File(root, "selvezo_http");
    }

    public static synchronized String get(String key) {
        File file = new File(getDir(), SelvezoDigestUtils.md5(key));
        if (!file.isFile()) {
            return null;
        }
        try (InputStream in = new FileInputStream(file)) {
            byte[] data = new byte[(int) file.length()];
            int read = 0;
            while (read < data.length) {
                int n = in.read(data, read, data.length - read);
                if (n < 0) {
                    break;
                }
                read += n;
            }
            return new String(data, 0, read, UTF_8);
        } catch (IOException e) {
            return null;
        }
    }

    public static synchronized void put(String key, String value) {
        File dir = getDir();
        dir.mkdirs();
        try (OutputStream out = new FileOutputStream(new File(dir, SelvezoDigestUtils.md5(key)))) {
            out.write(value.getBytes(UTF_8));
        } catch (IOException ignored) {
        }
    }

    public static long size() {
        long size = 0;
        File[] files = getDir().listFiles();
        if (files != null) {
            for (File file : files) {
                size += file.length();
            }
        }
        return size;
    }
}
