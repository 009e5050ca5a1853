package localserver.user;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;

import localserver.Call;
import localserver.Handler;
import localserver.Store;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Local server (stand-in for the app's servers): system messages (Message/…), chosen by the last part
 * of the path. The messages are those of Message/getSystemMessageList's data file; what each user read or
 * deleted is kept (collections "message_read", "message_deleted").
 */
public class MessageRoutes implements Handler {

    @Override
    public Object handle(Call call) throws Exception {
        Store store = call.server.getStore();
        JSONObject result = call.data;
        String uid = call.param("uid");
        String route = call.path.substring(call.path.lastIndexOf('/') + 1);
        switch (route) {
            case "getSystemMessageList": {
                JSONArray list = new JSONArray();
                int unread = 0;
                JSONArray messages = result.getJSONArray("list");
                for (int i = 0; i < messages.size(); i++) {
                    JSONObject message = messages.getJSONObject(i);
                    String id = message.getString("id");
                    if (has(store, "message_deleted", uid, id) || has(store, "message_deleted", uid, "*")) {
                        continue;
                    }
                    boolean read = has(store, "message_read", uid, id);
                    message.put("readflag", read ? "1" : "0");
                    unread += read ? 0 : 1;
                    list.add(message);
                }
                result.put("list", list);
                result.put("unreadNums", String.valueOf(unread));
                return result;
            }
            case "getNoreadMessagenum": {
                // counts the unread messages of the list route, as the user sees them
                String url = call.server.getUrl() + "/hudong/api.php/Message/getSystemMessageList?uid=" + uid;
                try (Response response = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
                    JSONObject list = JSON.parseObject(response.body().string());
                    result.put("system_nums", list.getString("unreadNums"));
                }
                return result;
            }
            case "updateUserMessage":
                if ("1".equals(call.param("typeId")) && !has(store, "message_read", uid, call.param("id"))) {
                    store.add("message_read", record(uid, call.param("id")));
                }
                return result;
            case "deleteSysMessage":
                store.add("message_deleted", record(uid, "2".equals(call.param("typeId")) ? "*" : call.param("id")));
                return result;
            default:
                return result;
        }
    }

    private static boolean has(Store store, String collection, String uid, String id) {
        Map<String, String> match = new HashMap<String, String>();
        match.put("uid", uid);
        match.put("id", id);
        return !store.find(collection, match).isEmpty();
    }

    private static JSONObject record(String uid, String id) {
        JSONObject record = new JSONObject();
        record.put("uid", uid);
        record.put("id", id);
        return record;
    }
}
