/*
 * Binds one hot-spot group as a title plus either a single picture or a grid of pictures, and
 * opens PreviewActivity with the picture URLs and a start index when a picture is tapped. With one
 * picture, Glide loads the bitmap to compare its sides, and ImageLoader then shows it in the
 * portrait or landscape view. With any other count, the grid gets a Style4LiveAdapter over the
 * group's list, and a four-picture list first gains an empty placeholder at index 2. The bindSeq
 * counter is shared by setData and the Glide callback so that a late load does not change the
 * views of a newer bind.
 */
package com.pelvania.cctv5ultimate.activity.live.video.normal.viewHolder;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.pelvania.cctv5ultimate.R;
import com.pelvania.cctv5ultimate.activity.live.video.normal.PreviewActivity;
import com.pelvania.cctv5ultimate.activity.live.video.normal.VideoLiveDetailsEntity;
import com.pelvania.cctv5ultimate.adapter.live.Style4LiveAdapter;
import com.pelvania.cctv5ultimate.base.BaseViewHolder;
import com.pelvania.cctv5ultimate.base.widget.CommonTextView;
import com.pelvania.cctv5ultimate.widget.NoScrollGridView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class Style4LiveViewHodler extends BaseViewHolder<VideoLiveDetailsEntity.VideoliveBean.HotspotgroupBean> {

    private CommonTextView titleTv;

    private ImageView oneImg;
    private ImageView oneAcrossImg;

    private NoScrollGridView gridView;

    /**
     * Incremented once per setData. Each Glide callback keeps the value from its own bind and
     * compares it with this field.
     */
    private int bindSeq;

    public Style4LiveViewHodler(Context context, ViewGroup parent) {
        super(context, parent, R.layout.view_normal_style4);
    }

    @Override
    public void findView(View v) {
        titleTv = v.findViewById(R.id.titleTv);
        oneImg = v.findViewById(R.id.one_img);
        oneAcrossImg = v.findViewById(R.id.one_across_img);
        gridView = v.findViewById(R.id.gridView);
    }

    @Override
    public void setData(VideoLiveDetailsEntity.VideoliveBean.HotspotgroupBean data, int position, List<Object> payloads, String typeName) {
        final int seq = ++bindSeq;
        String title = data.getTitle();
        titleTv.setText(title);
        final List<VideoLiveDetailsEntity.VideoliveBean.HotspotgroupBean.PhotoListBeanX> list = data.getPhotoList();
        // Exactly one picture takes the single-image path. An empty list or two or more pictures
        // go to the grid, and an empty list gives a grid with no cells.
        if (list.size() == 1) {
            gridView.setVisibility(View.GONE);
            // Declared final so the Glide target and both click listeners can capture it.
            final String imgUrl = list.get(0).getThumb();
            Glide.with(mContext)
                    .load(imgUrl)
                    .asBitmap()
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
                            // A result for an earlier bind is dropped once the holder has been rebound.
                            if (seq != bindSeq) return;
                            int width = bitmap.getWidth();
                            int height = bitmap.getHeight();
                            // Only a bitmap that is strictly taller than it is wide uses oneImg.
                            // For example, 600x800 goes to oneImg, while 800x800 and 800x600 go to
                            // oneAcrossImg.
                            if (height > width) {
                                oneImg.setVisibility(View.VISIBLE);
                                oneAcrossImg.setVisibility(View.GONE);
                                ImageLoader.getInstance().displayImage(imgUrl, oneImg);
                            } else {
                                oneImg.setVisibility(View.GONE);
                                oneAcrossImg.setVisibility(View.VISIBLE);
                                ImageLoader.getInstance().displayImage(imgUrl, oneAcrossImg);
                            }
                        }
                    });
            // Both views get the same behaviour because either one may be the visible view after
            // the load. The preview receives a one-item list and start index 0.
            oneImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    List<String> pics = new ArrayList<>();
                    pics.add(imgUrl);
                    Intent intent = new Intent(mContext, PreviewActivity.class);
                    intent.putStringArrayListExtra("extra_item", (ArrayList<String>) pics);
                    intent.putExtra("extra_album", 0);
                    mContext.startActivity(intent);
                }
            });

            oneAcrossImg.setOnClickListener(v -> {
                List<String> pics = new ArrayList<>();
                pics.add(imgUrl);
                Intent intent = new Intent(mContext, PreviewActivity.class);
                intent.putStringArrayListExtra("extra_item", (ArrayList<String>) pics);
                intent.putExtra("extra_album", 0);
                mContext.startActivity(intent);
            });
        } else {
            // Both single-picture views are hidden here because a recycled holder may still show
            // one from an earlier single-picture bind.
            oneImg.setVisibility(View.GONE);
            oneAcrossImg.setVisibility(View.GONE);
            gridView.setVisibility(View.VISIBLE);

            // four pictures get an empty placeholder in the middle cell of the grid
            if (list.size() == 4) {
                VideoLiveDetailsEntity.VideoliveBean.HotspotgroupBean.PhotoListBeanX b = new VideoLiveDetailsEntity.VideoliveBean.HotspotgroupBean.PhotoListBeanX();
                b.setThumb("");
                // The placeholder goes into the same list that the adapter and the click handler
                // below read, so both see five entries with an empty thumb at index 2.
                list.add(2, b);
            }
            Style4LiveAdapter adapter = new Style4LiveAdapter(mContext, list);
            gridView.setAdapter(adapter);
            gridView.setFocusableInTouchMode(false);
            gridView.setFocusable(false);
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int p, long id) {
                    // The URL list is rebuilt on each tap and leaves out empty thumbs, so the
                    // placeholder never reaches the preview.
                    List<String> pics = new ArrayList<>();
                    for (VideoLiveDetailsEntity.VideoliveBean.HotspotgroupBean.PhotoListBeanX b : list) {
                        String thumb = b.getThumb();
                        if (!TextUtils.isEmpty(thumb)) {
                            pics.add(thumb);
                        }
                    }
                    // skip the placeholder cell when mapping to the picture index
                    int album = p;
                    // Grid position p counts the placeholder cell, but pics does not. For example,
                    // with 4 pictures the grid holds [a, b, _, c, d]; tapping d (p = 4) gives
                    // album 3. A group that arrived with 5 real pictures has no empty cell at
                    // index 2, so its indexes are not shifted.
                    if (list.size() == 5 && p > 2 && TextUtils.isEmpty(list.get(2).getThumb())) {
                        album = album - 1;
                    }

                    Intent intent = new Intent(mContext, PreviewActivity.class);
                    intent.putStringArrayListExtra("extra_item", (ArrayList<String>) pics);
                    intent.putExtra("extra_album", album);
                    mContext.startActivity(intent);
                }
            });
        }

    }
}
