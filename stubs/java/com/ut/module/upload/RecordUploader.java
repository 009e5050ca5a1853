package com.ut.module.upload;

import com.ut.core.RecordStore;
import com.ut.core.storage.PersistentStore;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;

/*
 * Stand-in for the UT SDK's RecordUploader (com.ut.module.upload, not served): joins the stored packages named by
 * their ids into one upload (one package a line). No packages, no upload.
 */
public class RecordUploader {

    private final RecordStore recordStore;

    public RecordUploader(RecordStore recordStore) {
        this.recordStore = recordStore;
    }

    public RecordPackage buildPackage(boolean all, List packageIds) {
        PersistentStore store = recordStore.getPackageStore();
        if (store == null || packageIds == null || packageIds.isEmpty()) {
            return null;
        }
        ByteArrayOutputStream data = new ByteArrayOutputStream();
        for (Object id : packageIds) {
            String content = store.getString((String) id);
            if (content != null) {
                byte[] bytes = (content + "\n").getBytes(StandardCharsets.UTF_8);
                data.write(bytes, 0, bytes.length);
            }
        }
        return new RecordPackage(data.toByteArray(), packageIds);
    }

    public void releasePackage(RecordPackage recordPackage) {
    }

    public static class RecordPackage {

        private final byte[] data;
        private final List packageIds;

        RecordPackage(byte[] data, List packageIds) {
            this.data = data;
            this.packageIds = packageIds;
        }

        public byte[] getData() {
            return data;
        }

        public List getPackageIds() {
            return packageIds;
        }
    }
}
