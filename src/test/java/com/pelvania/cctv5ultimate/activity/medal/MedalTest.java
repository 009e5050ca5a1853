package com.pelvania.cctv5ultimate.activity.medal;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.pelvania.cctv5ultimate.R;
import com.pelvania.cctv5ultimate.activity.SportsTestSupport;
import com.pelvania.cctv5ultimate.activity.chinasports.dongaohui.SportsManDetailsActivity;
import com.pelvania.cctv5ultimate.activity.wintergames.CountryDetailActivity;
import com.pelvania.cctv5ultimate.activity.wintergames.MedalListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class MedalTest extends SportsTestSupport {

    /** Row position of a list, made and bound by its adapter as the list does. */
    private static RecyclerView.ViewHolder row(RecyclerView list, int position) {
        RecyclerView.Adapter adapter = list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder;
    }

    @Test
    public void theMedalTables_andAMedallistFromACountry() throws Exception {
        YaYunHuiMedalActivity asian = open("medal://medal", YaYunHuiMedalActivity.class);
        final RecyclerView ranks = asian.findViewById(R.id.recycler);
        await(() -> ranks.getAdapter() != null);
        assertEquals(5, ranks.getAdapter().getItemCount());
        assertEquals("中国", ((TextView) asian.findViewById(R.id.first_tv)).getText().toString());

        MedalListActivity medals = open("medallist://medallist", MedalListActivity.class);
        final RecyclerView countries = medals.findViewById(R.id.list);
        await(() -> countries.getAdapter() != null);
        row(countries, 0).itemView.findViewById(R.id.linears).performClick();
        CountryDetailActivity country = next(CountryDetailActivity.class);
        final RecyclerView won = country.findViewById(R.id.list);
        await(() -> won.getAdapter() != null);
        assertEquals("132", ((TextView) country.findViewById(R.id.tv_gold)).getText().toString());
        row(won, 0).itemView.findViewById(R.id.head).performClick();
        SportsManDetailsActivity athlete = next(SportsManDetailsActivity.class);
        final TextView sport = athlete.findViewById(R.id.item);
        await(() -> "射击".contentEquals(sport.getText()));
        assertEquals("赵若竹", ((TextView) athlete.findViewById(R.id.chNameView)).getText().toString());
    }
}
