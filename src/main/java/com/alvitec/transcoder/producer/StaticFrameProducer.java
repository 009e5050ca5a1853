/*
 * A FrameProducer with no real source: start reports the desired size straight back on the
 * caller's thread, stop reports completion at once, and destroy has nothing to release.
 */
package com.alvitec.transcoder.producer;

import com.alvitec.transcoder.functions.Action0;
import com.alvitec.transcoder.functions.Action2;

public class StaticFrameProducer extends FrameProducer {

    public StaticFrameProducer(int activityRotation, int desiredWidth, int desiredHeight) {
        super(activityRotation, desiredWidth, desiredHeight);
    }

    @Override
    public void start(final Action2<Integer, Integer> onStarted) {
        onStarted.call(desiredWidth, desiredHeight);
    }

    @Override
    public void stop(final Action0 onStopped) {
        onStopped.call();
    }

    @Override
    public void destroy() {
    }
}
