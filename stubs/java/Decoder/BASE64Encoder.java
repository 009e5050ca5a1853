package Decoder;

import android.util.Base64;

/**
 * Stand-in for the Decoder BASE64 library (not served): encodes with android.util.Base64,
 * lines of 76 characters as that library writes them.
 */
public class BASE64Encoder {

    public String encode(byte[] data) {
        return Base64.encodeToString(data, Base64.DEFAULT);
    }
}
