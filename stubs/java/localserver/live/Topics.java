package localserver.live;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Collections;
import java.util.List;

import localserver.Call;
import localserver.Handler;

/**
 * Local server (stand-in for the app's servers), part 03-live: a live topic's comment list (vote/TopicList): the
 * comments users posted (vote/addTopic keeps them, newest first, under the nickname of the user whose usertoken
 * posted them) followed by the topic's featured comments from its data file.
 */
public class Topics implements Handler {

    @Override
    public Object handle(Call call) {
        JSONObject data = call.data;
        JSONObject topic = (JSONObject) data.remove("topic");
        if (topic != null) {
            List<JSONObject> users = call.server.getStore().find("profiles",
                    Collections.singletonMap("usertoken", call.param("usertoken")));
            topic.put("user_name", users.isEmpty() ? topic.getString("user_name") : users.get(0).getString("nickname"));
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
