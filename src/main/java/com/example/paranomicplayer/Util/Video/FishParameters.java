/*
 * Holds one side's fixed coefficient set: two coefficient arrays with fill counts, a center point,
 * a matrix and a 960 by 960 size. The constructor runs the overridable init, which appends values
 * through the counters, so a subclass override replaces the whole set. The left flag picks between
 * two value sets. The right set carries one more invpol term than the left.
 */
package com.example.paranomicplayer.Util.Video;

public class FishParameters
{
  /**
   * Caps both arrays. init fills at most nine slots, well within this bound.
   */
  public static final int MAX_POL_LENGTH = 64;
  public static final int CMV_MAX_BUF = 1024;
  public double xc;      // x center
  public double yc;      // y center

  // matrix [ c, d ]
  // [ e, 1 ]
  public double c;
  public double d;
  public double e;

  public double[] pol = new double[MAX_POL_LENGTH];
  /**
   * Number of valid leading entries in pol. Slots past it stay 0.0.
   */
  public int length_pol = 0;
  public double[] invpol = new double[MAX_POL_LENGTH];
  public int length_invpol = 0;
  public int width;
  public int height;
  private Resolution resolution;

  public enum Resolution
  {
    HIGH, MEDIUM
  }


  public FishParameters(boolean left, Resolution resolution) {
    // Field initializers have already allocated the arrays and zeroed the counters, so init, or a
    // subclass override, can append at once.
    init(left, resolution);
  }

  protected void init(boolean left, Resolution resolution) {
    // Each write stores at the current count and then bumps it. After these five lines, length_pol
    // is 5 and pol[0..4] hold the values in written order.
    pol[length_pol++] = left ? -422.2191 : -420.4279;
    pol[length_pol++] = 0;
    pol[length_pol++] = left ? 0.0009060648 : 0.000978336;
    pol[length_pol++] = left ? -0.0000004133537 : -0.0000006483375;
    pol[length_pol++] = left ? 0.0000000009387897 : 0.0000000012194610;
    // different from 1280 model
    invpol[length_invpol++] = left ? 641.190044 : 631.272803;
    invpol[length_invpol++] = left ? 390.515492 : 374.215198;
    invpol[length_invpol++] = left ? 12.43293 : 0.529685;
    invpol[length_invpol++] = left ? 48.798918 : 44.481009;
    invpol[length_invpol++] = left ? 18.687926 : 6.696037;
    invpol[length_invpol++] = left ? -21.790572 : -49.818842;
    invpol[length_invpol++] = left ? -19.967906 : -44.817743;
    invpol[length_invpol++] = left ? -4.597624 : -14.107787;
    // The right side gets a ninth inverse term, giving length_invpol 9 against 8 for the left.
    if (!left) {
      invpol[length_invpol++] = -1.327386;
    }
    // The center sits at half of the 960 width and height.
    xc = 480;
    yc = 480;
    c = (left ? 1.000103 : 1.000241);
    d = (left ? -0.000073 : 0.000007);
    e = (left ? -0.000089 : 0.000079);
    width = 960;
    height = 960;
  }
}
