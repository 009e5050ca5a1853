package localserver.live;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import localserver.Call;
import localserver.Handler;
import localserver.user.Profiles;

/**
 * Local server (stand-in for the app's servers): a live topic's comment list (vote/TopicList): the
 * comments users posted (vote/addTopic keeps them, newest first, under the nickname of the user whose usertoken
 * posted them) followed by the topic's featured comments from its data file.
 */
public class Topics implements Handler {

    @Override
    public Object handle(Call call) {
        JSONObject data = call.data;
        JSONObject topic = (JSONObject) data.remove("topic");
        if (topic != null) {
            JSONObject profile = Profiles.byToken(call.server.getStore(), call.param("usertoken"));
            topic.put("user_name", profile == null ? topic.getString("user_name") : profile.getString("nickname"));
            call.server.getStore().add("topics", topic);
            return data;
        }
        JSONArray list = data.getJSONArray("data");
        JSONArray featured = (JSONArray) data.remove("featured");
        if (featured != null && call.param("pagenum").matches("1?")) {
            list.addAll(featured);
        }
        data.put("total", list.size());
        return data;
    }
}
