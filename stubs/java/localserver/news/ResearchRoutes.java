package localserver.news;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import localserver.Call;
import localserver.Handler;
import localserver.Store;

/**
 * Local server (stand-in for the app's servers): the survey routes of researchApi.php (research/…), chosen
 * by the last part of the path. A vote keeps one record per chosen option in collection "research_votes"; the
 * survey counts its voters and the result gives each option its share of its question's votes.
 */
public class ResearchRoutes implements Handler {

    @Override
    public Object handle(Call call) throws Exception {
        Store store = call.server.getStore();
        JSONObject result = call.data;
        String route = call.path.substring(call.path.lastIndexOf('/') + 1);
        switch (route) {
            case "getResearch": {
                Set<String> voters = new HashSet<>();
                for (JSONObject vote : votes(store, call.param("research_id"))) {
                    voters.add(vote.getString("user_id"));
                }
                result.getJSONObject("data").getJSONObject("statistics").put("join_num", String.valueOf(voters.size()));
                return result;
            }
            case "submit":
                return submit(store, call, result);
            case "getResult": {
                List<JSONObject> votes = votes(store, call.param("research_id"));
                JSONArray questions = result.getJSONObject("data").getJSONArray("question");
                for (int i = 0; i < questions.size(); i++) {
                    JSONObject question = questions.getJSONObject(i);
                    Map<String, Integer> counts = new HashMap<>();
                    int total = 0;
                    for (JSONObject vote : votes) {
                        if (question.getString("question_id").equals(vote.getString("question_id"))) {
                            Integer count = counts.get(vote.getString("option_id"));
                            counts.put(vote.getString("option_id"), count == null ? 1 : count + 1);
                            total++;
                        }
                    }
                    JSONArray options = question.getJSONArray("question_options");
                    for (int j = 0; j < options.size(); j++) {
                        JSONObject option = options.getJSONObject(j);
                        Integer count = counts.get(option.getString("option_id"));
                        // the share as a fraction, e.g. 1 of 4 votes is "0.25"
                        option.put("option_percentage", total == 0 || count == null ? "0"
                                : String.valueOf((double) count / total));
                    }
                }
                return result;
            }
            default:
                return result;
        }
    }

    /**
     * data: {"research_id", "user_id", "question": [{"question_id", "option_id": "id[,id...]"}]}; one vote a user.
     */
    private static JSONObject submit(Store store, Call call, JSONObject result) {
        JSONObject data = JSON.parseObject(call.param("data"));
        String researchId = data == null ? "" : data.getString("research_id");
        String userId = data == null ? "" : data.getString("user_id");
        JSONArray questions = data == null ? null : data.getJSONArray("question");
        if (userId == null || userId.isEmpty() || questions == null || questions.isEmpty()) {
            result.put("succeed", "0");
            result.put("message", "请选择后再投票");
            return result;
        }
        for (JSONObject vote : votes(store, researchId)) {
            if (userId.equals(vote.getString("user_id"))) {
                result.put("succeed", "0");
                result.put("message", "您已参与过本次调查");
                return result;
            }
        }
        for (int i = 0; i < questions.size(); i++) {
            JSONObject question = questions.getJSONObject(i);
            for (String option : question.getString("option_id").split(",")) {
                JSONObject vote = new JSONObject(true);
                vote.put("research_id", researchId);
                vote.put("user_id", userId);
                vote.put("question_id", question.getString("question_id"));
                vote.put("option_id", option.trim());
                store.add("research_votes", vote);
            }
        }
        return result;
    }

    private static List<JSONObject> votes(Store store, String researchId) {
        return store.find("research_votes", Collections.singletonMap("research_id", researchId));
    }
}
