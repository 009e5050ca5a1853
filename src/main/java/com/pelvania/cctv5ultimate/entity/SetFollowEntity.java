/*
 * Holds four state_ String fields with a public no-argument constructor and a toString that prints
 * three of them.
 */
package com.pelvania.cctv5ultimate.entity;

public class SetFollowEntity {

    private String state_id;
    private String state_name;
    private String state_flag;
    private String state_sort;

    public String getState_id() {
        return state_id;
    }

    public void setState_id(String state_id) {
        this.state_id = state_id;
    }

    public String getState_name() {
        return state_name;
    }

    public void setState_name(String state_name) {
        this.state_name = state_name;
    }

    public String getState_flag() {
        return state_flag;
    }

    public void setState_flag(String state_flag) {
        this.state_flag = state_flag;
    }

    public String getState_sort() {
        return state_sort;
    }

    public void setState_sort(String state_sort) {
        this.state_sort = state_sort;
    }


    public SetFollowEntity() {
    }

    @Override
    public String toString() {
        // The output begins with a run of spaces, prints unset fields as null and leaves out
        // state_sort.
        return "       {state_id='" + state_id + '\'' +
                ", state_name='" + state_name + '\'' +
                ", state_flag='" + state_flag + '\'' +
                '}';
    }
}
