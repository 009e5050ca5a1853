package com.pelvania.cctv5ultimate.entity;

import java.io.Serializable;
import java.util.List;

public class LiveGuessEntity implements Serializable {
    private int succeed;
    private List<DataBean> data;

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

    public static class DataBean implements Serializable {
        private String title;
        private String is_answer;
        private List<UserListBean> user_list;
        private List<OptionsBean> options;
        private String user_select;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getIs_answer() {
            return is_answer;
        }

        public void setIs_answer(String is_answer) {
            this.is_answer = is_answer;
        }

        public List<UserListBean> getUser_list() {
            return user_list;
        }

        public void setUser_list(List<UserListBean> user_list) {
            this.user_list = user_list;
        }

        public List<OptionsBean> getOptions() {
            return options;
        }

        public void setOptions(List<OptionsBean> options) {
            this.options = options;
        }

        public String getUser_select() {
            return user_select;
        }

        public void setUser_select(String user_select) {
            this.user_select = user_select;
        }

        public static class UserListBean implements Serializable {
            private String user_logo;

            public String getUser_logo() {
                return user_logo;
            }

            public void setUser_logo(String user_logo) {
                this.user_logo = user_logo;
            }

        }

        public static class OptionsBean implements Serializable {
            private String o_id;
            private boolean selected;
            private int o_num;
            private String o_title;

            public String getO_id() {
                return o_id;
            }

            public void setO_id(String o_id) {
                this.o_id = o_id;
            }

            public boolean isSelected() {
                return selected;
            }

            public void setSelected(boolean selected) {
                this.selected = selected;
            }

            public int getO_num() {
                return o_num;
            }

            public void setO_num(int o_num) {
                this.o_num = o_num;
            }

            public String getO_title() {
                return o_title;
            }

            public void setO_title(String o_title) {
                this.o_title = o_title;
            }

        }

    }
}
