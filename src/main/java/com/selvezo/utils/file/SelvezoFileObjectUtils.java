package com.selvezo.utils.file;

import com.selvezo.utils.content.SelvezoLogUtils;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * 对象序列化到文件 / 从文件读回
 */
public final class SelvezoFileObjectUtils {

    private SelvezoFileObjectUtils() {
    }

    public static boolean object2File(Object object, String path) {
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(path))) {
            out.writeObject(object);
            return true;
        } catch (Exception e) {
            SelvezoLogUtils.e("object2File", e);
            return false;
        }
    }

    public static Object file2Object(String path) {
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(path))) {
            return in.readObject();
        } catch (Exception e) {
            SelvezoLogUtils.e("file2Object", e);
            return null;
        }
    }
}
