/*
 * Holds a navigation response: status fields and a list of navigation items. Each item has its own
 * title, link, id and type, plus a left and a right slot, each slot with a title, flag, image and
 * link. The classes only store and return values. Nothing checks that a slot is complete or that
 * navtype matches which fields are filled.
 */
package com.pelvania.cctv5ultimate.entity;

import java.util.List;

public class LiveNavEntity {

    private String error_desc;
    /**
     * Primitive ints read 0 until set, so an absent value cannot be told apart from 0.
     */
    private int succeed;
    private int error_code;

    /**
     * Null until set; an empty list is kept as given.
     */
    private List<NavBean> nav;

    public String getError_desc() {
        return error_desc;
    }

    public void setError_desc(String error_desc) {
        this.error_desc = error_desc;
    }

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

    public List<NavBean> getNav() {
        return nav;
    }

    public void setNav(List<NavBean> nav) {
        this.nav = nav;
    }

    /**
     * A static nested class, so items can be created on their own. The left and right fields
     * mirror each other by prefix, and a field added to one side is not added to the other
     * automatically.
     */
    public static class NavBean {
        private String righttitle;
        private String leftflag;
        private String leftlink;
        private String lefttitle;
        private String link;
        private String rightflag;
        private String title;
        private String leftimage;
        /**
         * navid and navtype are strings, so comparing them with a type code is a text comparison,
         * where "01" and "1" differ.
         */
        private String navid;
        private String navtype;
        private String rightimage;
        private String rightlink;

        public String getRighttitle() {
            return righttitle;
        }

        public void setRighttitle(String righttitle) {
            this.righttitle = righttitle;
        }

        public String getRightlink() {
            return rightlink;
        }

        public void setRightlink(String rightlink) {
            this.rightlink = rightlink;
        }


        public String getNavid() {
            return navid;
        }

        public void setNavid(String navid) {
            this.navid = navid;
        }

        public String getNavtype() {
            return navtype;
        }

        public void setNavtype(String navtype) {
            this.navtype = navtype;
        }

        public String getLeftflag() {
            return leftflag;
        }

        public void setLeftflag(String leftflag) {
            this.leftflag = leftflag;
        }

        public String getLeftlink() {
            return leftlink;
        }

        public void setLeftlink(String leftlink) {
            this.leftlink = leftlink;
        }

        public String getLefttitle() {
            return lefttitle;
        }

        public void setLefttitle(String lefttitle) {
            this.lefttitle = lefttitle;
        }

        public String getLink() {
            return link;
        }

        public void setLink(String link) {
            this.link = link;
        }


        public String getLeftimage() {
            return leftimage;
        }

        public void setLeftimage(String leftimage) {
            this.leftimage = leftimage;
        }


        public String getRightflag() {
            return rightflag;
        }

        public void setRightflag(String rightflag) {
            this.rightflag = rightflag;
        }

        public String getRightimage() {
            return rightimage;
        }

        public void setRightimage(String rightimage) {
            this.rightimage = rightimage;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}
