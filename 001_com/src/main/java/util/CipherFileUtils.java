package util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Helpers for the configuration files, which are either plain JSON or an encrypted blob.
 */
public final class CipherFileUtils {
    private CipherFileUtils() {
    }

    /**
     * A file is taken as encrypted when its first non-blank byte does not open a JSON object or
     * array. An empty file is not encrypted. The bytes looked at are consumed from the stream.
     */
    public static boolean isEncrypted(InputStream inputStream) throws IOException {
        if (inputStream == null) {
            return false;
        }
        int b;
        while ((b = inputStream.read()) != -1) {
            if (b == ' ' || b == '\t' || b == '\r' || b == '\n' || b == 0xEF || b == 0xBB || b == 0xBF) {
                continue;
            }
            return b != '{' && b != '[';
        }
        return false;
    }

    /** All bytes left in the stream. */
    public static byte[] readBytes(InputStream inputStream) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int read;
        while ((read = inputStream.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
        return out.toByteArray();
    }

    /** "0a1B" gives {0x0a, 0x1b}; a digit that is not hex counts as 0, a trailing odd digit is dropped. */
    public static byte[] hexToBytes(String hex) {
        if (hex == null) {
            return new byte[0];
        }
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            int high = Math.max(Character.digit(hex.charAt(2 * i), 16), 0);
            int low = Math.max(Character.digit(hex.charAt(2 * i + 1), 16), 0);
            bytes[i] = (byte) ((high << 4) | low);
        }
        return bytes;
    }
}
