/*
 * Supplies an alternative coefficient set by overriding init, which the FishParameters constructor
 * calls. None of the base values are written. Both sides get five pol and nine invpol entries.
 * Unlike the base, the resolution argument matters here: HIGH selects a 1280 width and its own x
 * center, and any other value, null included, selects 960. Height stays 960 and yc stays 480
 * either way.
 */
package com.example.paranomicplayer.Util.Video;

import android.util.Log;

public class FishParameters1280
        extends FishParameters
{
  public FishParameters1280(boolean left, Resolution resolution)
  {
    super(left, resolution);
  }

  @Override
  protected void init(boolean left, Resolution resolution)
  {
    pol[length_pol++] = (left ? -411.2142 : -408.8413);
    pol[length_pol++] = 0;
    pol[length_pol++] = (left ? 0.0008031053 : 0.0008361239);
    pol[length_pol++] = (left ? 0.0000001354979 : -0.0000000304593400);
    pol[length_pol++] = (left ? 0.0000000004082667 : 0.0000000006487498);
    // Inverse parameters
    invpol[length_invpol++] = (left ? 626.357865 : 619.278343);
    invpol[length_invpol++] = (left ? 399.770322 : 383.020314);
    invpol[length_invpol++] = (left ? 49.257831 : 30.76981);
    invpol[length_invpol++] = (left ? 66.453461 : 58.741116);
    invpol[length_invpol++] = (left ? 31.135458 : 28.171159);
    invpol[length_invpol++] = (left ? 14.895897 : 9.795883);
    invpol[length_invpol++] = (left ? 14.141212 : 12.180508);
    invpol[length_invpol++] = (left ? 7.046863 : 8.008010);
    invpol[length_invpol++] = (left ? 1.197045 : 1.675540);

    // resolution decides the x center and the width
    if (resolution == Resolution.HIGH) {
      Log.i("FishParameters", "FishParameters Resolution High");
      // With HIGH, the left center at 669.113 lies about 29 pixels right of 1280/2.
      xc = (left ? 669.113 : 682.103);
      width = 1280;
    } else {
      xc = (left ? 490.053769 : 488.260160);
      width = 960;

    }
    yc = 480;
    c = (left ? 0.999649 : 0.999811);
    d = (left ? -0.000100 : 0.000165);
    e = (left ? -0.000030 : 0.000010);
    height = 960;
  }
}
