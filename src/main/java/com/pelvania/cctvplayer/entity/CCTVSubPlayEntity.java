package com.pelvania.cctvplayer.entity;

import com.easefun.povplayer.core.config.PolyvPlayOption;

import java.util.ArrayList;
import java.util.List;

/**
 * 主视频之外的播放内容：片头广告、暖场视频、片尾广告
 */
public class CCTVSubPlayEntity {
    private final List<CCTVSubPlayHeadadAD> headadADList = new ArrayList<>();
    private String teaserADPlayURL;
    private String tailadADPlayURL;
    private int tailadADDuration;

    public void addHeadadAD(CCTVSubPlayHeadadAD headadAD) {
        headadADList.add(headadAD);
    }

    public List<CCTVSubPlayHeadadAD> getHeadadADList() {
        return headadADList;
    }

    public String getTeaserADPlayURL() {
        return teaserADPlayURL;
    }

    public String getTailadADPlayURL() {
        return tailadADPlayURL;
    }

    public int getTailadADDuration() {
        return tailadADDuration;
    }

    /**
     * 片头广告：地址、时长（秒）、可否跳过，data 为页面自己的广告数据（点击、播放统计时带回）
     */
    public static class CCTVSubPlayHeadadAD extends PolyvPlayOption.HeadAdOption {
        /** 未给时长时的默认时长，秒 */
        public static final int DEFAULT_DURATION = 15;

        private boolean skip;
        private Object data;

        public CCTVSubPlayHeadadAD() {
            setHeadadDuration(DEFAULT_DURATION);
        }

        public void setHeadadADPlayURL(String url) {
            setHeadadPath(url);
        }

        public void setHeadadADDuration(int duration) {
            setHeadadDuration(duration);
        }

        public boolean isSkip() {
            return skip;
        }

        public void setSkip(boolean skip) {
            this.skip = skip;
        }

        public Object getData() {
            return data;
        }

        public void setData(Object data) {
            this.data = data;
        }
    }
}
