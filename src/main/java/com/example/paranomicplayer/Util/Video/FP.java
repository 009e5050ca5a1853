package com.example.paranomicplayer.Util.Video;

/**
 * Emptiness rule shared by the file and string helpers.
 */
public class FP {

    public static boolean empty(String s) {
        return s == null || s.length() == 0;
    }
}
