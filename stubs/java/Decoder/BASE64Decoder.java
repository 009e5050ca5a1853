package Decoder;

import android.util.Base64;

import java.io.IOException;

/**
 * Stand-in for the Decoder BASE64 library (not served): decodes with android.util.Base64.
 */
public class BASE64Decoder {

    public byte[] decodeBuffer(String data) throws IOException {
        try {
            return Base64.decode(data, Base64.DEFAULT);
        } catch (IllegalArgumentException e) {
            throw new IOException(e);
        }
    }
}
