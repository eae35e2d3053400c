package com.vallelia.news.splashlibrary.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 请求签名
 */
public class SignUtil {

    private SignUtil() {
    }

    /**
     * appSign = MD5(appId + appKey + appTime) as 32 lower-case hex digits, where the three are joined with
     * nothing between them and appTime is the epoch seconds in decimal (the appTime parameter of the request).
     * The splash server recomputes it the same way from its own copy of the app key.
     */
    public static String makeSign(String appId, String appKey, long appTime) {
        try {
            // UTF-8 is fixed so the digest does not depend on the device charset.
            byte[] digest = MessageDigest.getInstance("MD5")
                    .digest((appId + appKey + appTime).getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // & 0xff takes the byte as 0..255, so every byte prints exactly two hex digits.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide MD5, so this is not expected.
            throw new IllegalStateException(e);
        }
    }
}
