package localserver.feed;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import localserver.Call;
import localserver.Handler;
import localserver.Store;

/**
 * Local server (stand-in for the app's servers): the V5 circle (hudong/V5circle.php). Its users, posts and focus
 * topics come from stubs/data/V5circle.php/seed.json; what the app sends is kept in the server's store: follows
 * (collection v5follow), views, praises and steps (v5count) and released posts (v5posts, newest first before the
 * seed posts). Every V5circle.php data file names this handler; the action is the last segment of the path.
 */
public class V5Circle implements Handler {

    private static JSONObject seed;

    @Override
    public Object handle(Call call) throws Exception {
        String action = call.path.substring(call.path.lastIndexOf('/') + 1);
        Store store = call.server.getStore();
        String uid = call.param("UID");
        JSONObject result = call.data;
        result.put("succeed", "1");
        switch (action) {
            case "RecommendList":
                result.put("list", decorate(store, uid, posts(store)));
                break;
            case "RecommendToUser":
                result.put("top", new JSONArray());
                result.put("list", page(call, users(store, uid, seed().getJSONArray("users"))));
                break;
            case "RecommendFocus": {
                JSONArray focus = seed().getJSONArray("focus");
                int size = number(call.param("page_size"), 10);
                result.put("totalpage", String.valueOf(Math.max(1, (focus.size() + size - 1) / size)));
                result.put("list", page(call, focus));
                break;
            }
            case "RecommendToSpecial":
                result.put("list", page(call, decorate(store, uid, filter(posts(store), "focus", call.param("focus")))));
                break;
            case "UserFollowList":
                result.put("list", page(call, users(store, uid, followed(store, uid))));
                break;
            case "UserFollowDynamic": {
                JSONArray posts = new JSONArray();
                for (Object user : followed(store, uid)) {
                    posts.addAll(filter(posts(store), "commentUser_ID", ((JSONObject) user).getString("commentUser_ID")));
                }
                result.put("list", page(call, decorate(store, uid, posts)));
                break;
            }
            case "getCommentList":
                result.put("list", page(call, decorate(store, uid, filter(posts(store), "commentUser_ID",
                        call.param("CommentUser_ID")))));
                break;
            case "getCommentUserInfo": {
                JSONObject user = find(seed().getJSONArray("users"), "commentUser_ID", call.param("CommentUser_ID"));
                if (user == null) {
                    return fail(result, "用户不存在");
                }
                user = (JSONObject) user.clone();
                user.put("follwStatus", following(store, uid, user.getString("commentUser_ID")) ? 1 : 2);
                user.put("userFansNum", String.valueOf(number(user.getString("fans"), 0)
                        + store.find("v5follow", match("CommentUser_ID", user.getString("commentUser_ID"))).size()));
                result.put("list", user);
                break;
            }
            case "getCommentInfo": {
                JSONObject post = find(posts(store), "tatisticsID", call.param("tatisticsID"));
                if (post == null) {
                    return fail(result, "内容不存在");
                }
                result.put("list", decorate(store, uid, new JSONArray(Arrays.<Object>asList(post))).get(0));
                break;
            }
            case "Follow":
                return follow(call, store, uid, result);
            case "UserFabulous":
                return fabulous(call, store, uid, result);
            case "Release":
                return release(call, store, result);
            default:
                return null;
        }
        return result;
    }

    /**
     * follwStatus 1 follows the user, 2 stops following.
     */
    private Object follow(Call call, Store store, String uid, JSONObject result) {
        String user = call.param("CommentUser_ID");
        if (uid.isEmpty() || user.isEmpty()) {
            return fail(result, "请先登录");
        }
        Map<String, String> match = match("UID", uid);
        match.put("CommentUser_ID", user);
        store.remove("v5follow", match);
        if ("1".equals(call.param("follwStatus"))) {
            store.add("v5follow", new JSONObject(new HashMap<String, Object>(match)));
            result.put("message", "关注成功");
        } else {
            result.put("message", "已取消关注");
        }
        return result;
    }

    /**
     * fabulousStatus 1 counts a view, 2 a praise and 3 a step; a user praises or steps a post once.
     */
    private Object fabulous(Call call, Store store, String uid, JSONObject result) {
        String kind = call.param("fabulousStatus");
        Map<String, String> match = match("tatisticsID", call.param("tatisticsID"));
        match.put("kind", kind);
        if (!"1".equals(kind)) {
            match.put("UID", uid);
            if (!store.find("v5count", match).isEmpty()) {
                return fail(result, "已经操作过了");
            }
        }
        store.add("v5count", new JSONObject(new HashMap<String, Object>(match)));
        return result;
    }

