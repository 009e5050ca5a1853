package com.networkbench.agent.impl.instrumentation;

import com.google.gson.Gson;

/*
 * Stand-in for the Tingyun (networkbench) tracing agent, which is not served. The agent woven into the app
 * records timings; this stand-in records nothing.
 * Each call hands on to the Gson call that it wraps.
 */
public class NBSGsonInstrumentation {
    public static <T> T fromJson(Gson gson, String json, Class<T> cls) {
        return gson.fromJson(json, cls);
    }

    public static String toJson(Gson gson, Object object) {
        return gson.toJson(object);
    }
}
