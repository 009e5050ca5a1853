package com.pelvania.cctv5ultimate.entity;

import java.io.Serializable;
import java.util.List;

public class SportsManDetailsEntity implements Serializable {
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
        private List<MatchsBean> matchs;
        private BriefBean brief;
        private String img;

        public List<MatchsBean> getMatchs() {
            return matchs;
        }

        public void setMatchs(List<MatchsBean> matchs) {
            this.matchs = matchs;
        }

        public BriefBean getBrief() {
            return brief;
        }

        public void setBrief(BriefBean brief) {
            this.brief = brief;
        }

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public static class MatchsBean implements Serializable {
            private String matchtime;
            private String matchendtime;
            private String event;
            private String medaltype;
            private String link;
            private String liveback;

            public String getMatchtime() {
                return matchtime;
            }

            public void setMatchtime(String matchtime) {
                this.matchtime = matchtime;
            }

            public String getMatchendtime() {
                return matchendtime;
            }

            public void setMatchendtime(String matchendtime) {
                this.matchendtime = matchendtime;
            }

            public String getEvent() {
                return event;
            }

            public void setEvent(String event) {
                this.event = event;
            }

            public String getMedaltype() {
                return medaltype;
            }

            public void setMedaltype(String medaltype) {
                this.medaltype = medaltype;
            }

            public String getLink() {
                return link;
            }

            public void setLink(String link) {
                this.link = link;
            }

            public String getLiveback() {
                return liveback;
            }

            public void setLiveback(String liveback) {
                this.liveback = liveback;
            }

        }

        public static class BriefBean implements Serializable {
            private String country;
            private String birth;
            private String competition;
            private String sex;

            public String getCountry() {
                return country;
            }

            public void setCountry(String country) {
                this.country = country;
            }

            public String getBirth() {
                return birth;
            }

            public void setBirth(String birth) {
                this.birth = birth;
            }

            public String getCompetition() {
                return competition;
            }

            public void setCompetition(String competition) {
                this.competition = competition;
            }

            public String getSex() {
                return sex;
            }

            public void setSex(String sex) {
                this.sex = sex;
            }

        }

    }
}
