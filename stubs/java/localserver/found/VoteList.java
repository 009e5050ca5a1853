package localserver.found;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Collections;
import java.util.Map;

import localserver.Call;
import localserver.Handler;
import localserver.Store;

/**
 * Local server (stand-in for the app's servers): the counts shown under a video or article, from what
 * the app sent: praises (Feedback/addZan), shares (Feedback/addShare) and comments (Comment/addComment).
 */
public class VoteList implements Handler {

    @Override
    public Object handle(Call call) throws Exception {
        Store store = call.server.getStore();
        Map<String, String> vid = Collections.singletonMap("vid", call.param("vid"));
        JSONObject counts = new JSONObject();
        counts.put("vid", call.param("vid"));
        counts.put("zan_num", String.valueOf(store.find("zan", vid).size()));
        counts.put("share_num", String.valueOf(store.find("share", vid).size()));
        counts.put("comment_num", String.valueOf(store.find("comments", vid).size()));
        JSONArray list = new JSONArray();
        list.add(counts);
        JSONObject result = call.data;
        result.put("list", list);
        return result;
    }
}
