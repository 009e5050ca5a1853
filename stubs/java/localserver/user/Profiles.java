package localserver.user;

import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import localserver.Call;
import localserver.SignIn;
import localserver.Store;

/**
 * Local server (stand-in for the app's servers): the profile of a user who signed in (collection
 * "profiles", one record per uid) with the fields User/userGetInfo answers and the user's points: integral
 * (金豆) and current (微五币). A profile is made from the "users" record that sign-in keeps.
 */
public class Profiles {

    /** What a new user starts with. */
    static final long START_INTEGRAL = 10000;
    static final long START_CURRENT = 20;

    /**
     * The profile of uid, made on first use; null when no user signed in with that uid. The requests that follow a
     * sign-in come at once, so the look-up and the making hold the store, and they all find the one profile.
     */
    static JSONObject byUid(Store store, String uid) {
        synchronized (store) {
            return byUidHeld(store, uid);
        }
    }

    private static JSONObject byUidHeld(Store store, String uid) {
        if (uid == null || uid.isEmpty()) {
            return null;
        }
        List<JSONObject> found = store.find("profiles", Collections.singletonMap("uid", uid));
        if (!found.isEmpty()) {
            return found.get(0);
        }
        List<JSONObject> users = store.find("users", Collections.singletonMap("uid", uid));
        if (users.isEmpty()) {
            return null;
        }
        JSONObject user = users.get(0);
        String name = user.getString("loginname");
        JSONObject profile = new JSONObject(true);
        profile.put("uid", uid);
        profile.put("loginname", name);
        profile.put("nickname", user.getString("nickname"));
        profile.put("sex", "0");
        profile.put("birthday", "");
        profile.put("consignee", "");
        profile.put("consigneephone", "");
        profile.put("consigneeaddress", "");
        profile.put("userlogo", "");
        profile.put("phone", name != null && name.matches("1\\d{10}") ? name : "");
        profile.put("invitcode", "YQ" + uid);
        profile.put("usertoken", "tk" + uid);
        profile.put("iscomment", "0");
        profile.put("issetpwd", "0");
        profile.put("integral", String.valueOf(START_INTEGRAL));
        profile.put("current", String.valueOf(START_CURRENT));
        store.add("profiles", profile);
        return profile;
    }

    /**
     * The profile whose usertoken is token, or null.
     */
    public static JSONObject byToken(Store store, String token) {
        if (token == null || token.isEmpty()) {
            return null;
        }
        List<JSONObject> found = store.find("profiles", Collections.singletonMap("usertoken", token));
        return found.isEmpty() ? null : found.get(0);
    }

    /**
     * The profile named by the request's uid, else by its usertoken.
     */
    static JSONObject of(Call call) {
        JSONObject profile = byUid(call.server.getStore(), call.param("uid"));
        return profile != null ? profile : byToken(call.server.getStore(), call.param("usertoken"));
    }

    /**
     * Keeps the user as sign-in does, so the profile routes find it.
     */
    static String signIn(Store store, String name) {
        String uid = SignIn.uid(name);
        if (store.find("users", Collections.singletonMap("uid", uid)).isEmpty()) {
            JSONObject user = new JSONObject();
            user.put("uid", uid);
            user.put("loginname", name);
            user.put("nickname", name);
            store.add("users", user);
        }
        return uid;
    }

    /**
     * Changes one of the user's points (integral or current) by amount and notes it in the user's record of
     * that kind (collection "integral_log" or "current_log"), as the detail lists read them.
     */
    static void change(Store store, JSONObject profile, String kind, long amount, String state, String info) {
        synchronized (store) {
            long value = profile.getLongValue(kind) + amount;
            profile.put(kind, String.valueOf(value));
        }
        JSONObject record = new JSONObject(true);
        record.put("uid", profile.getString("uid"));
        record.put(kind + "_state", state);
        record.put(kind + "_state_info", info);
        record.put(kind + "_info", String.valueOf(Math.abs(amount)));
        record.put(kind + "_type", amount >= 0 ? "1" : "2");
        record.put("crate_time", String.valueOf(System.currentTimeMillis() / 1000));
        store.add(kind + "_log", record);
    }

    static String today() {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }
}
