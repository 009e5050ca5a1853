package localserver.live;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import localserver.Call;
import localserver.Handler;

/**
 * Local server (stand-in for the app's servers): a live's guess, PK or topic card (vote/list). Its data
 * file lists the votes posted on the card (vote/GuessVote, vote/PkVote) into "votes"; each option gets the number of
 * votes for it (o_num), a "totalnum" the number of all, a "user_select" the option that the request's usertoken
 * chose. A topic card lists the topics posted on it (vote/addTopic) instead: they go before its featured "comment"
 * entries, and "totalnum" counts them all.
 */
public class Votes implements Handler {

    @Override
    public Object handle(Call call) {
        JSONObject result = call.data;
        JSONArray votes = (JSONArray) result.remove("votes");
        for (Object item : result.getJSONArray("data")) {
            JSONObject card = (JSONObject) item;
            if (card.containsKey("comment")) {
                card.getJSONArray("comment").addAll(0, votes);
                card.put("totalnum", String.valueOf(card.getJSONArray("comment").size()));
                continue;
            }
            for (Object option : card.getJSONArray("options")) {
                int count = 0;
                for (Object vote : votes) {
                    count += ((JSONObject) option).getString("o_id").equals(((JSONObject) vote).getString("option_id")) ? 1 : 0;
                }
                ((JSONObject) option).put("o_num", count);
            }
            if (card.containsKey("totalnum")) {
                card.put("totalnum", String.valueOf(votes.size()));
            }
            for (Object vote : votes) {
                if (card.containsKey("user_select") && !call.param("usertoken").isEmpty()
                        && call.param("usertoken").equals(((JSONObject) vote).getString("usertoken"))) {
                    card.put("user_select", ((JSONObject) vote).getString("option_id"));
                }
            }
        }
        return result;
    }
}
