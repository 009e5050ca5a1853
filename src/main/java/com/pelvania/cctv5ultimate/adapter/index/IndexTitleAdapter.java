/*
 * Feeds a horizontal list of titles, one per card of the first card group in IndexTopEntity. A
 * tapped title is reported to the registered OnChangeNavigationListener with its card's id, title
 * and link. Each bound TextView is also collected in tvlist, which callers can read.
 */
package com.pelvania.cctv5ultimate.adapter.index;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelvania.cctv5ultimate.R;
import com.pelvania.cctv5ultimate.entity.IndexTopEntity;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import java.util.ArrayList;
import java.util.List;

public class IndexTitleAdapter extends RecyclerView.Adapter<IndexTitleAdapter.IndexViewHodler> {

    private Context context;

    private List<TextView> tvlist;
    private boolean state;
    private int flag = 0;

    private IndexTopEntity indexTopEntity;

    public IndexTitleAdapter(Context context, IndexTopEntity indexTopEntity1) {
        this.context = context;
        indexTopEntity = indexTopEntity1;
        tvlist = new ArrayList<TextView>();
        state = false;
    }

    public void setOnChangeNavigationListener(OnChangeNavigationListener onChangeNavigationListener) {
        this.onChangeNavigationListener = onChangeNavigationListener;
    }

    private OnChangeNavigationListener onChangeNavigationListener;

    public interface OnChangeNavigationListener {
        void onCallback(int i, String id, String title, String link, int pos);
    }

    @Override
    public IndexViewHodler onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new IndexViewHodler(View.inflate(context, R.layout.index_title_item, null));
    }

    @Override
    public void onBindViewHolder(final IndexViewHodler indexViewHodler, final int i) {
        // Positions index the cards of the first card group only; that group must exist whenever
        // getItemCount returned a non-zero count.
        indexViewHodler.index_item_title.setText(indexTopEntity.getCardgroups().get(0).getCards().get(i).getTitle());
        // state is false only for the very first bind of this adapter, so only that title is
        // coloured blue. Later binds leave the text colour as the view already has it.
        if (state == false) {
            indexViewHodler.index_item_title.setTextColor(Color.BLUE);
        }
        // A TextView is appended on every bind, so a recycled holder's view can appear in tvlist
        // more than once.
        tvlist.add(indexViewHodler.index_item_title);
        state = true;

        indexViewHodler.index_item_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The instrumentation enter and exit calls bracket the click handling.
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // The listener must be set before any title is tapped. The position is sent as
                // both the first and the last argument.
                onChangeNavigationListener.onCallback(i,
                        indexTopEntity.getCardgroups().get(0).getCards().get(i).getId(),
                        indexTopEntity.getCardgroups().get(0).getCards().get(i).getTitle(),
                        indexTopEntity.getCardgroups().get(0).getCards().get(i).getLink(),
                        i);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    @Override
    public int getItemCount() {
        // Returns 0 when there are no card groups, otherwise the first group's card count.
        return indexTopEntity.getCardgroups() != null ? indexTopEntity.getCardgroups().get(0).getCards().size() : 0;
    }

    public class IndexViewHodler extends RecyclerView.ViewHolder {
        TextView index_item_title;

        public IndexViewHodler(View view) {
            super(view);
            index_item_title = (TextView) view.findViewById(R.id.index_item_title);
        }
    }

    public List<TextView> getTvlist() {
        return tvlist;
    }
}
