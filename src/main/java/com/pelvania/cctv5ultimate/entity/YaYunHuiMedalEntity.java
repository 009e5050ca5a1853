package com.pelvania.cctv5ultimate.entity;

import java.io.Serializable;
import java.util.List;

public class YaYunHuiMedalEntity implements Serializable {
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
        private String country;
        private String countryimage;
        private String rank;
        private String gold;
        private String silver;
        private String bronze;
        private String count;

        public String getCountry() {
            return country;
        }

        public void setCountry(String country) {
            this.country = country;
        }

        public String getCountryimage() {
            return countryimage;
        }

        public void setCountryimage(String countryimage) {
            this.countryimage = countryimage;
        }

        public String getRank() {
            return rank;
        }

        public void setRank(String rank) {
            this.rank = rank;
        }

        public String getGold() {
            return gold;
        }

        public void setGold(String gold) {
            this.gold = gold;
        }

        public String getSilver() {
            return silver;
        }

        public void setSilver(String silver) {
            this.silver = silver;
        }

        public String getBronze() {
            return bronze;
        }

        public void setBronze(String bronze) {
            this.bronze = bronze;
        }

        public String getCount() {
            return count;
        }

        public void setCount(String count) {
            this.count = count;
        }

    }
}
