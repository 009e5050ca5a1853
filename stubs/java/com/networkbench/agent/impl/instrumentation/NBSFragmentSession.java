package com.networkbench.agent.impl.instrumentation;

/*
 * Stand-in for the Tingyun (networkbench) tracing agent, which is not served. The agent woven into the app
 * records timings; this stand-in records nothing.
 */
public class NBSFragmentSession {
    private static final NBSFragmentSession INSTANCE = new NBSFragmentSession();

    public static NBSFragmentSession getInstance() {
        return INSTANCE;
    }

    public void fragmentSessionStarted(String name) {
    }

    public void fragmentSessionStopped(String name, boolean visible) {
    }
}
