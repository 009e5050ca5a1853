/*
 * Builds one secondary consumer from a GL shared context, its config, a wall clock and the
 * bitmap-drawing flag.
 */
package com.alvitec.transcoder.consumer;

import com.alvitec.transcoder.utils.Clock;

public interface SecondaryConsumerFactory {
    SecondaryFrameConsumer create(Object glSharedContext, SecondaryFrameConsumer.Config config,
                                  Clock wallClock, boolean needDrawBitmap);
}
