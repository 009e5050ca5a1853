package com.pelvania.cctv5ultimate.entity;

import android.support.v4.app.Fragment;
import java.io.Serializable;

public class LiveListPageEntity implements Serializable {
    private Fragment fragment;
    private String navid;
    private String title;

    public Fragment getFragment() {
        return fragment;
    }

    public void setFragment(Fragment fragment) {
        this.fragment = fragment;
    }

    public String getNavid() {
        return navid;
    }

    public void setNavid(String navid) {
        this.navid = navid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
