package com.callatro.esmartfans.utils;

public class ByteHexUtils {
    /**
     * Two upper-case hex digits a byte, joined by separator: {0x0A, 0xFF} with ":" gives "0A:FF".
     */
    public static String bytesToHex(byte[] bytes, String separator) {
        if (bytes == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < bytes.length; i++) {
            if (i > 0) {
                sb.append(separator);
            }
            sb.append(String.format("%02X", bytes[i] & 0xFF));
        }
        return sb.toString();
    }
}
