package localserver.feed;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;

import localserver.Call;
import localserver.Handler;

/**
 * Local server (stand-in for the app's servers): search over card groups. The data file holds the groups to
 * search in "pool"; the answer's "cardgroups" are the groups with a card whose title or tag holds the keyword
 * (any card when there is none), live ones (videolive:// links) for type "live" and the others otherwise, of the
 * given year when one is asked (全部 meaning all years), paged by paging.page_no and paging.page_size.
 */
public class CardSearch implements Handler {

    @Override
    public Object handle(Call call) {
        JSONObject result = call.data;
        JSONArray pool = (JSONArray) result.remove("pool");
        String keyword = call.param("keyword").trim();
        boolean live = "live".equals(call.param("type"));
        String year = call.param("year");
        JSONArray found = new JSONArray();
        for (Object item : pool) {
            JSONObject group = (JSONObject) item;
            for (Object cardItem : group.getJSONArray("cards")) {
                JSONObject card = (JSONObject) cardItem;
                boolean isLive = String.valueOf(card.getString("link")).startsWith("videolive://");
                if (isLive == live && (year.isEmpty() || year.equals("全部") || year.equals(card.getString("year")))
                        && (keyword.isEmpty() || contains(card, "title", keyword) || contains(card, "tag", keyword))) {
                    found.add(group);
                    break;
                }
            }
        }
        int size = number(call.param("paging.page_size"), 10);
        int from = Math.min(found.size(), Math.max(0, (number(call.param("paging.page_no"), 1) - 1) * size));
        result.put("cardgroups", new JSONArray(new ArrayList<Object>(found.subList(from, Math.min(found.size(), from + size)))));
        return result;
    }

    private static boolean contains(JSONObject card, String field, String keyword) {
        String value = card.getString(field);
        return value != null && value.contains(keyword);
    }

    private static int number(String value, int fallback) {
        try {
            return Integer.parseInt(value);
        } catch (Exception e) {
            return fallback;
        }
    }
}
