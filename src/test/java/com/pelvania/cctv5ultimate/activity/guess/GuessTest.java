package com.pelvania.cctv5ultimate.activity.guess;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.pelvania.cctv5ultimate.R;
import com.pelvania.cctv5ultimate.activity.SportsTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class GuessTest extends SportsTestSupport {

    /** The questions of a guess, once loaded. */
    private LinearLayout questions(GuessResultActivity activity, int count) throws Exception {
        final LinearLayout questions = activity.findViewById(R.id.lv_answer);
        await(() -> questions.getChildCount() == count);
        return questions;
    }

    /** The page of a guess, opened by its id. */
    private GuessResultActivity openGuess(String guessid) {
        Intent intent = new Intent(app, GuessResultActivity.class).putExtra("guessid", guessid);
        return Robolectric.buildActivity(GuessResultActivity.class, intent).setup().get();
    }

    /** Picks an option of a question, types the stake (if any) and submits the question. */
    private void place(View question, int option, String stake) {
        ((LinearLayout) question.findViewById(R.id.layout)).getChildAt(option).performClick();
        if (stake != null) {
            ((EditText) question.findViewById(R.id.post_input)).setText(stake);
        }
        question.findViewById(R.id.btn_ok).performClick();
    }

    @Test
    public void aGuessPlacedFromTheListSpendsItsStake() throws Exception {
        final String uid = signIn("fan");
        GuessListActivity list = open("guess://guess", GuessListActivity.class);
        final ListView rows = list.findViewById(R.id.listview);
        await(() -> rows.getAdapter() != null);
        rows.getAdapter().getView(0, null, rows).performClick();
        GuessResultActivity guess = next(GuessResultActivity.class);
        place(questions(guess, 2).getChildAt(0), 0, "100");
        await(() -> "竞猜成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(10000 - 100, integral(uid));
    }

    @Test
    public void aSingleChoiceLocksOnceAnswered_andAStakeAboveThePointsOpensTheGetGoldDialog() throws Exception {
        final String uid = signIn("fan");
        GuessResultActivity guess = openGuess("101");
        LinearLayout questions = questions(guess, 2);

        // single choice: the server's fixed stake (100), then the question's button is locked
        final Button single = questions.getChildAt(1).findViewById(R.id.btn_ok);
        place(questions.getChildAt(1), 1, null);
        await(() -> "已答题".contentEquals(single.getText()));
        assertFalse(single.isEnabled());
        assertEquals(10000 - 100, integral(uid));

        // more than the user has: nothing is spent and the get-gold dialog offers more
        place(questions.getChildAt(0), 1, "20000");
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertEquals(10000 - 100, integral(uid));
        assertFalse(server.getStore().find("guesses", Collections.singletonMap("invest", "20000")).size() > 0);
        assertTrue(shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
                guess.getString(R.string.not_enough_gold)));
    }

    @Test
    public void aStakeTooLongForANumber_showsNoReturnAndIsAskedForAgain() throws Exception {
        final String uid = signIn("fan");
        GuessResultActivity guess = openGuess("101");
        View question = questions(guess, 2).getChildAt(0);
        place(question, 1, "99999999999");
        assertEquals("", ((TextView) question.findViewById(R.id.return_input)).getText().toString());
        assertEquals("请输入投注金豆", ShadowToast.getTextOfLatestToast());
        assertTrue(server.getStore().find("guesses", Collections.singletonMap("uid", uid)).isEmpty());
    }

    @Test
    public void aGuessOfSeveralQuestions_isPlacedWithOneButtonAtTheFixedStake() throws Exception {
        final String uid = signIn("fan");
        GuessResultActivity guess = openGuess("102");
        LinearLayout questions = questions(guess, 2);
        for (int i = 0; i < 2; i++) {
            ((LinearLayout) questions.getChildAt(i).findViewById(R.id.layout)).getChildAt(1).performClick();
        }
        // the page's own button, below the questions
        ViewGroup page = (ViewGroup) ((ViewGroup) guess.findViewById(android.R.id.content)).getChildAt(0);
        page.getChildAt(page.getChildCount() - 1).performClick();
        await(() -> "竞猜成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(10000 - 500, integral(uid));
        JSONObject placed = server.getStore().find("guesses", Collections.singletonMap("uid", uid)).get(0);
        assertEquals("10212", placed.getJSONObject("guessdata").getJSONArray("1021").getString(0));
        assertEquals("10222", placed.getJSONObject("guessdata").getJSONArray("1022").getString(0));
    }
}
