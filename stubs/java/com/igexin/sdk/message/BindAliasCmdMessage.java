package com.igexin.sdk.message;

/*
 * Stand-in for the Getui push SDK's BindAliasCmdMessage (com.igexin.sdk.message, not served): the result (action
 * 10010) of a BindAlias command, by its serial number and result code.
 */
public class BindAliasCmdMessage extends GTCmdMessage {

    private final String sn;
    private final String code;

    public BindAliasCmdMessage(String sn, String code) {
        super(10010);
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
