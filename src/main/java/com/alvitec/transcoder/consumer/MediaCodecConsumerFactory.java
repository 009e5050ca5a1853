/*
 * Picks the secondary consumer implementation from the device's codec API level and the config's
 * data type.
 */
package com.alvitec.transcoder.consumer;

import android.content.Context;

import com.alvitec.transcoder.consumer.legacy.MediaCodecConsumer;
import com.alvitec.transcoder.consumer.standard.MediaCodecPrimaryFrameConsumer;
import com.alvitec.transcoder.consumer.surface.EncoderFrameConsumer;
import com.alvitec.transcoder.utils.Clock;
import com.alvitec.transcoder.utils.DeviceUtil;

public final class MediaCodecConsumerFactory implements SecondaryConsumerFactory {

    private final Context context;

    public MediaCodecConsumerFactory(Context context) {
        this.context = context;
    }

    @Override
    public SecondaryFrameConsumer create(Object glSharedContext, SecondaryFrameConsumer.Config config,
                                         Clock wallClock, boolean needDrawBitmap) {
        // Tested in order. Level 16 or dataType 2 gives the legacy MediaCodecConsumer, which gets
        // no GL context; otherwise level 19 gives EncoderFrameConsumer, and any other level gives
        // MediaCodecPrimaryFrameConsumer. For example, dataType 2 on level 19 still selects the
        // legacy class.
        if (DeviceUtil.codecApiLevel(context) == 16||config.dataType() == 2) {
            return new MediaCodecConsumer(wallClock, config);
        } else if (DeviceUtil.codecApiLevel(context) == 19) {
            return new EncoderFrameConsumer(glSharedContext, wallClock, config, needDrawBitmap);
        } else {
            return new MediaCodecPrimaryFrameConsumer(glSharedContext, wallClock, config, needDrawBitmap);
        }
    }
}
