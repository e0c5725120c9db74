/*
 * Compares the SHA1 fingerprint of the app's first signing certificate with an expected value
 * given at construction. getCertificateSHA1Fingerprint reads the signatures through
 * PackageManager, hashes the first one and formats the digest, and check compares that text with
 * realCer.
 */
package com.lanveren.prevention.privacy;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.util.Log;

import java.security.MessageDigest;

/**
 * 校验安装包签名证书的 SHA1 指纹是否与正版一致
 */
public class SignCheck {
    private static final String TAG = "SignCheck";
    private final Context context;
    private final String realCer;

    public SignCheck(Context context, String realCer) {
        this.context = context;
        this.realCer = realCer;
    }

    /**
     * 当前安装包签名证书的 SHA1，冒号分隔的大写十六进制；取不到时为 null
     */
    public String getCertificateSHA1Fingerprint() {
        try {
            PackageInfo info = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            Signature[] signatures = info.signatures;
            if (signatures == null || signatures.length == 0) {
                return null;
            }
            // Only signatures[0] is hashed; the 20-byte SHA1 digest becomes 20 hex pairs joined by
            // 19 colons, 59 characters in all.
            byte[] digest = MessageDigest.getInstance("SHA1").digest(signatures[0].toByteArray());
            StringBuilder builder = new StringBuilder();
            for (byte b : digest) {
                if (builder.length() > 0) {
                    builder.append(':');
                }
                // b & 0xff maps a negative byte into 0..255, so -1 becomes FF.
                builder.append(String.format("%02X", b & 0xff));
            }
            return builder.toString();
        } catch (Exception e) {
            Log.e(TAG, "getCertificateSHA1Fingerprint", e);
            return null;
        }
    }

    public boolean check() {
        String cer = getCertificateSHA1Fingerprint();
        // realCer is trimmed and case is ignored, so a lowercase expected fingerprint still
        // matches; null on either side gives false.
        return realCer != null && cer != null && realCer.trim().equalsIgnoreCase(cer);
    }
}