    private Object release(Call call, Store store, JSONObject result) throws Exception {
        String uid = call.param("CommentUser_ID");
        if (uid.isEmpty() || call.param("pwd").isEmpty()) {
            return fail(result, "发布失败，请先登录");
        }
        if (call.param("contentInfo").trim().isEmpty()) {
            return fail(result, "发布内容不能为空");
        }
        JSONObject author = find(seed().getJSONArray("users"), "commentUser_ID", uid);
        List<JSONObject> signedIn = store.find("users", match("uid", uid));
        JSONObject post = new JSONObject(true);
        post.put("tatisticsID", store.nextId());
        post.put("commentUser_ID", uid);
        post.put("loginname", author != null ? author.getString("loginname")
                : signedIn.isEmpty() ? uid : signedIn.get(0).getString("loginname"));
        post.put("nickname", author != null ? author.getString("nickname") : "");
        post.put("userlogo", author != null ? author.getString("userlogo") : "");
        post.put("type", "1");
        post.put("contentInfo", call.param("contentInfo"));
        JSONArray images = new JSONArray();
        for (String image : call.param("contentImgList").split(",")) {
            if (!image.trim().isEmpty()) {
                images.add(image.trim());
            }
        }
        post.put("contentImgList", images);
        post.put("browserNum", "0");
        post.put("fabulousNum", "0");
        post.put("stepNumber", "0");
        post.put("dataTime", String.valueOf(System.currentTimeMillis() / 1000));
        post.put("from", "V5圈");
        store.add("v5posts", post);
        result.put("message", "发布成功");
        return result;
    }

    /**
     * Released posts (newest first), then the seed posts.
     */
    private static JSONArray posts(Store store) throws Exception {
        JSONArray posts = new JSONArray();
        posts.addAll(store.find("v5posts", new HashMap<String, String>()));
        posts.addAll(seed().getJSONArray("posts"));
        return posts;
    }

    /**
     * Copies with the viewer's follow state and the counts kept so far.
     */
    private static JSONArray decorate(Store store, String uid, JSONArray posts) {
        JSONArray result = new JSONArray();
        for (Object item : posts) {
            JSONObject post = (JSONObject) ((JSONObject) item).clone();
            String id = post.getString("tatisticsID");
            post.put("browserNum", count(store, post, "browserNum", id, "1"));
            post.put("fabulousNum", count(store, post, "fabulousNum", id, "2"));
            post.put("stepNumber", count(store, post, "stepNumber", id, "3"));
            post.put("follwStatus", following(store, uid, post.getString("commentUser_ID")) ? "1" : "2");
            result.add(post);
        }
        return result;
    }

    private static String count(Store store, JSONObject post, String field, String id, String kind) {
        Map<String, String> match = match("tatisticsID", id);
        match.put("kind", kind);
        return String.valueOf(number(post.getString(field), 0) + store.find("v5count", match).size());
    }

    private static JSONArray users(Store store, String uid, JSONArray users) {
        JSONArray result = new JSONArray();
        for (Object item : users) {
            JSONObject user = (JSONObject) ((JSONObject) item).clone();
            user.put("follwStatus", following(store, uid, user.getString("commentUser_ID")) ? "1" : "2");
            result.add(user);
        }
        return result;
    }

    private static JSONArray followed(Store store, String uid) throws Exception {
        JSONArray users = new JSONArray();
        for (JSONObject follow : store.find("v5follow", match("UID", uid))) {
            JSONObject user = find(seed().getJSONArray("users"), "commentUser_ID", follow.getString("CommentUser_ID"));
            if (user != null && !uid.isEmpty()) {
                users.add(user);
            }
        }
        return users;
    }

    private static boolean following(Store store, String uid, String user) {
        if (uid.isEmpty()) {
            return false;
        }
        Map<String, String> match = match("UID", uid);
        match.put("CommentUser_ID", user);
        return !store.find("v5follow", match).isEmpty();
    }

    private static JSONArray filter(JSONArray items, String field, String value) {
        JSONArray result = new JSONArray();
        for (Object item : items) {
            if (value.equals(((JSONObject) item).getString(field))) {
                result.add(item);
            }
        }
        return result;
    }

    private static JSONObject find(JSONArray items, String field, String value) {
        JSONArray found = filter(items, field, value);
        return found.isEmpty() ? null : found.getJSONObject(0);
    }

    /**
     * The page asked for by page and page_size (all when they are missing).
     */
    private static JSONArray page(Call call, JSONArray items) {
        int size = number(call.param("page_size"), items.size());
        int from = Math.min(items.size(), Math.max(0, (number(call.param("page"), 1) - 1) * size));
        return new JSONArray(new ArrayList<Object>(items.subList(from, Math.min(items.size(), from + size))));
    }

    private static Object fail(JSONObject result, String message) {
        result.put("succeed", "0");
        result.put("message", message);
        return result;
    }

    private static Map<String, String> match(String key, String value) {
        Map<String, String> match = new HashMap<>();
        match.put(key, value);
        return match;
    }

    private static int number(String value, int fallback) {
        try {
            return Integer.parseInt(value);
        } catch (Exception e) {
            return fallback;
        }
    }

    private static synchronized JSONObject seed() throws Exception {
        if (seed == null) {
            File file = new File(System.getProperty("localserver.data", "stubs/data"), "V5circle.php/seed.json");
            seed = JSON.parseObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
        }
        return seed;
    }
}
