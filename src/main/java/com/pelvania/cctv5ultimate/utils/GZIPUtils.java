/*
 * Compresses a string with gzip and Base64-encodes the result, and reverses that by
 * Base64-decoding and gunzipping back to a string. Both directions convert between text and bytes
 * with the platform default charset, so text round-trips only when both sides share it. Errors are
 * logged rather than thrown.
 */
package com.pelvania.cctv5ultimate.utils;

import Decoder.BASE64Decoder;
import Decoder.BASE64Encoder;

import android.text.TextUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public class GZIPUtils {
    private static final String TAG = GZIPUtils.class.getSimpleName();

    /**
     * 进行 gzip 压缩
     *
     * @param dataStr 要压缩的数据
     * @return gzip 压缩后经 Base64 编码的数据
     */
    public static String gzip(String dataStr) {
        // Null or empty input is returned unchanged rather than compressed.
        if (TextUtils.isEmpty(dataStr)) {
            return dataStr;
        }
        byte[] sendBytes;
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        GZIPOutputStream out = null;
        try {
            out = new GZIPOutputStream(bos);
            out.write(dataStr.getBytes());
        } catch (IOException e) {
            LogUtils.e(TAG, "使用 gzip 进行压缩异常：" + dataStr, e);
        } finally {
            if (out != null) {
                try {
                    // Closing finishes the gzip stream and writes its trailer into bos, so
                    // toByteArray below must run after this close; after a write failure, whatever
                    // bytes were already written are still encoded.
                    out.close();
                } catch (IOException e) {

                }
            }
        }
        sendBytes = bos.toByteArray();
        return new BASE64Encoder().encode(sendBytes);
    }

    /**
     * 进行 gzip 解压缩
     *
     * @param dataStr 要解压缩的 Base64 编码数据
     * @return 解压缩的数据
     */
    public static String gunzip(String dataStr) {
        if (TextUtils.isEmpty(dataStr)) {
            // Unlike gzip, empty input yields null here.
            return null;
        }
        // Stays null when Base64 decoding or decompression throws, and that null is what the
        // method then returns.
        String out = null;
        ByteArrayInputStream bai = null;
        ByteArrayOutputStream bao = new ByteArrayOutputStream();
        GZIPInputStream gi = null;
        try {
            byte[] gzip = new BASE64Decoder().decodeBuffer(dataStr);
            bai = new ByteArrayInputStream(gzip);
            gi = new GZIPInputStream(bai);
            int buf = 1024;
            byte[] buffer = new byte[buf];
            int num;
            while ((num = gi.read(buffer)) != -1) {
                bao.write(buffer, 0, num);
            }
            out = bao.toString();
        } catch (IOException e) {
            LogUtils.e(TAG, "使用 gzip 进行解压缩异常：" + dataStr, e);
        } finally {
            try {
                if (gi != null) {
                    gi.close();
                }
                if (bai != null) {
                    bai.close();
                }
                bao.close();
            } catch (Exception e) {
            }
        }
        return out;
    }
}
