package com.alvitec.transcoder;

public final class R {
    private R() {
    }
}
