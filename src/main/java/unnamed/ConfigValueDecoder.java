package unnamed;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/** Reads the Base64 values of the corporate configuration a device manager hands the app. */
public final class ConfigValueDecoder {

    private ConfigValueDecoder() {
    }

    public static byte[] decodeBytes(String value) {
        try {
            return Base64.decode(value, Base64.DEFAULT);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    public static String decodeString(String value) {
        byte[] bytes = decodeBytes(value);
        return bytes == null ? null : new String(bytes, StandardCharsets.UTF_8);
    }
}
