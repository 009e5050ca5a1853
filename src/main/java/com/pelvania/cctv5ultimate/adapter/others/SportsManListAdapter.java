/*
 * Displays athlete cards in a RecyclerView: each row shows a circular portrait, a name, a big-item
 * name and a background image. Tapping a row opens SportsManDetailsActivity with that athlete's id
 * and name. The row height is computed once in the constructor and forced on every inflated row,
 * so all rows share it. New data comes in through setData, rows are bound from the list by
 * position, and images load through LoadImageUtils.
 */
package com.pelvania.cctv5ultimate.adapter.others;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.pelvania.cctv5ultimate.R;
import com.pelvania.cctv5ultimate.activity.chinasports.dongaohui.SportsManDetailsActivity;
import com.pelvania.cctv5ultimate.entity.SportsManListEntity;
import com.pelvania.cctv5ultimate.utils.LoadImageUtils;
import com.pelvania.cctv5ultimate.utils.ScaleUtils;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import java.util.ArrayList;
import java.util.List;

/**
 * 冬奥汇运动员列表适配器
 */

public class SportsManListAdapter extends RecyclerView.Adapter<SportsManListAdapter.ViewHolder> {

    /**
     * Starts as an empty list so getItemCount returns 0 before setData is called; it has to stay
     * non-null because getItemCount calls size on it.
     */
    private      List<SportsManListEntity.CardsBean.ListBean> mList      = new ArrayList<>(0);
    /**
     * Pixel height applied to every row, taken from the second element of the array
     * ScaleUtils.countScale2 returns.
     */
    private      int                                          mItemHeight = 0;
    private      Context                                      mContext;

    public SportsManListAdapter(Context context) {
        mContext = context;
        //计算item高度
        mItemHeight = ScaleUtils.countScale2(mContext, 27, 28, 4, 50)[1];
    }

    /**
     * Replaces the list reference without notifying the RecyclerView, so the caller has to trigger
     * notifyDataSetChanged (or similar) for the new rows to appear.
     */
    public void setData(List<SportsManListEntity.CardsBean.ListBean> list) {
        mList = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against the parent without attaching gives the view layout params from the
        // parent, so getLayoutParams is non-null on the next line.
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.item_sports_man_list, parent, false);
        itemView.getLayoutParams().height = mItemHeight;
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Fields are copied into finals so the anonymous click listener below can capture them.
        SportsManListEntity.CardsBean.ListBean entity = mList.get(position);
        final String id = entity.getId();
        final String name = entity.getName();
        final String bigItemName = entity.getBigitemname();
        final String bgUrl = entity.getBackimg();
        final String headerUrl = entity.getPhoto();

        holder.nameView.setText(name);
        holder.itemNameView.setText(bigItemName);
        //加载头像
        LoadImageUtils.loadCircleImage(mContext, headerUrl, holder.headerImgView, R.mipmap.loading_img);
        //加载背景图片
        LoadImageUtils.loadImage(mContext, bgUrl, new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation glideAnimation) {
                // The bitmap is wrapped in a BitmapDrawable and set as the view's background, not
                // its image source, so it sits behind any src the layout defines.
                Drawable drawable = new BitmapDrawable(mContext.getResources(), resource);
                holder.bgImgView.setBackground(drawable);
            }
        });
        //点击跳转详情页
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The enter and exit calls bracket the click handling for the instrumentation
                // agent, with the activity started between them.
                NBSActionInstrumentation.onClickEventEnter(v, this);
                Intent intent = new Intent(mContext, SportsManDetailsActivity.class);
                // The detail screen receives the athlete under the "id" and "name" extras.
                intent.putExtra("id", id);
                intent.putExtra("name", name);
                mContext.startActivity(intent);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Looks up the four child views once per inflated row, so binding does not repeat
     * findViewById.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        private TextView  nameView;
        private TextView  itemNameView;
        private ImageView headerImgView;
        private ImageView bgImgView;

        public ViewHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.name);
            itemNameView = (TextView) itemView.findViewById(R.id.itemName);
            headerImgView = (ImageView) itemView.findViewById(R.id.headerImg);
            bgImgView = (ImageView) itemView.findViewById(R.id.bgImg);
        }
    }
}
