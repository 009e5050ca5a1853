package com.alvitec.libaec;

/**
 * Static native bindings only; the library providing them must be loaded before any method is
 * called.
 */
public class LibAecNative {

    /**
     * Echo cancellation modes passed as EcModels to APMSetEcStatus.
     */
    public static final int EC_UNCHANGED              = 0;
    public static final int EC_DEFAULT                = 1;
    public static final int EC_CONFERENCE             = 2;
    public static final int EC_AEC                    = 3;
    public static final int EC_AECM                   = 4;

    /**
     * Returns the player delay.
     */
    public static native int GetPlayerDelay();
    /**
     * Enables or disables echo cancellation.
     * @param status  on/off
     * @param EcModels echo cancellation mode
     */
    public static native int APMSetEcStatus(boolean status, final int EcModels );




    /**
     * Returns whether echo cancellation is enabled.
     */
    public static native boolean APMGetEcStatus( );

    /**
     * Setting of Noise Mode of AECM
     *
     * @param mode AECM mode
     * @param speakerphone speaker mode or earpiece mode
     */
    public static native int APMSetAecmMode(int mode, boolean speakerphone);

    /**
     * Initializes libaec.
     * @param delegate
     * @param path
     */
    public static native void APMInit(long delegate, String path);

    /**
     * Pairs with APMInit; channels from APMCreateChannel are released separately through
     * APMDestroyChannel.
     */
    public static native void APMUninit();

    /**
     *
     * @param delegate
     * @param Id
     * @param ChannelType
     * @return the created channel
     */
    public static native long APMCreateChannel(long delegate, int Id, int ChannelType);

    /**
     * Passes the speaker (far-end) audio data.
     * @param delegate
     * @param sampleRate
     * @param timestamp
     * @param decsize
     * @param pcm
     * @param id
     */
    public static native void APMReverse(long delegate, int sampleRate, int timestamp, int decsize, byte[] pcm,int id);
    /**
     * Processes the outgoing audio data.
     * @param sampleRate
     * @param timestamp
     * @param decsize
     * @param epcm
     * @param id
     * @param ch
     * @param type
     */
    public static native int APMProcessStream(int sampleRate, int timestamp, int decsize, byte[] epcm,int id, int ch, int type);

    /**
     *
     * @param channelIndex
     */
    public static native void APMDestroyChannel(long channelIndex);


    /**
     *  Setting notice callback
     *
     * @param  channelIndex  Channel index
     */
    public static native void APMSetNotify( long channelIndex );
}
