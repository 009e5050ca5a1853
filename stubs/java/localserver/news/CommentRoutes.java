package localserver.news;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import localserver.Call;
import localserver.Handler;
import localserver.Store;

/**
 * Local server (stand-in for the app's servers): the comment routes of commentApi.php (Comment/…), chosen
 * by the last part of the path. Comments are kept in collection "comments" (Comment/addComment.json), replies in
 * "replies" under the id of the comment they belong to; a praise counts up the "top" of the comment or reply.
 */
public class CommentRoutes implements Handler {

    /** How many of a comment's newest replies the list shows under it. */
    private static final int LIST_REPLIES = 2;

    @Override
    public Object handle(Call call) throws Exception {
        Store store = call.server.getStore();
        JSONObject result = call.data;
        String route = call.path.substring(call.path.lastIndexOf('/') + 1);
        switch (route) {
            case "getCommentList": {
                // the kept comments with their reply count and newest replies
                JSONArray list = result.getJSONArray("list");
                for (int i = 0; i < list.size(); i++) {
                    JSONObject comment = (JSONObject) list.getJSONObject(i).clone();
                    List<JSONObject> replies = store.find("replies",
                            Collections.singletonMap("main_comment_id", comment.getString("comment_id")));
                    comment.put("replynum", String.valueOf(replies.size()));
                    comment.put("reply", new JSONArray(new ArrayList<Object>(
                            replies.subList(0, Math.min(LIST_REPLIES, replies.size())))));
                    list.set(i, comment);
                }
                result.put("total", String.valueOf(result.getIntValue("total")));
                return result;
            }
            case "addReply": {
                JSONObject record = (JSONObject) result.remove("record");
                // a reply to the comment itself reads "A：…", a reply to a reply "A 回复 B：…"
                if (call.param("replyto_comment_id").equals(call.param("comment_id"))) {
                    record.put("replyto_comment_id", "1");
                }
                store.add("replies", record);
                return result;
            }
            case "topComment": {
                String id = call.param("comment_id");
                List<JSONObject> found = store.find("comments", Collections.singletonMap("comment_id", id));
                if (found.isEmpty()) {
                    found = store.find("replies", Collections.singletonMap("comment_id", id));
                }
                if (found.isEmpty()) {
                    result.put("succeed", "0");
                    result.put("message", "评论不存在");
                    return result;
                }
                synchronized (store) {
                    JSONObject comment = found.get(0);
                    comment.put("top", String.valueOf(comment.getIntValue("top") + 1));
                }
                return result;
            }
            case "getLiveComment": {
                // the comments on the live after the last one the app has (position), oldest first
                long position = parseLong(call.param("position"));
                Map<String, String> match = new HashMap<>();
                match.put("vid", call.param("vid"));
                List<JSONObject> found = store.find("comments", match);
                JSONArray list = new JSONArray();
                long last = position;
                for (int i = found.size() - 1; i >= 0; i--) {
                    long id = parseLong(found.get(i).getString("comment_id"));
                    if (id > position) {
                        list.add(found.get(i));
                        last = Math.max(last, id);
                    }
                }
                result.put("list", list);
                result.put("position", String.valueOf(last));
                return result;
            }
            default:
                return result;
        }
    }

    private static long parseLong(String value) {
        try {
            return Long.parseLong(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
