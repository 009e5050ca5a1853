/*
 * Holds one data-center response as a tree of plain objects: top-level status fields, a round
 * summary, two player leaderboards and a list of grouped team standings. Every class here only
 * stores and returns values through getters and setters. Nothing validates, computes or shares
 * state, so callers decide what a missing or empty part means. Nested objects and lists stay null
 * until a setter supplies them. Setters keep the given reference, so a list passed in and later
 * changed is seen changed through the getter. Counts, ranks and scores are all kept as strings and
 * must be parsed by whoever needs numbers.
 */
package com.pelvania.cctv5ultimate.entity;

import java.util.List;

public class DataCenterEntity {

    /**
     * succeed and error_code are primitive ints, so they read 0 until set, and a 0 cannot be told
     * apart from a value that was never supplied.
     */
    private int succeed;
    private int error_code;
    /**
     * The nested parts round, shoot_player and assist_player are null until set, so code reading
     * any of their fields must handle a null parent first.
     */
    private RoundBean round;
    private ShootPlayerBean shoot_player;
    /**
     * Kept as a plain string; nothing here checks that it is a usable link or that it is
     * non-empty.
     */
    private String link_champion_road;
    private AssistPlayerBean assist_player;
    private String error_desc;
    /**
     * One entry per group of teams; null until set, and an empty list is stored as given rather
     * than replaced by null.
     */
    private List<TeamIntegralBean> team_integral;

    public int getSucceed() {
        return succeed;
    }

    public void setSucceed(int succeed) {
        this.succeed = succeed;
    }

    public int getError_code() {
        return error_code;
    }

    public void setError_code(int error_code) {
        this.error_code = error_code;
    }

    public RoundBean getRound() {
        return round;
    }

    public void setRound(RoundBean round) {
        this.round = round;
    }

    public ShootPlayerBean getShoot_player() {
        return shoot_player;
    }

    public void setShoot_player(ShootPlayerBean shoot_player) {
        this.shoot_player = shoot_player;
    }

    public String getLink_champion_road() {
        return link_champion_road;
    }

    public void setLink_champion_road(String link_champion_road) {
        this.link_champion_road = link_champion_road;
    }

    public AssistPlayerBean getAssist_player() {
        return assist_player;
    }

    public void setAssist_player(AssistPlayerBean assist_player) {
        this.assist_player = assist_player;
    }

    public String getError_desc() {
        return error_desc;
    }

    public void setError_desc(String error_desc) {
        this.error_desc = error_desc;
    }

    public List<TeamIntegralBean> getTeam_integral() {
        return team_integral;
    }

    /**
     * Stores the list reference itself, so calling this again replaces the earlier list entirely
     * instead of merging the two.
     */
    public void setTeam_integral(List<TeamIntegralBean> team_integral) {
        this.team_integral = team_integral;
    }

    /**
     * Tournament-wide totals held as strings. pergame_average_goals is not computed from all_goals
     * and complete_matches here, so the three values are only as consistent as whatever set them.
     */
    public static class RoundBean {

        /**
         * Numeric-looking values are strings, so summing or averaging them needs parsing, and a
         * null or non-numeric value will make that parse fail.
         */
        private String all_goals;
        private String complete_matches;
        private String goals_link;
        private String yellow_card_count;
        private String red_card_count;
        private String pergame_average_goals;

        public String getAll_goals() {
            return all_goals;
        }

        public void setAll_goals(String all_goals) {
            this.all_goals = all_goals;
        }

        public String getComplete_matches() {
            return complete_matches;
        }

        public void setComplete_matches(String complete_matches) {
            this.complete_matches = complete_matches;
        }

        public String getGoals_link() {
            return goals_link;
        }

        public void setGoals_link(String goals_link) {
            this.goals_link = goals_link;
        }

        public String getYellow_card_count() {
            return yellow_card_count;
        }

        public void setYellow_card_count(String yellow_card_count) {
            this.yellow_card_count = yellow_card_count;
        }

        public String getRed_card_count() {
            return red_card_count;
        }

        public void setRed_card_count(String red_card_count) {
            this.red_card_count = red_card_count;
        }

        public String getPergame_average_goals() {
            return pergame_average_goals;
        }

        public void setPergame_average_goals(String pergame_average_goals) {
            this.pergame_average_goals = pergame_average_goals;
        }
    }

    /**
     * A leaderboard made of a link and a list of player cards. List order is kept exactly as set,
     * and rank is a separate string on each card, so nothing here ties the list position to the
     * rank value.
     */
    public static class ShootPlayerBean {

        private String link;
        private List<CardsBean> cards;

        public String getLink() {
            return link;
        }

        public void setLink(String link) {
            this.link = link;
        }

        public List<CardsBean> getCards() {
            return cards;
        }

        public void setCards(List<CardsBean> cards) {
            this.cards = cards;
        }

        /**
         * Each card carries both goals_count and assists_count as strings, so sorting must parse
         * them. Comparing the strings directly would put "10" before "9".
         */
        public static class CardsBean {

