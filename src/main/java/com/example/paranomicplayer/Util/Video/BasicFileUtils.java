/*
 * Reports whether a path names an existing file of nonzero length. It returns false for input that
 * FP.empty flags and for any exception.
 */
package com.example.paranomicplayer.Util.Video;

import java.io.File;

public class BasicFileUtils
{
  public static boolean isFileExisted(String filePath)
  {
    boolean isSuc = false;
    if (!FP.empty(filePath))
    {
      try
      {
        File f = new File(filePath);
        // A zero-length file counts as absent, the same as a missing one.
        if (f.exists() && f.length() > 0)
        {
          isSuc = true;
        }
        else
        {
          isSuc = false;
        }
      }
      catch (Exception e)
      {
        isSuc = false;
      }
    }
    else
    {
      isSuc = false;
    }
    return isSuc;
  }
}
