package localserver.live;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import localserver.Call;
import localserver.Handler;
import localserver.Store;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Local server (stand-in for the app's servers): answers a live data file with its
 * times taken from now, so lives are on, to come or over whenever the app asks (one "now" for an
 * hour, so every request about a live gets the same times). A string value
 * "now", "now+N" or "now-N" (N seconds) becomes that moment in milliseconds; "nows+N" the same in
 * seconds; "today+N" (N days) that day as yyyy-MM-dd.
 */
public class LiveTimes implements Handler {

    private static final Pattern NOW = Pattern.compile("now(s?)([+-]\\d+)?");
    private static final Pattern TODAY = Pattern.compile("today([+-]\\d+)?");

    /** How long the server keeps one "now", so that a live answers the same times to every request. */
    private static final long CLOCK_PERIOD = 3600 * 1000L;

    @Override
    public Object handle(Call call) {
        fill(call.data, now(call.server.getStore()));
        return call.data;
    }

    /**
     * The server's "now": the time of the first request that asked for it, renewed once it is an hour old.
     */
    static synchronized long now(Store store) {
        long time = System.currentTimeMillis();
        List<JSONObject> clock = store.find("live_clock", Collections.<String, String>emptyMap());
        if (!clock.isEmpty() && time - clock.get(0).getLongValue("now") < CLOCK_PERIOD) {
            return clock.get(0).getLongValue("now");
        }
        store.remove("live_clock", Collections.<String, String>emptyMap());
        JSONObject record = new JSONObject();
        record.put("now", time);
        store.add("live_clock", record);
        return time;
    }

    static void fill(Object node, long now) {
        if (node instanceof JSONObject) {
            for (Map.Entry<String, Object> entry : ((JSONObject) node).entrySet()) {
                Object value = convert(entry.getValue(), now);
                if (value != entry.getValue()) {
                    entry.setValue(value);
                } else {
                    fill(value, now);
                }
            }
        } else if (node instanceof JSONArray) {
            JSONArray array = (JSONArray) node;
            for (int i = 0; i < array.size(); i++) {
                Object value = convert(array.get(i), now);
                if (value != array.get(i)) {
                    array.set(i, value);
                } else {
                    fill(value, now);
                }
            }
        }
    }

    private static Object convert(Object value, long now) {
        if (!(value instanceof String)) {
            return value;
        }
        Matcher day = TODAY.matcher((String) value);
        if (day.matches()) {
            long days = day.group(1) == null ? 0 : Long.parseLong(day.group(1).replace("+", ""));
            return new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date(now + days * 86400000L));
        }
        Matcher m = NOW.matcher((String) value);
        if (!m.matches()) {
            return value;
        }
        long millis = now + (m.group(2) == null ? 0 : Long.parseLong(m.group(2).replace("+", "")) * 1000L);
        return m.group(1).isEmpty() ? millis : millis / 1000L;
    }
}
