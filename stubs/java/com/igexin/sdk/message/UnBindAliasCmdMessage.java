package com.igexin.sdk.message;

/*
 * Stand-in for the Getui push SDK's UnBindAliasCmdMessage (com.igexin.sdk.message, not served): the result (action
 * 10011) of a UnBindAlias command, by its serial number and result code.
 */
public class UnBindAliasCmdMessage extends GTCmdMessage {

    private final String sn;
    private final String code;

    public UnBindAliasCmdMessage(String sn, String code) {
        super(10011);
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
