package com.pelvania.cctv5ultimate.activity.news.entity;

import android.widget.ImageView;

/**
 * 调查选项的选中状态：选项位置、图标、所属问题和选项id
 */
public class InverstigationStateEntity {

    private int index;
    private ImageView img;
    private boolean state;
    private String question_id;
    private String option_id;

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public ImageView getImg() {
        return img;
    }

    public void setImg(ImageView img) {
        this.img = img;
    }

    public void setState(boolean state) {
        this.state = state;
    }

    public String getQuestion_id() {
        return question_id;
    }

    public void setQuestion_id(String question_id) {
        this.question_id = question_id;
    }

    public String getOption_id() {
        return option_id;
    }

    public void setOption_id(String option_id) {
        this.option_id = option_id;
    }
}
