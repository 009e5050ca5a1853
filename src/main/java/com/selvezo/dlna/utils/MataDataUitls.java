/*
 * Reads DIDL-Lite metadata, such as the string TvUtil builds, back into a DlnaContentEntity by
 * walking the XML with a pull parser and acting only on start tags. Each recognized tag overwrites
 * its field when it is met, so a later tag wins over an earlier one. Any parse error is logged,
 * and the partly filled entity is returned instead of null.
 */
package com.selvezo.dlna.utils;

import android.text.TextUtils;

import com.selvezo.dlna.entity.DlnaContentEntity;
import com.selvezo.utils.content.SelvezoLogUtils;

import java.io.StringReader;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class MataDataUitls {

    public static DlnaContentEntity parse(String metadata) {
        DlnaContentEntity entity = new DlnaContentEntity();
        try {
            XmlPullParserFactory parserFactory = XmlPullParserFactory.newInstance();
            XmlPullParser parser = parserFactory.newPullParser();
            StringReader strReader = new StringReader(metadata);
            parser.setInput(strReader);
            int parserEvent = parser.getEventType();
            while (parserEvent != XmlPullParser.END_DOCUMENT) {
                // Namespace processing is not turned on, so getName() gives the raw tag name with
                // its prefix, which is why both dc:title and title are compared.
                String tagName = parser.getName();
                switch (parserEvent) {
                    case XmlPullParser.START_TAG:
                        if ("item".equals(tagName)) {
                            entity.setId(parser.getAttributeValue(null, "id"));
                            // Title and creator are first read as item attributes. The dc:title and
                            // upnp:creator children that TvUtil writes are read below and replace them.
                            entity.setName(parser.getAttributeValue(null, "title"));
                            entity.setCreator(parser.getAttributeValue(null, "creator"));
                            if (TextUtils.isEmpty(entity.getCreator()))
                                entity.setCreator(parser.getAttributeValue(null, "artist"));
                        } else if ("res".equals(tagName)) {
                            // nextText() reads the element's text, here the URL inside the CDATA
                            // section, and leaves the parser on the end tag, so the following
                            // next() moves past it.
                            entity.setUrl(parser.nextText());
                        } else if ("cctv".equals(tagName)) {
                            entity.setCctv(parser.nextText());
                        } else if ("dc:title".equals(tagName) || "title".equals(tagName)) {
                            entity.setName(parser.nextText());
                        } else if ("upnp:creator".equals(tagName) || "dc:creator".equals(tagName)
                                || "creator".equals(tagName)) {
                            entity.setCreator(parser.nextText());
                        } else if ("upnp:artist".equals(tagName) || "artist".equals(tagName)) {
                            // Artist only fills creator when no creator has been found yet; a
                            // creator tag after it still replaces it.
                            String artist = parser.nextText();
                            if (TextUtils.isEmpty(entity.getCreator()))
                                entity.setCreator(artist);
                        }
                        break;
                    default:
                        break;
                }
                parserEvent = parser.next();
            }
        } catch (Exception e) {
            SelvezoLogUtils.e(e);
        }
        return entity;
    }

}
