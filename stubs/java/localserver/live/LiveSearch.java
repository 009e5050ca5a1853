package localserver.live;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import localserver.Call;
import localserver.Handler;

import java.text.SimpleDateFormat;

/**
 * Local server (stand-in for the app's servers): the live search (oly/searchlive). From the lives of
 * its data file (dated from now as {@link LiveTimes} does) it keeps those whose title or short title holds the
 * keyword and that start between startdate and enddate (yyyy-MM-dd, both days included; either may be empty).
 */
public class LiveSearch implements Handler {

    @Override
    public Object handle(Call call) throws Exception {
        JSONObject data = call.data;
        LiveTimes.fill(data, LiveTimes.now(call.server.getStore()));
        String keyword = call.param("keyword");
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
        long from = call.param("startdate").isEmpty() ? Long.MIN_VALUE : day.parse(call.param("startdate")).getTime();
        long to = call.param("enddate").isEmpty() ? Long.MAX_VALUE : day.parse(call.param("enddate")).getTime() + 86400000L;
        JSONArray found = new JSONArray();
        for (Object item : data.getJSONArray("videolivelist")) {
            JSONObject live = (JSONObject) item;
            String text = live.getString("title") + " " + live.getString("shorttitle");
            long start = live.getLongValue("starttime");
            if (text.contains(keyword) && start >= from && start < to) {
                found.add(live);
            }
        }
        data.put("videolivelist", found);
        return data;
    }
}
