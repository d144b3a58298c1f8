package crypto;

import java.security.GeneralSecurityException;

/**
 * Decryption of the encrypted configuration files. Encrypted content is not decoded in this
 * build: decrypt always refuses, and callers fall back to their plain or default configuration.
 */
public final class CryptoUtils {
    private CryptoUtils() {
    }

    public static byte[] decrypt(byte[] key, byte[] data, byte[] iv) throws GeneralSecurityException {
        throw new GeneralSecurityException("encrypted configuration is not decoded");
    }
}
