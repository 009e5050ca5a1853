/*
 * Marker interfaces with no methods that sort detail pages into on-demand, live and other kinds.
 */
package com.pelvania.cctv5ultimate.pagetype;

public interface IPageTypeDetail {
    interface IPageTypeVod extends IPageTypeDetail { // 点播
    }

    interface IPageTypeLive extends IPageTypeDetail { // 直播
    }

    interface IPageTypeOthers extends IPageTypeDetail { // 图集，话题，专题专辑等
    }

}
