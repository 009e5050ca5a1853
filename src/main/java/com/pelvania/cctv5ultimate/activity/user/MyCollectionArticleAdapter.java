/*
 * Binds a list of collected articles into RecyclerView rows, each shown in one of three forms. A
 * row flagged isNoData shows only the empty-state view. An aid containing "PHOA" gets a title with
 * up to three images and a picture count; any other aid gets a single image with title and source.
 * The edit mode decides whether selection icons show, and each item's isSelect picks the red or
 * gray icon. Binding also stores any article missing from local collections, and a row tap hands
 * the position and item to the registered listener.
 */
package com.pelvania.cctv5ultimate.activity.user;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelvania.cctv5ultimate.R;
import com.pelvania.cctv5ultimate.base.widget.CommonImageView;
import com.pelvania.cctv5ultimate.base.widget.CommonTextView;
import com.pelvania.cctv5ultimate.common.Collect;
import com.pelvania.cctv5ultimate.entity.CollectArticleEntity;
import com.pelvania.cctv5ultimate.utils.DensityUtils;
import com.pelvania.cctv5ultimate.utils.LoadImageUtils;
import com.pelvania.cctv5ultimate.utils.ScaleUtils;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.List;

public class MyCollectionArticleAdapter extends RecyclerView.Adapter<MyCollectionArticleAdapter.ViewHolder> {

    private Context context;
    private OnItemClickListener mOnItemClickListener;
    /**
     * Set by the constructor and setArticleList, and read directly by getItemCount and every bind,
     * so it must not be null.
     */
    private List<CollectArticleEntity> articleList ;

    /**
     * Edit mode value in which selection icons are hidden; any other value passed to setEditMode
     * shows them.
     */
    private static final int MYLIVE_MODE_CHECK = 0;

    private int mEditMode = MYLIVE_MODE_CHECK;


    public MyCollectionArticleAdapter(Context context,List<CollectArticleEntity> articleList) {

        this.articleList = articleList;
        this.context = context;
    }
    /**
     * 设置文章列表并刷新
     * @param articleList
     */
    public void setArticleList(List<CollectArticleEntity> articleList) {
        this.articleList = articleList;
        notifyDataSetChanged();
    }
    /**
     * Rebinds every row because the selection icons of all visible rows depend on the mode.
     */
    public void setEditMode(int mode) {
        mEditMode = mode;
        notifyDataSetChanged();
    }
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    public List<CollectArticleEntity> getVideoList(){
        return articleList;
    }

