package com.networkbench.agent.impl.instrumentation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/*
 * Stand-in for the Tingyun (networkbench) tracing agent, which is not served. The agent woven into the app
 * records timings; this stand-in records nothing.
 */
@Retention(RetentionPolicy.CLASS)
public @interface NBSInstrumented {
}
