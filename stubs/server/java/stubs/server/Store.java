// Stand-in for the hospital backend (not reachable here): its records, kept in memory.
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Collections of JSON records, one per file `data/<collection>.json` (a JSON array), read once at
 * start. Reads hand out copies; inserts, updates and deletes change what later reads return.
 */
public class Store {

    private final Map<String, List<JsonObject>> collections = new HashMap<>();

    public Store(File dataDir) throws IOException {
        File[] files = dataDir.listFiles();
        if (files == null) {
            throw new IOException("no data folder: " + dataDir.getAbsolutePath());
        }
        for (File file : files) {
            String name = file.getName();
            if (!name.endsWith(".json")) {
                continue;
            }
            JsonArray array = new JsonParser().parse(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8)).getAsJsonArray();
            List<JsonObject> records = new ArrayList<>();
            for (JsonElement element : array) {
                records.add(element.getAsJsonObject());
            }
            collections.put(name.substring(0, name.length() - ".json".length()), records);
        }
    }

    public interface Filter {
        boolean accept(JsonObject record);
    }

    /** Copies of the records of a collection that pass the filter (all when it is null). */
    public synchronized List<JsonObject> list(String collection, Filter filter) {
        List<JsonObject> result = new ArrayList<>();
        for (JsonObject record : records(collection)) {
            if (filter == null || filter.accept(record)) {
                result.add(record.deepCopy());
            }
        }
        return result;
    }

    /** A copy of the first record whose field equals the value, or null. */
    public synchronized JsonObject find(String collection, String field, String value) {
        JsonObject record = findRecord(collection, field, value);
        return record == null ? null : record.deepCopy();
    }

    /** Adds a record; without an "id" it gets the next number of the collection. */
    public synchronized JsonObject insert(String collection, JsonObject record) {
        List<JsonObject> records = records(collection);
        if (!record.has("id")) {
            long max = 0;
            for (JsonObject r : records) {
                try {
                    max = Math.max(max, Long.parseLong(r.get("id").getAsString()));
                } catch (Exception e) {
                }
            }
            record.addProperty("id", String.valueOf(max + 1));
        }
        records.add(record.deepCopy());
        return record;
    }

    /** Sets the given fields on the first record whose field equals the value; false if none. */
    public synchronized boolean update(String collection, String field, String value, JsonObject changes) {
        JsonObject record = findRecord(collection, field, value);
        if (record == null) {
            return false;
        }
        for (Map.Entry<String, JsonElement> entry : changes.entrySet()) {
            record.add(entry.getKey(), entry.getValue().deepCopy());
        }
        return true;
    }

    /** Removes every record whose field equals the value; returns how many went. */
    public synchronized int delete(String collection, String field, String value) {
        int removed = 0;
        List<JsonObject> records = records(collection);
        for (int i = records.size() - 1; i >= 0; i--) {
            if (matches(records.get(i), field, value)) {
                records.remove(i);
                removed++;
            }
        }
        return removed;
    }

    /** One page of a list: pageNum counts from 1; a page past the end is empty. */
    public static <T> List<T> page(List<T> list, int pageNum, int pageSize) {
        int from = Math.max(0, (pageNum - 1) * pageSize);
        if (pageSize <= 0 || from >= list.size()) {
            return new ArrayList<>();
        }
        return new ArrayList<>(list.subList(from, Math.min(list.size(), from + pageSize)));
    }

    private List<JsonObject> records(String collection) {
        List<JsonObject> records = collections.get(collection);
        if (records == null) {
            records = new ArrayList<>();
            collections.put(collection, records);
        }
        return records;
    }

    private JsonObject findRecord(String collection, String field, String value) {
        for (JsonObject record : records(collection)) {
            if (matches(record, field, value)) {
                return record;
            }
        }
        return null;
    }

    private static boolean matches(JsonObject record, String field, String value) {
        JsonElement element = record.get(field);
        return value != null && element != null && element.isJsonPrimitive() && value.equals(element.getAsString());
    }
}
