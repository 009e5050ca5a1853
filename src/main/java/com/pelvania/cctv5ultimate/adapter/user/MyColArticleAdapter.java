/*
 * Fills list rows for collected articles and, as a side effect of binding, adds any row not yet in
 * the local collection through Collect. Rows whose aid contains "PHOA" use a three-image layout
 * whose bitmaps load asynchronously and are sized by setImgLayoutParams. Other rows use the
 * single-image layout with title and source. A ViewHolder attaches itself to its row view as the
 * tag, which getView reads back on every bind, so recycled rows skip the view lookups. setData
 * swaps in a new list and redraws.
 */
package com.pelvania.cctv5ultimate.adapter.user;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.pelvania.cctv5ultimate.R;
import com.pelvania.cctv5ultimate.common.Collect;
import com.pelvania.cctv5ultimate.entity.CollectArticleEntity;
import com.pelvania.cctv5ultimate.utils.DensityUtils;
import com.pelvania.cctv5ultimate.utils.LoadImageUtils;
import com.pelvania.cctv5ultimate.utils.ScaleUtils;

import java.util.List;

public class MyColArticleAdapter extends BaseAdapter {
    private List<CollectArticleEntity> articleList;
    private LayoutInflater mInflater;
    private Context context;

    public MyColArticleAdapter(Context context, List<CollectArticleEntity> articleList) {
        this.articleList = articleList;
        this.mInflater = LayoutInflater.from(context);
        this.context = context;
    }

    /**
     * Replaces the list reference, not a copy, and asks the list to redraw all rows.
     */
    public void setData(List<CollectArticleEntity> dataList) {
        this.articleList = dataList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return articleList.size();
    }

