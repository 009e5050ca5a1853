package localserver;

import com.alibaba.fastjson.JSONObject;

/**
 * Local server (stand-in for the app's servers): sign-in. Any name with a non-empty password signs in; the uid is
 * made from the name, so the same name always gets the same uid. Reads loginname (or phone, username) and password.
 */
public class SignIn implements Handler {

    @Override
    public Object handle(Call call) {
        String name = call.param("loginname");
        if (name.isEmpty()) {
            name = call.param("phone");
        }
        if (name.isEmpty()) {
            name = call.param("username");
        }
        JSONObject result = call.data;
        if (name.isEmpty() || call.param("password").isEmpty()) {
            result.put("succeed", "0");
            result.put("message", "用户名或密码错误");
            return result;
        }
        String uid = uid(name);
        // the user is kept (collection "users", one record per uid) for the routes that read the user back
        JSONObject user = new JSONObject();
        user.put("uid", uid);
        user.put("loginname", name);
        user.put("nickname", name);
        call.server.getStore().remove("users", java.util.Collections.singletonMap("uid", uid));
        call.server.getStore().add("users", user);
        result.put("succeed", "1");
        result.put("uid", uid);
        result.put("message", "登录成功");
        return result;
    }

    /**
     * The uid of a name: a positive number from its hash.
     */
    public static String uid(String name) {
        return String.valueOf(10000000L + (name.hashCode() & 0x7fffffffL));
    }
}
