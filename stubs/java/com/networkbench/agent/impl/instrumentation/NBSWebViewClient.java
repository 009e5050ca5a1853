package com.networkbench.agent.impl.instrumentation;

import android.webkit.WebViewClient;

/*
 * Stand-in for the Tingyun (networkbench) tracing agent, which is not served. The agent woven into the app
 * records timings; this stand-in records nothing.
 */
public class NBSWebViewClient extends WebViewClient {
}
