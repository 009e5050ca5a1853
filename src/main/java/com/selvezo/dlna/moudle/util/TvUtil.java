/*
 * Builds the DIDL-Lite XML that is sent to a DLNA renderer along with a media URL.
 * pushMediaToRender wraps the entity's URL in a video item and passes it to createItemMetadata.
 * That method writes an optional cctv block, then the item's id, title, creator, class, the
 * current time and its first resource. Entities flagged as cctv-only skip the XML.
 */
package com.selvezo.dlna.moudle.util;

import android.text.TextUtils;

import com.selvezo.dlna.entity.DlnaContentEntity;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.fourthline.cling.support.model.DIDLObject;
import org.fourthline.cling.support.model.ProtocolInfo;
import org.fourthline.cling.support.model.Res;
import org.fourthline.cling.support.model.item.VideoItem;
import org.seamless.util.MimeType;

public class TvUtil {
    private static String DIDL_LITE_HEADER = "<DIDL-Lite xmlns=\"urn:schemas-upnp-org:metadata-1-0/DIDL-Lite/\""
            + " xmlns:upnp=\"urn:schemas-upnp-org:metadata-1-0/upnp/\""
            + " xmlns:dc=\"http://purl.org/dc/elements/1.1/\""
            + " xmlns:dlna=\"urn:schemas-dlna-org:metadata-1-0/\""
            + " xmlns:sec=\"http://www.sec.co.kr/\">";

    private static String DIDL_LITE_FOOTER = "</DIDL-Lite>";

    /**
     * 生成推送到渲染端的DIDL-Lite元数据；仅有cctv事件时直接返回cctv内容
     */
    public static String pushMediaToRender(DlnaContentEntity entity, String metaData) {
        // Here the result is the raw cctv text, not DIDL-Lite.
        if (entity.isOnlyEventCctv())
            return entity.getCctv();
        Res res = new Res(new MimeType("video", "*"), (long) 0, entity.getUrl());
        VideoItem videoItem = new VideoItem(entity.getId(), "0", entity.getName(), entity.getCreator(), res);
        return createItemMetadata(entity, videoItem);
    }

    public static String createItemMetadata(DlnaContentEntity entity, DIDLObject item) {
        StringBuilder metadata = new StringBuilder();
        metadata.append(DIDL_LITE_HEADER);
        // The cctv block sits directly under the root, before item, where MataDataUitls reads it
        // back.
        if (!TextUtils.isEmpty(entity.getCctv()))
            metadata.append("<cctv><![CDATA[").append(entity.getCctv()).append("]]></cctv>");
        metadata.append(String.format("<item id=\"%s\" parentID=\"%s\" restricted=\"%s\">",
                item.getId(), item.getParentID(), item.isRestricted() ? "1" : "0"));
        metadata.append(String.format("<dc:title><![CDATA[%s]]></dc:title>", item.getTitle()));
        String creator = item.getCreator();// 作者名字中的尖括号替换为下划线
        if (null != creator) {
            // For example "<Ann>" becomes "_Ann_"; when creator is null, the format below writes
            // the text null.
            creator = creator.replaceAll("<", "_");
            creator = creator.replaceAll(">", "_");
        }
        metadata.append(String.format("<upnp:creator><![CDATA[%s]]></upnp:creator>", creator));
        metadata.append(String.format("<upnp:class><![CDATA[%s]]></upnp:class>",
                item.getClazz().getValue()));
        // The date is the send time in the device's default time zone, not the media's own date.
        metadata.append(String.format("<dc:date>%s</dc:date>",
                new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date())));

        Res res = item.getFirstResource();
        if (res != null) {
            ProtocolInfo pi = res.getProtocolInfo();
            // protocolInfo appends fixed DLNA flags after the resource's own additional info;
            // missing attributes leave only extra spaces in the tag.
            metadata.append(String.format("<res %s %s %s>", pi != null ? String.format("protocolInfo=\"%s:%s:%s:%s;%s\"",
                    pi.getProtocol(), pi.getNetwork(), pi.getContentFormatMimeType(),
                    pi.getAdditionalInfo(), "DLNA.ORG_OP=01;DLNA.ORG_CI=0;DLNA.ORG_FLAGS=01700000000000000000000000000000") : "",
                    res.getResolution() != null && res.getResolution().length() > 0
                            ? String.format("resolution=\"%s\"", res.getResolution()) : "",
                    res.getDuration() != null && res.getDuration().length() > 0
                            ? String.format("duration=\"%s\"", res.getDuration()) : ""));
            metadata.append("<![CDATA[").append(res.getValue()).append("]]></res>");
        }
        return metadata.append("</item>").append(DIDL_LITE_FOOTER).toString();
    }
}
