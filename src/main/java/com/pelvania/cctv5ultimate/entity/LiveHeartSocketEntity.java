package com.pelvania.cctv5ultimate.entity;

import java.io.Serializable;

public class LiveHeartSocketEntity implements Serializable {
    private LiveBean live;

    public LiveBean getLive() {
        return live;
    }

    public void setLive(LiveBean live) {
        this.live = live;
    }

    public static class LiveBean implements Serializable {
        private String join_num;

        public String getJoin_num() {
            return join_num;
        }

        public void setJoin_num(String join_num) {
            this.join_num = join_num;
        }

    }
}
