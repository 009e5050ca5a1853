/*
 * Serializable holder for one list of attention beans, set and read through a plain getter and
 * setter.
 */
package com.pelvania.cctv5ultimate.activity.v5.entity;

import java.io.Serializable;
import java.util.List;

public class MoreAttentionBean implements Serializable {

    /**
     * Stays null until the setter runs; the getter returns the same list reference that was set.
     */
    private List<RecommendAttentionListBean.AttentionBean> moreAttentionList;

    public List<RecommendAttentionListBean.AttentionBean> getMoreAttentionList() {
        return moreAttentionList;
    }

    public void setMoreAttentionList(List<RecommendAttentionListBean.AttentionBean> moreAttentionList) {
        this.moreAttentionList = moreAttentionList;
    }

}
