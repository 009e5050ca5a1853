package localserver;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Local server (stand-in for the app's servers): named collections of records (JSON objects) kept in memory,
 * filled by what the app sends ($add) and read back by list routes ($list). A route that changes a kept record in
 * place does so while holding the store, and the server writes its answers out while holding it.
 */
public class Store {

    private final Map<String, List<JSONObject>> collections = new HashMap<>();
    private long nextId = 1000;

    public synchronized String nextId() {
        return String.valueOf(++nextId);
    }

    public synchronized void add(String collection, JSONObject record) {
        list(collection).add(record);
    }

    /**
     * Records whose fields equal the given values, newest first.
     */
    public synchronized List<JSONObject> find(String collection, Map<String, String> match) {
        List<JSONObject> found = new ArrayList<>();
        List<JSONObject> records = list(collection);
        for (int i = records.size() - 1; i >= 0; i--) {
            if (matches(records.get(i), match)) {
                found.add(records.get(i));
            }
        }
        return found;
    }

    public synchronized int remove(String collection, Map<String, String> match) {
        List<JSONObject> records = list(collection);
        int before = records.size();
        for (int i = records.size() - 1; i >= 0; i--) {
            if (matches(records.get(i), match)) {
                records.remove(i);
            }
        }
        return before - records.size();
    }

    private List<JSONObject> list(String collection) {
        List<JSONObject> records = collections.get(collection);
        if (records == null) {
            records = new ArrayList<>();
            collections.put(collection, records);
        }
        return records;
    }

    private static boolean matches(JSONObject record, Map<String, String> match) {
        for (Map.Entry<String, String> entry : match.entrySet()) {
            String value = record.getString(entry.getKey());
            if (!(value == null ? "" : value).equals(entry.getValue() == null ? "" : entry.getValue())) {
                return false;
            }
        }
        return true;
    }
}
