package org.fourthline.cling.support.model;

import java.util.ArrayList;

/*
 * Stand-in for Cling's ProtocolInfos (org.fourthline.cling, not served): a list of protocol infos,
 * read from and written as the comma separated form of the ConnectionManager service.
 */
public class ProtocolInfos extends ArrayList<ProtocolInfo> {

    public ProtocolInfos(String value) {
        for (String part : value.split(",")) {
            if (part.trim().length() > 0) {
                add(new ProtocolInfo(part));
            }
        }
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        for (ProtocolInfo info : this) {
            if (builder.length() > 0) {
                builder.append(',');
            }
            builder.append(info);
        }
        return builder.toString();
    }
}
