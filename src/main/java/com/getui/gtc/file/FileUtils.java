/*
 * Deletes files and directory trees, copies a file while checking its digest, writes bytes, and
 * manages dex files under a data directory. Several paths are built from a name or from an
 * 8-character slice of DigestUtil.getDigest(name) made by getShortHash: deleteByName removes every
 * such variant, while renameDexFile and revertDexFile move a file between name.dex and the
 * short-hash name in opposite directions. Most helpers catch errors and return a boolean instead
 * of throwing.
 */
package com.getui.gtc.file;

import android.text.TextUtils;

import com.getui.gtc.config.GlobalConfig;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 文件操作工具类
 *
 */
public final class FileUtils {

    /**
     * 删除文件
     */
    public static void delete(File file) {

        // A null file is ignored, which lets deletePath pass along a File that failed to
        // construct.
        if (file == null) {
            return;
        }

        try {
            if (file.isFile()) {
                file.delete();
                return;
            }

            // Directories are removed depth-first, children before the directory itself, because
            // File.delete only removes empty directories; when listFiles returns null only a
            // direct delete is tried.
            if (file.isDirectory()) {
                File[] childFiles = file.listFiles();
                if (childFiles == null || childFiles.length == 0) {
                    file.delete();
                    return;
                }

                for (int i = 0; i < childFiles.length; i++) {
                    delete(childFiles[i]);
                }
                file.delete();
            }
        } catch (Throwable e) {
        }
    }

    /**
     * 拷贝并校验文件正确性
     *
     * @param digest   校验信息
     */
    public static boolean copyAndVerify(File fromFile, File toFile, String digest) {

        FileInputStream fosfrom = null;
        FileOutputStream fosto = null;
        BufferedOutputStream bos = null;

        try {
            fosfrom = new FileInputStream(fromFile);
            fosto = new FileOutputStream(toFile);

            bos = new BufferedOutputStream(fosto);

            byte[] bt = new byte[1024];
            int c;
            while ((c = fosfrom.read(bt)) != -1) {
                // Each read may fill fewer than 1024 bytes, so exactly c bytes are copied out; a
                // final read of 300 bytes writes 300.
                byte[] br = new byte[c];
                System.arraycopy(bt, 0, br, 0, c);

                bos.write(br);
            }

            // Flushing first makes the digest cover the whole copy. A mismatch or any exception
            // deletes the copy and yields false.
            bos.flush();
            String copyFileHashCode = DigestUtil.getFileDigest(toFile.getAbsolutePath());
            if (!copyFileHashCode.equals(digest)) {
                delete(toFile);
            }

            return copyFileHashCode.equals(digest);

        } catch (Exception e) {
            delete(toFile);
            return false;
        } finally {
            if (fosfrom != null) {
                try {
                    fosfrom.close();
                } catch (Exception e) {
                }
            }
            if (bos != null) {
                try {
                    bos.close();
                } catch (Exception e) {
                }
            }
            if (fosto != null) {
                try {
                    fosto.close();
                } catch (Exception e) {
                }
            }
        }

    }

    /**
     * 根据模块或者插件名删除对应文件
     */
    public static boolean deleteByName(String name) {

        if (TextUtils.isEmpty(name)) {
            return false;
        }

        boolean returnValue = true;
        try {
            String path;
            String topDir = GlobalConfig.dataDir;

            // 删除dex文件或者模块包
            path = topDir + "/" + name;
            deletePath(path);

            // 删除dex文件的jar包
            path = path + ".dex";
            deletePath(path);

            // 删除digest命名的文件
            String digestName = getShortHash(name);
            if (!TextUtils.isEmpty(digestName)) {
                path = topDir + "/" + digestName;
                deletePath(path);
            }

        } catch (Exception e) {
            returnValue = false;
        }
        return returnValue;
    }

    /**
     * 将dex的名字修改为shortDigest的值
     */
    public static boolean renameDexFile(String topDir, String name) {
        if (TextUtils.isEmpty(topDir) || TextUtils.isEmpty(name)) {
            return false;
        }

        String shortDigest = getShortHash(name);
        if (TextUtils.isEmpty(shortDigest)) {
            return false;
        }

        File source = null;
        File target = null;
        try {
            source = new File(topDir + "/" + name + ".dex");
            if (source.exists()) {
                target = new File(topDir + "/" + shortDigest);
                // Any file already at the target is removed first so the rename does not meet a
                // leftover. A missing source, or an exception after deleting both files, still
                // returns true; false comes only from empty arguments, a missing hash, or
                // renameTo.
                delete(target);
                return source.renameTo(target);
            }
        } catch (Throwable e) {
            delete(source);
            delete(target);
            return true;
        }

        return true;
    }

    /**
     * 恢复文件的名称
     */
    public static boolean revertDexFile(String topDir, String name) {
        if (TextUtils.isEmpty(topDir) || TextUtils.isEmpty(name)) {
            return false;
        }

        String shortDigest = getShortHash(name);
        if (TextUtils.isEmpty(shortDigest)) {
            return false;
        }

        File source = null;
        File target = null;
        try {
            // Moves <topDir>/<shortHash> back to <topDir>/<name>.dex, reversing renameDexFile with
            // the same return rules.
            source = new File(topDir + "/" + shortDigest);
            if (source.exists()) {
                target = new File(topDir + "/" + name + ".dex");
                delete(target);
                return source.renameTo(target);
            }
        } catch (Throwable e) {
            delete(target);
            delete(source);
        }

        return true;
    }

    /**
     * 写入数据
     */
    public static boolean writeBytes(byte[] data, String fullname) {
        // An existing file at fullname is overwritten; false means an error occurred before the
        // write finished.
        File file = new File(fullname);
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
            fos.write(data);
            return true;
        } catch (Throwable e) {
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                }
            }
        }
        return false;
    }

    private static void deletePath(String path) {

        File file = null;
        try {
            file = new File(path);
        } catch (Throwable e) {
        }
        delete(file);
    }

    private static String getShortHash(String data) {

        String shortHash = null;
        try {
            String fullDigestString = DigestUtil.getDigest(data);
            if (fullDigestString != null) {
                // Characters 12 through 19 give 8 characters; a digest shorter than 20 throws, is
                // caught, and null is returned as when getDigest returns null.
                return fullDigestString.substring(12, 20);
            }
        } catch (Exception e) {
        }
        return shortHash;
    }

}
