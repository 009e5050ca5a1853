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
            // Any parse error is logged and ends the loop, and the partly filled entity is still
            // returned. A null metadata string is handled the same way.
            while (parserEvent != XmlPullParser.END_DOCUMENT) {
                String tagName = parser.getName();
                switch (parserEvent) {
                    case XmlPullParser.START_TAG:
                        if ("item".equals(tagName)) {
                            entity.setId(parser.getAttributeValue(null, "id"));
                            // Title and creator are read as item attributes, not from the dc:title
                            // or upnp:creator children that TvUtil writes. Metadata built there
                            // therefore gives a null name and creator.
                            entity.setName(parser.getAttributeValue(null, "title"));
                            entity.setCreator(parser.getAttributeValue(null, "creator"));
                            if (TextUtils.isEmpty(entity.getCreator()))
                                entity.setCreator(parser.getAttributeValue(null, "artist"));
                        } else if ("res".equals(tagName)) {
                            // nextText moves the parser to the end tag, and the next() call below
                            // then steps past it.
                            entity.setUrl(parser.nextText());
                        } else if ("cctv".equals(tagName)) {
                            entity.setCctv(parser.nextText());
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