    @Override
    public Object getItem(int position) {
        return articleList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so they do not follow an item across setData.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_collection, parent, false);
            // The result is discarded because the constructor stores the holder as the view's tag,
            // which is read back just below.
            new ViewHolder(convertView);
        }
        final ViewHolder mHolder = (ViewHolder) convertView.getTag();
        CollectArticleEntity collect = articleList.get(position);
        // 添加到本地收藏列表
        if (!Collect.getLocalCollect(context, collect.getAid(), "Article")) {
            Collect collect1 = new Collect();
            collect1.addArticleNoToast(context, collect);
        }
        String collectTitle = collect.getArticle_title();
        String Type = collect.getSource_type();
        String collectType = getCollectSource(Type);

        String aid = collect.getAid();
        // With a null aid the row is returned without its views being updated for this position,
        // so a recycled view keeps the previous row's content.
        if (aid == null) {
            return convertView;
        }
        if (aid.contains("PHOA")) {//属于多图的
            // Each branch sets the visibility of both layouts because a recycled view may last
            // have shown the other kind.
            mHolder.main_layout.setVisibility(View.GONE);
            mHolder.three_layout.setVisibility(View.VISIBLE);
            mHolder.threeImgTitle.setText(collectTitle);
            // Placeholders and null tags reset what a recycled view showed. A bitmap that arrives
            // late for an earlier row then finds that its URL no longer matches the tag, and it is
            // dropped.
            mHolder.img1.setImageResource(R.mipmap.cctv5_loading_image);
            mHolder.img2.setImageResource(R.mipmap.cctv5_loading_image);
            mHolder.img3.setImageResource(R.mipmap.cctv5_loading_image);
            mHolder.img1.setTag(null);
            mHolder.img2.setTag(null);
            mHolder.img3.setTag(null);
            String imgsUrl = collect.getArticle_logo();

            if (!TextUtils.isEmpty(imgsUrl)) {
                // article_logo holds comma-separated URLs, and only the first three are loaded,
                // into img1 to img3. For example, "a,b,c,d" loads a, b and c. With fewer URLs, the
                // remaining ImageViews keep the loading image.
                String[] imgs = imgsUrl.split(",");

                // Read once and captured as final, so the callbacks below size the images by this
                // row's type.
                final String image_type = collect.getImage_type();
                for (int i = 0, length = imgs.length; i < length; i++) {
                    final String img = imgs[i];
                    if (i == 0) {
                        // The tag is set before the load starts, so the callback compares against
                        // this URL. If the view is rebound first, the tag changes and the stale
                        // bitmap is ignored.
                        mHolder.img1.setTag(img);
                        LoadImageUtils.loadImage(context, img, new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                                if (img.equals(mHolder.img1.getTag())) {
                                    // A SimpleTarget only receives the bitmap, so
                                    // setImgLayoutParams is also what puts it into the view.
                                    setImgLayoutParams(image_type, mHolder.img1, resource);
                                }
                            }
                        });
                    }
                    if (1 == i) {
                        mHolder.img2.setTag(img);
                        LoadImageUtils.loadImage(context, img, new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                                if (img.equals(mHolder.img2.getTag())) {
                                    setImgLayoutParams(image_type, mHolder.img2, resource);
                                }
                            }
                        });
                    }
                    if (2 == i) {
                        mHolder.img3.setTag(img);
                        LoadImageUtils.loadImage(context, img, new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(final Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                                if (img.equals(mHolder.img3.getTag())) {
                                    setImgLayoutParams(image_type, mHolder.img3, resource);
                                }
                            }
                        });
                    }
                    // Ends the loop at the fourth URL, since only indexes 0 to 2 have views to
                    // load into.
                    if (3 == i) {
                        break;
                    }
                }
            } else {
                mHolder.img1.setImageResource(R.mipmap.cctv5_loading_image);
                mHolder.img2.setImageResource(R.mipmap.cctv5_loading_image);
                mHolder.img3.setImageResource(R.mipmap.cctv5_loading_image);
            }
        } else {//属于文章的
            mHolder.main_layout.setVisibility(View.VISIBLE);
            mHolder.three_layout.setVisibility(View.GONE);
            // Article rows never show a time or video icon, so both are hidden on each bind.
            mHolder.collectTime.setVisibility(View.GONE);
            mHolder.collectType.setText(collectType);
            mHolder.collectTitle.setText(collectTitle);
            mHolder.videoIcon.setVisibility(View.GONE);
            //收藏为文章时
            String imgUrl = collect.getArticle_logo();
            // A literal "null" string is treated like an empty logo and hides the image area.
            if (!TextUtils.isEmpty(imgUrl) && !"null".equals(imgUrl)) {
                LoadImageUtils.loadImage(context, imgUrl, mHolder.collectImg);
                mHolder.collectImg.setScaleType(ImageView.ScaleType.CENTER_CROP);
                mHolder.imglayout.setVisibility(View.VISIBLE);
            } else {
                mHolder.imglayout.setVisibility(View.GONE);
            }
        }
        return convertView;
    }

    /**
     * 根据图片类型显示布局和设置样式
     *
     * @param imageType 图片类型
     * @param imageView ImageView控件
     * @param resource  Bitmap对象
     */
    private void setImgLayoutParams(String imageType, ImageView imageView, Bitmap resource) {
        int[] sizes;
        // Type "2" asks ScaleUtils.countScale2 with 9, 16, 3 and 40; any other type, null
        // included, asks countScale with 16, 9, 3.0 and 40. Only element 1 of the result is used,
        // as the height.
        if ("2".equals(imageType)) {
            sizes = ScaleUtils.countScale2(context, 9, 16, 3, 40);
        } else {
            sizes = ScaleUtils.countScale(context, 16, 9, 3.0, 40);
        }
        // Width is MATCH_PARENT with weight 1, and each of the three images gets a 10dp right
        // margin, the last one included.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, sizes[1]);
        params.weight = 1;
        params.setMargins(0, 0, DensityUtils.dpToPx(context, 10.0F), 0);
        imageView.setLayoutParams(params);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setImageBitmap(resource);
    }

    /**
     * Holds the views of both layouts in item_collection; its constructor registers it as the row
     * view's tag.
     */
    private class ViewHolder {
        private ImageView collectImg;
        private ImageView videoIcon;
        private View imglayout;
        private TextView collectTitle;
        private TextView collectType;
        private TextView collectTime;
        private LinearLayout three_layout;//三张图片父布局
        private LinearLayout main_layout; //正常布局父布局
        private TextView threeImgTitle; //三图标题
        private ImageView img1;
        private ImageView img2;
        private ImageView img3;

        public ViewHolder(View view) {
            collectImg = (ImageView) view.findViewById(R.id.img);
            videoIcon = (ImageView) view.findViewById(R.id.video_icon);
            collectTime = (TextView) view.findViewById(R.id.tag);
            collectTitle = (TextView) view.findViewById(R.id.title);
            collectType = (TextView) view.findViewById(R.id.source);
            imglayout = view.findViewById(R.id.imglayout);

            three_layout = (LinearLayout) view.findViewById(R.id.three_img_layout);
            main_layout = (LinearLayout) view.findViewById(R.id.main_collect_layout);
            threeImgTitle = (TextView) view.findViewById(R.id.title_three_img);
            img1 = (ImageView) view.findViewById(R.id.img1);
            img2 = (ImageView) view.findViewById(R.id.img2);
            img3 = (ImageView) view.findViewById(R.id.img3);

            view.setTag(this);
        }
    }

    /**
     * Returns source_type unchanged, so the raw value is shown as the source text.
     */
    private String getCollectSource(String type_source) {
        return type_source;
    }
}
