package com.pelvania.cctv5ultimate.activity.v5.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Focus topics (Recommend/RecommendFocus), shown a page at a time.
 */
public class RecomendJiaoDianBean implements Serializable {

    private String succeed;
    private String totalpage;
    private List<JiaoDianBean> list;

    public static class JiaoDianBean implements Serializable {

        private String id;
        private String title;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }

    public String getSucceed() {
        return succeed;
    }

    public void setSucceed(String succeed) {
        this.succeed = succeed;
    }

    public String getTotalpage() {
        return totalpage;
    }

    public void setTotalpage(String totalpage) {
        this.totalpage = totalpage;
    }

    public List<JiaoDianBean> getList() {
        return list;
    }

    public void setList(List<JiaoDianBean> list) {
        this.list = list;
    }
}
