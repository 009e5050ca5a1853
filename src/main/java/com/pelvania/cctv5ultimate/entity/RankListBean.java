package com.pelvania.cctv5ultimate.entity;

import java.io.Serializable;
import java.util.List;

public class RankListBean implements Serializable {
    private String succeed;
    private String message;
    private List<ListBean> list;

    public String getSucceed() {
        return succeed;
    }

    public void setSucceed(String succeed) {
        this.succeed = succeed;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public static class ListBean implements Serializable {
        private String userlogo;
        private String nickname;
        private String correct_num;
        private String ranking;

        public String getUserlogo() {
            return userlogo;
        }

        public void setUserlogo(String userlogo) {
            this.userlogo = userlogo;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getCorrect_num() {
            return correct_num;
        }

        public void setCorrect_num(String correct_num) {
            this.correct_num = correct_num;
        }

        public String getRanking() {
            return ranking;
        }

        public void setRanking(String ranking) {
            this.ranking = ranking;
        }

    }
}
