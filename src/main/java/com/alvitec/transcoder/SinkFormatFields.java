/*
 * Holds one immutable sink configuration and supplies SinkFormat's value semantics and builder.
 * The builder keeps each property in a boxed field where null means not set. autoBuild names every
 * unset property in one IllegalStateException, otherwise it hands all values, in declaration
 * order, to PushUrlSinkFormat. toBuilder goes the other way, copying every accessor back into a
 * builder with nothing unset. equals and hashCode cover all 21 properties, including id, while
 * withPushUrl is left unimplemented here.
 */
package com.alvitec.transcoder;

import com.alvitec.transcoder.TranscoderConfigV2.SinkFormat;

/**
 * Stays abstract because it does not implement SinkFormat's withPushUrl; the concrete instances
 * handed out come from autoBuild.
 */
abstract class SinkFormatFields extends SinkFormat {

  /**
   * Every property is final and assigned exactly once in the constructor, so an instance never
   * changes afterwards; changing a value means going through toBuilder and building again.
   */
  private final int id;
  private final int type;
  private final int outputWidth;
  private final int outputHeight;
  private final boolean autoTransformation;
  private final boolean enableAvcHighProfile;
  private final int bitRate;
  private final int bitRateMaxPercent;
  private final int bitRateMinPercent;
  private final int fps;
  private final int fpsMinPercent;
  private final int iFrameInterval;
  private final int maxDelayThreshold;
  private final int audioSampleRate;
  private final int audioChannelNum;
  private final int audioEncodeBitrate;
  private final int audioEncoderType;
  private final boolean useJavaAudioEncoder;
  private final String pushUrl;
  private final String localRecordPath;
  private final int localRecordResetSize;

  /**
   * Parameters follow the field declaration order, and autoBuild passes its values in that same
   * order; most of them are int, so swapping two would still compile and silently store values
   * under the wrong names.
   */
  SinkFormatFields(
      int id,
      int type,
      int outputWidth,
      int outputHeight,
      boolean autoTransformation,
      boolean enableAvcHighProfile,
      int bitRate,
      int bitRateMaxPercent,
      int bitRateMinPercent,
      int fps,
      int fpsMinPercent,
      int iFrameInterval,
      int maxDelayThreshold,
      int audioSampleRate,
      int audioChannelNum,
      int audioEncodeBitrate,
      int audioEncoderType,
      boolean useJavaAudioEncoder,
      String pushUrl,
      String localRecordPath,
      int localRecordResetSize) {
    this.id = id;
    this.type = type;
    this.outputWidth = outputWidth;
    this.outputHeight = outputHeight;
    this.autoTransformation = autoTransformation;
    this.enableAvcHighProfile = enableAvcHighProfile;
    this.bitRate = bitRate;
    this.bitRateMaxPercent = bitRateMaxPercent;
    this.bitRateMinPercent = bitRateMinPercent;
    this.fps = fps;
    this.fpsMinPercent = fpsMinPercent;
    this.iFrameInterval = iFrameInterval;
    this.maxDelayThreshold = maxDelayThreshold;
    this.audioSampleRate = audioSampleRate;
    this.audioChannelNum = audioChannelNum;
    this.audioEncodeBitrate = audioEncodeBitrate;
    this.audioEncoderType = audioEncoderType;
    this.useJavaAudioEncoder = useJavaAudioEncoder;
    // Rejecting null here lets equals call pushUrl.equals and hashCode call pushUrl.hashCode
    // without null checks.
    if (pushUrl == null) {
      throw new NullPointerException("Null pushUrl");
    }
    this.pushUrl = pushUrl;
    // Same guarantee for localRecordPath, which equals and hashCode also dereference directly.
    if (localRecordPath == null) {
      throw new NullPointerException("Null localRecordPath");
    }
    this.localRecordPath = localRecordPath;
    this.localRecordResetSize = localRecordResetSize;
  }
  /**
   * Accessors return the stored values as they are; nothing is derived or rounded at read time,
   * since rounding of the output size happens in SinkFormat.Builder.build before construction.
   */
  @Override
  public int id() {
    return id;
  }
  @Override
  public int type() {
    return type;
  }
  @Override
  public int outputWidth() {
    return outputWidth;
  }
  @Override
  public int outputHeight() {
    return outputHeight;
  }
  @Override
  public boolean autoTransformation() {
    return autoTransformation;
  }
  @Override
  public boolean enableAvcHighProfile() {
    return enableAvcHighProfile;
  }
  @Override
  public int bitRate() {
    return bitRate;
  }
  @Override
  public int bitRateMaxPercent() {
    return bitRateMaxPercent;
  }
  @Override
  public int bitRateMinPercent() {
    return bitRateMinPercent;
  }
  @Override
  public int fps() {
    return fps;
  }
  @Override
  public int fpsMinPercent() {
    return fpsMinPercent;
  }
  @Override
  public int iFrameInterval() {
    return iFrameInterval;
  }
  @Override
  public int maxDelayThreshold() {
    return maxDelayThreshold;
  }
  @Override
  public int audioSampleRate() {
    return audioSampleRate;
  }
  @Override
  public int audioChannelNum() {
    return audioChannelNum;
  }
  @Override
  public int audioEncodeBitrate() {
    return audioEncodeBitrate;
  }
  @Override
  public int audioEncoderType() {
    return audioEncoderType;
  }
  @Override
  public boolean useJavaAudioEncoder() {
    return useJavaAudioEncoder;
  }
  @Override
  public String pushUrl() {
    return pushUrl;
  }
  @Override
  public String localRecordPath() {
    return localRecordPath;
  }
  @Override
  public int localRecordResetSize() {
    return localRecordResetSize;
  }

