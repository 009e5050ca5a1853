package com.ut.module.data;

/*
 * Stand-in for the UT SDK's UploadCallback (com.ut.module.data, not served): told when a background upload ends.
 */
interface UploadCallback {

    void onServiceUploadCompleteCallback();
}
