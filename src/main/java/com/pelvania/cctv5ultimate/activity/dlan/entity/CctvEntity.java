package com.pelvania.cctv5ultimate.activity.dlan.entity;

/**
 * 推送给cctv电视的附加数据（json）：客户端信息，加上播放指令（player）或事件（event，如音量）
 */
public class CctvEntity {
    private ClientBean client;
    private PlayerBean player;
    private EventBean event;

    public void setClient(ClientBean client) {
        this.client = client;
    }

    public void setPlayer(PlayerBean player) {
        this.player = player;
    }

    public void setEvent(EventBean event) {
        this.event = event;
    }

    public static class ClientBean {
        private String app_key;
        private String system;
        private AndroidDeviceIdBean android_device_id;
        private String ios_device_id;
        private String user_id;

        public void setApp_key(String app_key) {
            this.app_key = app_key;
        }

        public void setSystem(String system) {
            this.system = system;
        }

        public void setAndroid_device_id(AndroidDeviceIdBean android_device_id) {
            this.android_device_id = android_device_id;
        }

        public void setIos_device_id(String ios_device_id) {
            this.ios_device_id = ios_device_id;
        }

        public void setUser_id(String user_id) {
            this.user_id = user_id;
        }

        public static class AndroidDeviceIdBean {
            private String android_id;
            private String imei;
            private String serial;

            public void setAndroid_id(String android_id) {
                this.android_id = android_id;
            }

            public void setImei(String imei) {
                this.imei = imei;
            }

            public void setSerial(String serial) {
                this.serial = serial;
            }
        }
    }

    public static class PlayerBean {
        private String type;
        private String seek_to;
        private String speed;
        private boolean keep_on;
        private String change_bitrate;
        private String high_bitrate_id;

        public void setType(String type) {
            this.type = type;
        }

        public void setSeek_to(String seek_to) {
            this.seek_to = seek_to;
        }

        public void setSpeed(String speed) {
            this.speed = speed;
        }

        public void setKeep_on(boolean keep_on) {
            this.keep_on = keep_on;
        }

        public void setChange_bitrate(String change_bitrate) {
            this.change_bitrate = change_bitrate;
        }

        public void setHigh_bitrate_id(String high_bitrate_id) {
            this.high_bitrate_id = high_bitrate_id;
        }
    }

    public static class EventBean {
        private String type;
        private String value;

        public void setType(String type) {
            this.type = type;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }
}
