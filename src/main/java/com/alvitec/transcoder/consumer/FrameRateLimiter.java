/*
 * Thins a stream of timestamps to at most one per interval, measured from the first accepted
 * timestamp rather than from the previous one.
 */
package com.alvitec.transcoder.consumer;

public class FrameRateLimiter {
    private volatile long accumulated;
    private volatile long lastTimestamp = -1;
    private volatile long intervalNs;

    public FrameRateLimiter(long intervalNs) {
        this.intervalNs = intervalNs;
    }

    public boolean shouldSend(long timestamp) {
        if (lastTimestamp == -1) {
            lastTimestamp = timestamp;
            return true;
        }
        long diff = timestamp - lastTimestamp;
        // accumulated is the next allowed offset from the anchor: with interval 33, timestamps 0,
        // 10, 33, 40, 66 give pass, pass, pass, drop, pass.
        if (diff >= accumulated) {
            if (diff - accumulated > intervalNs) { // 超过一个周期则重置
                // After a gap of more than one interval the anchor is cleared, so the next call
                // re-anchors and passes.
                lastTimestamp = -1;
                accumulated = 0;
            }
            accumulated += intervalNs;
            return true;
        }
        return false;
    }

    public void reset() {
        lastTimestamp = -1;
        accumulated = 0;
    }

    public void setInterval(long intervalNs) {
        this.intervalNs = intervalNs;
        this.lastTimestamp = -1;
        this.accumulated = 0;
    }
}
