package localserver.sports;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Collections;
import java.util.List;

import localserver.Call;
import localserver.Handler;
import localserver.Store;

/**
 * Local server (stand-in for the app's servers): the teams a user follows (favorite/…), chosen by the
 * last part of the path. One record per uid in collection "follows": the favourite team (setfavorite) and the
 * followed teams in their order (addfavorite replaces them with state_info); followlist answers both.
 */
public class FollowRoutes implements Handler {

    @Override
    public Object handle(Call call) {
        JSONObject result = call.data;
        String uid = call.param("uid");
        if (uid.isEmpty()) {
            result.put("succeed", "0");
            result.put("message", "请先登录");
            return result;
        }
        JSONObject follows = follows(call.server.getStore(), uid);
        String route = call.path.substring(call.path.lastIndexOf('/') + 1);
        switch (route) {
            case "setfavorite": {
                JSONObject favorite = new JSONObject(true);
                favorite.put("state_id", call.param("state_id"));
                favorite.put("state_name", call.param("state_name"));
                favorite.put("state_flag", call.param("state_flag"));
                follows.put("favorite", favorite);
                result.put("message", "已设为最喜爱的球队");
                return result;
            }
            case "addfavorite": {
                JSONArray teams = new JSONArray();
                JSONArray info = JSON.parseArray(call.param("state_info"));
                for (int i = 0; info != null && i < info.size(); i++) {
                    JSONObject team = info.getJSONObject(i);
                    JSONObject kept = new JSONObject(true);
                    kept.put("state_id", team.getString("state_id"));
                    kept.put("state_name", team.getString("state_name"));
                    kept.put("state_flag", team.getString("state_flag"));
                    teams.add(kept);
                }
                follows.put("follow_list", teams);
                result.put("message", "关注成功");
                return result;
            }
            default:
                result.put("favorite", follows.get("favorite"));
                result.put("follow_list", follows.get("follow_list"));
                return result;
        }
    }

    private static JSONObject follows(Store store, String uid) {
        List<JSONObject> found = store.find("follows", Collections.singletonMap("uid", uid));
        if (!found.isEmpty()) {
            return found.get(0);
        }
        JSONObject favorite = new JSONObject(true);
        favorite.put("state_id", "");
        favorite.put("state_name", "");
        favorite.put("state_flag", "");
        JSONObject follows = new JSONObject(true);
        follows.put("uid", uid);
        follows.put("favorite", favorite);
        follows.put("follow_list", new JSONArray());
        store.add("follows", follows);
        return follows;
    }
}
