package com.pelvania.cctv5ultimate.activity.medal;

import java.io.Serializable;

/**
 * 一枚金/银/铜牌：获奖者、时间、项目和视频链接
 */
public class GSBInfo implements Serializable {

    private String objectname;
    private String time;
    private String link;
    private String item;

    public String getObjectname() {
        return objectname;
    }

    public void setObjectname(String objectname) {
        this.objectname = objectname;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getItem() {
        return item;
    }

    public void setItem(String item) {
        this.item = item;
    }
}
