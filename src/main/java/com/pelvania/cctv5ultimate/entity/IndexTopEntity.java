package com.pelvania.cctv5ultimate.entity;

import java.io.Serializable;
import java.util.List;

public class IndexTopEntity implements Serializable {
    private int succeed;
    private List<CardgroupsBean> cardgroups;

    public int getSucceed() {
        return succeed;
    }

    public void setSucceed(int succeed) {
        this.succeed = succeed;
    }

    public List<CardgroupsBean> getCardgroups() {
        return cardgroups;
    }

    public void setCardgroups(List<CardgroupsBean> cardgroups) {
        this.cardgroups = cardgroups;
    }

    public static class CardgroupsBean implements Serializable {
        private List<CardsBean> cards;

        public List<CardsBean> getCards() {
            return cards;
        }

        public void setCards(List<CardsBean> cards) {
            this.cards = cards;
        }

        public static class CardsBean implements Serializable {
            private String link;
            private String title;
            private String id;

            public String getLink() {
                return link;
            }

            public void setLink(String link) {
                this.link = link;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

        }

    }
}
