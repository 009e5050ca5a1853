package localserver.user;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import localserver.Call;
import localserver.Handler;
import localserver.Store;

/**
 * Local server (stand-in for the app's servers): the user's lists that the data files fill with $list
 * (collections, comments) get their page count, deletes take several ids at once, and the viewing history comes
 * split into today and earlier. Chosen by the last part of the path.
 */
public class ListRoutes implements Handler {

    @Override
    public Object handle(Call call) throws Exception {
        Store store = call.server.getStore();
        JSONObject result = call.data;
        String route = call.path.substring(call.path.lastIndexOf('/') + 1);
        switch (route) {
            case "getVideoList":
            case "getArticleList":
                result.put("totalpage", pages(result.getIntValue("total"), call.param("pagesize")));
                return result;
            case "delCollectVideo":
                delete(store, "collect_video", "uid", call.param("uid"), "id", call.param("id"),
                        !"1".equals(call.param("delete_type")));
                return result;
            case "delArticle":
                delete(store, "collect_article", "uid", call.param("uid"), "id", call.param("id"),
                        !"1".equals(call.param("delete_type")));
                return result;
            case "DelHistory":
                delete(store, "history", "usertoken", call.param("usertoken"), "h_id", call.param("h_id"),
                        !"1".equals(call.param("del_type")));
                return result;
            case "HistoryList":
                return history(store, call, result);
            case "getMyCommentList": {
                // a kept comment holds what was posted; the list also shows what it was posted on
                JSONArray list = result.getJSONArray("list");
                for (int i = 0; i < list.size(); i++) {
                    JSONObject comment = (JSONObject) list.getJSONObject(i).clone();
                    for (String field : new String[]{"title", "link", "subtitle", "ateam", "bteam", "cmstype"}) {
                        if (comment.getString(field) == null) {
                            comment.put(field, "");
                        }
                    }
                    if (comment.getString("top") == null) {
                        comment.put("top", comment.getString("praise"));
                    }
                    comment.put("reply", new JSONArray());
                    list.set(i, comment);
                }
                return result;
            }
            case "getMyReplyList":
                return replies(store, call.param("uid"), result);
            default:
                return result;
        }
    }

    /**
     * The user's comments that others replied to (collection "replies", kept by Comment/addReply),
     * each with its replies, as the reply tab of the comment page reads them.
     */
    private static JSONObject replies(Store store, String uid, JSONObject result) {
        JSONArray list = new JSONArray();
        for (JSONObject comment : store.find("comments", Collections.singletonMap("uid", uid))) {
            JSONArray reply = new JSONArray();
            for (JSONObject record : store.find("replies", Collections.singletonMap("main_comment_id",
                    comment.getString("comment_id")))) {
                if (!uid.equals(record.getString("uid"))) {
                    reply.add(record);
                }
            }
            if (!reply.isEmpty()) {
                JSONObject item = (JSONObject) comment.clone();
                item.put("reply", reply);
                item.put("readflag", "0");
                list.add(item);
            }
        }
        result.put("list", list);
        result.put("unreadnum", String.valueOf(list.size()));
        return result;
    }

    private static int pages(int total, String size) {
        int pageSize;
        try {
            pageSize = Integer.parseInt(size);
        } catch (NumberFormatException e) {
            pageSize = Math.max(total, 1);
        }
        return (total + pageSize - 1) / Math.max(pageSize, 1);
    }

    /**
     * Deletes the owner's records whose idField is one of the comma-separated ids, or all of them.
     */
    private static void delete(Store store, String collection, String ownerField, String owner, String idField,
                               String ids, boolean all) {
        if (all) {
            store.remove(collection, Collections.singletonMap(ownerField, owner));
            return;
        }
        for (String id : ids.split(",")) {
            if (!id.trim().isEmpty()) {
                Map<String, String> match = new HashMap<String, String>();
                match.put(ownerField, owner);
                match.put(idField, id.trim());
                store.remove(collection, match);
            }
        }
    }

    /**
     * The user's history, newest first, paged by pagenum and pagesize, split into "today" and "last".
     */
    private static JSONObject history(Store store, Call call, JSONObject result) {
        List<JSONObject> records = store.find("history", Collections.singletonMap("usertoken", call.param("usertoken")));
        int size;
        int page;
        try {
            size = Integer.parseInt(call.param("pagesize"));
            page = Integer.parseInt(call.param("pagenum"));
        } catch (NumberFormatException e) {
            size = Math.max(records.size(), 1);
            page = 1;
        }
        int from = Math.min(records.size(), Math.max(0, (page - 1) * size));
        List<JSONObject> shown = new ArrayList<JSONObject>(records.subList(from, Math.min(records.size(), from + size)));
        Calendar midnight = Calendar.getInstance();
        midnight.set(Calendar.HOUR_OF_DAY, 0);
        midnight.set(Calendar.MINUTE, 0);
        midnight.set(Calendar.SECOND, 0);
        long todayStart = midnight.getTimeInMillis() / 1000;
        JSONArray today = new JSONArray();
        JSONArray last = new JSONArray();
        for (JSONObject record : shown) {
            (record.getLongValue("time") >= todayStart ? today : last).add(record);
        }
        result.put("today", today);
        result.put("last", last);
        result.put("totalpage", pages(records.size(), String.valueOf(size)));
        result.put("position", String.valueOf(from + shown.size()));
        return result;
    }
}
