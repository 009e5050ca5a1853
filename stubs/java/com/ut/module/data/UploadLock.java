package com.ut.module.data;

/*
 * Stand-in for the UT SDK's UploadLock (com.ut.module.data, not served): marks when an upload for one resource
 * started.
 */
class UploadLock {

    private final long timestamp;

    UploadLock(String owner, long timestamp) {
        this.timestamp = timestamp;
    }

    long getTimestamp() {
        return timestamp;
    }
}
