/*
 * Holds a response with three String fields: succeed, error_desc and link. succeed is a String
 * here, unlike the int succeed in ScheduleEntity and TodayLiveListEntity, so comparisons must be
 * made against strings.
 */
package com.pelvania.cctv5ultimate.entity;

public class ShakeEntity {

    /**
     * succeed : 1
     * error_desc :
     * link : vcastr://
     */

    private String succeed;
    private String error_desc;

    public String getSucceed() {
        return succeed;
    }

    public void setSucceed(String succeed) {
        this.succeed = succeed;
    }

    public String getError_desc() {
        return error_desc;
    }

    public void setError_desc(String error_desc) {
        this.error_desc = error_desc;
    }

    private String link;

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }
}
