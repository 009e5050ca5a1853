package com.networkbench.agent.impl.instrumentation;

/*
 * Stand-in for the Tingyun (networkbench) tracing agent, which is not served. The agent woven into the app
 * records timings; this stand-in records nothing.
 */
public class NBSTraceEngine {
    public static void startTracing(String name) {
    }

    public static void startTracingInFragment(String name) {
    }

    public static void exitMethod() {
    }
}
