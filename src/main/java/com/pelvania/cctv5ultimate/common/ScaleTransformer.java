/*
 * Shrinks the side pages of a ViewPager while keeping them fully opaque. Pages more than one page
 * width away sit at 70% scale; within that range the scale falls off linearly, so position -0.5
 * gives 0.96.
 */
package com.pelvania.cctv5ultimate.common;

import android.support.v4.view.ViewPager;
import android.view.View;

public class ScaleTransformer implements ViewPager.PageTransformer {
  private static final float MIN_SCALE = 0.7f; // 侧边图片缩放到0.7=70%
  private static final float MIN_ALPHA = 1.0f; // 侧边图片不透明

  @Override
  public void transformPage(View page, float position) {
    if (position < -1 || position > 1) { // 页面完全在可见范围之外
      page.setAlpha(MIN_ALPHA);
      page.setScaleX(MIN_SCALE);
      page.setScaleY(MIN_SCALE);
    } else if (position <= 1) { // a页滑动至b页 ； a页从 0.0 -1 ；b页从1 ~ 0.0
      float scaleFactor = Math.max(MIN_SCALE, 1 - Math.abs(position));

      if (position < 0) {
        float scale = 1 + 0.08f * position;
        //将左图的缩放比例由100%→92%,逐渐缩小
        page.setScaleX(scale);
        page.setScaleY(scale);
      } else {
        // 右图的缩放比例随位置由92%→100%,逐渐放大
        float scale = 1 - 0.08f * position;
        page.setScaleX(scale);
        page.setScaleY(scale);
      }
      // Because MIN_ALPHA is 1, the (1 - MIN_ALPHA) term is zero and alpha is always 1, whatever
      // scaleFactor is.
      float alpha = (scaleFactor - MIN_SCALE) / (1 - MIN_SCALE) * (1 - MIN_ALPHA) + MIN_ALPHA;
      page.setAlpha(alpha);
    }
  }
}
