package com.networkbench.agent.impl.instrumentation;

/*
 * Stand-in for the Tingyun (networkbench) tracing agent, which is not served. The agent woven into the app
 * records timings; this stand-in records nothing.
 */
public class NBSEventTraceEngine {
    public static void onClickEventEnter(Object view, Object listener) {
    }

    public static void onClickEventExit() {
    }

    public static void onItemClickEnter(Object view, int position, Object listener) {
    }

    public static void onItemClickExit() {
    }

    public static void onPageSelectedEnter(int position, Object listener) {
    }

    public static void onPageSelectedExit() {
    }
}
