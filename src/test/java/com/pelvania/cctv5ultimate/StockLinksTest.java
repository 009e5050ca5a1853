package com.pelvania.cctv5ultimate;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.pelvania.cctv5ultimate.activity.CardGroupsActivity;
import com.pelvania.cctv5ultimate.activity.SportsTestSupport;
import com.pelvania.cctv5ultimate.activity.index.IndexActivity;
import com.pelvania.cctv5ultimate.activity.news.NewsDetailActivity;
import com.pelvania.cctv5ultimate.activity.wintergames.CountryDetailActivity;
import com.pelvania.cctv5ultimate.activity.wintergames.MedalListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The stock data in stubs/data leads somewhere: links of the home and the pages behind them open pages with content.
 */
@RunWith(RobolectricTestRunner.class)
public class StockLinksTest extends SportsTestSupport {

    @Test
    public void homeMoreVideos_relatedCardsOfAnArticle_andACountrysMedals() throws Exception {
        // 精彩视频 "更多" on the home opens a list of videos, not the player
        IndexActivity home = FeedTestSupport.openHome();
        FeedTestSupport.waitFor(() -> home.findViewById(R.id.more_layout) != null);
        home.findViewById(R.id.more_layout).performClick();
        CardGroupsActivity videos = next(CardGroupsActivity.class);
        await(() -> shows(videos, "十佳球") && shows(videos, "球迷看台"));

        // every related card of an article shows: the topic, both surveys and the season page
        NewsDetailActivity article = open("app://ARTI1012", NewsDetailActivity.class);
        ViewGroup related = article.findViewById(R.id.scrollView_root);
        await(() -> shows(related, "话题：新赛季谁能夺冠？") && shows(related, "调查：你最期待新赛季的哪场比赛？")
                && shows(related, "调查：你通常通过哪些方式看比赛？") && shows(related, "活动：新赛季竞猜赢好礼"));

        // a country of the medal table other than China opens its medals
        MedalListActivity medals = open("medallist://medallist", MedalListActivity.class);
        RecyclerView countries = medals.findViewById(R.id.list);
        await(() -> countries.getAdapter() != null);
        RecyclerView.ViewHolder japan = countries.getAdapter().createViewHolder(countries, countries.getAdapter().getItemViewType(1));
        countries.getAdapter().bindViewHolder(japan, 1);
        japan.itemView.findViewById(R.id.linears).performClick();
        CountryDetailActivity country = next(CountryDetailActivity.class);
        await(() -> shows(country, "日本") && country.findViewById(R.id.content_layout).getVisibility() == View.VISIBLE);
    }
}
