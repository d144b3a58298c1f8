/*
 * Computes one SHA-256 digest over every signing certificate of an installed package and checks a
 * package name and such a digest against a fixed name prefix and two fixed uppercase hex digests.
 * getSignatureHash chains getSignatureDigest into toHex, so its output has the form
 * isTrustedPackage compares against.
 */
package velmevo.binder;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

class SignatureChecker {
    /**
     * Both conditions must hold: the prefix match and an exact, case-sensitive match with one of
     * two digests, which fits toHex's uppercase output.
     */
    public static boolean isTrustedPackage(String packageName, String sha256) {
        return packageName != null && packageName.startsWith("com.vivo.easyshare") && (sha256.equals("BCC35D4D3606F154F0402AB7634E8490C0B244C2675C3C6238986987024F0C02") || sha256.equals("FBB225BA96F7B3748C7A84B906F1E76C73AB304F6655EC688191E6C03C8243EF"));
    }

    static String getSignatureHash(String packageName, Context context) {
        byte[] sig = getSignatureDigest(packageName, context);
        return toHex(sig);
    }

    private static byte[] getSignatureDigest(String packageName, Context context) {
        try {
            MessageDigest md = MessageDigest.getInstance("SHA-256");
            PackageManager pm = context.getPackageManager();
            PackageInfo pkg = pm.getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
            // All certificates feed a single digest in array order, so a package with several
            // signers yields one combined hash rather than one per signer.
            for (Signature sig : pkg.signatures) {
                md.update(sig.toByteArray());
            }
            byte[] result = md.digest();
            return result;
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Reached when SHA-256 is unavailable or the package is not installed; the caller then
        // gets null.
        return null;
    }

    private static String toHex(byte[] input) {
        // The fixed text returned for null input matches neither expected digest, so
        // isTrustedPackage refuses it.
        if (input == null)
            return "input is null";

        String string = "";
        for (int i = 0; i < input.length; ++i) {
            // Masking with 0xFF maps a negative byte into 0..255; e.g. byte -1 becomes 255 and
            // gives "ff", while 10 gives "a" and is padded to "0a", so each byte is always two hex
            // digits.
            String hex = Integer.toHexString((input[i] & 0xFF));
            if (hex.length() == 1)
                string += "0" + hex;
            else
                string += hex;
        }

        return string.toUpperCase();
    }
}
