package com.pelvania.cctv5ultimate.entity;

import android.support.v4.app.Fragment;
import java.io.Serializable;
import java.util.List;

public class DahBigItemEntity implements Serializable {
    private int succeed;
    private List<CardsBean> cards;

    public int getSucceed() {
        return succeed;
    }

    public void setSucceed(int succeed) {
        this.succeed = succeed;
    }

    public List<CardsBean> getCards() {
        return cards;
    }

    public void setCards(List<CardsBean> cards) {
        this.cards = cards;
    }

    public static class CardsBean implements Serializable {
        private String competitions;
        private String competitions_id;
        private String img;
        private Fragment fragment;

        public String getCompetitions() {
            return competitions;
        }

        public void setCompetitions(String competitions) {
            this.competitions = competitions;
        }

        public String getCompetitions_id() {
            return competitions_id;
        }

        public void setCompetitions_id(String competitions_id) {
            this.competitions_id = competitions_id;
        }

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public Fragment getFragment() {
            return fragment;
        }

        public void setFragment(Fragment fragment) {
            this.fragment = fragment;
        }

    }
}
