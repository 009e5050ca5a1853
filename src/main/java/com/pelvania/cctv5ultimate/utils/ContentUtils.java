/*
 * Splits article text into plain-text pieces and video entries marked with <video>…</video>,
 * keeping their original order.
 */
package com.pelvania.cctv5ultimate.utils;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class ContentUtils {
    public static List<String> getContent(String content) {
        List<String> temp=new ArrayList<>();
try{
            int start = 0;
            int end = 0;

            // Each pass first cuts off the text before the next tag and then the tagged part. For
            // example, "ab<video>x y</video>cd" gives "ab", "V_xy" and "cd", because video entries
            // lose their spaces and newlines. A tag with no closing tag throws, which is caught,
            // and the pieces gathered so far are returned; null content gives an empty list.
            while ((start = content.indexOf("<video>")) > -1) {
                end = (end = content.indexOf("<video>")) < 0 ? Integer.MAX_VALUE : end;
                String tempString = content.substring(0, start);
                if (!TextUtils.isEmpty(tempString)) {
                    temp.add(tempString);
                    content = content.substring(start);
                }
                if (content.startsWith("<video>")) {
                    start = content.indexOf("</video>");

                    tempString = "V_" + content.substring(7, start);
                    content = content.substring(start+8);
                }
                temp.add(tempString.replaceAll("\n","").replaceAll(" ",""));


            }
            if(!TextUtils.isEmpty(content))temp.add(content);
        }catch (Exception e){
            LogUtils.e(ContentUtils.class.getSimpleName(),e);}
        return temp;
    }
}
