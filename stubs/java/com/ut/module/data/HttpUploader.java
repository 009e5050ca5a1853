package com.ut.module.data;

/*
 * Stand-in for the UT SDK's HttpUploader (com.ut.module.data, not served): the UT upload server is not available
 * here, so nothing is sent and there is no answer.
 */
class HttpUploader {

    static byte[] post(String url, byte[] data) {
        return null;
    }
}
