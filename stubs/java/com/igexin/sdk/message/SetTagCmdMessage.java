package com.igexin.sdk.message;

/*
 * Stand-in for the Getui push SDK's SetTagCmdMessage (com.igexin.sdk.message, not served): the result (action
 * 10009) of a SetTag command, by its serial number and result code.
 */
public class SetTagCmdMessage extends GTCmdMessage {

    private final String sn;
    private final String code;

    public SetTagCmdMessage(String sn, String code) {
        super(10009);
        this.sn = sn;
        this.code = code;
    }

    public String getSn() {
        return sn;
    }

    public String getCode() {
        return code;
    }
}
