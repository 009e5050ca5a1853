/*
 * Feeds a RecyclerView with one row per card of a MedalListEntity, showing rank, country flag and
 * name, and the gold, silver, bronze and total counts. Rows alternate between a white and a gray
 * background by position. Tapping a row's linears area starts CountryDetailActivity with the
 * card's id as the "id" extra. The entity is fixed at construction. The item count is zero when
 * the entity is null and otherwise the size of its card list, which onBindViewHolder indexes
 * directly by position.
 */
package com.pelvania.cctv5ultimate.adapter.others;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelvania.cctv5ultimate.R;
import com.pelvania.cctv5ultimate.activity.wintergames.CountryDetailActivity;
import com.pelvania.cctv5ultimate.entity.MedalListEntity;
import com.pelvania.cctv5ultimate.utils.LogUtils;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.nostra13.universalimageloader.core.ImageLoader;

public class MedalListAdapter extends RecyclerView.Adapter<MedalListAdapter.ViewHolder> {

    /**
     * Used both to inflate rows and to build and start the detail Intent from a row click.
     */
    private Context context;
    public MedalListAdapter(Context context, MedalListEntity medalListEntity) {
        this.context = context;
        this.medalListEntity=medalListEntity;

    }
    private MedalListEntity medalListEntity;

    @Override
    public MedalListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with no parent, so at this point the row root gets no layout params from the
        // RecyclerView.
        View view = View.inflate(context, R.layout.medal_list_item, null);
        return new ViewHolder(view);

    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Even positions get white and odd ones gray_bg5, e.g. 0 white, 1 gray, 2 white. Both
        // branches set a color, so a recycled holder takes the stripe of its new position.
        if(position%2 == 0){
            holder.itemView.setBackgroundResource(R.color.white);
        }else {
            holder.itemView.setBackgroundResource(R.color.gray_bg5);
        }
        final MedalListEntity.CardsBean cardsBean = medalListEntity.getCards().get(position);



        String country = cardsBean.getCountry();
        holder.tv_gold.setText(cardsBean.getGold());
        holder.tv_silver.setText(cardsBean.getSilver());
        holder.tv_copper.setText(cardsBean.getBronze());
        holder.tv_total.setText(cardsBean.getCount());
        holder.tv_rank.setText(cardsBean.getRank());
        ImageLoader.getInstance().displayImage(cardsBean.getCountryimage(), holder.img_country);
        // Names longer than five characters are set to 14dip, so a six-character name is set to
        // that size. A name of five or fewer characters keeps the view's current text size.
        if (country.length()>5){
            holder.tv_country.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14.0f);
        }
        holder.tv_country.setText(country);

        // A new listener is set on every bind and captures this bind's final cardsBean. A click
        // therefore opens the card the row shows at that moment, not one the holder was bound to
        // earlier.
        holder.linears.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The instrumentation enter and exit calls bracket the whole handler body.
                NBSActionInstrumentation.onClickEventEnter(v, this);
                Intent intent = new Intent();
                intent.putExtra("id",cardsBean.getId());
                LogUtils.i("id",cardsBean.getId());
                intent.setClass(context, CountryDetailActivity.class);
                context.startActivity(intent);
                NBSActionInstrumentation.onClickEventExit();
            }
        });

    }

    @Override
    public int getItemCount() {
        return medalListEntity != null ? medalListEntity.getCards().size() : 0;
    }



    /**
     * Resolves the row's child views once, when the holder is created, so each bind only sets
     * values.
     */
    public class ViewHolder extends RecyclerView.ViewHolder{

        private RelativeLayout tips_layout;
        private TextView tv_rank, tv_country, tv_gold,tv_silver,tv_copper,tv_total, tv_countrys;
        private ImageView img_country;
        private LinearLayout linear, linears;
        private RelativeLayout relat_gold;

        public ViewHolder(View view){
            super(view);
            tips_layout = view.findViewById(R.id.tips_layout);
            tv_rank = view.findViewById(R.id.tv_rank);
            tv_country = view.findViewById(R.id.tv_country);
            tv_gold = view.findViewById(R.id.tv_gold);
            tv_silver = view.findViewById(R.id.tv_silver);
            tv_copper = view.findViewById(R.id.tv_copper);
            tv_total = view.findViewById(R.id.tv_total);
            img_country = view.findViewById(R.id.img_country);
            linear = view.findViewById(R.id.linear);
            linears = view.findViewById(R.id.linears);

        }
    }
}
