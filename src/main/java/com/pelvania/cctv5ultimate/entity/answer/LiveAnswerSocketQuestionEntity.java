/*
 * Models a question message: a type tag, a LiveBean of session fields, and a MsgBean holding the
 * question text, its timing fields and a list of options. Every value is kept as a String,
 * including times, counts and indexes. Each OptionBean implements AnswerOptionBase by forwarding
 * the interface accessors to its raw field accessors. It also keeps UI state that has no raw
 * counterpart: a selection flag, a background resource and a text color. toString serializes the
 * whole tree with fastjson.
 */
package com.pelvania.cctv5ultimate.entity.answer;

import com.alibaba.fastjson.JSON;

import java.util.List;

/**
 * All fields stay null until set; toString is the only behaviour here beyond the accessors.
 */
public class LiveAnswerSocketQuestionEntity {

    private String type;
    private LiveBean live;
    private MsgBean msg;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public LiveBean getLive() {
        return live;
    }

    public void setLive(LiveBean live) {
        this.live = live;
    }

    public MsgBean getMsg() {
        return msg;
    }

    public void setMsg(MsgBean msg) {
        this.msg = msg;
    }

    /**
     * online_num and server_time are Strings, so any arithmetic on them needs parsing, which fails
     * on null or non-numeric text.
     */
    public static class LiveBean {

        private String id;
        private String online_num;
        private String draw_id;
        private String server_time;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getOnline_num() {
            return online_num;
        }

        public void setOnline_num(String online_num) {
            this.online_num = online_num;
        }

        public String getDraw_id() {
            return draw_id;
        }

        public void setDraw_id(String draw_id) {
            this.draw_id = draw_id;
        }

        public String getServer_time() {
            return server_time;
        }

        public void setServer_time(String server_time) {
            this.server_time = server_time;
        }
    }

    /**
     * q_index, q_total, time_limit and the start and end times are Strings as well. The allow
     * flags are also Strings, so callers must compare them as text rather than as booleans.
     */
    public static class MsgBean {

        private String q_id;
        private String q_index;
        private String start_time;
        private String end_time;
        private String time_limit;
        private String revival_card_limit;
        private String q_title;
        private String allow_prize;
        private String allow_continue;
        private String q_total;
        /**
         * Options keep the order they were set in; the list is null until set.
         */
        private List<OptionBean> option;

        public String getRevival_card_limit() {
            return revival_card_limit;
        }

        public void setRevival_card_limit(String revival_card_limit) {
            this.revival_card_limit = revival_card_limit;
        }

        public String getQ_total() {
            return q_total;
        }

        public void setQ_total(String q_total) {
            this.q_total = q_total;
        }

        public String getQ_index() {
            return q_index;
        }

        public void setQ_index(String q_index) {
            this.q_index = q_index;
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

        public String getTime_limit() {
            return time_limit;
        }

        public void setTime_limit(String time_limit) {
            this.time_limit = time_limit;
        }

        public String getQ_title() {
            return q_title;
        }

        public void setQ_title(String q_title) {
            this.q_title = q_title;
        }

        public String getQ_id() {
            return q_id;
        }

        public void setQ_id(String q_id) {
            this.q_id = q_id;
        }

        public String getAllow_prize() {
            return allow_prize;
        }

        public void setAllow_prize(String allow_prize) {
            this.allow_prize = allow_prize;
        }

        public String getAllow_continue() {
            return allow_continue;
        }

        public void setAllow_continue(String allow_continue) {
            this.allow_continue = allow_continue;
        }

        public List<OptionBean> getOption() {
            return option;
        }

        public void setOption(List<OptionBean> option) {
            this.option = option;
        }

        /**
         * Works as an adapter: each interface accessor delegates to the matching raw accessor. A
         * value written through setOptionId is therefore read back by getO_id, and the reverse
         * holds as well.
         */
        public static class OptionBean implements AnswerOptionBase {

            private String o_id;
            private String o_title;
            private String o_type;
            private String is_key;
            private String select_num;
            /**
             * isSelected, bgResId and textColorResId exist only on this class; they start as false
             * and 0 until set.
             */
            private boolean isSelected;
            private int bgResId;
            private int textColorResId;

            /**
             * The getter is named getSelected rather than isSelected, so bean-style tools read it
             * as a boolean property called selected.
             */
            public boolean getSelected() {
                return isSelected;
            }

            public void setSelected(boolean selected) {
                isSelected = selected;
            }

            public String getO_id() {
                return o_id;
            }

            public void setO_id(String o_id) {
                this.o_id = o_id;
            }

            public String getO_title() {
                return o_title;
            }

            public void setO_title(String o_title) {
                this.o_title = o_title;
            }

            public String getO_type() {
                return o_type;
            }

            public void setO_type(String o_type) {
                this.o_type = o_type;
            }

            public String getIs_key() {
                return is_key;
            }

            public void setIs_key(String is_key) {
                this.is_key = is_key;
            }

            public String getSelect_num() {
                return select_num;
            }

            public void setSelect_num(String select_num) {
                this.select_num = select_num;
            }

            @Override
            public String getOptionId() {
                return getO_id();
            }

            @Override
            public void setOptionId(String optionId) {
                setO_id(optionId);
            }

            @Override
            public String getOptionTitle() {
                return getO_title();
            }

            @Override
            public void setOptionTitle(String optionTitle) {
                setO_title(optionTitle);
            }

            @Override
            public String getOptionType() {
                return getO_type();
            }

            @Override
            public void setOptionType(String optionType) {
                setO_type(optionType);
            }

            /**
             * The option key maps to is_key, not to o_id.
             */
            @Override
            public String getOptionKey() {
                return getIs_key();
            }

            @Override
            public void setOptionKey(String optionKey) {
                setIs_key(optionKey);
            }

            /**
             * The selection count stays a String under both names.
             */
            @Override
            public String getSelectNum() {
                return getSelect_num();
            }

            @Override
            public void setSelectNum(String selectNum) {
                setSelect_num(selectNum);
            }

            @Override
            public int getBgResId() {
                return bgResId;
            }

            @Override
            public void setBgResId(int bgResId) {
                this.bgResId = bgResId;
            }

            @Override
            public int getTextColor() {
                return textColorResId;
            }

            /**
             * The parameter is stored in textColorResId, so getTextColor returns exactly the int
             * passed here, with no resource lookup.
             */
            @Override
            public void setTextColor(int textColor) {
                this.textColorResId = textColor;
            }
        }
    }

    /**
     * fastjson builds the string from public getters. Each option's values therefore appear under
     * both the raw names and the AnswerOptionBase names, and every getter added to these classes
     * adds a key to the output.
     */
    @Override
    public String toString() {
        return JSON.toJSONString(this);
    }
}
