package com.pelvania.cctv5ultimate.entity.answer;

import java.io.Serializable;
import java.util.List;

public class LiveAnswerPushSlotMachineEntity implements Serializable {
    private List<MsgBean> msg;

    public List<MsgBean> getMsg() {
        return msg;
    }

    public void setMsg(List<MsgBean> msg) {
        this.msg = msg;
    }

    public static class MsgBean implements Serializable {
        private String nickname;

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

    }
}
