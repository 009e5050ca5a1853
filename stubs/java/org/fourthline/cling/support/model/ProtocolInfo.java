package org.fourthline.cling.support.model;

import org.seamless.util.MimeType;

/*
 * Stand-in for Cling's ProtocolInfo (org.fourthline.cling, not served): the four fields of a UPnP
 * protocol info string, "protocol:network:contentFormat:additionalInfo".
 */
public class ProtocolInfo {
    private final String protocol;
    private final String network;
    private final String contentFormat;
    private final String additionalInfo;

    /** For an HTTP resource of the given type, as a media server publishes it. */
    public ProtocolInfo(MimeType contentFormatMimeType) {
        this("http-get", "*", contentFormatMimeType.toString(), "*");
    }

    public ProtocolInfo(String protocol, String network, String contentFormat, String additionalInfo) {
        this.protocol = protocol;
        this.network = network;
        this.contentFormat = contentFormat;
        this.additionalInfo = additionalInfo;
    }

    /** Parses "protocol:network:contentFormat:additionalInfo". */
    public ProtocolInfo(String value) {
        String[] parts = value.trim().split(":", 4);
        protocol = parts[0];
        network = parts.length > 1 ? parts[1] : "*";
        contentFormat = parts.length > 2 ? parts[2] : "*";
        additionalInfo = parts.length > 3 ? parts[3] : "*";
    }

    public String getProtocol() {
        return protocol;
    }

    public String getNetwork() {
        return network;
    }

    public MimeType getContentFormatMimeType() {
        return MimeType.valueOf(contentFormat);
    }

    public String getAdditionalInfo() {
        return additionalInfo;
    }

    @Override
    public String toString() {
        return protocol + ":" + network + ":" + contentFormat + ":" + additionalInfo;
    }
}
