package com.pelvania.cctv5ultimate.entity;

import java.io.Serializable;
import java.util.List;

public class SportsManListEntity implements Serializable {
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
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        public static class ListBean implements Serializable {
            private String id;
            private String name;
            private String bigitemname;
            private String backimg;
            private String photo;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getBigitemname() {
                return bigitemname;
            }

            public void setBigitemname(String bigitemname) {
                this.bigitemname = bigitemname;
            }

            public String getBackimg() {
                return backimg;
            }

            public void setBackimg(String backimg) {
                this.backimg = backimg;
            }

            public String getPhoto() {
                return photo;
            }

            public void setPhoto(String photo) {
                this.photo = photo;
            }

        }

    }
}
