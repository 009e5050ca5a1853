/*
 * Provides two helpers. One converts pixels to density-independent units using the display
 * density. The other checks whether a local file's metadata reports a video track.
 */
package com.example.paranomicplayer.Util.Video;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.util.Log;

public class VideoUtils
{
  public static final String TAG = "VideoUtils";

  public static int px2dix(Context context, float pxValue) {
    float scale = context.getResources().getDisplayMetrics().density;
    // Adding 0.5 before the cast rounds to nearest. For example, 50 px at density 3.0 gives 16.67
    // + 0.5 = 17.17, which becomes 17.
    return (int)(pxValue / scale + 0.5f);
  }

  public static boolean hasVideoOnMp4(String mp4FilePath) throws java.io.IOException
  {
    boolean isSuc = false;
    if (!StringUtils.isNullOrEmpty(mp4FilePath))
    {
      // A missing or zero-length file returns false before any retriever is created.
      if (!BasicFileUtils.isFileExisted(mp4FilePath))
      {
        return false;
      }

      MediaMetadataRetriever mmr = new MediaMetadataRetriever();
      try
      {
        mmr.setDataSource(mp4FilePath);
      }
      catch (Exception e1)
      {
      }

      String hasVideo = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_HAS_VIDEO);
      Log.d("can", "METADATA_KEY_HAS_AUDIO: " + hasVideo);

      // The retriever is released only after the value has been copied out into hasVideo.
      mmr.release();
      if (!StringUtils.isNullOrEmpty(hasVideo) && hasVideo != null)
      {
        // Only the metadata value "yes", in any letter case, counts as having video.
        isSuc = hasVideo.equalsIgnoreCase("yes");
      }
      else
      {
        isSuc = false;
      }
    }
    return isSuc;
  }
}
