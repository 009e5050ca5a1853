/*
 * Classifies link strings into a LinkType by their prefix and tests a link against a list of
 * types; isLive groups the three live-style types.
 */
package com.pelvania.cctv5ultimate.utils;

import android.text.TextUtils;

public class Link
{
    
    public enum LinkType
    {
        NEWS,
        ALBUM,
        CARD,
        WEBVIEW,
        VOD,
        VERTICAL_VOD,
        VR,
        LIVE,
        WORLDCUP,
        VERTIVCAL_LIVE,
        ANSWER,
    }
    
    public static LinkType getLinkType(String link)
    {
        if (TextUtils.isEmpty(link))
            return null;
        
        LinkType type;
        if (link.startsWith("app://ARTI") || link.startsWith("app://COMM") || link.startsWith("com://ARTI") || link.startsWith("com://COMM"))
            type = LinkType.NEWS;
        else if (link.startsWith("http"))
            if (link.contains("type=VR"))
                type = LinkType.VR;
            else
                type = LinkType.WEBVIEW;
        else if (link.startsWith("app://PHOA") || link.startsWith("com://PHOA"))
            type = LinkType.ALBUM;
        else if (link.startsWith("cupvideolive://"))
            type = LinkType.WORLDCUP;
        else if (link.startsWith("verticalvideolive://"))
            type = LinkType.VERTIVCAL_LIVE;
        else if (link.startsWith("verticalvideoquestion://"))
            type = LinkType.ANSWER;
        else if (link.startsWith("videolive://"))
            type = LinkType.LIVE;
        else if (link.startsWith("app://VIDE") || link.startsWith("app://VIDA") || link.startsWith("app://VRDE"))
            type = LinkType.VOD;
        else if (link.startsWith("app://") || link.startsWith("com://") || link.startsWith("tag://"))
            type = LinkType.CARD;
        else if (link.startsWith("verticalapp://"))
            type = LinkType.VERTICAL_VOD;
        else
            type = null;
        
        return type;
    }
    
    /**
     * Returns false for an empty link, a link with no type or an empty matchList; otherwise
     * returns true if the link's type equals any of the listed types.
     */
    public static boolean match(String link, LinkType... matchList)
    {
        if (TextUtils.isEmpty(link))
            return false;
        
        LinkType type = getLinkType(link);
        if(type==null){
        	return false;
        }
        
        for (int i = 0; i < matchList.length; i++)
        {
            if (type == matchList[i])
                return true;
        }
        
        return false;
    }
    
    public static boolean isLive(String link)
    {
        return match(link, LinkType.LIVE, LinkType.VERTIVCAL_LIVE, LinkType.WORLDCUP);
    }
    
}
