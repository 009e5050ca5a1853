/*
 * Contract for building a primary frame consumer from a GL shared context, sample format, face
 * limit and view container, and for exposing the factory's preprocessor and display-rotation
 * setting.
 */
package com.alvitec.transcoder.consumer;

import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.alvitec.transcoder.preprocessor.FramePreprocessor;

public interface PrimaryConsumerFactory {
    PrimaryFrameConsumer create(Object glSharedContext, int sampleFormat, int maxFacePerFrame, ViewGroup container);

    /**
     * displayContainer may be null, as the four-argument form in PreviewConsumerFactory passes it.
     */
    PrimaryFrameConsumer create(Object glSharedContext, int sampleFormat, int maxFacePerFrame,
                                ViewGroup container, FrameLayout displayContainer);

    FramePreprocessor getPreprocessor();

    boolean needRotateDisplay();
}
