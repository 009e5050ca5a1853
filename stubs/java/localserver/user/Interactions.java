package localserver.user;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import localserver.Call;
import localserver.Handler;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Local server (stand-in for the app's servers): "my interactions" (vote/hudong) of the user whose
 * usertoken is sent, as guess rows (tag AEGSS), newest first, a page of pagesize rows: the votes on a live's guess
 * cards (vote/GuessVote; the data file lists them into "votes"), titled from the card (vote/list) and its live
 * (oly/videolive), and each question of the user's guesses (Guess/userGuess, collection "guesses"), titled from
 * Guess/getQuestion.
 */
public class Interactions implements Handler {

    @Override
    public Object handle(Call call) throws Exception {
        JSONObject result = call.data;
        List<JSONObject> rows = new ArrayList<>();
        for (Object item : (JSONArray) result.remove("votes")) {
            JSONObject vote = (JSONObject) item;
            JSONArray cards = get(call, "/vote/list?unique_id=" + vote.getString("unique_id")).getJSONArray("data");
            if (cards == null || cards.isEmpty()) {
                continue;
            }
            JSONObject card = cards.getJSONObject(0);
            JSONObject live = get(call, "/oly/videolive?videolive=" + vote.getString("vid")).getJSONObject("videolive");
            JSONObject row = row(card.getString("title"), card.getString("is_answer"), vote.getString("option_id"),
                    vote.getString("add_time"), card.getJSONArray("options"));
            if (live != null) {
                row.put("video_title", live.getString("title"));
                row.put("ateam", live.getString("ateam"));
                row.put("bteam", live.getString("bteam"));
            }
            rows.add(row);
        }
        JSONObject profile = Profiles.byToken(call.server.getStore(), call.param("usertoken"));
        List<JSONObject> guesses = profile == null ? Collections.<JSONObject>emptyList()
                : call.server.getStore().find("guesses", Collections.singletonMap("uid", profile.getString("uid")));
        for (JSONObject guess : guesses) {
            JSONObject picks = guess.getJSONObject("guessdata");
            JSONObject questions = get(call, "/api.php/Guess/getQuestion?guessid=" + guess.getString("guessid"));
            JSONArray list = questions.getJSONArray("list");
            for (int i = 0; list != null && picks != null && i < list.size(); i++) {
                JSONObject question = list.getJSONObject(i);
                JSONArray pick = picks.getJSONArray(question.getString("question_id"));
                if (pick == null || pick.isEmpty()) {
                    continue;
                }
                JSONArray options = new JSONArray();
                for (Object item : question.getJSONArray("optionlist")) {
                    options.add(new JSONObject(true).fluentPut("o_id", ((JSONObject) item).getString("option_id"))
                            .fluentPut("o_title", ((JSONObject) item).getString("option_title")));
                }
                JSONObject row = row(question.getString("question_title"), "0", pick.getString(0),
                        guess.getString("create_time"), options);
                row.put("video_title", questions.getString("guess_title"));
                rows.add(row);
            }
        }
        rows.sort((a, b) -> Long.compare(b.getLongValue("add_time"), a.getLongValue("add_time")));
        int size = Math.max(1, parseInt(call.param("pagesize"), 10));
        int from = Math.min(rows.size(), Math.max(0, (parseInt(call.param("pagenum"), 1) - 1) * size));
        result.put("totalpage", String.valueOf(Math.max(1, (rows.size() + size - 1) / size)));
        result.put("data", new JSONArray(new ArrayList<Object>(rows.subList(from, Math.min(rows.size(), from + size)))));
        return result;
    }

    private static JSONObject row(String title, String answer, String select, String time, JSONArray options) {
        return new JSONObject(true).fluentPut("tag", "AEGSS").fluentPut("title", title).fluentPut("is_answer", answer)
                .fluentPut("user_select", select).fluentPut("add_time", time).fluentPut("options", options);
    }

    /**
     * This server's answer to another route.
     */
    private static JSONObject get(Call call, String path) throws Exception {
        try (Response response = new OkHttpClient().newCall(new Request.Builder().url(call.server.getUrl() + path).build()).execute()) {
            return JSON.parseObject(response.body().string());
        }
    }

    private static int parseInt(String value, int fallback) {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return fallback;
        }
    }
}
