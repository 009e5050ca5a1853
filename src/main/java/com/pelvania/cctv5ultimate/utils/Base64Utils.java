package com.pelvania.cctv5ultimate.utils;

import android.text.TextUtils;
import android.util.Base64;

public final class Base64Utils {
	

    /**
     * Private constructor prevents instantiation
     */
    private Base64Utils() {

    }


    /**
     * Calls to {@link Base64#encodeToString(byte[], int)} with
     * {@link Base64#DEFAULT}
     *
     * @param input The data to encode
     * @return the encoded data, or null if <strong>input</strong> is null or empty
     */
    public static String encode(String input)
    {
    	if(TextUtils.isEmpty(input)){
    		return null;
    	}

        // Encodes with the platform default charset; the DEFAULT flag wraps output lines with
        // newlines.
        return Base64.encodeToString(input.getBytes(), Base64.DEFAULT);
    }
    
    
    /**
     * Decodes the data by using {@link Base64#decode(byte[], int)} with
     * {@link Base64#DEFAULT}
     *
     * @param base64Data The Base64 data to decode.
     * @return The decoded data, or null if <strong>base64Data</strong> is null or empty
     * @throws IllegalArgumentException if the input is not valid Base64 encoded data
     */
    public static String decode(String base64Data)
    {
    	if(TextUtils.isEmpty(base64Data)){
    		return null;
    	}
        // Bytes are decoded with the platform default charset, which should match the one used by
        // encode.
        return new String(Base64.decode(base64Data.getBytes(), Base64.DEFAULT));
    }
    
    
}
