package app.util;

import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * MD5 digests as 32 lower-case hex characters. A null text is digested as the empty string; a
 * file that cannot be read gives "".
 */
public final class Md5Utils {
    private static final String TAG = "Md5Utils";

    private Md5Utils() {
    }

    private static String hex(byte[] digest) {
        StringBuilder sb = new StringBuilder(digest.length * 2);
        for (byte b : digest) {
            sb.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
        }
        return sb.toString();
    }

    public static String md5(String text) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            return hex(md.digest((text == null ? "" : text).getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            FavoriteLog.error(TAG, "md5 failed", e);
            return "";
        }
    }

    public static String getMd5(String text) {
        return md5(text);
    }

    public static String getStringMd5(String text) {
        return md5(text);
    }

    /** Digest of the path text itself (a key for the path). */
    public static String getPathMd5(String path) {
        return md5(path);
    }

    /** Digest of the file's content. */
    public static String getFileMd5(String path) {
        if (path == null) {
            return "";
        }
        try (InputStream in = new FileInputStream(path)) {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                md.update(buf, 0, n);
            }
            return hex(md.digest());
        } catch (Exception e) {
            FavoriteLog.error(TAG, "getFileMd5 failed: " + path, e);
            return "";
        }
    }
}
