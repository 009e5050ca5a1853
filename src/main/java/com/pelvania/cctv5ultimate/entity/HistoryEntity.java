package com.pelvania.cctv5ultimate.entity;

import java.io.Serializable;
import java.util.List;

public class HistoryEntity implements Serializable {
    private boolean noData;
    private String title;
    private String link;
    private String time;
    private String video_img;
    private String view_length;
    private String has_review;
    private boolean select;
    private String sub_title;
    private String ateam;
    private String bteam;
    private String start_time;
    private String end_time;
    private String image_type;
    private List<String> image_list;
    private String h_id;

    public boolean isNoData() {
        return noData;
    }

    public void setNoData(boolean noData) {
        this.noData = noData;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getVideo_img() {
        return video_img;
    }

    public void setVideo_img(String video_img) {
        this.video_img = video_img;
    }

    public String getView_length() {
        return view_length;
    }

    public void setView_length(String view_length) {
        this.view_length = view_length;
    }

    public String getHas_review() {
        return has_review;
    }

    public void setHas_review(String has_review) {
        this.has_review = has_review;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public String getSub_title() {
        return sub_title;
    }

    public void setSub_title(String sub_title) {
        this.sub_title = sub_title;
    }

    public String getAteam() {
        return ateam;
    }

    public void setAteam(String ateam) {
        this.ateam = ateam;
    }

    public String getBteam() {
        return bteam;
    }

    public void setBteam(String bteam) {
        this.bteam = bteam;
    }

    public String getStart_time() {
        return start_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public String getEnd_time() {
        return end_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public String getImage_type() {
        return image_type;
    }

    public void setImage_type(String image_type) {
        this.image_type = image_type;
    }

    public List<String> getImage_list() {
        return image_list;
    }

    public void setImage_list(List<String> image_list) {
        this.image_list = image_list;
    }

    public String getH_id() {
        return h_id;
    }

    public void setH_id(String h_id) {
        this.h_id = h_id;
    }
}
