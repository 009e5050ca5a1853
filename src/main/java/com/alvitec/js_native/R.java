package com.alvitec.js_native;

public final class R {
    private R() {}

}
