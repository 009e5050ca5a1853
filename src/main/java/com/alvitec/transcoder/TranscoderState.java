/*
 * Tracks the lifecycle of one transcoder instance as an int state guarded by this object's lock.
 * changeState works as a compare-and-set: it applies a move only when the caller's expected from
 * state matches the current state and the move is allowed from there. It returns whether the move
 * was applied. Moves out of STARTED also depend on a one-shot auto-streaming flag and on a host
 * state that any thread can set.
 */
package com.alvitec.transcoder;

public class TranscoderState {
    /** \brief 实例已销毁，不可用.
     */
    public static final int DESTROYED = -1;
    /** \brief 实例已配置，但未启动.
     */
    public static final int IDLE = 0;
    /** \brief 实例已启动，但未开始预览、推流.
     */
    public static final int STARTED = 1;
    /** \brief 实例已开始预览.
     */
    public static final int PREVIEWING = 2;
    /** \brief 实例已开始推流.
     */
    public static final int STREAMING = 3;
    /** \brief 由于前台或者锁屏, 正后台推流中.
     */
    public static final int BACKGROUND_STREAMING = 4;

    private static final String TAG = "TranscoderState";

    /**
     * Every instance starts in IDLE. DESTROYED has no outgoing moves, so once it is reached it is
     * final.
     */
    private int state = IDLE;
    /**
     * Written by setHostState without taking the lock and read inside changeState. Declaring it
     * volatile makes the latest write visible there.
     */
    private volatile int hostState;
    /**
     * Set by enableAutoStreaming and cleared only when a STARTED-to-PREVIEWING move consumes it.
     * Other moves, such as STARTED to IDLE, leave it set.
     */
    private boolean pendingAutoStreaming;

    public TranscoderState(int hostState) {
        this.hostState = hostState;
    }

    public void setHostState(int hostState) {
        this.hostState = hostState;
    }

    public synchronized void enableAutoStreaming() {
        pendingAutoStreaming = true;
    }

    /**
     * Passes the current state as from, so the from check always passes. It still returns false
     * for any move the table in changeState does not allow.
     */
    public synchronized boolean transitionTo(int to) {
        return changeState(state, to);
    }

    // 状态流转时，必须正确指定from状态，防止在多线程背景下状态被修改
    public synchronized boolean changeState(int from, int to) {
        JSLog.s(TAG, "change from " + stateName(from) + " to " + stateName(to) + " at " + stateName(state));

        // Stale callers lose here: if another thread has already moved the state, the expected
        // from no longer matches and nothing changes.
        if (state != from) {
            JSLog.e(TAG, "change state fail: wrong from state");
            return false;
        }

        switch (state) {
            case IDLE:
                if (to == STARTED || to == DESTROYED) {
                    state = to;
                } else {
                    JSLog.e(TAG, "change state fail: wrong to state");
                    return false;
                }
                break;
            case STARTED:
                if (to == IDLE) {
                    state = to;
                } else if (to == PREVIEWING) {
                    // The move returns true even though the state becomes STREAMING rather than
                    // PREVIEWING. For example, after enableAutoStreaming(), changeState(STARTED,
                    // PREVIEWING) leaves the state at STREAMING and clears the flag, so callers
                    // that need the actual result must read getState().
                    if (pendingAutoStreaming) {
                        state = STREAMING;
                        pendingAutoStreaming = false;
                        JSLog.s(TAG, "auto to STREAMING during reconfigure");
                    } else {
                        state = to;
                    }
                } else if (to == STREAMING) {
                    // A direct move to STREAMING is allowed only while hostState is one of the
                    // values isHostStreaming accepts; otherwise it returns false and the state
                    // stays STARTED.
                    boolean hostStreaming = isHostStreaming();
                    JSLog.e(TAG, "change from STARTED to STREAMING directly: " + hostStreaming);
                    if (hostStreaming) {
                        state = to;
                    } else {
                        return false;
                    }
                } else {
                    JSLog.e(TAG, "change state fail: wrong to state");
                    return false;
                }
                break;
            case PREVIEWING:
                if (to == IDLE || to == STREAMING || to == BACKGROUND_STREAMING) {
                    state = to;
                } else {
                    JSLog.e(TAG, "change state fail: wrong to state");
                    return false;
                }
                break;
            case STREAMING:
                if (to == IDLE || to == PREVIEWING || to == BACKGROUND_STREAMING) {
                    state = to;
                } else {
                    JSLog.e(TAG, "change state fail: wrong to state");
                    return false;
                }
                break;
            case BACKGROUND_STREAMING:
                if (to == IDLE || to == PREVIEWING || to == STREAMING) {
                    state = to;
                } else {
                    JSLog.e(TAG, "change state fail: wrong to state");
                    return false;
                }
                break;
            // Reached from DESTROYED (-1) or from any unknown value, so a destroyed instance
            // refuses every move.
            default:
                JSLog.e(TAG, "change state fail: wrong from state");
                return false;
        }
        return true;
    }

    int getState() {
        return state;
    }

    // host states 4 through 8 allow going from STARTED straight to STREAMING
    private boolean isHostStreaming() {
        return hostState == 4 ||
                hostState == 5 ||
                hostState == 6 ||
                hostState == 7 ||
                hostState == 8;
    }

    /**
     * Used only to label log lines; any value outside the six constants becomes "unknown".
     */
    private static String stateName(int state) {
        switch (state) {
            case DESTROYED:
                return "DESTROYED";
            case IDLE:
                return "IDLE";
            case STARTED:
                return "STARTED";
            case PREVIEWING:
                return "PREVIEWING";
            case STREAMING:
                return "STREAMING";
            case BACKGROUND_STREAMING:
                return "BACKGROUND_STREAMING";
            default:
                return "unknown";
        }
    }
}
