package com.braneza.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Predicate;

/**
 * The backend stand-in's memory: named collections of JSON objects, each with an "id" (a new UUID
 * unless it brings one, also kept as "uuid") and "createdTS". At start it holds what seed.json
 * beside this class lists, what a new user finds on the server (communities, places, configuration
 * entries), and what the routes add on start; nothing that a job's own input creates.
 */
public final class Store {
    private final Map<String, Map<String, JsonObject>> collections = new LinkedHashMap<>();

    private Map<String, Map<String, JsonObject>> start = new LinkedHashMap<>();

    Store() {
        InputStream in = Store.class.getResourceAsStream("seed.json");
        if (in != null) {
            JsonObject seed = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
            for (Map.Entry<String, JsonElement> e : seed.entrySet()) {
                for (JsonElement item : e.getValue().getAsJsonArray()) insert(e.getKey(), item.getAsJsonObject());
            }
        }
    }

    /** Keeps what the backend holds at its start (the seed and the routes' own data), for reset. */
    synchronized void started() {
        start = copy(collections);
    }

    /** Back to what the backend held at its start. */
    public synchronized void reset() {
        collections.clear();
        collections.putAll(copy(start));
    }

    private static Map<String, Map<String, JsonObject>> copy(Map<String, Map<String, JsonObject>> from) {
        Map<String, Map<String, JsonObject>> to = new LinkedHashMap<>();
        for (Map.Entry<String, Map<String, JsonObject>> c : from.entrySet()) {
            Map<String, JsonObject> items = new LinkedHashMap<>();
            for (Map.Entry<String, JsonObject> i : c.getValue().entrySet()) items.put(i.getKey(), i.getValue().deepCopy());
            to.put(c.getKey(), items);
        }
        return to;
    }

    private synchronized Map<String, JsonObject> of(String collection) {
        return collections.computeIfAbsent(collection, c -> new LinkedHashMap<>());
    }

    /** Stores a copy with a new id unless it brings its own; returns the stored object. */
    public synchronized JsonObject insert(String collection, JsonObject item) {
        JsonObject stored = item.deepCopy();
        if (!stored.has("id")) stored.addProperty("id", UUID.randomUUID().toString());
        if (!stored.has("uuid")) stored.addProperty("uuid", stored.get("id").getAsString());
        if (!stored.has("createdTS")) stored.addProperty("createdTS", System.currentTimeMillis());
        of(collection).put(stored.get("id").getAsString(), stored);
        return stored;
    }

    public synchronized JsonObject get(String collection, String id) {
        return of(collection).get(id);
    }

    /** Copies the given fields over the stored object; null when there is none. */
    public synchronized JsonObject update(String collection, String id, JsonObject changes) {
        JsonObject stored = get(collection, id);
        if (stored == null) return null;
        for (Map.Entry<String, JsonElement> e : changes.entrySet()) {
            if (!e.getKey().equals("id")) stored.add(e.getKey(), e.getValue().deepCopy());
        }
        stored.addProperty("updatedTS", System.currentTimeMillis());
        return stored;
    }

    public synchronized JsonObject delete(String collection, String id) {
        return of(collection).remove(id);
    }

    /** The items that match, oldest first. */
    public synchronized List<JsonObject> find(String collection, Predicate<JsonObject> filter) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject item : of(collection).values()) if (filter.test(item)) found.add(item);
        return found;
    }

    public List<JsonObject> all(String collection) {
        return find(collection, x -> true);
    }

    /** Puts each {key, value} of entries into owner's array field, in place of the entry of that key; returns the array. */
    public static JsonArray replaceByKey(JsonObject owner, String field, JsonArray entries) {
        JsonArray kept = owner.has(field) ? owner.getAsJsonArray(field) : new JsonArray();
        for (JsonElement entry : entries) {
            String key = entry.getAsJsonObject().get("key").getAsString();
            for (int i = kept.size() - 1; i >= 0; i--) if (has(kept.get(i).getAsJsonObject(), "key", key)) kept.remove(i);
            kept.add(entry);
        }
        owner.add(field, kept);
        return kept;
    }

    /** Whether a string field equals the value (a missing field never does). */
    public static boolean has(JsonObject item, String field, String value) {
        return value != null && item.has(field) && !item.get(field).isJsonNull()
                && item.get(field).isJsonPrimitive() && value.equals(item.get(field).getAsString());
    }
}
