package com.pelvania.cctv5ultimate.entity;

import java.io.Serializable;

public class MedalEntity implements Serializable {
    private String id;
    private String country;
    private String countryimage;
    private String count;
    private String rank;
    private String gold;
    private String silver;
    private String bronze;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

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
}