  @Override
  public String toString() {
    // Lists every property as name=value in declaration order inside SinkFormat{...}; strings are
    // printed without quotes.
    return "SinkFormat{"
        + "id=" + id + ", "
        + "type=" + type + ", "
        + "outputWidth=" + outputWidth + ", "
        + "outputHeight=" + outputHeight + ", "
        + "autoTransformation=" + autoTransformation + ", "
        + "enableAvcHighProfile=" + enableAvcHighProfile + ", "
        + "bitRate=" + bitRate + ", "
        + "bitRateMaxPercent=" + bitRateMaxPercent + ", "
        + "bitRateMinPercent=" + bitRateMinPercent + ", "
        + "fps=" + fps + ", "
        + "fpsMinPercent=" + fpsMinPercent + ", "
        + "iFrameInterval=" + iFrameInterval + ", "
        + "maxDelayThreshold=" + maxDelayThreshold + ", "
        + "audioSampleRate=" + audioSampleRate + ", "
        + "audioChannelNum=" + audioChannelNum + ", "
        + "audioEncodeBitrate=" + audioEncodeBitrate + ", "
        + "audioEncoderType=" + audioEncoderType + ", "
        + "useJavaAudioEncoder=" + useJavaAudioEncoder + ", "
        + "pushUrl=" + pushUrl + ", "
        + "localRecordPath=" + localRecordPath + ", "
        + "localRecordResetSize=" + localRecordResetSize
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    // Accepts any SinkFormat, not only this class, and reads the other side only through its
    // accessors, so the comparison does not depend on the other object's private fields.
    if (o instanceof SinkFormat) {
      SinkFormat that = (SinkFormat) o;
      // id takes part in the comparison, so a copy made by SinkFormat.builder(source), which
      // allocates a fresh id, does not equal its source even when every other value matches.
      return (this.id == that.id())
           && (this.type == that.type())
           && (this.outputWidth == that.outputWidth())
           && (this.outputHeight == that.outputHeight())
           && (this.autoTransformation == that.autoTransformation())
           && (this.enableAvcHighProfile == that.enableAvcHighProfile())
           && (this.bitRate == that.bitRate())
           && (this.bitRateMaxPercent == that.bitRateMaxPercent())
           && (this.bitRateMinPercent == that.bitRateMinPercent())
           && (this.fps == that.fps())
           && (this.fpsMinPercent == that.fpsMinPercent())
           && (this.iFrameInterval == that.iFrameInterval())
           && (this.maxDelayThreshold == that.maxDelayThreshold())
           && (this.audioSampleRate == that.audioSampleRate())
           && (this.audioChannelNum == that.audioChannelNum())
           && (this.audioEncodeBitrate == that.audioEncodeBitrate())
           && (this.audioEncoderType == that.audioEncoderType())
           && (this.useJavaAudioEncoder == that.useJavaAudioEncoder())
           && (this.pushUrl.equals(that.pushUrl()))
           && (this.localRecordPath.equals(that.localRecordPath()))
           && (this.localRecordResetSize == that.localRecordResetSize());
    }
    return false;
  }

