package localserver.found;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Collections;

import localserver.Call;
import localserver.Handler;
import localserver.Store;

/**
 * Local server (stand-in for the app's servers): match reminders. match_id books and rmatch_id cancels
 * (comma-separated ids); the answer's number is how many bookings the first booked match now has.
 */
public class SetMatch implements Handler {

    @Override
    public Object handle(Call call) throws Exception {
        Store store = call.server.getStore();
        int number = 0;
        for (String id : call.param("rmatch_id").split(",")) {
            if (!id.isEmpty()) {
                store.remove("booking", Collections.singletonMap("match_id", id));
            }
        }
        String[] booked = call.param("match_id").split(",");
        for (String id : booked) {
            if (!id.isEmpty()) {
                JSONObject record = new JSONObject();
                record.put("match_id", id);
                store.add("booking", record);
            }
        }
        if (!booked[0].isEmpty()) {
            number = store.find("booking", Collections.singletonMap("match_id", booked[0])).size();
        }
        JSONObject item = new JSONObject();
        item.put("number", String.valueOf(number));
        JSONArray list = new JSONArray();
        list.add(item);
        JSONObject result = call.data;
        result.put("list", list);
        return result;
    }
}
