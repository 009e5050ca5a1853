/*
 * Builds primary preview consumers and chooses the implementation from the device's codec API
 * level. Both create overloads go through createConsumer with the one DefaultFramePreprocessor
 * made per factory, so every consumer they build shares that instance, and getPreprocessor returns
 * it too. createWithPreprocessor lets a subclass pass a different preprocessor instead.
 * maxFacePerFrame is accepted but plays no part in choosing or building the consumer.
 */
package com.alvitec.transcoder.consumer;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.alvitec.transcoder.consumer.legacy.PreviewConsumer;
import com.alvitec.transcoder.preprocessor.DefaultFramePreprocessor;
import com.alvitec.transcoder.preprocessor.FramePreprocessor;
import com.alvitec.transcoder.utils.DeviceUtil;

public class PreviewConsumerFactory implements PrimaryConsumerFactory {
    private final Context context;
    private final FramePreprocessor preprocessor = new DefaultFramePreprocessor();

    public PreviewConsumerFactory(Context context) {
        this.context = context;
    }

    @Override
    public PrimaryFrameConsumer create(Object glSharedContext, int sampleFormat, int maxFacePerFrame, ViewGroup container) {
        // Same as the five-argument form, with a null display container.
        return create(glSharedContext, sampleFormat, maxFacePerFrame, container, null);
    }

    @Override
    public PrimaryFrameConsumer create(Object glSharedContext, int sampleFormat, int maxFacePerFrame, ViewGroup container,
                                       FrameLayout displayContainer) {
        return createConsumer(glSharedContext, sampleFormat, container, displayContainer, preprocessor);
    }

    @Override
    public FramePreprocessor getPreprocessor() {
        return preprocessor;
    }

    protected PrimaryFrameConsumer createWithPreprocessor(Object glShareContext, int sampleFormat,
                                                          int maxFacePerFrame, ViewGroup container,
                                                          FrameLayout displayContainer, FramePreprocessor preprocessor) {
        return createConsumer(glShareContext, sampleFormat, container, displayContainer, preprocessor);
    }

    private PrimaryFrameConsumer createConsumer(final Object glSharedContext, final int sampleFormat,
                                                final ViewGroup container, final FrameLayout displayContainer,
                                                final FramePreprocessor preprocessor) {
        // Level 16 gets the legacy PreviewConsumer, which receives neither the GL context nor the
        // preprocessor. Every other level gets the surface PreviewConsumer with both, plus the
        // value of needRotateDisplay().
        if (DeviceUtil.codecApiLevel(context) == 16) {
            return new PreviewConsumer(sampleFormat, container, displayContainer);
        } else {
            return new com.alvitec.transcoder.consumer.surface.PreviewConsumer(glSharedContext,
                    sampleFormat, container, displayContainer, preprocessor, needRotateDisplay());
        }
    }

    /**
     * Always true here; because createConsumer reads it through this method, a subclass can
     * override it to change what the surface consumer receives.
     */
    @Override
    public boolean needRotateDisplay() {
        return true;
    }
}
