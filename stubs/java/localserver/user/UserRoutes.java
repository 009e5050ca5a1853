package localserver.user;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import localserver.Call;
import localserver.Handler;
import localserver.Store;

/**
 * Local server (stand-in for the app's servers): the user routes of the hudong api (User/…, user/…),
 * chosen by the last part of the path. Sign-in and codes are a plain stand-in: any code is right, any name with
 * a password signs in (see localserver.SignIn); the profile keeps what the app changes.
 */
public class UserRoutes implements Handler {

    @Override
    public Object handle(Call call) throws Exception {
        // the routes change the stored profile in place, which userGetInfo answers
        synchronized (call.server.getStore()) {
            return handleHeld(call);
        }
    }

    private Object handleHeld(Call call) throws Exception {
        Store store = call.server.getStore();
        JSONObject result = call.data;
        String route = call.path.substring(call.path.lastIndexOf('/') + 1);
        switch (route) {
            case "userGetInfo": {
                JSONObject profile = Profiles.byUid(store, call.param("uid"));
                if (profile == null) {
                    return fail(result, "用户不存在");
                }
                result.put("Info", profile);
                return result;
            }
            case "userUpdate":
                return update(call, store, result);
            case "firstLoginEveryday": {
                JSONObject profile = Profiles.byUid(store, call.param("uid"));
                if (profile == null) {
                    return fail(result, "用户不存在");
                }
                if (Profiles.today().equals(profile.getString("signday"))) {
                    result.put("status", "0");
                    result.put("message", "今日已登录");
                } else {
                    profile.put("signday", Profiles.today());
                    long bonus = result.getLongValue("bonus");
                    Profiles.change(store, profile, "integral", bonus, "2", "每日登录");
                    result.put("status", "1");
                    result.put("message", "每日首次登录，获得" + bonus + "积分");
                }
                result.remove("bonus");
                return result;
            }
            case "userSmscode":
                return call.param("phone").isEmpty() ? fail(result, "请输入手机号") : result;
            case "userLoginBySms": {
                if (call.param("phone").isEmpty() || call.param("smsauthcode").isEmpty()) {
                    return fail(result, "请输入手机号和验证码");
                }
                String uid = Profiles.signIn(store, call.param("phone"));
                Profiles.byUid(store, uid).put("phone", call.param("phone"));
                result.put("uid", uid);
                return result;
            }
            case "userRegister": {
                String name = call.param("loginname");
                if (name.isEmpty() || call.param("password").isEmpty() || call.param("smsauthcode").isEmpty()) {
                    return fail(result, "请填写完整的注册信息");
                }
                if (!store.find("users", Collections.singletonMap("loginname", name)).isEmpty()) {
                    return fail(result, "该手机号已注册");
                }
                JSONObject profile = Profiles.byUid(store, Profiles.signIn(store, name));
                profile.put("invitedcode", call.param("invitedcode"));
                return result;
            }
            case "userBindphone": {
                JSONObject profile = Profiles.byUid(store, call.param("uid"));
                if (profile == null || call.param("smsauthcode").isEmpty()) {
                    return fail(result, "绑定失败");
                }
                profile.put("phone", call.param("phone"));
                return result;
            }
            case "updatePassword": {
                JSONObject profile = Profiles.byUid(store, call.param("uid"));
                return profile == null ? fail(result, "用户不存在") : result;
            }
            case "forgetPassword":
                return call.param("smsauthcode").isEmpty() ? fail(result, "请输入验证码") : result;
            case "userList": {
                JSONObject profile = Profiles.byToken(store, call.param("usertoken"));
                if (profile == null) {
                    return fail(result, "登录已失效");
                }
                JSONObject account = new JSONObject(true);
                account.put("uid", profile.getString("uid"));
                account.put("username", profile.getString("nickname"));
                account.put("userlogo", profile.getString("userlogo"));
                account.put("oauthsource", 0);
                JSONArray data = new JSONArray();
                data.add(account);
                result.put("data", data);
                return result;
            }
            case "setUser": {
                // 设置发布密码 (V5circle.php/CommentUser/setUser)
                JSONObject profile = Profiles.byUid(store, call.param("uid"));
                if (profile == null || call.param("smsauthcode").isEmpty() || call.param("pwd").isEmpty()) {
                    return fail(result, "设置失败");
                }
                profile.put("issetpwd", "1");
                return result;
            }
            case "userMerge":
                return Profiles.byToken(store, call.param("usertoken")) == null ? fail(result, "登录已失效") : result;
            default:
                return result;
        }
    }

    /**
     * Saves what the app sends: form fields, or a multipart form with the head picture (userlogo) in it.
     */
    private Object update(Call call, Store store, JSONObject result) {
        Map<String, String> fields = new LinkedHashMap<String, String>(call.params);
        String type = call.headers.get("content-type");
        int picture = 0;
        if (type != null && type.startsWith("multipart/form-data")) {
            picture = readMultipart(call.body, type.substring(type.indexOf("boundary=") + 9), fields);
        }
        JSONObject profile = Profiles.byUid(store, fields.get("uid"));
        if (profile == null) {
            return fail(result, "用户不存在");
        }
        for (String key : new String[]{"nickname", "sex", "birthday", "consignee", "consigneephone",
                "consigneeaddress", "consigneelocation"}) {
            if (fields.containsKey(key)) {
                profile.put(key, fields.get(key));
            }
        }
        if (picture > 0) {
            profile.put("userlogo_size", String.valueOf(picture));
        }
        return result;
    }

    /**
     * Reads the text parts of a multipart body into fields; returns the size of the file part, if any.
     */
    private static int readMultipart(byte[] body, String boundary, Map<String, String> fields) {
        String text = new String(body, StandardCharsets.ISO_8859_1);
        int picture = 0;
        for (String part : text.split("--" + java.util.regex.Pattern.quote(boundary))) {
            int headerEnd = part.indexOf("\r\n\r\n");
            int nameAt = part.indexOf("name=\"");
            if (headerEnd < 0 || nameAt < 0 || nameAt > headerEnd) {
                continue;
            }
            String name = part.substring(nameAt + 6, part.indexOf('"', nameAt + 6));
            String value = part.substring(headerEnd + 4);
            if (value.endsWith("\r\n")) {
                value = value.substring(0, value.length() - 2);
            }
            if (part.substring(0, headerEnd).contains("filename=")) {
                picture = value.length();
            } else {
                fields.put(name, new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }
        return picture;
    }

    static JSONObject fail(JSONObject result, String message) {
        result.put("succeed", "0");
        result.put("message", message);
        return result;
    }
}
