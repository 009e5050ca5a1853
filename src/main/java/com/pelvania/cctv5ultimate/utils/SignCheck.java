package com.pelvania.cctv5ultimate.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import java.security.MessageDigest;

/**
 * 校验本应用的签名证书：SHA1（冒号分隔的大写十六进制）须与给定值相同
 */
public class SignCheck {
    private Context context;
    private String realSha1;

    public SignCheck(Context context, String realSha1) {
        this.context = context;
        this.realSha1 = realSha1;
    }

    /**
     * 没有签名或任一签名不符时为false
     */
    public boolean check() {
        try {
            PackageInfo info = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            if (info.signatures == null || info.signatures.length == 0) {
                return false;
            }
            MessageDigest md = MessageDigest.getInstance("SHA1");
            for (Signature signature : info.signatures) {
                byte[] digest = md.digest(signature.toByteArray());
                StringBuilder sb = new StringBuilder();
                for (byte b : digest) {
                    if (sb.length() > 0) {
                        sb.append(':');
                    }
                    sb.append(String.format("%02X", b & 0xff));
                }
                if (!sb.toString().equalsIgnoreCase(realSha1)) {
                    return false;
                }
            }
            return true;
        } catch (Exception e) {
            LogUtils.e(e);
            return false;
        }
    }
}
