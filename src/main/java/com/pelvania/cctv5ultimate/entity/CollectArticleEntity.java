package com.pelvania.cctv5ultimate.entity;

import java.io.Serializable;

public class CollectArticleEntity implements Serializable {
    private String aid;
    private String article_title;
    private String article_logo;
    private String article_url;
    private String source_type;
    private String image_type;
    private boolean select;
    private String id;

    public String getAid() {
        return aid;
    }

    public void setAid(String aid) {
        this.aid = aid;
    }

    public String getArticle_title() {
        return article_title;
    }

    public void setArticle_title(String article_title) {
        this.article_title = article_title;
    }

    public String getArticle_logo() {
        return article_logo;
    }

    public void setArticle_logo(String article_logo) {
        this.article_logo = article_logo;
    }

    public String getArticle_url() {
        return article_url;
    }

    public void setArticle_url(String article_url) {
        this.article_url = article_url;
    }

    public String getSource_type() {
        return source_type;
    }

    public void setSource_type(String source_type) {
        this.source_type = source_type;
    }

    public String getImage_type() {
        return image_type;
    }

    public void setImage_type(String image_type) {
        this.image_type = image_type;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * 列表末尾的“没有更多”项
     */
    public boolean isNoData;

    public void setNoData(boolean noData) {
        this.isNoData = noData;
    }
}
