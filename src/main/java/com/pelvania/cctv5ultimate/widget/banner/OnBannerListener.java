package com.pelvania.cctv5ultimate.widget.banner;

/**
 * Hears a tap on a banner page; position is the index of its image.
 */
public interface OnBannerListener {

    void OnBannerClick(int position);
}
