package com.pelvania.cctv5ultimate.base;

/**
 * The value returned here is handed straight to RecyclerView as the item view type.
 */
public interface BaseViewType {
    /**
     * 子类必须实现这个方法，返回 Item View 的 type
     */
    int getViewType();
}
