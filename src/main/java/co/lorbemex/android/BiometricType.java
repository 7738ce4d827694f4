/*
 * Maps a biometric type code to its name.
 */
package co.lorbemex.android;

public final class BiometricType {
    public static String biometricName(int type) {
        switch (type) {
            case 1:
                return "FINGERPRINT";
            case 2:
                return "FACE";
            case 3:
                return "IRIS";
            case 4:
                return "NONE";
        }
        // Any code other than 1 to 4 reaches throw null, which raises a NullPointerException.
        throw null;
    }
}
