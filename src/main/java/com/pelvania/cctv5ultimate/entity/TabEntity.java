package com.pelvania.cctv5ultimate.entity;

import android.support.v4.app.Fragment;
import java.io.Serializable;

public class TabEntity implements Serializable {
    private String title;
    private Fragment fragment;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Fragment getFragment() {
        return fragment;
    }

    public void setFragment(Fragment fragment) {
        this.fragment = fragment;
    }
}
