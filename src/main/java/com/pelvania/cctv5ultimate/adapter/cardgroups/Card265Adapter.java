/*
 * Binds a JSON array of entries to image cards, loading each card's image URL through ImageLoader.
 * Clicking a card sets the static card id to "265" and forwards to the entry's link. When there
 * are five or more entries, each image gets a left margin worked out from the screen width. Every
 * bind also measures the item view and stores its width, which getWidth exposes.
 */
package com.pelvania.cctv5ultimate.adapter.cardgroups;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.pelvania.cctv5ultimate.CardGroups;
import com.pelvania.cctv5ultimate.Config;
import com.pelvania.cctv5ultimate.R;
import com.pelvania.cctv5ultimate.common.Forward;
import com.pelvania.cctv5ultimate.utils.CommonUtils;
import com.pelvania.cctv5ultimate.utils.DensityUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

/*信息卡265*/
public class Card265Adapter extends RecyclerView.Adapter<Card265Adapter.CardGroups265ViewHolder> {

    private JSONArray list;
    private Context context;
    /**
     * Set from list.size(), so the constructor needs a non-null list.
     */
    private int count;
    /**
     * Measured width of the most recently bound item view; it is 0 until the first bind and is
     * overwritten on every bind.
     */
    private int widths;
    public Card265Adapter(Context context, JSONArray list){
        this.list=list;
        this.context=context;
        count = list.size();
    }

    @Override
    public CardGroups265ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // 实例化展示的view
        View v = LayoutInflater.from(context).inflate(R.layout.item_cardgroups_265,parent, false);
        // 实例化viewholder
        return new CardGroups265ViewHolder(v);
    }




    @Override
    public void onBindViewHolder(CardGroups265ViewHolder holder, int position) {
        // Measuring with UNSPECIFIED specs gives the item's natural content width, unconstrained
        // by the parent.
        int width = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        int height = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        holder.itemView.measure(width,height);
        widths=holder.itemView.getMeasuredWidth();
        final JSONObject root = list.getJSONObject(position);

        String img = CardGroups.getImgUrl(root);
        final String link=root.getString("link");
        final String title=root.getString("title");
        // With an empty URL no load starts, so a recycled view keeps the image from its previous
        // binding.
        if(!TextUtils.isEmpty(img)){
            ImageLoader.getInstance().displayImage(img,holder.img);
        }
        if(list.size()>=5){
            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            RelativeLayout.LayoutParams params= (RelativeLayout.LayoutParams) holder.img.getLayoutParams();
            // The result is converted to pixels and is kept at 0 on screens narrower than 360dp.
            params.leftMargin= Math.max(0, (int) ((dm.widthPixels-360.0*dm.density)/5.0));
            holder.img.setLayoutParams(params);
        }

        holder.parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Set before forwarding so the static card id already holds "265" when
                // Forward.startActivity runs.
                Config.UmEvent.CARDID="265";
                Forward.startActivity(link, title,context,root);
            }
        });


    }

    @Override
    public int getItemCount() {
        if(CommonUtils.isListNull(list)){
            return 0;
        }
        return list.size();
    }

    class CardGroups265ViewHolder extends RecyclerView.ViewHolder {
        private RelativeLayout parent;
        private ImageView img;
        public CardGroups265ViewHolder(View itemView) {
            super(itemView);
            parent=(RelativeLayout) itemView.findViewById(R.id.layout);
            img=(ImageView)itemView.findViewById(R.id.img);

        }
    }

    public int getWidth(){
        return widths;
    }
}
