package localserver.live;

import com.alibaba.fastjson.JSONObject;

import localserver.Call;
import localserver.Handler;

import java.util.HashMap;
import java.util.Map;

/**
 * Local server (stand-in for the app's servers): the team support of a match (api.php/Support).
 * getsupport answers the counts of its data file (keyed by team id) plus the supports kept since; addsupport
 * keeps one support of team_id in match_id.
 */
public class Support implements Handler {

    @Override
    public Object handle(Call call) {
        JSONObject data = call.data;
        if (call.path.endsWith("/addsupport")) {
            JSONObject record = new JSONObject();
            record.put("match_id", call.param("match_id"));
            record.put("team_id", call.param("team_id"));
            call.server.getStore().add("support", record);
            return data;
        }
        JSONObject counts = data.getJSONObject("data");
        for (String team : new String[]{counts.getString("hteam_id"), counts.getString("gteam_id")}) {
            Map<String, String> match = new HashMap<>();
            match.put("match_id", call.param("match_id"));
            match.put("team_id", team);
            int kept = call.server.getStore().find("support", match).size();
            counts.put(team, String.valueOf(counts.getIntValue(team) + kept));
        }
        return data;
    }
}
