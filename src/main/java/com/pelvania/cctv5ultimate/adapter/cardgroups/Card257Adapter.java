/*
 * Shows a ranking card of up to four rows, each with a flag image, a name and a ranking text taken
 * from Card257Entity objects. Empty names and rankings are replaced by dash placeholders, and a
 * missing flag URL falls back to a plain background color. When the adapter is built with medal
 * set to true, tapping a row opens the medal list through Forward. chinaRowCount only matters when
 * it is 0, where it hides the last entry of the list.
 */
package com.pelvania.cctv5ultimate.adapter.cardgroups;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelvania.cctv5ultimate.R;
import com.pelvania.cctv5ultimate.common.Forward;
import com.pelvania.cctv5ultimate.entity.Card257Entity;
import com.pelvania.cctv5ultimate.utils.LogUtils;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class Card257Adapter extends RecyclerView.Adapter<Card257Adapter.ViewHolder> {

    private Context context;
    private List<Card257Entity> card;
    private int chinaRowCount;
    boolean medal = false;

    public Card257Adapter(Context context, List<Card257Entity> card, int chinaRowCount, boolean medal) {
        // card.size() is called here, so the constructor needs a non-null list even though
        // getItemCount allows null.
        LogUtils.i("257", "22222" + card.size());
        this.context = context;
        this.card = card;
        this.chinaRowCount = chinaRowCount;
        this.medal = medal;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflating with a null parent means the layout's root layout params are not applied to
        // the row.
        return new ViewHolder(View.inflate(context, R.layout.cardgroups_257_item, null));
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, final int i) {
        Card257Entity c = card.get(i);
        String ranking = c.getSubTitle();
        String nationalName = c.getTitle();
        final String link = c.getLink();
        String nationalFlagUrl = c.getTitleLogo();
        // When chinaRowCount is 0 the last entry of the whole list is hidden, but only if it is among the
        // first four bound. Visibility is never restored, so a recycled holder can stay hidden.
        if (i == card.size() - 1 && chinaRowCount == 0) {
            viewHolder.itemView.setVisibility(View.GONE);
        }
        setGouqi(nationalFlagUrl, viewHolder.imgNationalFlag);
        viewHolder.tvNationalName.setText(setTitleStyle(nationalName));
        viewHolder.tvRanking.setText(setSubTitleStyle(ranking));

        if (medal) {
            // The listener is only attached when medal is true. With medal set to false, no
            // listener is set here, so a recycled holder keeps any listener it already had.
            viewHolder.relat_257.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    // The entity is read again from the list at click time, and a null item object
                    // is passed to Forward along with the fixed medal-list link.
                    Forward.startActivity("medallist://medallist", card.get(i).getTitle(), context, null);
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        if (card == null || card.isEmpty()) {
            return 0;
        }
        // The count is capped at four, so entries past index 3 are never bound. For example, a
        // list of 6 shows rows 0 to 3.
        if (card.size() > 4) {
            return 4;
        }
        return card.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private RelativeLayout relat_257;
        private ImageView imgNationalFlag;
        private TextView tvNationalName;
        private TextView tvRanking;

        public ViewHolder(View itemView) {
            super(itemView);
            relat_257 = (RelativeLayout) itemView.findViewById(R.id.relat_257);
            tvRanking = (TextView) itemView.findViewById(R.id.tv_257_ranking);
            tvNationalName = (TextView) itemView.findViewById(R.id.tv_257_national_name);
            imgNationalFlag = (ImageView) itemView.findViewById(R.id.img_257_national_flag);
        }
    }

    private String setSubTitleStyle(String text) {
        return TextUtils.isEmpty(text) ? " -" : text;
    }

    private String setTitleStyle(String text) {
        return TextUtils.isEmpty(text) ? " ---" : text;
    }

    /**
     * An empty or null URL only sets a background resource. The image drawable is not cleared, so
     * a reused view can still show the previous flag on top of it.
     */
    public void setGouqi(String url, ImageView imageview) {
        if (TextUtils.isEmpty(url)) {
            imageview.setBackgroundResource(R.color.guoqi_bg);
        } else {
            ImageLoader.getInstance().displayImage(url, imageview);
        }
    }

}
