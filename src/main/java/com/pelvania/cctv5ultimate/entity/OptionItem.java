/*
 * Stores one answer option of a question as strings: its question and option ids, title, odds,
 * amount, creation time, an answer marker and a check value. Being Serializable, it can be written
 * whole to a Java serialization stream, and all its fields are Strings, which are serializable
 * themselves.
 */
package com.pelvania.cctv5ultimate.entity;

import java.io.Serializable;

/**
 * The class declares no serialVersionUID, so Java derives one from its structure. Adding or
 * removing fields changes that value, and earlier serialized forms then fail to deserialize.
 */
public class OptionItem implements Serializable {

    private String question_id;
    private String option_amount;
    private String option_title;
    private String option_odds;
    private String create_time;
    /**
     * option_is_answer and check are strings, not booleans, so callers compare text and must
     * handle null.
     */
    private String option_is_answer;
    private String option_id;
    private String check;

    public String getQuestion_id() {
        return question_id;
    }

    public void setQuestion_id(String question_id) {
        this.question_id = question_id;
    }

    public String getOption_title() {
        return option_title;
    }

    public void setOption_title(String option_title) {
        this.option_title = option_title;
    }

    public String getOption_odds() {
        return option_odds;
    }

    public void setOption_odds(String option_odds) {
        this.option_odds = option_odds;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getOption_is_answer() {
        return option_is_answer;
    }

    public void setOption_is_answer(String option_is_answer) {
        this.option_is_answer = option_is_answer;
    }

    public String getOption_id() {
        return option_id;
    }

    public void setOption_id(String option_id) {
        this.option_id = option_id;
    }

    public String getOption_amount() {
        return option_amount;
    }

    public void setOption_amount(String option_amount) {
        this.option_amount = option_amount;
    }

    public String getCheck() {
        return check;
    }

    public void setCheck(String check) {
        this.check = check;
    }
}
