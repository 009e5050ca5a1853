package com.pelvania.cctv5ultimate.activity.medal;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.pelvania.cctv5ultimate.R;
import com.pelvania.cctv5ultimate.activity.SportsTestSupport;
import com.pelvania.cctv5ultimate.activity.chinasports.dongaohui.SportsManDetailsActivity;
import com.pelvania.cctv5ultimate.activity.wintergames.CountryDetailActivity;
import com.pelvania.cctv5ultimate.activity.wintergames.MedalListActivity;
import com.pelvania.cctv5ultimate.entity.MedalEntity;
import com.selvezo.network.SelvezoHttp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import localserver.LocalServer;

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

    /** Serves only the given answer for a path (under a fresh data folder). */
    private void serve(String path, String answer) throws Exception {
        File data = Files.createTempDirectory("medals").toFile();
        new File(data, path).getParentFile().mkdirs();
        Files.write(new File(data, path).toPath(), answer.getBytes(StandardCharsets.UTF_8));
        server.stop();
        server = new LocalServer(data).start(0);
        System.setProperty(SelvezoHttp.SERVER_PROPERTY, server.getUrl());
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

    /** Early in the games only two countries have medals: both are listed. */
    @Test
    public void anAsianTableOfTwoCountries_isListed() throws Exception {
        serve("asian/medallist.json", "{\"succeed\":1,\"cards\":["
                + "{\"rank\":\"1\",\"country\":\"中国\",\"gold\":\"3\",\"silver\":\"1\",\"bronze\":\"0\",\"count\":\"4\"},"
                + "{\"rank\":\"2\",\"country\":\"日本\",\"gold\":\"1\",\"silver\":\"2\",\"bronze\":\"1\",\"count\":\"4\"}]}");

        YaYunHuiMedalActivity asian = open("medal://medal", YaYunHuiMedalActivity.class);
        final RecyclerView ranks = asian.findViewById(R.id.recycler);
        await(() -> ranks.getAdapter() != null);
        assertEquals(2, ranks.getAdapter().getItemCount());
        assertEquals("日本", ((TextView) asian.findViewById(R.id.two_tv)).getText().toString());
    }

    /** A tab tapped before the country's medals arrive shows its medals when tapped once they have. */
    @Test
    public void aMedalTabTappedBeforeTheMedalsArrive_showsThemWhenTappedAgain() throws Exception {
        serve("oly/countrymedal.json", "{\"succeed\":\"1\",\"goldlist\":[],\"bronzelist\":[],\"silverlist\":["
                + "{\"objectname\":\"赵若竹\",\"item\":\"女子10米气步枪\",\"time\":\"08-19 10:30\",\"link\":\"\"}]}");
        MedalEntity china = new MedalEntity();
        china.setId("CHN");
        Bundle bundle = new Bundle();
        bundle.putSerializable("entrylist", china);
        Intent intent = new Intent(app, MedalDetailActivity.class).putExtra("bundle", bundle);
        final MedalDetailActivity medals;
        // the answer waits until the silver tab has been tapped
        synchronized (server.getStore()) {
            medals = Robolectric.buildActivity(MedalDetailActivity.class, intent).setup().get();
            medals.findViewById(R.id.medal_detail_center).performClick();
        }
        await(() -> medals.getSupportFragmentManager().getFragments().size() == 1);
        medals.findViewById(R.id.medal_detail_center).performClick();
        await(() -> shows(medals, "赵若竹"));
    }
}
