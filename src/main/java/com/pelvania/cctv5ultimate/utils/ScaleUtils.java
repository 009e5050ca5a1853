package com.pelvania.cctv5ultimate.utils;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

/**
 * 按屏幕宽度和宽高比计算控件尺寸（px）
 */
public class ScaleUtils {

    /**
     * 占满屏幕宽度时，宽高比为width:height的高度
     */
    public static int countScale(Context context, int width, int height) {
        return ScreenUtils.getWidth(context) * height / width;
    }

    /**
     * 屏幕宽度减去左右边距（px）后，宽高比为width:height的高度
     */
    public static int countScale(Context context, int width, int height, int marginPx) {
        return (ScreenUtils.getWidth(context) - marginPx) * height / width;
    }

    /**
     * 一行放count个时每个的宽和高：屏幕宽度减去间距总和margin（dp）后平分，高按width:height
     *
     * @return {宽, 高}
     */
    public static int[] countScale(Context context, int width, int height, double count, int margin) {
        int itemWidth = (int) ((ScreenUtils.getWidth(context) - DensityUtils.dpToPx(context, margin)) / count);
        return new int[]{itemWidth, itemWidth * height / width};
    }

    /**
     * 同countScale，一行的个数为整数
     *
     * @return {宽, 高}
     */
    public static int[] countScale2(Context context, int width, int height, int count, int margin) {
        return countScale(context, width, height, (double) count, margin);
    }

    /**
     * 宽为widthDp（dp）时，宽高比为width:height的高度
     */
    public static int countScaleOfWid(Context context, int widthDp, int width, int height) {
        return DensityUtils.dpToPx(context, widthDp) * height / width;
    }

    /**
     * 从Context找到所在的Activity，找不到返回null
     */
    public static Activity scanForActivity(Context context) {
        if (context instanceof Activity) {
            return (Activity) context;
        } else if (context instanceof ContextWrapper) {
            return scanForActivity(((ContextWrapper) context).getBaseContext());
        }
        return null;
    }
}
