package localserver.live;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import localserver.LocalServer;
import localserver.SocketHandler;

import okhttp3.WebSocket;

/**
 * Local server (stand-in for the app's servers): the quiz socket (/c5ws/channel). It answers a
 * heartbeat (type 1) with the count of users who answered in the live (at least 1), keeps an answer (type 4) and confirms it (type 12), and passes
 * a comment (type 3) to everyone in the live as a comment message and confirms it to its sender (type 8).
 * Acknowledgements (types 5, 6, 8, 9, 11) need no answer. Questions, results, lotteries and slot machines are
 * pushed by the host with {@link LocalServer#push}.
 */
public class AnswerChannel implements SocketHandler {

    @Override
    public void onMessage(LocalServer server, String path, WebSocket from, String message) {
        JSONObject json = JSON.parseObject(message);
        JSONObject msg = json.getJSONObject("msg");
        if (msg == null) {
            return;
        }
        String liveId = msg.getString("liveid");
        JSONObject live = new JSONObject();
        live.put("id", liveId);
        switch (json.getString("type")) {
            case "1": {
                java.util.Set<String> users = new java.util.HashSet<>();
                for (JSONObject answer : server.getStore().find("answer_answers",
                        java.util.Collections.singletonMap("liveid", liveId))) {
                    users.add(answer.getString("usertoken"));
                }
                live.put("join_num", String.valueOf(Math.max(1, users.size())));
                from.send(reply("1", live, new JSONObject()));
                break;
            }
            case "4": {
                JSONObject answer = new JSONObject();
                answer.put("liveid", liveId);
                answer.put("usertoken", msg.getString("usertoken"));
                answer.put("q_id", msg.getString("q_id"));
                answer.put("o_id", msg.getString("o_id"));
                server.getStore().add("answer_answers", answer);
                JSONObject status = new JSONObject();
                status.put("status", "1");
                from.send(reply("12", live, status));
                break;
            }
            case "3": {
                JSONObject comment = new JSONObject();
                comment.put("content", msg.getString("content"));
                comment.put("nickname", "答题用户");
                comment.put("kind", "1");
                server.push(path, reply("3", live, comment));
                JSONObject result = new JSONObject();
                result.put("status", "1");
                result.put("content", "评论成功");
                from.send(reply("8", live, result));
                break;
            }
            default:
                break;
        }
    }

    private static String reply(String type, JSONObject live, JSONObject msg) {
        JSONObject json = new JSONObject();
        json.put("type", type);
        json.put("live", live);
        json.put("msg", msg);
        return json.toJSONString();
    }
}
