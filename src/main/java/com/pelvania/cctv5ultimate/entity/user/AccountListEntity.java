package com.pelvania.cctv5ultimate.entity.user;

import java.io.Serializable;
import java.util.List;

public class AccountListEntity implements Serializable {
    private int succeed;
    private List<DataBean> data;
    private String message;

    public int getSucceed() {
        return succeed;
    }

    public void setSucceed(int succeed) {
        this.succeed = succeed;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public static class DataBean implements Serializable {
        private String uid;
        private int oauthsource;
        private boolean selected;
        private String username;
        private String userlogo;

        public String getUid() {
            return uid;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public int getOauthsource() {
            return oauthsource;
        }

        public void setOauthsource(int oauthsource) {
            this.oauthsource = oauthsource;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }

        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public String getUserlogo() {
            return userlogo;
        }

        public void setUserlogo(String userlogo) {
            this.userlogo = userlogo;
        }

    }
}
