package com.braneza.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;
import java.util.Scanner;

/**
 * The backend stand-in's paths for Deen: prayer times, Quran, deen utilities, prayer requests.
 * At start it holds the deen configuration that deen.json beside it lists (the app keeps each value
 * under its configKey); the Quran database it serves is stubs/server/quran.db (the Sura and Ayah
 * tables as the app's Room database makes them, with two surahs).
 */
final class DeenRoutes implements Backend.Routes {

    private static final File QURAN = new File("stubs/server/quran.db");

    @Override
    public void register(Backend backend) {
        Store store = backend.store;
        String text = new Scanner(DeenRoutes.class.getResourceAsStream("deen.json"), "UTF-8").useDelimiter("\\A").next()
                .replace("{server}", backend.url()).replace("{img}", "android.resource://com.braneza.android/mipmap/community");
        JsonObject deen = JsonParser.parseString(text).getAsJsonObject();
        JsonObject utilities = deen.getAsJsonObject("deen_utilities");
        utilities.getAsJsonObject("quran").addProperty("dbSize", QURAN.length());
        JsonArray moon = new JsonArray();
        for (int day = 1; day <= 30; day++) {
            JsonObject image = new JsonObject();
            image.addProperty("img", "android.resource://com.braneza.android/mipmap/community");
            moon.add(image);
        }
        utilities.getAsJsonObject("moon_sighting").add("moonimages", moon);
        for (Map.Entry<String, JsonElement> e : deen.entrySet()) {
            JsonObject config = new JsonObject();
            config.addProperty("configKey", e.getKey());
            config.addProperty("configVal", e.getValue().toString());
            config.addProperty("language", "en");
            config.addProperty("active", true);
            store.insert("config", config);
        }
        backend.route("GET", "deen-api/quran/quran.db", r -> new Backend.Response(200, "application/octet-stream", Files.readAllBytes(QURAN.toPath())));
        backend.route("GET", "deen-api/sounds/{name}", r -> new Backend.Response(200, "audio/wav",
                Files.readAllBytes(new File("src/main/res/raw", new File(r.param("name")).getName()).toPath())));

        // The blessings sent: everyone's together and the caller's own.
        backend.route("GET", "user-api/users/blessing-counts", r -> Backend.Response.ok(blessings(store, ConfigRoutes.caller(r), 0)));
        backend.route("PUT", "user-api/users/blessing-counts/{count}",
                r -> Backend.Response.ok(blessings(store, ConfigRoutes.caller(r), Long.parseLong(r.param("count")))));
        backend.route("PUT", "user-api/users/anon/{id}", r -> {
            JsonObject user = store.update("users", r.param("id"), r.body());
            return user == null ? Backend.Response.status(404, "no user " + r.param("id")) : Backend.Response.ok(user);
        });
        backend.route("PATCH", "user-api/users/{id}/sect", r -> {
            JsonObject sect = new JsonObject();
            sect.addProperty("sect", r.query("sect"));
            JsonObject user = store.update("users", r.param("id"), sect);
            return user == null ? Backend.Response.status(404, "no user " + r.param("id")) : Backend.Response.ok(user);
        });

        // Prayer requests: a new one waits for review; everyone sees the approved ones, the
        // reviewers the pending ones (pending=true), the requestor their own (my=true).
        backend.route("POST", "interaction-api/prayer-requests", r -> {
            String user = ConfigRoutes.caller(r);
            if (user == null) return Backend.Response.status(401, "not signed in");
            JsonObject request = r.body();
            request.addProperty("createdBy", user);
            request.addProperty("active", true);
            request.add("review", review("PENDING"));
            return Backend.Response.ok(expand(store, store.insert("prayerRequests", request), user));
        });
        backend.route("GET", "interaction-api/prayer-requests", r -> {
            String user = ConfigRoutes.caller(r);
            boolean mine = "true".equals(r.query("my")), pending = "true".equals(r.query("pending"));
            List<JsonObject> found = store.find("prayerRequests", p -> mine ? Store.has(p, "createdBy", user)
                    : status(p).equals(pending ? "PENDING" : "APPROVED"));
            found.replaceAll(p -> expand(store, p, user));
            return Backend.Response.ok(Backend.page("prayerRequestList", found, r));
        });
        backend.route("GET", "interaction-api/prayer-requests/{id}", r -> {
            JsonObject request = store.get("prayerRequests", r.param("id"));
            return request == null ? Backend.Response.status(404, "no prayer request") : Backend.Response.ok(expand(store, request, ConfigRoutes.caller(r)));
        });
        backend.route("PUT", "interaction-api/prayer-requests/{id}", r -> {
            JsonObject changes = r.body();
            changes.add("review", review("PENDING"));
            JsonObject request = store.update("prayerRequests", r.param("id"), changes);
            return request == null ? Backend.Response.status(404, "no prayer request") : Backend.Response.ok(expand(store, request, ConfigRoutes.caller(r)));
        });
        backend.route("PATCH", "interaction-api/prayer-requests/{id}/{status}", r -> {
            JsonObject changes = new JsonObject();
            changes.add("review", review(r.param("status").toUpperCase()));
            JsonObject request = store.update("prayerRequests", r.param("id"), changes);
            return request == null ? Backend.Response.status(404, "no prayer request") : Backend.Response.ok(expand(store, request, ConfigRoutes.caller(r)));
        });
    }

    private static JsonArray blessings(Store store, String user, long add) {
        JsonObject mine = null;
        long global = 0;
        for (JsonObject b : store.all("blessings")) {
            if (Store.has(b, "userId", user)) mine = b;
            global += b.get("count").getAsLong();
        }
        if (add > 0 && user != null) {
            if (mine == null) {
                mine = new JsonObject();
                mine.addProperty("userId", user);
                mine.addProperty("count", 0L);
                mine = store.insert("blessings", mine);
            }
            mine.addProperty("count", mine.get("count").getAsLong() + add);
            global += add;
        }
        JsonArray answer = new JsonArray();
        answer.add(counter("GLOBAL", global));
        if (mine != null) answer.add(counter("SELF", mine.get("count").getAsLong()));
        return answer;
    }

    private static JsonObject counter(String participant, long count) {
        JsonObject c = new JsonObject();
        c.addProperty("participantType", participant);
        c.addProperty("type", "BLESSING");
        c.addProperty("count", count);
        return c;
    }

    private static JsonObject review(String status) {
        JsonObject review = new JsonObject();
        review.addProperty("status", status);
        review.addProperty("updatedTS", System.currentTimeMillis());
        return review;
    }

    private static String status(JsonObject request) {
        return request.getAsJsonObject("review").get("status").getAsString();
    }

    /** A prayer request as the app reads it: with its requestor, the prayers said for it and the caller's own. */
    private static JsonObject expand(Store store, JsonObject request, String user) {
        JsonObject answer = request.deepCopy();
        JsonObject requestor = store.get("users", request.get("createdBy").getAsString());
        if (requestor != null) answer.add("user", requestor);
        JsonArray mine = new JsonArray();
        int prayed = 0;
        for (JsonObject i : store.find("interactions", i -> Store.has(i, "resourceId", request.get("id").getAsString()))) {
            if (Store.has(i, "interactionType", "PRAYERDONE")) prayed++;
            if (Store.has(i, "userId", user)) mine.add(i);
        }
        JsonObject counts = new JsonObject();
        counts.addProperty("PRAYERDONE", prayed);
        JsonObject summary = new JsonObject();
        summary.add("interactionCounts", counts);
        summary.add("userInteractions", mine);
        answer.add("interactionSummary", summary);
        return answer;
    }
}
