package com.pelvania.cctv5ultimate.entity;

import java.io.Serializable;
import java.util.List;

public class MedalListEntity implements Serializable {
    private int succeed;
    private BannerBean banner;
    private List<CardsBean> cards;

    public int getSucceed() {
        return succeed;
    }

    public void setSucceed(int succeed) {
        this.succeed = succeed;
    }

    public BannerBean getBanner() {
        return banner;
    }

    public void setBanner(BannerBean banner) {
        this.banner = banner;
    }

    public List<CardsBean> getCards() {
        return cards;
    }

    public void setCards(List<CardsBean> cards) {
        this.cards = cards;
    }

    public static class CardsBean implements Serializable {
        private String country;
        private String gold;
        private String silver;
        private String bronze;
        private String count;
        private String rank;
        private String countryimage;
        private String id;

        public String getCountry() {
            return country;
        }

        public void setCountry(String country) {
            this.country = country;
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

        public String getRank() {
            return rank;
        }

        public void setRank(String rank) {
            this.rank = rank;
        }

        public String getCountryimage() {
            return countryimage;
        }

        public void setCountryimage(String countryimage) {
            this.countryimage = countryimage;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

    }

    public static class BannerBean implements Serializable {
        private String link;
        private String thumb;
        private String title;

        public String getLink() {
            return link;
        }

        public void setLink(String link) {
            this.link = link;
        }

        public String getThumb() {
            return thumb;
        }

        public void setThumb(String thumb) {
            this.thumb = thumb;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

    }
}
