/*
 * Unpacks the file entries of a jar whose names contain a given substring into a target directory,
 * recreating their folders. extractJarEntries walks every entry, skips non-matching names and
 * those with a ".." segment, creates parent directories, and hands each file entry's stream to
 * writeStream. It returns true only if at least one file was written.
 */
package com.getui.gtc.file;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

/**
 * 用于解压Jar包中的条目
 *
 */
public final class JarExtractor {

    /**
     * 将Jar包中符合条件的entry存储在topDir下
     *
     * @param jarFullName jar完整的路径名
     * @param topDir      解压存放的路径
     * @param matchStrs   要解压的条件符合如:"lib/armeabi/","lib/armeabi-v7a/"
     * @return true :存在符合条件的entry进行了解压 , false:不存在符合条件的entry进行解压或发生异常
     */
    public static boolean extractJarEntries(String jarFullName, String topDir, String matchStrs) throws IOException {
        boolean isExtracted = false;

        JarFile jf = null;
        InputStream in = null;

        try {
            jf = new JarFile(jarFullName);
            Enumeration<JarEntry> enumeration = jf.entries();
            while (enumeration.hasMoreElements()) {
                String entryFullName, parentPath;

                JarEntry ze = enumeration.nextElement();
                entryFullName = ze.getName();
                // The match is a plain substring test anywhere in the name; names are split on
                // both / and \, so "lib/../x.so" yields a ".." segment and is skipped.
                if (!entryFullName.contains(matchStrs) || hasParentSegment(entryFullName)) {
                    continue;
                }

                // topDir is prefixed as is, so it needs a trailing separator: "/d/" plus
                // "lib/armeabi/a.so" gives parent "/d/lib/armeabi".
                entryFullName = topDir + entryFullName;
                //解析全路径获取父目录
                int index = entryFullName.lastIndexOf("/");
                parentPath = entryFullName.substring(0, index);
                File parentFile = new File(parentPath);
                if (!parentFile.exists()) {
                    parentFile.mkdirs();
                }

                // Parents are created before this check, so directory entries still produce
                // folders without writing a file.
                if (ze.isDirectory()) {
                    continue;
                }

                in = jf.getInputStream(ze);
                writeStream(in, entryFullName);
                if (!isExtracted) {
                    isExtracted = true;
                }
            }
        } catch (Throwable e) {
            // Any error ends extraction with false and leaves written files in place; only an
            // IOException from closing the jar can escape.
            return false;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ex) {
                }
            }
            if (jf != null) {
                jf.close();
            }
        }
        return isExtracted;
    }

    private static boolean hasParentSegment(String entryName) {
        for (String segment : entryName.split("[/\\\\]")) {
            if ("..".equals(segment)) {
                return true;
            }
        }
        return false;
    }

    private static void writeStream(InputStream in, String fullLibName) throws IOException {
        OutputStream os = null;
        FileOutputStream fos = null;
        File file = new File(fullLibName);
        fos = new FileOutputStream(file);
        os = new BufferedOutputStream(fos);
        byte[] buf = new byte[1024];
        int len;
        // Copies until read reports no more data, then closes both output streams and the entry's
        // input stream.
        while ((len = in.read(buf)) > 0) {
            os.write(buf, 0, len);
        }
        os.flush();
        os.close();
        fos.close();
        in.close();
    }
}
