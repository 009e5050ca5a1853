package com.pelvania.cctv5ultimate.entity;

import java.io.Serializable;
import java.util.List;

public class HotWordLists implements Serializable {
    private int succeed;
    private List<HotWord> hotwords;

    public int getSucceed() {
        return succeed;
    }

    public void setSucceed(int succeed) {
        this.succeed = succeed;
    }

    public List<HotWord> getHotwords() {
        return hotwords;
    }

    public void setHotwords(List<HotWord> hotwords) {
        this.hotwords = hotwords;
    }
}
