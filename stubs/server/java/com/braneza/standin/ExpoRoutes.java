package com.braneza.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The backend stand-in's paths for expo, referrals, profile, notifications. At start it
 * holds the expo, its country pavilions and its exhibitor communities that expo.json beside it lists. An expo's
 * exhibitors are the communities tagged with its primary tag's slug; their posts and events are its own.
 * Referrals are the CREATE activities that name a user as referrer, dated when they were recorded.
 */
final class ExpoRoutes implements Backend.Routes {

    /** Registered referrals that earn a referrer premium (the service's setting). */
    private static final int REFERRALS_FOR_PREMIUM = 5;

    /** The UTC timestamp form the app parses (ReferredUserAdapter). */
    private static final DateTimeFormatter ISO = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'").withZone(ZoneOffset.UTC);

    @Override
    public void register(Backend backend) {
        Store store = backend.store;
        JsonObject seed = JsonParser.parseReader(new InputStreamReader(ExpoRoutes.class.getResourceAsStream("expo.json"),
                StandardCharsets.UTF_8)).getAsJsonObject();
        for (Map.Entry<String, JsonElement> e : seed.entrySet()) {
            for (JsonElement item : e.getValue().getAsJsonArray()) store.insert(e.getKey(), item.getAsJsonObject());
        }
        backend.route("GET", "event-api/expo/{id}/home", r -> {
            JsonObject expo = store.get("expos", r.param("id"));
            if (expo == null) return Backend.Response.status(404, "no expo " + r.param("id"));
            List<JsonObject> exhibitors = exhibitors(store, expo);
            JsonArray posts = new JsonArray();
            JsonArray events = new JsonArray();
            for (JsonObject exhibitor : exhibitors) {
                for (JsonObject p : store.find("posts", p -> Store.has(p, "communityId", exhibitor.get("id").getAsString()))) {
                    JsonObject post = p.deepCopy();
                    post.add("community", exhibitor);
                    posts.add(post);
                }
                for (JsonObject l : store.find("communityevents", l -> Store.has(l, "communityId", exhibitor.get("id").getAsString()))) {
                    events.add(EventRoutes.expand(store, l.deepCopy(), ConfigRoutes.caller(r), null));
                }
            }
            JsonObject home = new JsonObject();
            home.add("expo", expo);
            home.add("posts", posts);
            home.add("events", events);
            home.add("exhibitors", new JsonArray());
            for (JsonObject exhibitor : exhibitors) home.getAsJsonArray("exhibitors").add(exhibitor);
            return Backend.Response.ok(home);
        });
        // The expo's exhibitors counted by country; the caller's country comes first.
        backend.route("GET", "community-api/communities/expoCounts/{id}", r -> {
            JsonObject expo = store.get("expos", r.param("id"));
            if (expo == null) return Backend.Response.status(404, "no expo " + r.param("id"));
            Map<String, Integer> counts = new LinkedHashMap<>();
            String home = r.query("country");
            if (home != null) counts.put(home, 0);
            for (JsonObject c : exhibitors(store, expo)) {
                String country = c.getAsJsonObject("location").getAsJsonObject("address").get("country").getAsString();
                counts.merge(country, 1, Integer::sum);
            }
            JsonArray exhibiting = new JsonArray();
            JsonArray comingSoon = new JsonArray();
            for (Map.Entry<String, Integer> e : counts.entrySet()) {
                JsonObject country = new JsonObject();
                country.addProperty("country", e.getKey());
                country.addProperty("total", e.getValue());
                List<JsonObject> pavilion = store.find("pavilions", p -> Store.has(p, "country", e.getKey()));
                JsonObject metadata = pavilion.isEmpty() ? new JsonObject() : pavilion.get(0).getAsJsonObject("metadata").deepCopy();
                metadata.addProperty("mdDisplayName", e.getKey());
                metadata.addProperty("mdExhibiting", e.getValue() > 0);
                country.add("metadata", metadata);
                (e.getValue() > 0 ? exhibiting : comingSoon).add(country);
            }
            JsonObject answer = new JsonObject();
            answer.add("exhibiting", exhibiting);
            answer.add("comingSoon", comingSoon);
            return Backend.Response.ok(answer);
        });
        backend.route("POST", "interaction-api/activities", r -> Backend.Response.json(201, store.insert("activities", r.body())));
        backend.route("GET", "interaction-api/activities/referral-summary/{id}", r -> {
            List<JsonObject> referred = referred(store, r.param("id"), "REGISTERED");
            JsonObject summary = new JsonObject();
            summary.addProperty("referrals", referred(store, r.param("id"), null).size());
            summary.addProperty("registeredReferrals", referred.size());
            summary.addProperty("referralsNeededForPremium", REFERRALS_FOR_PREMIUM - referred.size());
            return Backend.Response.ok(summary);
        });
        backend.route("GET", "interaction-api/activities/referrals/{id}", r -> {
            List<JsonObject> activities = new ArrayList<>();
            for (JsonObject a : referred(store, r.param("id"), r.query("referredUserType"))) {
                if ((r.query("resourceType") == null || Store.has(a, "resourceType", r.query("resourceType")))
                        && (r.query("activityType") == null || Store.has(a, "activityType", r.query("activityType")))) {
                    JsonObject activity = a.deepCopy();
                    activity.add("actor", store.get("users", a.get("resourceId").getAsString()));
                    activity.addProperty("referralTS", ISO.format(Instant.ofEpochMilli(a.get("createdTS").getAsLong())));
                    activities.add(activity);
                }
            }
            return Backend.Response.ok(Backend.page("activityList", activities, r));
        });
        backend.route("DELETE", "user-api/users/devices/{id}", r -> {
            JsonObject user = store.get("users", r.param("id"));
            if (user == null) return Backend.Response.status(404, "no user " + r.param("id"));
            JsonArray kept = new JsonArray();
            for (JsonElement d : user.getAsJsonArray("devices")) {
                if (!"true".equals(r.query("all")) && !Store.has(d.getAsJsonObject(), "uuid", r.query("deviceId"))) kept.add(d);
            }
            user.add("devices", kept);
            return new Backend.Response(204, "application/json", new byte[0]);
        });
        // Privacy settings of a type: each {key, value} replaces the user's entry of that key.
        Backend.Handler settings = r -> {
            JsonObject user = store.get("users", r.param("id"));
            if (user == null) return Backend.Response.status(404, "no user " + r.param("id"));
            return Backend.Response.ok(Store.replaceByKey(user, "privacySettings", r.json().getAsJsonArray()));
        };
        backend.route("POST", "user-api/users/settings/{id}", settings);
        backend.route("PUT", "user-api/users/settings/{id}", settings);
        backend.route("PATCH", "user-api/users/{id}/location", r -> {
            JsonObject user = store.get("users", r.param("id"));
            if (user == null) return Backend.Response.status(404, "no user " + r.param("id"));
            user.add("HOME".equalsIgnoreCase(r.query("type")) || r.query("type") == null ? "homeLocation" : "currentLocation", r.body());
            return Backend.Response.ok(user);
        });
        // The user's notifications, newest first; those of the id token's user when no userId is sent.
        // A page with none carries no _embedded, as NotificationFragment reads an empty list.
        backend.route("GET", "notification-api/notifications", r -> {
            List<JsonObject> mine = notifications(store, r.query("userId") != null ? r.query("userId") : ConfigRoutes.caller(r));
            Collections.reverse(mine);
            JsonObject page = Backend.page("notificationList", mine, r);
            if (mine.isEmpty()) page.remove("_embedded");
            return Backend.Response.ok(page);
        });
        backend.route("PATCH", "notification-api/notifications/{id}", r -> {
            List<JsonObject> found = "true".equals(r.query("isExternalId"))
                    ? store.find("notifications", n -> Store.has(n, "externalId", r.param("id")))
                    : Collections.singletonList(store.get("notifications", r.param("id")));
            if (found.isEmpty() || found.get(0) == null) return Backend.Response.status(404, "no notification " + r.param("id"));
            for (JsonObject n : found) store.update("notifications", n.get("id").getAsString(), r.body());
            return Backend.Response.ok(store.get("notifications", found.get(0).get("id").getAsString()));
        });
        backend.route("PATCH", "notification-api/notifications", r -> {
            List<JsonObject> mine = notifications(store, r.query("userId"));
            for (JsonObject n : mine) store.update("notifications", n.get("id").getAsString(), r.body());
            JsonObject answer = new JsonObject();
            answer.addProperty("updated", mine.size());
            return Backend.Response.ok(answer);
        });
    }

