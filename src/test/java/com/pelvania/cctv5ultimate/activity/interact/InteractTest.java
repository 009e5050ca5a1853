package com.pelvania.cctv5ultimate.activity.interact;

import android.widget.EditText;
import android.widget.ListView;

import com.pelvania.cctv5ultimate.R;
import com.pelvania.cctv5ultimate.activity.SportsTestSupport;
import com.pelvania.cctv5ultimate.activity.guess.GuessResultActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class InteractTest extends SportsTestSupport {

    @Test
    public void theChampionGuessSpendsItsStake_andTheShoesAndOlympicGuessesOpen() throws Exception {
        final String uid = signIn("fan");
        InteractActivity interact = Robolectric.buildActivity(InteractActivity.class).setup().get();
        final ListView entries = interact.findViewById(R.id.listview);
        await(() -> entries.getAdapter() != null);

        interact.findViewById(R.id.interact_champion_layout).performClick();
        GuessChampionActivity champion = next(GuessChampionActivity.class);
        final ListView options = champion.findViewById(R.id.guess_shoes_listview);
        await(() -> options.getAdapter() != null && options.getAdapter().getCount() > 1);
        // row 0 is the list's header: row 1 is the first option (中国, odds 1.80)
        options.performItemClick(options.getChildAt(1), 1, 1);
        ((EditText) champion.findViewById(R.id.guess_shoes_input)).setText("200");
        assertEquals("360金豆", ((android.widget.TextView) champion.findViewById(R.id.guess_shoes_return)).getText().toString());
        champion.findViewById(R.id.guess_shoes_ok_btn).performClick();
        await(() -> "竞猜成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(10000 - 200, integral(uid));

        interact.findViewById(R.id.interact_shoes_layout).performClick();
        next(GuessShoesActivity.class);
        // the "冠军竞猜" entry (hudong_type 3) opens the Olympic guesses, whose rows open a guess
        entries.performItemClick(entries.getChildAt(0), 0, 0);
        OlympicGuessActivity olympic = next(OlympicGuessActivity.class);
        final ListView guesses = olympic.findViewById(R.id.guess_list);
        await(() -> guesses.getAdapter() != null);
        guesses.performItemClick(null, 0, 0);
        assertEquals("101", next(GuessResultActivity.class).getIntent().getStringExtra("guessid"));
    }
}