  /**
   * Folds each field in the same order as equals with h = (h * 1000003) ^ field, letting int
   * overflow wrap; booleans contribute 1231 for true and 1237 for false, the values
   * Boolean.hashCode uses.
   */
  @Override
  public int hashCode() {
    int h = 1;
    // Starting from h = 1, this step and the next give 1000003 ^ id, which is 1000002 for id 1;
    // each following field is mixed in the same way.
    h *= 1000003;
    h ^= id;
    h *= 1000003;
    h ^= type;
    h *= 1000003;
    h ^= outputWidth;
    h *= 1000003;
    h ^= outputHeight;
    h *= 1000003;
    h ^= autoTransformation ? 1231 : 1237;
    h *= 1000003;
    h ^= enableAvcHighProfile ? 1231 : 1237;
    h *= 1000003;
    h ^= bitRate;
    h *= 1000003;
    h ^= bitRateMaxPercent;
    h *= 1000003;
    h ^= bitRateMinPercent;
    h *= 1000003;
    h ^= fps;
    h *= 1000003;
    h ^= fpsMinPercent;
    h *= 1000003;
    h ^= iFrameInterval;
    h *= 1000003;
    h ^= maxDelayThreshold;
    h *= 1000003;
    h ^= audioSampleRate;
    h *= 1000003;
    h ^= audioChannelNum;
    h *= 1000003;
    h ^= audioEncodeBitrate;
    h *= 1000003;
    h ^= audioEncoderType;
    h *= 1000003;
    h ^= useJavaAudioEncoder ? 1231 : 1237;
    h *= 1000003;
    // Every field that equals compares is hashed here, which keeps equal sinks at equal hash
    // codes; a field added to one method must be added to the other.
    h ^= pushUrl.hashCode();
    h *= 1000003;
    h ^= localRecordPath.hashCode();
    h *= 1000003;
    h ^= localRecordResetSize;
    return h;
  }

  /**
   * The copy keeps the current id, so building from it without changes reproduces an equal sink;
   * SinkFormat.builder(source) is the path that replaces the id.
   */
  @Override
  SinkFormat.Builder toBuilder() {
    return new SinkFormatValueBuilder(this);
  }