    private static List<JsonObject> exhibitors(Store store, JsonObject expo) {
        String slug = expo.getAsJsonObject("primaryTag").get("slug").getAsString();
        return store.find("communities", c -> exhibits(c, slug, null));
    }

    /** Whether the community carries the tag (an expo's) and lies in the country; a null one matches all. */
    static boolean exhibits(JsonObject community, String tag, String country) {
        return (tag == null || community.has("tags") && community.getAsJsonArray("tags").contains(new JsonPrimitive(tag)))
                && (country == null || community.has("location") && community.getAsJsonObject("location").has("address")
                && Store.has(community.getAsJsonObject("location").getAsJsonObject("address"), "country", country));
    }

    /** The CREATE activities of users that the user referred; with a type, only users of that type. */
    private static List<JsonObject> referred(Store store, String referrerId, String userType) {
        JsonObject referrer = store.get("users", referrerId);
        String uuid = referrer == null ? referrerId : referrer.get("uuid").getAsString();
        return store.find("activities", a -> Store.has(a, "referrerUuid", uuid) && Store.has(a, "activityType", "CREATE")
                && (userType == null || (store.get("users", a.get("resourceId").getAsString()) != null
                && Store.has(store.get("users", a.get("resourceId").getAsString()), "type", userType))));
    }

    private static List<JsonObject> notifications(Store store, String userId) {
        return store.find("notifications", n -> Store.has(n, "userId", userId));
    }
}