            private String national_flag;
            private String playername_cn;
            private String playerid;
            private String goals_count;
            private String assists_count;
            private String avatar;
            /**
             * Rank is text, not an int, so a rank of "1" and the first list position are
             * independent values.
             */
            private String rank;

            public String getNational_flag() {
                return national_flag;
            }

            public void setNational_flag(String national_flag) {
                this.national_flag = national_flag;
            }

            public String getPlayername_cn() {
                return playername_cn;
            }

            public void setPlayername_cn(String playername_cn) {
                this.playername_cn = playername_cn;
            }

            public String getPlayerid() {
                return playerid;
            }

            public void setPlayerid(String playerid) {
                this.playerid = playerid;
            }

            public String getGoals_count() {
                return goals_count;
            }

            public void setGoals_count(String goals_count) {
                this.goals_count = goals_count;
            }

            public String getAssists_count() {
                return assists_count;
            }

            public void setAssists_count(String assists_count) {
                this.assists_count = assists_count;
            }

            public String getAvatar() {
                return avatar;
            }

            public void setAvatar(String avatar) {
                this.avatar = avatar;
            }

            public String getRank() {
                return rank;
            }

            public void setRank(String rank) {
                this.rank = rank;
            }
        }
    }

    /**
     * Same shape as the shooter leaderboard, a link plus a list of cards, but it uses its own card
     * type.
     */
    public static class AssistPlayerBean {

        private String link;
        private List<CardsBeanX> cards;

        public String getLink() {
            return link;
        }

        public void setLink(String link) {
            this.link = link;
        }

        public List<CardsBeanX> getCards() {
            return cards;
        }

        public void setCards(List<CardsBeanX> cards) {
            this.cards = cards;
        }

        /**
         * Has the same seven fields as ShootPlayerBean.CardsBean but is a distinct type. A list of
         * one cannot be passed where a list of the other is expected, so code shared by both
         * boards must handle each type or copy between them.
         */
        public static class CardsBeanX {

            private String national_flag;
            private String playername_cn;
            private String playerid;
            private String goals_count;
            private String assists_count;
            private String avatar;
            private String rank;

            public String getNational_flag() {
                return national_flag;
            }

            public void setNational_flag(String national_flag) {
                this.national_flag = national_flag;
            }

            public String getPlayername_cn() {
                return playername_cn;
            }

            public void setPlayername_cn(String playername_cn) {
                this.playername_cn = playername_cn;
            }

            public String getPlayerid() {
                return playerid;
            }

            public void setPlayerid(String playerid) {
                this.playerid = playerid;
            }

            public String getGoals_count() {
                return goals_count;
            }

            public void setGoals_count(String goals_count) {
                this.goals_count = goals_count;
            }

            public String getAssists_count() {
                return assists_count;
            }

            public void setAssists_count(String assists_count) {
                this.assists_count = assists_count;
            }

            public String getAvatar() {
                return avatar;
            }

            public void setAvatar(String avatar) {
                this.avatar = avatar;
            }

            public String getRank() {
                return rank;
            }

            public void setRank(String rank) {
                this.rank = rank;
            }
        }
    }

    /**
     * A group label in own_group together with the team rows in that group. Which rows belong to
     * which label comes entirely from how the data was set; nothing here checks that they agree.
     */
    public static class TeamIntegralBean {

        private String own_group;
        /**
         * Row order is kept as set and is independent of each row's rank string, so code
         * displaying a table in rank order must sort the rows itself.
         */
        private List<CountrylistBean> countrylist;

        public String getOwn_group() {
            return own_group;
        }

        public void setOwn_group(String own_group) {
            this.own_group = own_group;
        }

        public List<CountrylistBean> getCountrylist() {
            return countrylist;
        }

        public void setCountrylist(List<CountrylistBean> countrylist) {
            this.countrylist = countrylist;
        }

        /**
         * One team's row in a group table. win, level, lose, goal_and_lose, integral and rank are
         * separate strings with no link enforced between them. For instance, integral is not
         * derived from the other counts here.
         */
        public static class CountrylistBean {

            private String country_id;
            private String national_flag;
            private String countryname_cn;
            private String win;
            private String level;
            private String lose;
            /**
             * A single string rather than two numbers, so any split into separate values is left
             * to the caller.
             */
            private String goal_and_lose;
            private String integral;
            private String rank;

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

            public String getWin() {
                return win;
            }

            public void setWin(String win) {
                this.win = win;
            }

            public String getLevel() {
                return level;
            }

            public void setLevel(String level) {
                this.level = level;
            }

            public String getLose() {
                return lose;
            }

            public void setLose(String lose) {
                this.lose = lose;
            }

            public String getGoal_and_lose() {
                return goal_and_lose;
            }

            public void setGoal_and_lose(String goal_and_lose) {
                this.goal_and_lose = goal_and_lose;
            }

            public String getIntegral() {
                return integral;
            }

            public void setIntegral(String integral) {
                this.integral = integral;
            }

            public String getRank() {
                return rank;
            }

            public void setRank(String rank) {
                this.rank = rank;
            }
        }
    }
}
