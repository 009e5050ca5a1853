package com.pelvania.cctv5ultimate.entity;

import java.io.Serializable;
import java.util.List;

public class CountryListEntity implements Serializable {
    private String succeed;
    private CountryBean country;
    private List<MedallistBean> medallist;
    private List<GoldlistBean> goldlist;
    private List<SilverlistBean> silverlist;
    private List<BronzelistBean> bronzelist;

    public String getSucceed() {
        return succeed;
    }

    public void setSucceed(String succeed) {
        this.succeed = succeed;
    }

    public CountryBean getCountry() {
        return country;
    }

    public void setCountry(CountryBean country) {
        this.country = country;
    }

    public List<MedallistBean> getMedallist() {
        return medallist;
    }

    public void setMedallist(List<MedallistBean> medallist) {
        this.medallist = medallist;
    }

    public List<GoldlistBean> getGoldlist() {
        return goldlist;
    }

    public void setGoldlist(List<GoldlistBean> goldlist) {
        this.goldlist = goldlist;
    }

    public List<SilverlistBean> getSilverlist() {
        return silverlist;
    }

    public void setSilverlist(List<SilverlistBean> silverlist) {
        this.silverlist = silverlist;
    }

    public List<BronzelistBean> getBronzelist() {
        return bronzelist;
    }

    public void setBronzelist(List<BronzelistBean> bronzelist) {
        this.bronzelist = bronzelist;
    }

    public static class MedallistBean implements Serializable {
        private String link;
        private String item;
        private String liveback;
        private String time;
        private String medaltype;
        private List<PlayerlistBeanX> playerlist;

        public String getLink() {
            return link;
        }

        public void setLink(String link) {
            this.link = link;
        }

        public String getItem() {
            return item;
        }

        public void setItem(String item) {
            this.item = item;
        }

        public String getLiveback() {
            return liveback;
        }

        public void setLiveback(String liveback) {
            this.liveback = liveback;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public String getMedaltype() {
            return medaltype;
        }

        public void setMedaltype(String medaltype) {
            this.medaltype = medaltype;
        }

        public List<PlayerlistBeanX> getPlayerlist() {
            return playerlist;
        }

        public void setPlayerlist(List<PlayerlistBeanX> playerlist) {
            this.playerlist = playerlist;
        }

        public static class PlayerlistBeanX implements Serializable {
            private String objectimage;
            private String objectname;
            private String objectid;

            public String getObjectimage() {
                return objectimage;
            }

            public void setObjectimage(String objectimage) {
                this.objectimage = objectimage;
            }

            public String getObjectname() {
                return objectname;
            }

            public void setObjectname(String objectname) {
                this.objectname = objectname;
            }

            public String getObjectid() {
                return objectid;
            }

            public void setObjectid(String objectid) {
                this.objectid = objectid;
            }

        }

    }

    public static class GoldlistBean implements Serializable {
        private String link;
        private String item;
        private String liveback;
        private String time;
        private List<PlayerlistBean> playerlist;

        public String getLink() {
            return link;
        }

        public void setLink(String link) {
            this.link = link;
        }

        public String getItem() {
            return item;
        }

        public void setItem(String item) {
            this.item = item;
        }

        public String getLiveback() {
            return liveback;
        }

        public void setLiveback(String liveback) {
            this.liveback = liveback;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public List<PlayerlistBean> getPlayerlist() {
            return playerlist;
        }

        public void setPlayerlist(List<PlayerlistBean> playerlist) {
            this.playerlist = playerlist;
        }

        public static class PlayerlistBean implements Serializable {
            private String objectimage;
            private String objectname;
            private String objectid;

            public String getObjectimage() {
                return objectimage;
            }

            public void setObjectimage(String objectimage) {
                this.objectimage = objectimage;
            }

            public String getObjectname() {
                return objectname;
            }

            public void setObjectname(String objectname) {
                this.objectname = objectname;
            }

            public String getObjectid() {
                return objectid;
            }

            public void setObjectid(String objectid) {
                this.objectid = objectid;
            }

        }

    }

    public static class SilverlistBean implements Serializable {
        private String link;
        private String item;
        private String liveback;
        private String time;
        private List<PlayerlistBeanXX> playerlist;

        public String getLink() {
            return link;
        }

        public void setLink(String link) {
            this.link = link;
        }

        public String getItem() {
            return item;
        }

        public void setItem(String item) {
            this.item = item;
        }

        public String getLiveback() {
            return liveback;
        }

        public void setLiveback(String liveback) {
            this.liveback = liveback;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public List<PlayerlistBeanXX> getPlayerlist() {
            return playerlist;
        }

        public void setPlayerlist(List<PlayerlistBeanXX> playerlist) {
            this.playerlist = playerlist;
        }

        public static class PlayerlistBeanXX implements Serializable {
            private String objectimage;
            private String objectname;
            private String objectid;

            public String getObjectimage() {
                return objectimage;
            }

            public void setObjectimage(String objectimage) {
                this.objectimage = objectimage;
            }

            public String getObjectname() {
                return objectname;
            }

            public void setObjectname(String objectname) {
                this.objectname = objectname;
            }

            public String getObjectid() {
                return objectid;
            }

            public void setObjectid(String objectid) {
                this.objectid = objectid;
            }

        }

    }

    public static class BronzelistBean implements Serializable {
        private String link;
        private String item;
        private String liveback;
        private String time;
        private List<PlayerlistBeanXXX> playerlist;

        public String getLink() {
            return link;
        }

        public void setLink(String link) {
            this.link = link;
        }

        public String getItem() {
            return item;
        }

        public void setItem(String item) {
            this.item = item;
        }

        public String getLiveback() {
            return liveback;
        }

        public void setLiveback(String liveback) {
            this.liveback = liveback;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public List<PlayerlistBeanXXX> getPlayerlist() {
            return playerlist;
        }

        public void setPlayerlist(List<PlayerlistBeanXXX> playerlist) {
            this.playerlist = playerlist;
        }

        public static class PlayerlistBeanXXX implements Serializable {
            private String objectimage;
            private String objectname;
            private String objectid;

            public String getObjectimage() {
                return objectimage;
            }

            public void setObjectimage(String objectimage) {
                this.objectimage = objectimage;
            }

            public String getObjectname() {
                return objectname;
            }

            public void setObjectname(String objectname) {
                this.objectname = objectname;
            }

            public String getObjectid() {
                return objectid;
            }

            public void setObjectid(String objectid) {
                this.objectid = objectid;
            }

        }

    }

    public static class CountryBean implements Serializable {
        private String bronze;
        private String gold;
        private String silver;
        private String rank;
        private String countryimage;
        private String country;
        private String id;

        public String getBronze() {
            return bronze;
        }

        public void setBronze(String bronze) {
            this.bronze = bronze;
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

        public String getCountry() {
            return country;
        }

        public void setCountry(String country) {
            this.country = country;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

    }
}
