package com.pelvania.cctv5ultimate.entity.answer;

import java.io.Serializable;

public class LiveAnswerUserInfoEntity implements Serializable {
    private String succeed;
    private DataBean data;

    public String getSucceed() {
        return succeed;
    }

    public void setSucceed(String succeed) {
        this.succeed = succeed;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean implements Serializable {
        private String revival_card_num;
        private String userlogo;
        private String nickname;
        private String revival_card_limit;
        private String invited_code;
        private String allow_continue;
        private String code_expire;
        private String prize_num;
        private String ranking;

        public String getRevival_card_num() {
            return revival_card_num;
        }

        public void setRevival_card_num(String revival_card_num) {
            this.revival_card_num = revival_card_num;
        }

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

        public String getRevival_card_limit() {
            return revival_card_limit;
        }

        public void setRevival_card_limit(String revival_card_limit) {
            this.revival_card_limit = revival_card_limit;
        }

        public String getInvited_code() {
            return invited_code;
        }

        public void setInvited_code(String invited_code) {
            this.invited_code = invited_code;
        }

        public String getAllow_continue() {
            return allow_continue;
        }

        public void setAllow_continue(String allow_continue) {
            this.allow_continue = allow_continue;
        }

        public String getCode_expire() {
            return code_expire;
        }

        public void setCode_expire(String code_expire) {
            this.code_expire = code_expire;
        }

        public String getPrize_num() {
            return prize_num;
        }

        public void setPrize_num(String prize_num) {
            this.prize_num = prize_num;
        }

        public String getRanking() {
            return ranking;
        }

        public void setRanking(String ranking) {
            this.ranking = ranking;
        }

    }
}
