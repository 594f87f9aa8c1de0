package apiserver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Part of the API replacement server (see ApiServer): its data, held in memory as tables of JSON
 * rows with numeric ids, and the files it serves. It starts from seed.json, in which "${server}"
 * stands for the server's own base url; the seed's "files" are loaded from the files/ folder beside
 * it. Callers hold the store's lock (ApiServer does) while they read or change it.
 */
public class Store {

    private final JSONObject tables;
    private final Map<String, byte[]> files = new HashMap<String, byte[]>();

    private Store(JSONObject tables) {
        this.tables = tables;
    }

    static Store load(String baseUrl) throws IOException {
        try {
            String seed = new String(resource("seed.json"), StandardCharsets.UTF_8).replace("${server}", baseUrl);
            Store store = new Store(new JSONObject(seed));
            JSONArray seedFiles = store.table("files");
            for (int i = 0; i < seedFiles.length(); i++) {
                String name = seedFiles.getString(i);
                store.putFile("seed/" + name, resource("files/" + name));
            }
            return store;
        } catch (JSONException e) {
            throw new IOException("seed.json: " + e.getMessage(), e);
        }
    }

    private static byte[] resource(String name) throws IOException {
        InputStream in = Store.class.getResourceAsStream(name);
        if (in == null) {
            throw new IOException("missing server resource " + name);
        }
        return ApiServer.readAll(in);
    }

    /** The rows of a table, made empty when the seed has none. */
    public JSONArray table(String name) {
        JSONArray rows = tables.optJSONArray(name);
        if (rows == null) {
            rows = new JSONArray();
            try {
                tables.put(name, rows);
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        }
        return rows;
    }

    public JSONObject find(String table, int id) {
        return findBy(table, "id", id);
    }

    /** The first row whose field has the value (compared as text), or null. */
    public JSONObject findBy(String table, String field, Object value) {
        List<JSONObject> rows = select(table, field, value);
        return rows.isEmpty() ? null : rows.get(0);
    }

    /** The rows whose field has the value (compared as text), or every row when field is null. */
    public List<JSONObject> select(String table, String field, Object value) {
        List<JSONObject> result = new ArrayList<JSONObject>();
        JSONArray rows = table(table);
        for (int i = 0; i < rows.length(); i++) {
            JSONObject row = rows.optJSONObject(i);
            if (field == null || String.valueOf(value).equals(String.valueOf(row.opt(field)))) {
                result.add(row);
            }
        }
        return result;
    }

    /** Adds the row under the next free id, which it returns in the row. */
    public JSONObject insert(String table, JSONObject row) throws JSONException {
        int id = 0;
        for (JSONObject existing : select(table, null, null)) {
            id = Math.max(id, existing.optInt("id"));
        }
        row.put("id", id + 1);
        table(table).put(row);
        return row;
    }

    public boolean delete(String table, int id) {
        JSONArray rows = table(table);
        for (int i = 0; i < rows.length(); i++) {
            if (rows.optJSONObject(i).optInt("id") == id) {
                rows.remove(i);
                return true;
            }
        }
        return false;
    }

    public byte[] file(String key) {
        return files.get(key);
    }

    public void putFile(String key, byte[] content) {
        files.put(key, content);
    }

    /** The current time as the app's server writes times: seconds, with a fraction. */
    public static String now() {
        return String.format(Locale.US, "%.3f", System.currentTimeMillis() / 1000.0);
    }
}
