package localserver.live;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import localserver.Call;
import localserver.Handler;
import localserver.Store;

import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Local server (stand-in for the app's servers): the quiz account of a user (by usertoken) for the
 * liveApi.php routes: revive cards (user/getInfo, user/getCard with an invite code, user/useCard, user/cardInfo)
 * and the lottery (draw/drawResult draws from the prizes of its data file, draw/userDetail lists what the user
 * won, user/submitAddress keeps the address of a prize). What it keeps lives in the server's store.
 */
public class AnswerUser implements Handler {

    /** Cards a user starts with, and how many may be used in one live. */
    private static final int FIRST_CARDS = 1;
    private static final String CARD_LIMIT = "2";

    @Override
    public Object handle(Call call) {
        Store store = call.server.getStore();
        String token = call.param("usertoken");
        JSONObject data = call.data;
        String route = call.path.substring(call.path.lastIndexOf('/', call.path.lastIndexOf('/') - 1) + 1);
        if (token.isEmpty()) {
            data.put("succeed", "0");
            data.put("message", "请先登录");
            return data;
        }
        switch (route) {
            case "user/getInfo": {
                JSONObject info = data.getJSONObject("data");
                if (info == null) {
                    info = new JSONObject();
                    data.put("data", info);
                }
                info.put("revival_card_num", String.valueOf(cards(store, token)));
                info.put("revival_card_limit", CARD_LIMIT);
                info.put("invited_code", inviteCode(token));
                info.put("prize_num", String.valueOf(store.find("answer_prizes", byToken(token)).size()));
                data.put("succeed", "1");
                return data;
            }
            case "user/getCard": {
                String code = call.param("invitedcode");
                data.put("succeed", "1");
                data.put("revival_card_limit", CARD_LIMIT);
                data.put("allow_continue", "1");
                if (code.equals(inviteCode(token)) || !code.matches("[0-9A-Z]{6}")) {
                    data.put("succeed", "0");
                    data.put("message", "邀请码无效");
                } else if (!store.find("answer_card_log", match(token, "info", "输入邀请码")).isEmpty()) {
                    data.put("status", "2");
                } else {
                    setCards(store, token, cards(store, token) + 1);
                    log(store, token, "输入邀请码", "1");
                    data.put("status", "1");
                }
                data.put("revival_card_num", String.valueOf(cards(store, token)));
                return data;
            }
            case "user/useCard": {
                int cards = cards(store, token);
                String liveId = call.param("liveid");
                int used = store.find("answer_card_log", match(token, "info", "使用复活卡 " + liveId)).size();
                data.put("succeed", "1");
                if (cards <= 0) {
                    data.put("status", "2");
                    data.put("message", "复活卡不足");
                } else if (used >= Integer.parseInt(CARD_LIMIT)) {
                    data.put("status", "2");
                    data.put("message", "本场复活卡已用完");
                } else {
                    setCards(store, token, cards - 1);
                    log(store, token, "使用复活卡 " + liveId, "2");
                    data.put("status", "1");
                    data.put("message", "复活成功");
                }
                data.put("revival_card_num", String.valueOf(cards(store, token)));
                data.put("revival_card_limit", CARD_LIMIT);
                return data;
            }
            case "user/cardInfo": {
                List<JSONObject> log = store.find("answer_card_log", byToken(token));
                data.put("succeed", "1");
                data.put("position", "0");
                data.put("pagenum", "1");
                data.put("totalpage", "1");
                data.put("list", new JSONArray(Collections.<Object>unmodifiableList(log)));
                return data;
            }
            case "draw/drawResult": {
                JSONArray prizes = (JSONArray) data.remove("prizes");
                int drawn = store.find("answer_draws", byToken(token)).size();
                JSONObject record = new JSONObject();
                record.put("usertoken", token);
                store.add("answer_draws", record);
                JSONObject prize = prizes.getJSONObject(drawn % prizes.size());
                boolean won = !"0".equals(prize.getString("goods_type"));
                data.put("succeed", "1");
                data.put("is_vaild", won ? "1" : "0");
                data.put("goods_name", prize.getString("goods_name"));
                data.put("goods_pic", prize.getString("goods_pic"));
                data.put("next_time", won ? "0" : String.valueOf(System.currentTimeMillis() / 1000 + 86400));
                if (won) {
                    String gId = store.nextId();
                    JSONObject win = new JSONObject();
                    win.put("usertoken", token);
                    win.put("g_id", gId);
                    win.put("goods_id", prize.getString("goods_id"));
                    win.put("goods_name", prize.getString("goods_name"));
                    win.put("goods_type", prize.getString("goods_type"));
                    win.put("time", now());
                    store.add("answer_prizes", win);
                    data.put("g_id", gId);
                }
                return data;
            }
            case "draw/userDetail": {
                List<JSONObject> prizes = store.find("answer_prizes", byToken(token));
                data.put("succeed", "1");
                data.put("position", "0");
                data.put("join_num", String.valueOf(store.find("answer_draws", byToken(token)).size()));
                data.put("prize_num", String.valueOf(prizes.size()));
                data.put("list", new JSONArray(Collections.<Object>unmodifiableList(prizes)));
                return data;
            }
            case "user/submitAddress": {
                List<JSONObject> prizes = store.find("answer_prizes", match(token, "g_id", call.param("g_id")));
                if (prizes.isEmpty()) {
                    data.put("succeed", "0");
                    data.put("message", "奖品不存在");
                    return data;
                }
                JSONObject info = new JSONObject();
                info.put("name", call.param("name"));
                info.put("phone", call.param("phone"));
                info.put("address", call.param("address"));
                synchronized (store) {
                    prizes.get(0).put("info", info);
                }
                data.put("succeed", "1");
                data.put("message", "保存成功");
                return data;
            }
            default:
                return data;
        }
    }

    private static int cards(Store store, String token) {
        List<JSONObject> found = store.find("answer_cards", byToken(token));
        return found.isEmpty() ? FIRST_CARDS : found.get(0).getIntValue("num");
    }

    private static void setCards(Store store, String token, int num) {
        store.remove("answer_cards", byToken(token));
        JSONObject record = new JSONObject();
        record.put("usertoken", token);
        record.put("num", num);
        store.add("answer_cards", record);
    }

    private static void log(Store store, String token, String info, String type) {
        JSONObject record = new JSONObject();
        record.put("usertoken", token);
        record.put("info", info);
        record.put("type", type);
        record.put("time", now());
        store.add("answer_card_log", record);
    }

    /** A user's own invite code: six characters made from the token. */
    static String inviteCode(String token) {
        String code = Long.toString(token.hashCode() & 0x7fffffffL, 36).toUpperCase();
        return (code + "000000").substring(0, 6);
    }

    private static Map<String, String> byToken(String token) {
        return Collections.singletonMap("usertoken", token);
    }

    private static Map<String, String> match(String token, String field, String value) {
        Map<String, String> match = new java.util.HashMap<>();
        match.put("usertoken", token);
        match.put(field, value);
        return match;
    }

    private static String now() {
        return String.valueOf(System.currentTimeMillis() / 1000);
    }
}
