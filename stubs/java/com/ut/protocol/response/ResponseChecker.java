package com.ut.protocol.response;

/*
 * Stand-in for the UT SDK's ResponseChecker (com.ut.protocol.response, not served): no UT server answers here,
 * so no answer counts as a successful upload.
 */
public class ResponseChecker {

    public static boolean isSuccess(String response) {
        return false;
    }
}