    @Override
    public MyCollectionArticleAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_collection, viewGroup, false);

        return new MyCollectionArticleAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        final int pos = position;
        CollectArticleEntity item = articleList.get(position);
        boolean isNoData = item.isNoData;
        // Placeholder rows hide all content and show noDataView. They also clear any click
        // listener left from a recycled binding, so tapping does nothing.
        if (isNoData) {
            holder.imgLayoutSelect.setVisibility(View.GONE);
            holder.three_layout.setVisibility(View.GONE);
            holder.main_layout.setVisibility(View.GONE);
            holder.noDataView.setVisibility(View.VISIBLE);
            holder.itemView.setOnClickListener(null);
            return;
        }
        // Side effect of binding: an article not yet stored in local collections is added without
        // a toast when its row is bound.
        if (!Collect.getLocalCollect(context, item.getAid(), "Article")) {
            Collect collect = new Collect();
            collect.addArticleNoToast(context, item);
        }

        String liveTitle = item.getArticle_title();
        String playReview = item.getSource_type();


        String id = item.getAid();
        // Rows with no aid return before any layout, selection icon or click listener is set.
        if (id == null) {
            return;
        }
        // Aids containing this marker use the three-image layout. The other layout's icon is
        // hidden, so only one selection icon can show.
        if(id.contains("PHOA")){
            holder.imgLayoutSelect.setVisibility(View.GONE);
            if(mEditMode == MYLIVE_MODE_CHECK){
                holder.threeImgSelect.setVisibility(View.GONE);
            }else{
                holder.threeImgSelect.setVisibility(View.VISIBLE);
            }
            if(item.isSelect()){
                holder.threeImgSelect.setImageResource(R.mipmap.select_red_icon);
            }else{
                holder.threeImgSelect.setImageResource(R.mipmap.select_gray_icon);

            }
            holder.main_layout.setVisibility(View.GONE);
            holder.noDataView.setVisibility(View.GONE);
            holder.three_layout.setVisibility(View.VISIBLE);
            holder.threeImgTitle.setText(liveTitle);
            String article_logo = item.getArticle_logo();
            if (!TextUtils.isEmpty(article_logo)) {
                // The logo field holds comma-separated URLs. Their count drives both the label and
                // how many image slots setImgLayoutParams leaves visible.
                String[] split = article_logo.split(",");
                String image_type = item.getImage_type();
                int length = split.length;
                setImgLayoutParams(image_type, holder, length);
                String imgNum ;
                // Example: 3 URLs give "3" followed by the unit suffix; 150 URLs give "99+".
                if(length > 99){
                    imgNum = "99+";
                }else{
                    imgNum = length+"张";
                }

                holder.pages.setText(imgNum);
                // Only the first three URLs are loaded, one per slot; the loop breaks at the
                // fourth.
                for (int i = 0; i < length; i++) {
                    String url = split[i];
                    if (i == 0) {
                        LoadImageUtils.loadImage(context, url, holder.img1);
                    } else if (1 == i) {
                        LoadImageUtils.loadImage(context, url, holder.img2);
                    } else if (2 == i) {
                        LoadImageUtils.loadImage(context, url, holder.img3);
                    } else {
                        break;
                    }
                }
            }else{
                // With no logo, each of the three slots shows the loading image.
                holder.img1.setImageResource(R.mipmap.cctv5_loading_image);
                holder.img2.setImageResource(R.mipmap.cctv5_loading_image);
                holder.img3.setImageResource(R.mipmap.cctv5_loading_image);
            }

        }else{
            holder.threeImgSelect.setVisibility(View.GONE);
            if(mEditMode == MYLIVE_MODE_CHECK){
                holder.imgLayoutSelect.setVisibility(View.GONE);
            }else{
                holder.imgLayoutSelect.setVisibility(View.VISIBLE);
            }
            if(item.isSelect()){
                holder.imgLayoutSelect.setImageResource(R.mipmap.select_red_icon);
            }else{
                holder.imgLayoutSelect.setImageResource(R.mipmap.select_gray_icon);

            }
            holder.main_layout.setVisibility(View.VISIBLE);
            holder.three_layout.setVisibility(View.GONE);
            holder.noDataView.setVisibility(View.GONE);

            holder.collectTime.setVisibility(View.GONE);
            holder.collectType.setText(playReview);
            holder.collectTitle.setText(liveTitle);
            holder.videoIcon.setVisibility(View.GONE);
            String article_logo = item.getArticle_logo();
            // A literal "null" string is treated like an empty logo and hides the image area.
            if (!TextUtils.isEmpty(article_logo) && !"null".equals(article_logo)) {
                LoadImageUtils.loadImage(context, article_logo, holder.collectImg);
                holder.collectImg.setScaleType(ImageView.ScaleType.CENTER_CROP);
                holder.imglayout.setVisibility(View.VISIBLE);
            } else {
                holder.imglayout.setVisibility(View.GONE);
            }
        }

        // Calls the listener without a null check, so setOnItemClickListener must be called before
        // any row is tapped. The position passed is the one captured at bind time.
        holder.itemView.setOnClickListener(v -> mOnItemClickListener.onItemClickListener(pos,item));

    }



    @Override
    public int getItemCount() {
        return articleList.size();
    }

    /**
     * Holds the views of both row layouts and the empty state, so one holder can show any row
     * form; onBindViewHolder switches between them by visibility.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView collectImg;
        private ImageView videoIcon;
        private TextView collectTime;
        private TextView collectTitle;
        private TextView collectType;
        private View imglayout;
        private LinearLayout three_layout;
        private LinearLayout main_layout;
        private TextView threeImgTitle;
        private RoundedImageView img1;
        private RoundedImageView img2;
        private RoundedImageView img3;

        private CommonImageView imgLayoutSelect;
        private CommonImageView threeImgSelect;

        private CommonTextView pages;
        private CommonTextView noDataView;
        private RelativeLayout img3Layout;

        public ViewHolder(View rootView) {
            super(rootView);
            this.collectImg = rootView.findViewById(R.id.img);
            this.videoIcon = rootView.findViewById(R.id.video_icon);
            this.collectTime = rootView.findViewById(R.id.tag);
            this.collectTitle = rootView.findViewById(R.id.title);
            this.collectType = rootView.findViewById(R.id.source);
            this.imglayout = rootView.findViewById(R.id.imglayout);
            three_layout = rootView.findViewById(R.id.three_img_layout);
            main_layout = rootView.findViewById(R.id.main_collect_layout);
            threeImgTitle = rootView.findViewById(R.id.title_three_img);
            img1 = rootView.findViewById(R.id.img1);
            img2 = rootView.findViewById(R.id.img2);
            img3 = rootView.findViewById(R.id.img3);
            imgLayoutSelect = rootView.findViewById(R.id.img_select_iv);
            threeImgSelect = rootView.findViewById(R.id.three_select_iv);
            pages = rootView.findViewById(R.id.pages);
            noDataView = rootView.findViewById(R.id.no_data);

        }
    }

    /**
     * Sizes the three image slots in one row, with params[0] used as width and params[1] as
     * height. Image type "2" uses countScale2 with the 9 and 16 arguments swapped; other types use
     * countScale. img2 starts one width plus 12dp from the left and img3 two widths plus 24dp,
     * leaving 12dp gaps. For example, with a 300px width and 12dp equal to 36px, img2 starts at
     * 336px and img3 at 672px.
     */
    private void setImgLayoutParams(String imgType,ViewHolder holder,int length){
        int[] params;
        if("2".equals(imgType)){
            params = ScaleUtils.countScale2(context, 9, 16, 3, 12 * 4);

        }else{
            params = ScaleUtils.countScale(context, 16, 9, 3.0, 12 * 4);

        }
        // Each image gets its own LayoutParams because each needs a different left margin.
        RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(params[0], params[1]);
        holder.img1.setLayoutParams(param);
        holder.img1.setVisibility(View.VISIBLE);
        RelativeLayout.LayoutParams param2 = new RelativeLayout.LayoutParams(params[0], params[1]);
        param2.setMargins(params[0] + DensityUtils.dpToPx(context, 12.0F), 0, 0, 0);
        holder.img2.setLayoutParams(param2);
        holder.img2.setVisibility(View.VISIBLE);

        RelativeLayout.LayoutParams param3 = new RelativeLayout.LayoutParams(params[0], params[1]);
        param3.setMargins(params[0] + params[0]  + DensityUtils.dpToPx(context, 24.0F), 0, 0, 0);
        holder.img3.setLayoutParams(param3);
        holder.img3.setVisibility(View.VISIBLE);
        //设置图片单独的缩放类型
        holder.img1.setScaleType(ImageView.ScaleType.CENTER_CROP);
        holder.img2.setScaleType(ImageView.ScaleType.CENTER_CROP);
        holder.img3.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // All three slots are made visible first, then unused ones are hidden; three or more URLs
        // leave all three shown.
        if (length == 1) {
            holder.img2.setVisibility(View.GONE);
            holder.img3.setVisibility(View.GONE);
        }
        if (length == 2) {
            holder.img3.setVisibility(View.GONE);
        }

    }


    //创建一个item被click的回调接口
    public interface OnItemClickListener {
        /**
         * Receives the position captured when the row was bound and that row's entity.
         */
        void onItemClickListener(int position, CollectArticleEntity data);
    }

}
