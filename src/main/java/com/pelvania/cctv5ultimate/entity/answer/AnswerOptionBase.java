/*
 * Declares one accessor contract for answer options: id, title, type, key and selection count as
 * Strings, plus background resource and text color as ints, so that option classes can be handled
 * through this single type.
 */
package com.pelvania.cctv5ultimate.entity.answer;

/**
 * The selection count is a String here too, so any numeric comparison needs parsing first.
 */
public interface AnswerOptionBase {
    /**
     * 获取选项ID
     */
    String getOptionId();

    /**
     * 设置选项ID
     */
    void setOptionId(String optionId);

    /**
     * 获取选项title
     */
    String getOptionTitle();

    /**
     * 设置选项title
     */
    void setOptionTitle(String optionTitle);

    /**
     * 获取选项type
     */
    String getOptionType();

    /**
     * 设置选项type
     */
    void setOptionType(String optionType);

    /**
     * 获取选项key
     */
    String getOptionKey();

    /**
     * 设置选项key
     */
    void setOptionKey(String optionKey);

    /**
     * 获取选项选择数
     */
    String getSelectNum();

    /**
     * 设置选项选择数
     */
    void setSelectNum(String selectNum);

    /**
     * 获取选项背景资源
     */
    int getBgResId();

    /**
     * 设置选项背景资源
     */
    void setBgResId(int bgResId);

    /**
     * 获取选项文本颜色
     */
    int getTextColor();

    /**
     * 设置选项文本颜色
     */
    void setTextColor(int textColorResId);
}
