package com.pelvania.cctv5ultimate.entity;

import java.io.Serializable;
import java.util.List;

public class TeamLikeEntity implements Serializable {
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
        private String country_id;
        private String national_flag;
        private String countryname_cn;
        private String national_flag_small;

        public String getCountry_id() {
            return country_id;
        }

        public void setCountry_id(String country_id) {
            this.country_id = country_id;
        }

        public String getNational_flag() {
            return national_flag;
        }

        public void setNational_flag(String national_flag) {
            this.national_flag = national_flag;
        }

        public String getCountryname_cn() {
            return countryname_cn;
        }

        public void setCountryname_cn(String countryname_cn) {
            this.countryname_cn = countryname_cn;
        }

        public String getNational_flag_small() {
            return national_flag_small;
        }

        public void setNational_flag_small(String national_flag_small) {
            this.national_flag_small = national_flag_small;
        }

    }
}