  /**
   * Every field is boxed so that null can mean not set yet; the no-argument constructor leaves all
   * of them null, and SinkFormat.builder() gives each one a default before returning it.
   */
  static final class SinkFormatValueBuilder extends SinkFormat.Builder {
    private Integer id;
    private Integer type;
    private Integer outputWidth;
    private Integer outputHeight;
    private Boolean autoTransformation;
    private Boolean enableAvcHighProfile;
    private Integer bitRate;
    private Integer bitRateMaxPercent;
    private Integer bitRateMinPercent;
    private Integer fps;
    private Integer fpsMinPercent;
    private Integer iFrameInterval;
    private Integer maxDelayThreshold;
    private Integer audioSampleRate;
    private Integer audioChannelNum;
    private Integer audioEncodeBitrate;
    private Integer audioEncoderType;
    private Boolean useJavaAudioEncoder;
    private String pushUrl;
    private String localRecordPath;
    private Integer localRecordResetSize;
    SinkFormatValueBuilder() {
    }
    /**
     * Each source accessor yields a primitive or a non-null String, so a builder made here starts
     * with no unset property and autoBuild will not report anything missing.
     */
    private SinkFormatValueBuilder(SinkFormat source) {
      this.id = source.id();
      this.type = source.type();
      this.outputWidth = source.outputWidth();
      this.outputHeight = source.outputHeight();
      this.autoTransformation = source.autoTransformation();
      this.enableAvcHighProfile = source.enableAvcHighProfile();
      this.bitRate = source.bitRate();
      this.bitRateMaxPercent = source.bitRateMaxPercent();
      this.bitRateMinPercent = source.bitRateMinPercent();
      this.fps = source.fps();
      this.fpsMinPercent = source.fpsMinPercent();
      this.iFrameInterval = source.iFrameInterval();
      this.maxDelayThreshold = source.maxDelayThreshold();
      this.audioSampleRate = source.audioSampleRate();
      this.audioChannelNum = source.audioChannelNum();
      this.audioEncodeBitrate = source.audioEncodeBitrate();
      this.audioEncoderType = source.audioEncoderType();
      this.useJavaAudioEncoder = source.useJavaAudioEncoder();
      this.pushUrl = source.pushUrl();
      this.localRecordPath = source.localRecordPath();
      this.localRecordResetSize = source.localRecordResetSize();
    }
    /**
     * Package-private, so only code in this package sets an id; SinkFormat.builder and
     * SinkFormat.builder(source) assign one from allocId.
     */
    @Override
    SinkFormat.Builder id(int id) {
      this.id = id;
      return this;
    }
    @Override
    public SinkFormat.Builder type(int type) {
      this.type = type;
      return this;
    }
    @Override
    public SinkFormat.Builder outputWidth(int outputWidth) {
      this.outputWidth = outputWidth;
      return this;
    }
    /**
     * Read back by SinkFormat.Builder.build to round the width; the explicit check gives an
     * IllegalStateException naming the property rather than the NullPointerException that unboxing
     * null would throw.
     */
    @Override
    int outputWidth() {
      if (outputWidth == null) {
        throw new IllegalStateException("Property \"outputWidth\" has not been set");
      }
      return outputWidth;
    }
    @Override
    public SinkFormat.Builder outputHeight(int outputHeight) {
      this.outputHeight = outputHeight;
      return this;
    }
    /**
     * Same check for the height, which SinkFormat.Builder.build also reads before rounding.
     */
    @Override
    int outputHeight() {
      if (outputHeight == null) {
        throw new IllegalStateException("Property \"outputHeight\" has not been set");
      }
      return outputHeight;
    }
    @Override
    public SinkFormat.Builder autoTransformation(boolean autoTransformation) {
      this.autoTransformation = autoTransformation;
      return this;
    }
    @Override
    public SinkFormat.Builder enableAvcHighProfile(boolean enableAvcHighProfile) {
      this.enableAvcHighProfile = enableAvcHighProfile;
      return this;
    }
    @Override
    public SinkFormat.Builder bitRate(int bitRate) {
      this.bitRate = bitRate;
      return this;
    }
    @Override
    public SinkFormat.Builder bitRateMaxPercent(int bitRateMaxPercent) {
      this.bitRateMaxPercent = bitRateMaxPercent;
      return this;
    }
    @Override
    public SinkFormat.Builder bitRateMinPercent(int bitRateMinPercent) {
      this.bitRateMinPercent = bitRateMinPercent;
      return this;
    }
    /**
     * The fps, fpsMinPercent, iFrameInterval, audioSampleRate and audioChannelNum setters are
     * package-private; TranscoderConfigV2.Builder.build overwrites these five on every sink with
     * the source format's values.
     */
    @Override
    SinkFormat.Builder fps(int fps) {
      this.fps = fps;
      return this;
    }
    @Override
    SinkFormat.Builder fpsMinPercent(int fpsMinPercent) {
      this.fpsMinPercent = fpsMinPercent;
      return this;
    }
    @Override
    SinkFormat.Builder iFrameInterval(int iFrameInterval) {
      this.iFrameInterval = iFrameInterval;
      return this;
    }
    @Override
    public SinkFormat.Builder maxDelayThreshold(int maxDelayThreshold) {
      this.maxDelayThreshold = maxDelayThreshold;
      return this;
    }
    @Override
    SinkFormat.Builder audioSampleRate(int audioSampleRate) {
      this.audioSampleRate = audioSampleRate;
      return this;
    }
    @Override
    SinkFormat.Builder audioChannelNum(int audioChannelNum) {
      this.audioChannelNum = audioChannelNum;
      return this;
    }
    @Override
    public SinkFormat.Builder audioEncodeBitrate(int audioEncodeBitrate) {
      this.audioEncodeBitrate = audioEncodeBitrate;
      return this;
    }
    @Override
    public SinkFormat.Builder audioEncoderType(int audioEncoderType) {
      this.audioEncoderType = audioEncoderType;
      return this;
    }
    @Override
    public SinkFormat.Builder useJavaAudioEncoder(boolean useJavaAudioEncoder) {
      this.useJavaAudioEncoder = useJavaAudioEncoder;
      return this;
    }
    @Override
    public SinkFormat.Builder pushUrl(String pushUrl) {
      // Null is refused at once; a value that was never set is caught instead by autoBuild's
      // missing-property check.
      if (pushUrl == null) {
        throw new NullPointerException("Null pushUrl");
      }
      this.pushUrl = pushUrl;
      return this;
    }
    @Override
    public SinkFormat.Builder localRecordPath(String localRecordPath) {
      if (localRecordPath == null) {
        throw new NullPointerException("Null localRecordPath");
      }
      this.localRecordPath = localRecordPath;
      return this;
    }
    @Override
    public SinkFormat.Builder localRecordResetSize(int localRecordResetSize) {
      this.localRecordResetSize = localRecordResetSize;
      return this;
    }
    /**
     * Checks all 21 properties before failing, so one exception names every gap; each name is
     * appended with a leading space, e.g. unset fps and pushUrl give Missing required properties:
     * fps pushUrl.
     */
    @Override
    SinkFormat autoBuild() {
      String missing = "";
      if (this.id == null) {
        missing += " id";
      }
      if (this.type == null) {
        missing += " type";
      }
      if (this.outputWidth == null) {
        missing += " outputWidth";
      }
      if (this.outputHeight == null) {
        missing += " outputHeight";
      }
      if (this.autoTransformation == null) {
        missing += " autoTransformation";
      }
      if (this.enableAvcHighProfile == null) {
        missing += " enableAvcHighProfile";
      }
      if (this.bitRate == null) {
        missing += " bitRate";
      }
      if (this.bitRateMaxPercent == null) {
        missing += " bitRateMaxPercent";
      }
      if (this.bitRateMinPercent == null) {
        missing += " bitRateMinPercent";
      }
      if (this.fps == null) {
        missing += " fps";
      }
      if (this.fpsMinPercent == null) {
        missing += " fpsMinPercent";
      }
      if (this.iFrameInterval == null) {
        missing += " iFrameInterval";
      }
      if (this.maxDelayThreshold == null) {
        missing += " maxDelayThreshold";
      }
      if (this.audioSampleRate == null) {
        missing += " audioSampleRate";
      }
      if (this.audioChannelNum == null) {
        missing += " audioChannelNum";
      }
      if (this.audioEncodeBitrate == null) {
        missing += " audioEncodeBitrate";
      }
      if (this.audioEncoderType == null) {
        missing += " audioEncoderType";
      }
      if (this.useJavaAudioEncoder == null) {
        missing += " useJavaAudioEncoder";
      }
      if (this.pushUrl == null) {
        missing += " pushUrl";
      }
      if (this.localRecordPath == null) {
        missing += " localRecordPath";
      }
      if (this.localRecordResetSize == null) {
        missing += " localRecordResetSize";
      }
      if (!missing.isEmpty()) {
        throw new IllegalStateException("Missing required properties:" + missing);
      }
      // Argument order must match the constructor's parameter order; no rounding happens here,
      // because SinkFormat.Builder.build rounds width and height before it calls autoBuild.
      return new PushUrlSinkFormat(
          this.id,
          this.type,
          this.outputWidth,
          this.outputHeight,
          this.autoTransformation,
          this.enableAvcHighProfile,
          this.bitRate,
          this.bitRateMaxPercent,
          this.bitRateMinPercent,
          this.fps,
          this.fpsMinPercent,
          this.iFrameInterval,
          this.maxDelayThreshold,
          this.audioSampleRate,
          this.audioChannelNum,
          this.audioEncodeBitrate,
          this.audioEncoderType,
          this.useJavaAudioEncoder,
          this.pushUrl,
          this.localRecordPath,
          this.localRecordResetSize);
    }
  }

}
