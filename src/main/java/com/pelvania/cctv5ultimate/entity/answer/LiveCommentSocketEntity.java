package com.pelvania.cctv5ultimate.entity.answer;

import java.io.Serializable;

public class LiveCommentSocketEntity implements Serializable {
    private String content;
    private String kind;
    private String nickname;
    private float alpha;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getKind() {
        return kind;
    }

    public void setKind(String kind) {
        this.kind = kind;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public float getAlpha() {
        return alpha;
    }

    public void setAlpha(float alpha) {
        this.alpha = alpha;
    }
}
