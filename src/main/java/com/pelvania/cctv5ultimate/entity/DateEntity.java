package com.pelvania.cctv5ultimate.entity;

import java.io.Serializable;

public class DateEntity implements Serializable {
    private int week;
    private int month;
    private int day;
    private String yearMonthDay;
    private boolean matchDay;

    public int getWeek() {
        return week;
    }

    public void setWeek(int week) {
        this.week = week;
    }

    public int getMonth() {
        return month;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public String getYearMonthDay() {
        return yearMonthDay;
    }

    public void setYearMonthDay(String yearMonthDay) {
        this.yearMonthDay = yearMonthDay;
    }

    public boolean isMatchDay() {
        return matchDay;
    }

    public void setMatchDay(boolean matchDay) {
        this.matchDay = matchDay;
    }
}
