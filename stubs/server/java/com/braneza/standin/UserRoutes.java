package com.braneza.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.time.Instant;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.Collections;
import java.util.List;

/**
 * The backend stand-in's paths for sign-up, sign-in and onboarding: users, their devices
 * and first communities, the configuration values the sign-up screens read, and the IP location
 * look-up (Utils.URL_LAT points here too).
 */
final class UserRoutes implements Backend.Routes {

    /** The privacy policy the sign-up screens show and the new user accepts. */
    private static final String PRIVACY_POLICY = "{\"policies\":[{\"policyType\":\"PRIVACY\",\"docVersion\":\"1.0\","
            + "\"content\":[{\"lang\":\"en\",\"text\":\"<b>Privacy policy</b><br>We keep your name, year of birth,"
            + " phone number and the communities you join, to show you communities and their posts.\"}]}]}";

    @Override
    public void register(Backend backend) {
        Store store = backend.store;
        if (config(store, "JN-CD-APP-PRIVACY-POLICY") == null) {
            JsonObject policy = new JsonObject();
            policy.addProperty("key", "JN-CD-APP-PRIVACY-POLICY");
            policy.addProperty("val", PRIVACY_POLICY);
            policy.addProperty("active", true);
            store.insert("config", policy);
        }
        backend.route("POST", "user-api/users", r -> Backend.Response.json(201, store.insert("users", newUser(r.body(), "REGISTERED"))));
        backend.route("POST", "user-api/users/anon", r -> Backend.Response.json(201, store.insert("users", newUser(r.body(), "ANONYMOUS"))));
        backend.route("GET", "user-api/users/{id}", r -> {
            JsonObject user = store.get("users", r.param("id"));
            if (user == null) return Backend.Response.status(404, "no user " + r.param("id"));
            // The user's communities are their memberships, each with its community.
            JsonArray communities = new JsonArray();
            for (JsonObject m : store.find("memberships", m -> Store.has(m, "userId", r.param("id")))) {
                JsonObject membership = m.deepCopy();
                JsonObject community = store.get("communities", string(m, "communityId"));
                if (community != null) membership.add("community", community);
                membership.add("userRoles", EventRoutes.roleNames(m));
                communities.add(membership);
            }
            JsonObject answer = user.deepCopy();
            answer.add("userCommunities", communities);
            return Backend.Response.ok(answer);
        });
        // The user sent takes the stored one's place, its id kept. What the backend itself keeps, and
        // the app sends without (UserProfilePresenter drops the communities, privacy settings and
        // picture, which their own paths keep), stays as stored.
        backend.route("PUT", "user-api/users/{id}", r -> {
            JsonObject user = store.get("users", r.param("id"));
            if (user == null) return Backend.Response.status(404, "no user " + r.param("id"));
            JsonObject sent = r.body();
            for (String own : new String[]{"uuid", "createdTS", "type", "userCommunities", "userCommunitiesNegative", "privacySettings", "profilePic"}) {
                if (!sent.has(own) && user.has(own)) sent.add(own, user.get(own));
            }
            user.keySet().retainAll(Collections.singleton("id"));
            return Backend.Response.ok(store.update("users", r.param("id"), sent));
        });
        backend.route("PATCH", "user-api/users/devices/{id}", r -> {
            JsonObject user = store.get("users", r.param("id"));
            if (user == null) return Backend.Response.status(404, "no user " + r.param("id"));
            JsonArray devices = user.getAsJsonArray("devices");
            JsonObject device = r.body();
            device.addProperty("updatedTS", DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'").withZone(ZoneOffset.UTC).format(Instant.now()));
            // The device sent takes the place of the user's entry for the same device, and is added only
            // when she holds none: the same deviceId and system, each where the device sent carries it
            // (a guest's user holds her device with its deviceId, which DeviceAPI doesn't send).
            for (int i = devices.size() - 1; i >= 0; i--) {
                JsonObject held = devices.get(i).getAsJsonObject();
                if (List.of("deviceId", "osType", "osVersion", "deviceMake", "deviceVersion").stream()
                        .allMatch(k -> !device.has(k) || device.get(k).equals(held.get(k)))) devices.remove(i);
            }
            devices.add(store.insert("devices", device));
            return Backend.Response.ok(user);
        });
        // A new user joins the communities picked on the onboarding screen (a private one waits for approval).
        backend.route("POST", "user-api/communitymembership/V3/newuser/{userId}", r -> {
            if (store.get("users", r.param("userId")) == null) return Backend.Response.status(404, "no user " + r.param("userId"));
            for (JsonElement id : r.json().getAsJsonArray()) {
                if (store.get("communities", id.getAsString()) == null) return Backend.Response.status(404, "no community " + id);
            }
            for (JsonElement id : r.json().getAsJsonArray()) {
                String communityId = id.getAsString();
                if (!store.find("memberships", m -> Store.has(m, "userId", r.param("userId"))
                        && Store.has(m, "communityId", communityId)).isEmpty()) continue;
                JsonObject community = store.get("communities", communityId);
                JsonObject membership = new JsonObject();
                membership.addProperty("userId", r.param("userId"));
                membership.addProperty("communityId", communityId);
                membership.addProperty("status", "PRIVATE".equalsIgnoreCase(string(community, "contentVisibilityType"))
                        ? "PENDING_APPROVAL" : "FOLLOWING");
                membership.addProperty("active", true);
                membership.add("userCommunityRoles", new JsonArray());
                membership.add("userDesignations", new JsonArray());
                JsonObject kept = store.insert("memberships", membership).deepCopy();
                kept.add("community", community);
                store.get("users", r.param("userId")).getAsJsonArray("userCommunities").add(kept);
            }
            return Backend.Response.json(200, new JsonObject());
        });
        // A configuration entry {key, val}; with onlyValue, its value (a JSON document) alone.
        backend.route("GET", "config-api/conf/{key}", r -> {
            JsonObject config = config(store, r.param("key"));
            if (config == null) return Backend.Response.status(404, "no config " + r.param("key"));
            return Backend.Response.ok("true".equals(r.query("onlyValue")) ? JsonParser.parseString(string(config, "val")) : config);
        });
        backend.route("GET", "config-api/config/key/{key}", r -> {
            JsonObject config = config(store, r.param("key"));
            return config == null ? Backend.Response.status(404, "no config " + r.param("key")) : Backend.Response.ok("true".equals(r.query("onlyValue")) ? JsonParser.parseString(string(config, "val")) : config);
        });
        // IP location: a loopback caller has no location, as a geolocation service answers it.
        backend.route("GET", "check", r -> {
            JsonObject location = new JsonObject();
            for (String field : r.query("fields") == null ? new String[0] : r.query("fields").split(",")) {
                location.add(field, JsonNull.INSTANCE);
            }
            return Backend.Response.ok(location);
        });
    }

    private static JsonObject config(Store store, String key) {
        List<JsonObject> found = store.find("config", c -> Store.has(c, "key", key));
        return found.isEmpty() ? null : found.get(found.size() - 1);
    }

    private static String string(JsonObject o, String field) {
        return o.has(field) && !o.get(field).isJsonNull() ? o.get(field).getAsString() : null;
    }

    /** A user as the app reads one back: the lists it iterates are present, even if empty. */
    private static JsonObject newUser(JsonObject user, String type) {
        user.addProperty("type", type);
        for (String list : new String[]{"userCommunities", "contactPoints", "devices"}) {
            if (!user.has(list)) user.add(list, new JsonArray());
        }
        if (!user.has("media")) user.add("media", new JsonObject());
        return user;
    }
}
