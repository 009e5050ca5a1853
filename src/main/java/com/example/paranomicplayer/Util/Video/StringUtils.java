/*
 * Exposes a string test that delegates straight to FP.empty, adding no checks of its own.
 */
package com.example.paranomicplayer.Util.Video;

public class StringUtils
{
  public static boolean isNullOrEmpty(String strInput)
  {
    return FP.empty(strInput);
  }
}
