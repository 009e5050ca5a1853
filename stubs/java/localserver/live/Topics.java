package localserver.live;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import localserver.Call;
import localserver.Handler;

/**
 * Local server (stand-in for the app's servers), part 03-live: a live topic's comment list (vote/TopicList): the
 * comments users posted (vote/addTopic keeps them, newest first) followed by the topic's featured comments from
 * its data file.
 */
public class Topics implements Handler {

    @Override
    public Object handle(Call call) {
        JSONObject data = call.data;
        JSONArray list = data.getJSONArray("data");
        JSONArray featured = (JSONArray) data.remove("featured");
        if (featured != null && call.param("pagenum").matches("1?")) {
            list.addAll(featured);
        }
        data.put("total", list.size());
        return data;
    }
}
