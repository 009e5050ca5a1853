package com.networkbench.agent.impl.instrumentation;

import java.net.URLConnection;

/*
 * Stand-in for the Tingyun (networkbench) tracing agent, which is not served. The agent woven into the app
 * records timings; this stand-in records nothing.
 * Each call hands on the connection that it wraps.
 */
public class NBSInstrumentation {
    public static URLConnection openConnection(URLConnection connection) {
        return connection;
    }
}
