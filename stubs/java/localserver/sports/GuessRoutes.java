package localserver.sports;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.lang.reflect.Method;

import localserver.Call;
import localserver.Handler;
import localserver.Store;

/**
 * Local server (stand-in for the app's servers): placing a guess (Guess/userGuess). The app posts
 * data={uid, invest, guessdata, …}; the stake is taken from the user's 金豆 (the integral of the user's profile
 * that the user routes keep, read and changed through localserver.user.Profiles) and the guess is kept in collection
 * "guesses". Too few 金豆 answers succeed 0 with the message "金豆不足".
 */
public class GuessRoutes implements Handler {

    @Override
    public Object handle(Call call) throws Exception {
        JSONObject result = call.data;
        JSONObject data = JSON.parseObject(call.param("data"));
        Store store = call.server.getStore();
        JSONObject profile = data == null ? null : (JSONObject) profiles("byUid", Store.class, String.class)
                .invoke(null, store, data.getString("uid"));
        if (profile == null) {
            return fail(result, "请先登录");
        }
        long invest;
        try {
            invest = Long.parseLong(data.getString("invest"));
        } catch (NumberFormatException e) {
            invest = 0;
        }
        if (invest <= 0) {
            return fail(result, "投入金豆数不能为0");
        }
        if (invest > profile.getLongValue("integral")) {
            return fail(result, "金豆不足");
        }
        profiles("change", Store.class, JSONObject.class, String.class, long.class, String.class, String.class)
                .invoke(null, store, profile, "integral", -invest, "6", "参与竞猜");
        data.put("create_time", String.valueOf(System.currentTimeMillis() / 1000));
        store.add("guesses", data);
        return result;
    }

    private static Method profiles(String name, Class<?>... types) throws Exception {
        Method method = Class.forName("localserver.user.Profiles").getDeclaredMethod(name, types);
        method.setAccessible(true);
        return method;
    }

    private static JSONObject fail(JSONObject result, String message) {
        result.put("succeed", "0");
        result.put("message", message);
        return result;
    }
}
