package com.pelvania.cctv5ultimate.entity;

import java.io.Serializable;

public class UserGuessEntity implements Serializable {
    private String id;
    private String option_id;
    private String questionnaire_id;
    private String uid;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getOption_id() {
        return option_id;
    }

    public void setOption_id(String option_id) {
        this.option_id = option_id;
    }

    public String getQuestionnaire_id() {
        return questionnaire_id;
    }

    public void setQuestionnaire_id(String questionnaire_id) {
        this.questionnaire_id = questionnaire_id;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    /**
     * 同一用户对同一题的竞猜id相同，按id判断是否已竞猜过
     */
    @Override
    public boolean equals(Object o) {
        return o instanceof UserGuessEntity && id != null && id.equals(((UserGuessEntity) o).id);
    }

    @Override
    public int hashCode() {
        return id == null ? 0 : id.hashCode();
    }
}
