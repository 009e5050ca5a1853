/*
 * Holds an o_id and result string; o_id is public yet also has accessors, and both start null.
 */
package com.pelvania.cctv5ultimate.entity.event;

public class AnswerCheckResultEvent {
    public String o_id;
    private String result;

    public void setO_id(String o_id) {
        this.o_id = o_id;
    }
    public String getO_id() {
        return o_id;
    }


    public String getResult() { return result;}
    public void setResult(String result) {
        this.result = result;
    }
}
