package com.pelvania.cctv5ultimate.entity.answer;

import java.io.Serializable;

public class AnswerOrderEntity implements Serializable {
    private String sub_num;

    public String getSub_num() {
        return sub_num;
    }

    public void setSub_num(String sub_num) {
        this.sub_num = sub_num;
    }
}
