package app.util;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.CipherOutputStream;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES file encryption for uploads. The key text's UTF-8 bytes are the AES key, so it must be 16,
 * 24 or 32 bytes long. The output is a random 16-byte IV followed by the file encrypted with
 * AES/CBC/PKCS5Padding under that IV.
 */
public final class FileAesUtils {
    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";
    private static final int IV_LENGTH = 16;

    private FileAesUtils() {
    }

    public static void encryptFile(String key, String srcPath, String destPath) throws Exception {
        byte[] iv = new byte[IV_LENGTH];
        new SecureRandom().nextBytes(iv);
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.ENCRYPT_MODE, keySpec(key), new IvParameterSpec(iv));
        try (InputStream in = new BufferedInputStream(new FileInputStream(srcPath));
             OutputStream fileOut = new BufferedOutputStream(new FileOutputStream(destPath))) {
            fileOut.write(iv);
            try (OutputStream out = new CipherOutputStream(fileOut, cipher)) {
                byte[] buffer = new byte[8192];
                int len;
                while ((len = in.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                }
            }
        }
    }

    private static SecretKeySpec keySpec(String key) throws GeneralSecurityException {
        byte[] bytes = key == null ? new byte[0] : key.getBytes(StandardCharsets.UTF_8);
        if (bytes.length != 16 && bytes.length != 24 && bytes.length != 32) {
            throw new GeneralSecurityException("AES key must be 16, 24 or 32 bytes, got " + bytes.length);
        }
        return new SecretKeySpec(bytes, "AES");
    }
}
