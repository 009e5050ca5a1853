package com.pelvania.cctv5ultimate.activity.integration;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.pelvania.cctv5ultimate.R;
import com.pelvania.cctv5ultimate.activity.user.UserJobTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PointsShopJobTest extends UserJobTest {

    private String current(String uid) {
        return server.getStore().find("profiles", Collections.singletonMap("uid", uid)).get(0).getString("current");
    }

    @Test
    public void exchangingAPrizeLowersThePoints() throws Exception {
        String uid = signIn("13000130000");
        Intent shop = new Intent(RuntimeEnvironment.getApplication(), MyVirGoldActivity.class)
                .putExtra("vir_gold_key", "20").putExtra("gold_key", "10010");
        MyVirGoldActivity virGold = Robolectric.buildActivity(MyVirGoldActivity.class, shop).setup().get();
        GridView prizes = virGold.findViewById(R.id.gv_integration_market);
        waitFor(() -> prizes.getAdapter() != null && prizes.getAdapter().getCount() == 3);
        prizes.performItemClick(null, 1, 1);
        MyConvertDetailActivity detail = start(MyConvertDetailActivity.class, shadowOf(virGold).getNextStartedActivity());
        assertEquals("视频会员周卡", ((TextView) detail.findViewById(R.id.tv_convert_titile)).getText().toString());

        detail.findViewById(R.id.login_btn).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
        AlertDialog code = (AlertDialog) ShadowDialog.getLatestDialog();
        code.findViewById(R.id.bts).performClick();
        ((TextView) code.findViewById(R.id.ets)).setText("123456");
        code.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> "10".equals(current(uid)));
        waitFor(() -> "10".equals(((TextView) virGold.findViewById(R.id.tv_vir_gold_sum)).getText().toString()));

        MyConvertRecordActivity records = Robolectric.buildActivity(MyConvertRecordActivity.class).setup().get();
        GridView orders = records.findViewById(R.id.gv_convert_record);
        waitFor(() -> orders.getAdapter() != null && orders.getAdapter().getCount() == 1);
    }

    @Test
    public void theExchangeButtonOfAPrizeLowersThePoints() throws Exception {
        String uid = signIn("13000130002");
        Intent shop = new Intent(RuntimeEnvironment.getApplication(), MyVirGoldActivity.class)
                .putExtra("vir_gold_key", "20").putExtra("gold_key", "10010");
        MyVirGoldActivity virGold = Robolectric.buildActivity(MyVirGoldActivity.class, shop).setup().get();
        GridView prizes = virGold.findViewById(R.id.gv_integration_market);
        waitFor(() -> prizes.getAdapter() != null && prizes.getAdapter().getCount() == 3);
        prizes.getAdapter().getView(1, null, prizes).findViewById(R.id.tv_integration_exchange).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
        AlertDialog code = (AlertDialog) ShadowDialog.getLatestDialog();
        code.findViewById(R.id.bts).performClick();
        ((TextView) code.findViewById(R.id.ets)).setText("123456");
        code.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> "10".equals(current(uid)));
    }

    @Test
    public void goldTurnsIntoCurrencyAndShowsInTheDetail() throws Exception {
        String uid = signIn("13000130001");
        // the page lists the user's bean records: the sign-in's bonus, kept before the page asks
        waitFor(() -> !server.getStore().find("integral_log", Collections.singletonMap("uid", uid)).isEmpty());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyGoldActivity.class).putExtra("gold_key", "10010");
        MyGoldActivity gold = Robolectric.buildActivity(MyGoldActivity.class, intent).setup().get();
        ListView records = ((PullToRefreshListView) gold.findViewById(R.id.lv_integration_detail)).getRefreshableView();
        waitFor(() -> records.getAdapter() != null && records.getAdapter().getCount() - records.getHeaderViewsCount() == 1);
        ((TextView) gold.findViewById(R.id.integration_gold)).setText("4000");
        gold.findViewById(R.id.submit_btn).performClick();
        waitFor(() -> "6010".equals(((TextView) gold.findViewById(R.id.tv_gold_sum)).getText().toString()));
        assertEquals("22", current(uid));

        gold.findViewById(R.id.integration_gold_detail).performClick();
        MyGoldDetailActivity detail = start(MyGoldDetailActivity.class, shadowOf(gold).getNextStartedActivity());
        ListView list = ((PullToRefreshListView) detail.findViewById(R.id.lv_integration_detail)).getRefreshableView();
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() - list.getHeaderViewsCount() >= 2);
    }
}
