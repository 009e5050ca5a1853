/*
 * Binds a list of RecommendBean comment entries to list rows through BaseAdapter. The list is held
 * by reference, so the count and each row follow whatever the caller puts into that list. getView
 * reuses a recycled row's ViewHolder when one is passed in. It fills the text fields, then picks
 * an image layout from the number of image URLs: none, one large picture with an optional video
 * marker, or a strip of up to three thumbnails. Images load through the shared ImageLoader.
 */
package com.pelvania.cctv5ultimate.activity.v5.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelvania.cctv5ultimate.R;
import com.pelvania.cctv5ultimate.activity.v5.entity.RecommendListBean;
import com.pelvania.cctv5ultimate.utils.SharedPreferences;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.List;

/**
 * 功能：评论数据适配器
 */
public class CommentAdapter extends BaseAdapter {

    /**
     * Backing list, kept by reference; the positions passed to getItem and getView index straight
     * into it, so a position past its size throws.
     */
    private List<RecommendListBean.RecommendBean> recommends;
    private Context context;
    public static final SimpleDateFormat format = new SimpleDateFormat("mm");
    private String uid;

    public CommentAdapter(Context context, List<RecommendListBean.RecommendBean> recommends, String uid) {
        // The login uid is read once, here, from stored preferences and falls back to an empty
        // string, so a later login does not change it for this adapter.
        this.uid = SharedPreferences.getInstance().getString(context, "LOGIN_UID", "");
        this.context = context;
        this.recommends = recommends;
    }

    @Override
    public int getCount() {
        return recommends.size();
    }

    @Override
    public Object getItem(int position) {
        return recommends.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is just the position, so an id follows the slot and not a particular comment
        // when the list changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        View view = null;
        // A null convertView means no recycled row is available: inflate a fresh row and cache its
        // child views in a ViewHolder set as the tag, so later reuse skips the findViewById
        // lookups.
        if (convertView == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.item_v5_comment, null);
            holder.img1 = (ImageView) view.findViewById(R.id.img1);
            holder.img2 = (ImageView) view.findViewById(R.id.img2);
            holder.img3 = (ImageView) view.findViewById(R.id.img3);
            holder.imgBigPic = (ImageView) view.findViewById(R.id.imgBigPic);
            holder.txtLiuLanLiang = (TextView) view.findViewById(R.id.txtLiuLanLiang);    //浏览量
            holder.txtDianZhan = (TextView) view.findViewById(R.id.txtZhan);              //点赞量
            holder.txtContentInfo = (TextView) view.findViewById(R.id.txtContentInfo);    //评论内容
            holder.llThreeImg = (LinearLayout) view.findViewById(R.id.llThreeImg);
            holder.llSinglePic = (RelativeLayout) view.findViewById(R.id.llSinglePic);
            holder.imgVideo = (ImageView) view.findViewById(R.id.imgVideo);

            view.setTag(holder);
        } else {
            // A recycled row always carries a holder, because every row this adapter hands out is
            // built in the branch above.
            holder = (ViewHolder) convertView.getTag();
            view = convertView;
        }

        // Every field below is set on each call, including the visibility of the optional parts,
        // because a recycled row still shows the previous item's state.
        final RecommendListBean.RecommendBean recommendBean = recommends.get(position);
        holder.txtContentInfo.setText(recommendBean.getContentInfo() == null ? "" : recommendBean.getContentInfo());
        // Null text falls back to empty content and a browse count of "0".
        holder.txtLiuLanLiang.setText(recommendBean.getBrowserNum() == null ? "0" : recommendBean.getBrowserNum());
        // TextUtils.isEmpty is true for both null and "", so the like count is hidden in either
        // case.
        if (TextUtils.isEmpty(recommendBean.getFabulousNum())) {
            holder.txtDianZhan.setVisibility(View.GONE);
        } else {
            holder.txtDianZhan.setVisibility(View.VISIBLE);
            holder.txtDianZhan.setText(recommendBean.getFabulousNum());
        }

        //图片列表
        List<String> imgList = recommendBean.getContentImgList();
        // Every branch sets the visibility of both image containers, so at most one of them shows.
        // Example: a null list or 0 URLs hides both, 1 URL shows llSinglePic, and 2 or more show
        // llThreeImg.
        if (imgList != null) {
            //当的图片个数小于或等于1
            if (imgList.size() <= 1) {
                if (imgList.size() == 0) {     //说明：图片个数等于0
                    holder.llSinglePic.setVisibility(View.GONE);
                    holder.llThreeImg.setVisibility(View.GONE);
                } else {                         //说明：图片个数等于1
                    holder.llSinglePic.setVisibility(View.VISIBLE);
                    holder.llThreeImg.setVisibility(View.GONE);
                    ImageLoader.getInstance().displayImage(imgList.get(0), holder.imgBigPic);

                    // The video marker over the single picture shows only when the item's type
                    // equals "2"; any other type hides it, which also resets a recycled row.
                    if (recommendBean.getType().equals("2")) {
                        holder.imgVideo.setVisibility(View.VISIBLE);
                    } else {
                        holder.imgVideo.setVisibility(View.GONE);
                    }
                }
            } else {                            //说明：图片大于1
                holder.llSinglePic.setVisibility(View.GONE);
                holder.llThreeImg.setVisibility(View.VISIBLE);
                // Only the first three URLs are loaded. With exactly 2 images img3 is cleared,
                // so a recycled row does not show an old third picture.
                if (imgList.size() == 2) {
                    ImageLoader.getInstance().cancelDisplayTask(holder.img3);
                    holder.img3.setImageDrawable(null);
                }
                // The loop covers the whole list, but only indexes 0, 1 and 2 act; with 5 URLs,
                // indexes 3 and 4 do nothing.
                for (int i = 0; i < imgList.size(); i++) {
                    if (i == 0) {
                        ImageLoader.getInstance().displayImage(imgList.get(0), holder.img1);
                    } else if (i == 1) {
                        ImageLoader.getInstance().displayImage(imgList.get(1), holder.img2);
                    } else if (i == 2) {
                        ImageLoader.getInstance().displayImage(imgList.get(2), holder.img3);
                    }
                }
            }
        } else {                                //说明：没有图片列表
            holder.llSinglePic.setVisibility(View.GONE);
            holder.llThreeImg.setVisibility(View.GONE);
        }

        return view;
    }

    /**
     * Caches the child views of one inflated row; one instance lives in each row's tag.
     */
    public static class ViewHolder {
        private ImageView img1;         //图片
        private ImageView img2;
        private ImageView img3;
        private ImageView imgBigPic;

        private TextView txtLiuLanLiang;
        private TextView txtDianZhan;
        private TextView txtContentInfo;

        private LinearLayout llThreeImg;
        private RelativeLayout llSinglePic;

        private ImageView imgVideo;
    }

}
