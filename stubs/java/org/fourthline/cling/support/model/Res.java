package org.fourthline.cling.support.model;

import org.seamless.util.MimeType;

/*
 * Stand-in for Cling's DIDL resource (org.fourthline.cling, not served): the URI of a media item
 * with its protocol info, size, duration and resolution.
 */
public class Res {
    private ProtocolInfo protocolInfo;
    private Long size;
    private String duration;
    private String resolution;
    private String value;

    public Res(MimeType httpGetMimeType, Long size, String value) {
        this.protocolInfo = new ProtocolInfo(httpGetMimeType);
        this.size = size;
        this.value = value;
    }

    public ProtocolInfo getProtocolInfo() {
        return protocolInfo;
    }

    public String getDuration() {
        return duration;
    }

    public String getResolution() {
        return resolution;
    }

    public String getValue() {
        return value;
    }
}
