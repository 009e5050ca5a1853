package localserver.news;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import localserver.Call;
import localserver.Handler;
import localserver.Store;

/**
 * Local server (stand-in for the app's servers): the topic routes of topicApi.php (topic/…), chosen by the
 * last part of the path. What users post on a topic is kept in collection "topic_words"; the topic counts them as
 * its participants, and a praise counts up the word's support.
 */
public class TopicRoutes implements Handler {

    @Override
    public Object handle(Call call) throws Exception {
        Store store = call.server.getStore();
        JSONObject result = call.data;
        String route = call.path.substring(call.path.lastIndexOf('/') + 1);
        switch (route) {
            case "getTopic": {
                int words = store.find("topic_words", Collections.singletonMap("topic_id", call.param("topic_id"))).size();
                result.getJSONObject("data").getJSONObject("statistics").put("join_num", String.valueOf(words));
                return result;
            }
            case "getWordsList":
                return words(store, call, result);
            case "addWords": {
                Map<String, String> form = form(call);
                String uid = value(form, "user_id");
                List<JSONObject> users = store.find("users", Collections.singletonMap("uid", uid));
                JSONObject user = new JSONObject(true);
                user.put("user_id", uid);
                user.put("user_name", users.isEmpty() ? uid : users.get(0).getString("nickname"));
                user.put("user_head", "");
                String image = value(form, "image_url");
                JSONObject comment = new JSONObject(true);
                comment.put("comment_id", store.nextId());
                comment.put("comment_class", "1");
                // 1 text only, 2 with a picture
                comment.put("comment_type", image.isEmpty() ? "1" : "2");
                comment.put("comment_content", value(form, "comment_content"));
                comment.put("comment_time", String.valueOf(System.currentTimeMillis() / 1000));
                comment.put("comment_support", "0");
                JSONObject img = new JSONObject();
                img.put("img_url", image);
                comment.put("comment_image", new JSONArray(Collections.<Object>singletonList(img)));
                JSONObject word = new JSONObject(true);
                word.put("topic_id", value(form, "topic_id"));
                word.put("user", user);
                word.put("comment", comment);
                store.add("topic_words", word);
                return result;
            }
            case "topWords": {
                Map<String, String> form = form(call);
                for (JSONObject word : store.find("topic_words", Collections.singletonMap("topic_id", value(form, "topic_id")))) {
                    JSONObject comment = word.getJSONObject("comment");
                    if (value(form, "comment_id").equals(comment.getString("comment_id"))) {
                        synchronized (store) {
                            comment.put("comment_support", String.valueOf(comment.getIntValue("comment_support") + 1));
                        }
                        return result;
                    }
                }
                result.put("succeed", "0");
                result.put("message", "留言不存在");
                return result;
            }
            case "uploadImg": {
                // the picture is kept as it came (collection "uploads") and served under its own address (topic/image)
                Object[] file = file(call);
                if (file == null) {
                    result.put("succeed", "0");
                    result.put("message", "上传失败");
                    return result;
                }
                JSONObject upload = new JSONObject();
                upload.put("id", store.nextId());
                upload.put("type", file[0]);
                upload.put("bytes", file[1]);
                store.add("uploads", upload);
                result.put("url", result.getString("url") + upload.getString("id"));
                return result;
            }
            case "image": {
                List<JSONObject> uploads = store.find("uploads", Collections.singletonMap("id", call.param("id")));
                return uploads.isEmpty() ? null : new Object[]{uploads.get(0).get("type"), uploads.get(0).get("bytes")};
            }
            default:
                return result;
        }
    }

    /**
     * A page of the topic's words, newest first: page_size of them from the given position (or page) on; position
     * comes back as where the next page starts.
     */
    private static JSONObject words(Store store, Call call, JSONObject result) {
        List<JSONObject> words = store.find("topic_words", Collections.singletonMap("topic_id", call.param("topic_id")));
        int size = parseInt(call.param("page_size"), 10);
        int from = call.param("position").isEmpty()
                ? (parseInt(call.param("page"), 1) - 1) * size : parseInt(call.param("position"), 0);
        from = Math.min(words.size(), Math.max(0, from));
        int to = Math.min(words.size(), from + size);
        result.put("list", new JSONArray(new ArrayList<Object>(words.subList(from, to))));
        result.put("position", String.valueOf(to));
        return result;
    }

    /**
     * The request fields, with those of a multipart/form-data body added.
     */
    private static Map<String, String> form(Call call) {
        Map<String, String> form = new HashMap<>(call.params);
        for (String part : parts(call)) {
            Matcher field = FIELD.matcher(part);
            if (field.find() && !part.contains("filename=")) {
                form.put(field.group(1), new String(field.group(2).getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }
        return form;
    }

    /**
     * The file part of a multipart/form-data body: {its content type, its bytes}, or null.
     */
    private static Object[] file(Call call) {
        for (String part : parts(call)) {
            Matcher file = FILE.matcher(part);
            if (file.find()) {
                return new Object[]{file.group(1) == null ? "application/octet-stream" : file.group(1),
                        file.group(2).getBytes(StandardCharsets.ISO_8859_1)};
            }
        }
        return null;
    }

    /**
     * The parts of a multipart/form-data body (how the app's HttpUtils2 posts), a char for each byte.
     */
    private static String[] parts(Call call) {
        String type = call.headers.get("content-type");
        int at = type == null ? -1 : type.indexOf("boundary=");
        if (at < 0 || call.body == null) {
            return new String[0];
        }
        String boundary = "--" + type.substring(at + "boundary=".length()).trim();
        return new String(call.body, StandardCharsets.ISO_8859_1).split(Pattern.quote(boundary));
    }

    private static final Pattern FILE = Pattern.compile("filename=\"[^\"]*\"\r\n(?:Content-Type: ([^\r]*)\r\n)?\r\n(.*)\r\n\\z", Pattern.DOTALL);

    private static final Pattern FIELD = Pattern.compile("name=\"([^\"]*)\"\r\n\r\n(.*?)\r\n", Pattern.DOTALL);

    private static String value(Map<String, String> form, String name) {
        String value = form.get(name);
        return value == null ? "" : value;
    }

    private static int parseInt(String value, int fallback) {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return fallback;
        }
    }
}
