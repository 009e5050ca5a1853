/*
 * Base RecyclerView holder that either inflates a layout into its parent without attaching it,
 * then lets the subclass look up its views, or wraps a ready view. Subclasses bind through
 * setData, which also receives the payloads and the adapter's live tag. Visibility helpers hide an
 * item by collapsing its layout size to zero.
 */
package com.pelvania.cctv5ultimate.base;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public abstract class BaseViewHolder<T> extends RecyclerView.ViewHolder {
    protected Context mContext;
    protected View mItemView;

    public BaseViewHolder(Context context, ViewGroup parent, int layoutResId) {
        super(LayoutInflater.from(context).inflate(layoutResId, parent, false));
        this.mContext = context;
        this.mItemView = itemView;
        findView(this.itemView);
    }

    /**
     * With this constructor, mContext and mItemView stay null and findView is not called.
     */
    public BaseViewHolder(View itemView) {
        super(itemView);
    }

    public abstract void setData(T data, int position, List<Object> payloads, String liveTag);

    public abstract void findView(View itemView);

    /**
     * 设置item的可见性
     *
     * @param visibility 可见性
     */
    public void setVisibility(int visibility) {
        setVisibility(visibility, RecyclerView.LayoutParams.WRAP_CONTENT);
    }

    /**
     * 设置item的可见性
     *
     * @param visibility 可见性
     * @param height     为View的固定height或wrap_content
     */
    public void setVisibility(int visibility, int height) {

        // The cast relies on the item having RecyclerView layout params, which inflating with the
        // RecyclerView as parent provides. Values other than VISIBLE and GONE, such as INVISIBLE,
        // change nothing but reapply the params.
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) itemView.getLayoutParams();
        if (visibility == View.VISIBLE) {
            layoutParams.height = height;
            layoutParams.width = RecyclerView.LayoutParams.MATCH_PARENT;
            itemView.setVisibility(View.VISIBLE);
        } else if (visibility == View.GONE) {
            itemView.setVisibility(View.GONE);
            layoutParams.height = 0;
            layoutParams.width = 0;
        }
        itemView.setLayoutParams(layoutParams);
    }
}
