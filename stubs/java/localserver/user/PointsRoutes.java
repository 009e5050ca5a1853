package localserver.user;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Collections;
import java.util.List;

import localserver.Call;
import localserver.Handler;
import localserver.Store;

/**
 * Local server (stand-in for the app's servers): the points routes (Integral/…, Prizes/getPrize,
 * Mall/exchangMall), chosen by the last part of the path. 金豆 (integral) turn into 微五币 (current) at 2000 to 1;
 * a prize costs 微五币 and one of its stock. The prizes are those of Prizes/getPrize's data file.
 */
public class PointsRoutes implements Handler {

    static final long INTEGRAL_PER_CURRENT = 2000;

    @Override
    public Object handle(Call call) throws Exception {
        Store store = call.server.getStore();
        JSONObject result = call.data;
        String route = call.path.substring(call.path.lastIndexOf('/') + 1);
        switch (route) {
            case "getUserIntegralCurrent": {
                JSONObject profile = Profiles.of(call);
                if (profile == null) {
                    return UserRoutes.fail(result, "用户不存在");
                }
                JSONObject list = new JSONObject(true);
                list.put("integral", profile.getString("integral"));
                list.put("current", profile.getString("current"));
                result.put("list", list);
                return result;
            }
            case "userIntegralToCurrent": {
                JSONObject profile = Profiles.of(call);
                long amount;
                try {
                    amount = Long.parseLong(call.param("exchangintegral"));
                } catch (NumberFormatException e) {
                    amount = 0;
                }
                if (profile == null || amount <= 0 || amount % INTEGRAL_PER_CURRENT != 0) {
                    return UserRoutes.fail(result, "金豆请输入2000的倍数");
                }
                if (amount > profile.getLongValue("integral")) {
                    return UserRoutes.fail(result, "金豆不足");
                }
                Profiles.change(store, profile, "integral", -amount, "3", "兑换微五币");
                Profiles.change(store, profile, "current", amount / INTEGRAL_PER_CURRENT, "1", "金豆兑换");
                return result;
            }
            case "getPrize": {
                // the prizes of the data file, with the stock that exchanges left
                JSONArray prizes = result.getJSONArray("list");
                for (int i = 0; i < prizes.size(); i++) {
                    JSONObject prize = prizes.getJSONObject(i);
                    JSONObject kept = prize(store, prize.getString("id"));
                    if (kept == null) {
                        store.add("prizes", (JSONObject) prize.clone());
                    } else {
                        prize.put("prize_stock_exchange", kept.getString("prize_stock_exchange"));
                    }
                }
                return result;
            }
            case "exchangMall": {
                JSONObject profile = Profiles.of(call);
                JSONObject prize = prize(store, call.param("pid"));
                if (profile == null) {
                    return UserRoutes.fail(result, "登录已失效");
                }
                if (prize == null) {
                    return UserRoutes.fail(result, "奖品不存在");
                }
                long stock = prize.getLongValue("prize_stock_exchange");
                long cost = prize.getLongValue("prize_integral");
                if (stock <= 0) {
                    return UserRoutes.fail(result, "奖品已兑完");
                }
                if (cost > profile.getLongValue("current")) {
                    return UserRoutes.fail(result, "微五币不足");
                }
                Profiles.change(store, profile, "current", -cost, "2", "兑换" + prize.getString("prize_name"));
                prize.put("prize_stock_exchange", String.valueOf(stock - 1));
                JSONObject order = new JSONObject(true);
                order.put("uid", profile.getString("uid"));
                order.put("pid", prize.getString("id"));
                order.put("prize_name", prize.getString("prize_name"));
                order.put("prize_logo", prize.getString("prize_logo"));
                order.put("prize_brief", prize.getString("prize_brief"));
                order.put("current_info", String.valueOf(cost));
                order.put("exchange_state", "1");
                order.put("address", call.param("address"));
                order.put("crate_time", String.valueOf(System.currentTimeMillis() / 1000));
                store.add("mall_orders", order);
                result.put("prize_stock", String.valueOf(stock - 1));
                return result;
            }
            case "userCheckSmscode":
                return call.param("smscode").isEmpty() ? UserRoutes.fail(result, "请输入验证码") : result;
            default:
                return result;
        }
    }

    private static JSONObject prize(Store store, String id) {
        if (id == null || id.isEmpty()) {
            return null;
        }
        List<JSONObject> found = store.find("prizes", Collections.singletonMap("id", id));
        return found.isEmpty() ? null : found.get(0);
    }
}
