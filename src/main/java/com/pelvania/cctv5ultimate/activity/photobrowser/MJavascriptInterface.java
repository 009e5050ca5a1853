package com.pelvania.cctv5ultimate.activity.photobrowser;

import android.content.Context;
import android.content.Intent;
import android.webkit.JavascriptInterface;

import com.pelvania.cctv5ultimate.activity.v5.V5AlbumActivity;
import com.pelvania.cctv5ultimate.utils.LogUtils;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * js通信接口：点击图片查看大图。页面中以 CCTVNewsImageListener 注入，原生点击时直接调用 openImage。
 */
public class MJavascriptInterface {

    private Context context;
    private String[] imageUrls;

    public MJavascriptInterface(Context context, String[] imageUrls) {
        this.context = context;
        this.imageUrls = imageUrls;
    }

    /**
     * 打开图集，从点击的图片开始浏览
     *
     * @param img 点击的图片地址
     */
    @JavascriptInterface
    public void openImage(String img) {
        LogUtils.i(img);
        ArrayList<String> imgList = new ArrayList<>();
        if (imageUrls != null) {
            imgList.addAll(Arrays.asList(imageUrls));
        }
        int position = imgList.indexOf(img);
        if (position < 0) {
            imgList.add(img);
            position = imgList.size() - 1;
        }
        Intent intent = new Intent(context, V5AlbumActivity.class);
        intent.putStringArrayListExtra("imgList", imgList);
        intent.putExtra("position", position);
        context.startActivity(intent);
    }
}
