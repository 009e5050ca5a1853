/*
 * Shows competition cards as fixed-height image tiles in a RecyclerView, where the last position
 * always shows the fixed chakanquanbu image instead of its card's picture. Tapping any tile
 * returns that card's competitions_id to the calling Activity as result code 1 and finishes it, so
 * the adapter needs an Activity as its context.
 */
package com.pelvania.cctv5ultimate.adapter.others;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.pelvania.cctv5ultimate.R;
import com.pelvania.cctv5ultimate.entity.DahBigItemEntity;
import com.pelvania.cctv5ultimate.utils.LoadImageUtils;
import com.pelvania.cctv5ultimate.utils.ScaleUtils;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import java.util.List;

public class DonAoHuiScheduleBigItemAdapter extends RecyclerView.Adapter<DonAoHuiScheduleBigItemAdapter.ViewHolder> {
    private List<DahBigItemEntity.CardsBean> mList;
    private Context mContext;
    private int mItemHeight = 0;
    public DonAoHuiScheduleBigItemAdapter(Context context, List<DahBigItemEntity.CardsBean> list) {
        this.mContext = context;
        this.mList = list;
        // Computed once from ScaleUtils and used as every tile's height; only the second value of
        // the returned array is used.
        mItemHeight = ScaleUtils.countScale2(mContext, 160, 220, 4, 55)[1];
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_dah_schedule_bigitem, parent, false);
        view.getLayoutParams().height = mItemHeight;
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final DahBigItemEntity.CardsBean bean = mList.get(position);
        // Matches only the final position, for example position 4 of 5 items. Clearing the tag
        // here makes any image still loading for a bean this holder showed earlier get ignored
        // when it arrives.
        if(position + 1 == getItemCount()) {
            holder.mBigItemView.setTag(R.id.bigItemImg, null);
            holder.mBigItemView.setBackgroundResource(R.mipmap.chakanquanbu);
        } else {
            String imgUrl = bean.getImg();
            // Loaded asynchronously. If the holder is recycled before the load finishes, the
            // bitmap is dropped because the holder is tagged with a different bean.
            holder.mBigItemView.setTag(R.id.bigItemImg, bean);
            LoadImageUtils.loadImage(mContext, imgUrl, new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
                    if (holder.mBigItemView.getTag(R.id.bigItemImg) != bean) {
                        return;
                    }
                    BitmapDrawable drawable = new BitmapDrawable(mContext.getResources(),bitmap);
                    holder.mBigItemView.setBackground(drawable);
                }
            });
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                Intent intent = new Intent();
                // The extra comes from this row's bean, including on the last tile, and the cast
                // throws ClassCastException when the context is not an Activity.
                intent.putExtra("competitionsId",bean.getCompetitions_id());
                ((Activity)mContext).setResult(1, intent);
                ((Activity)mContext).finish();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Holds the single image view whose background carries the tile picture.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder{
        private ImageView mBigItemView;
        public ViewHolder(View view) {
            super(view);
            mBigItemView = (ImageView) view.findViewById(R.id.bigItemImg);
        }
    }
}
