/*
 * Renders a three-column grid of items, each showing a title, a period number and a thumbnail, and
 * opens the item's link when it is tapped. set() flattens the JSON array into four parallel lists
 * that share one index per item, then builds the RecyclerView. The adapter holds references to
 * those same lists rather than copies.
 */
package com.pelvania.cctv5ultimate.cardgroups;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.pelvania.cctv5ultimate.R;
import com.pelvania.cctv5ultimate.base.widget.CommonTextView;
import com.pelvania.cctv5ultimate.common.Forward;
import com.pelvania.cctv5ultimate.utils.LoadImageUtils;
import com.makeramen.roundedimageview.RoundedImageView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import java.util.ArrayList;
import java.util.List;

public class CardGroups288 {
    private RecyclerView recyclerView;
    private Context context;

    /**
     * Parallel lists, where index i in each list describes the same item. set() only appends, so
     * calling it twice on one instance accumulates items.
     */
    List<String> titles = new ArrayList<>();
    List<String> photos = new ArrayList<>();
    List<String> periodnums = new ArrayList<>();
    List<String> links = new ArrayList<>();

    public CardGroups288(Context context) {
        this.context = context;
    }

    public void set(View v, JSONArray jsonArray) {
        for (int i = 0; i < jsonArray.size(); i++) {
            JSONObject jsonObject = jsonArray.getJSONObject(i);

            String link = jsonObject.getString("link");
            links.add(link);

            String title = jsonObject.getString("title");
            titles.add(title);

            String periodnum = jsonObject.getString("periodnum");// 期数
            periodnums.add(periodnum);

            // Every item needs a photo object with a thumb. This method has no try/catch, so an
            // exception here stops set() before the grid is built.
            JSONObject photo = jsonObject.getJSONObject("photo");
            String thumb = photo.getString("thumb");
            photos.add(thumb);
        }

        initView(v);


    }

    private void initView(View v) {
        recyclerView = (RecyclerView) v.findViewById(R.id.card288_recycle);
        // Three spans per row. Nested scrolling is turned off so the grid moves with its scrolling
        // parent instead of scrolling on its own.
        recyclerView.setLayoutManager(new GridLayoutManager(context, 3));
        recyclerView.setNestedScrollingEnabled(false);
        // The adapter receives the outer lists themselves, so it sees whatever set() has appended.
        Card288Adapter card288Adapter = new Card288Adapter(context, titles, photos, periodnums, links);
        recyclerView.setAdapter(card288Adapter);
    }

    class Card288Adapter extends RecyclerView.Adapter<Card288Adapter.ViewHolder> {
        /**
         * These initial lists are replaced by the constructor's arguments.
         */
        List<String> titles = new ArrayList<>();
        List<String> photos = new ArrayList<>();
        List<String> periodnums = new ArrayList<>();
        List<String> links = new ArrayList<>();
        private Context context;

        Card288Adapter(Context context, List<String> titles, List<String> photos, List<String> periodnums, List<String> links) {
            this.context = context;
            this.titles = titles;
            this.photos = photos;
            this.links = links;
            this.periodnums = periodnums;
        }

        @Override
        public Card288Adapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View root = LayoutInflater.from(context).inflate(R.layout.cardgroups_288_item, parent, false);
            return new ViewHolder(root);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, final int i) {
            // All four lists are indexed by the adapter position, which relies on them having
            // equal length.
            holder.itemTitle.setText(titles.get(i));
            holder.itemDate.setText(periodnums.get(i));
            LoadImageUtils.loadImage(context, photos.get(i), holder.itemImg);
            holder.root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    // Opens the link using the position captured at bind time, with no extra JSON
                    // record.
                    Forward.startActivity(links.get(i), titles.get(i), context, null);
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        }

        @Override
        public int getItemCount() {
            // The count comes from titles alone. This is valid because set() adds one entry to
            // each of the four lists per item.
            return titles.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            CommonTextView itemTitle;
            CommonTextView itemDate;
            RoundedImageView itemImg;
            View root;

            ViewHolder(View itemView) {
                // The child views are looked up once per holder, so binding only sets their
                // content.
                super(itemView);
                root=itemView;
                itemImg = (RoundedImageView) itemView.findViewById(R.id.item_288_bg);
                itemDate = (CommonTextView) itemView.findViewById(R.id.item_288_data);
                itemTitle = (CommonTextView) itemView.findViewById(R.id.item_title);
            }
        }
    }
}
